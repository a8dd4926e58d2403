package unnamed

import android.view.View
import android.view.ViewGroup

typealias ViewSizeUtils = ViewUtils

object ViewUtils {

    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    fun setViewHeight(view: View, height: Int) = setHeight(view, height)

    fun setMarginTop(view: View, top: Int) {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = top }
    }
}
