// Stand-in for the XPopup library (not served): plain; a popup is a view laid over the activity's content.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private int popupWidth;

        public Builder(Context context) {
        }

        public Builder popupWidth(int width) {
            popupWidth = width;
            return this;
        }

        /**
         * The colour is ignored here, unlike XPopup, which tints the shade behind the popup with
         * it.
         */
        public Builder shadowBgColor(int color) {
            return this;
        }

        public Builder ૹ(boolean value) {
            return this;
        }

        public Builder ቑ(boolean value) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupWidth = popupWidth;
            return popupView;
        }
    }
}
