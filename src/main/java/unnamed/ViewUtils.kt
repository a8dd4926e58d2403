/*
 * Both setters reassign layoutParams so the view requests a new layout. setMarginTop throws
 * ClassCastException on params without margins.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

object ViewUtils {

    fun setViewHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    fun setMarginTop(view: View, top: Int) {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = top }
    }
}
