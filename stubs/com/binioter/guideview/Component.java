// Stand-in for the guideview library's guide component interface (not served): the guide's layer view and its placement numbers.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    View getView(LayoutInflater inflater);

    int getFitPosition();

    int getAnchor();

    int getXOffset();

    int getYOffset();
}
