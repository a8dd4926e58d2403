/*
 * Supplies the guide library with the inflated layer_answer_idiom overlay, placed with fit 32,
 * anchor 2, x offset 5 and y offset 0.
 */
package com.garrilix.walk.home.view.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.binioter.guideview.Component;
import com.garrilix.walk.R;

public class IdiomAnswerGuide implements Component {
    @Override
    public int getFitPosition() {
        return 32;
    }
    @Override
    public View getView(LayoutInflater inflater) {  //获取引导图布局
        // This throws ClassCastException unless the layout root is a FrameLayout. Inflating
        // without a parent skips the root's layout params.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.layer_answer_idiom, null);
        return layout;
    }
    @Override
    public int getAnchor() {
        return 2;
    }
    @Override
    public int getXOffset() {
        return 5;
    }
    @Override
    public int getYOffset() {
        return 0;
    }
}
