/*
 * Converts dp to pixels and back with the app's screen density.
 */
package unnamed;

import com.garrilix.common.app.AppGlobal;
import com.garrilix.common.utils.DensityUtils;

public class DpUtil {

    public static int dp2px(int dp) {
        return DensityUtils.dp2px(AppGlobal.application, dp);
    }

    public static int px2dp(int px) {
        // Rounds: 5 px at density 2.0 is 2.5, giving 3.
        return Math.round(px / AppGlobal.application.getResources().getDisplayMetrics().density);
    }
}
