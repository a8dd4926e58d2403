/*
 * Window helpers for the status bar: a transparent bar with content laid out beneath it, dark
 * icons for light pages, and the bar's height from the system dimension. The nullable-activity
 * variants do nothing for null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/** Draws the page under a transparent status bar. */
object StatusBarUtils {

    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        // Flags are OR-ed into the existing ones, so earlier choices such as light icons survive.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    fun setTransparent(activity: Activity?) {
        activity?.let { setTransparentStatusBar(it) }
    }

    /** Dark status-bar icons, for a light page. */
    fun setLightStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setLightMode(activity: Activity?) {
        activity?.let { setLightStatusBar(it) }
    }

    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // A missing system dimension, like a null context, gives 0.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
