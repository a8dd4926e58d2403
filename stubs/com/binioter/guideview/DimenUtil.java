// Stand-in for the guideview library's dimension helper (not served): dp to px from the display density.
package com.binioter.guideview;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
