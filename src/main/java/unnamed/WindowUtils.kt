/*
 * OR-ing HIDE_NAVIGATION into the decor view's flags keeps the bits already set. The sticky
 * immersive flag hides the navigation bar again after a swipe reveals it.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

object WindowUtils {

    private const val HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    /** A full-width window that keeps the navigation bar hidden. */
    fun adjustWindow(window: Window?) {
        // A null window is skipped, as is an activity without a window in hideNavigationBar.
        window ?: return
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or HIDE_NAVIGATION
    }

    fun hideStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun hideNavigationBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or HIDE_NAVIGATION
    }
}
