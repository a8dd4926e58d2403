/*
 * Works from the application context, needing no view or window token.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.garrilix.common.app.AppGlobal

object KeyboardUtils {
    /** Hides the soft keyboard if it is up. */
    @JvmStatic
    fun hideKeyboard() {
        val imm = AppGlobal.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggling would open a closed keyboard, hence the isAcceptingText check first.
        if (imm.isAcceptingText) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
