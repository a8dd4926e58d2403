/*
 * Inflates bar_view into itself and keeps its four children for the setters, which change text,
 * colour and visibility.
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.wnjb.R;

/**
 * A list row: text on the left, an optional text and arrow on the right, a divider at the bottom.
 */
public class BarView extends RelativeLayout {

    private final TextView leftTv;
    private final TextView rightTv;
    private final ImageView rightIv;
    private final View line;

    public BarView(Context context) {
        super(context);
        // Only this Context constructor exists, so the view is created in code, as
        // UserSettingActivity does.
        inflate(context, R.layout.bar_view, this);
        leftTv = findViewById(R.id.barLeftTv);
        rightTv = findViewById(R.id.barRightTv);
        rightIv = findViewById(R.id.barRightIv);
        line = findViewById(R.id.barLine);
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    /**
     * Callers set the right-hand text through the returned view.
     */
    public TextView getRightTextView() {
        return rightTv;
    }

    public void setLeftTextColor(int color) {
        leftTv.setTextColor(color);
    }

    public void setLine(boolean show) {
        // Uses GONE, not INVISIBLE, so a hidden divider or arrow takes no space.
        line.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightImageView(boolean show) {
        rightIv.setVisibility(show ? VISIBLE : GONE);
    }
}
