// Stand-in for the hjq TitleBar library (not served): the bar's click callback.
package com.hjq.bar;

public interface OnTitleBarListener {

    /**
     * Only the left-click callback exists here, while the library's listener also has title and
     * right-click callbacks.
     */
    default void onLeftClick(TitleBar titleBar) {
    }
}
