/*
 * Delegates status-bar work to StatusBarUtils and sets the navigation bar colour directly.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color

/** Bars for a dark page: light icons over a transparent status bar, a black navigation bar. */
object StatusBarHelper {

    fun applyStatusBarStyle(activity: Activity) = StatusBarUtils.setTransparentStatusBar(activity)

    fun applyNavigationBarStyle(activity: Activity) {
        // Touches only the navigation bar; the status bar is left to applyStatusBarStyle.
        activity.window.navigationBarColor = Color.BLACK
    }

    fun getStatusBarHeight(context: Context) = StatusBarUtils.getStatusBarHeight(context)
}
