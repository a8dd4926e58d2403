/*
 * A SwitchCompat with only the XML constructor, so it is declared in layouts.
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch drawn with a small track (its size comes from the layout's track and thumb). */
public class SmallTrackSwitch extends SwitchCompat {

    public SmallTrackSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
