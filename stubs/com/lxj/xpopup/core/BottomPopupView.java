// Stand-in for the XPopup library (not served): a popup at the bottom of the content.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getGravity() {
        // Only placed at the bottom, unlike XPopup, which slides it up.
        return Gravity.BOTTOM;
    }
}
