/*
 * Tracks the one view this holder has added to a WindowManager, so it can be replaced or removed
 * later.
 */
package com.garrilix.wnjb.view;

import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗视图：持有加到 WindowManager 上的 view
 */
public class WindowView {

    private View view;

    public void show(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        // The previous view is removed first, so each holder has at most one view attached. hide
        // must be given the same WindowManager.
        hide(windowManager);
        this.view = view;
        windowManager.addView(view, layoutParams);
    }

    public void hide(WindowManager windowManager) {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    public boolean isShowing() {
        return view != null;
    }
}
