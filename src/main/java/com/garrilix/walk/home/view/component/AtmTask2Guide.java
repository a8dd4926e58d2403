/*
 * Supplies the guide library with one overlay component, the inflated layer_atm_task2 layout, with
 * fixed placement values: fit 32, anchor 2, x offset 10, y offset 0.
 */
package com.garrilix.walk.home.view.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.garrilix.walk.R;

public class AtmTask2Guide implements Component {
    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast assumes the layout root is a LinearLayout. With a null parent, the root's own
        // layout params are not applied.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layer_atm_task2, null);
        return layout;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getXOffset() {
        return 10;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
