package unnamed

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    @JvmStatic
    fun setMarginTop(view: View, top: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = top
        view.layoutParams = params
    }
}
