/*
 * Reports whether an activity exists and is neither finishing nor destroyed.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
