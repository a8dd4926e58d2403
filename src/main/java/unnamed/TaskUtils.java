/*
 * Posts tasks to the main thread through a new main-looper Handler per call, now or after a delay
 * in milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class TaskUtils {

    public static void runOnUi(UiTask task) {
        new Handler(Looper.getMainLooper()).post(task::run);
    }

    public static void postDelayed(UiTask task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task::run, delayMillis);
    }
}
