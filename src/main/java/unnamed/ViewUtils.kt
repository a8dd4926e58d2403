package unnamed

import android.view.View

object ViewUtils {

    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    fun setViewHeight(view: View, height: Int) = setHeight(view, height)
}
