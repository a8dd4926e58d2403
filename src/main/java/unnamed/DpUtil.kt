package unnamed

import com.garrilix.common.app.AppGlobal

object DpUtil {

    @JvmStatic
    fun dp(dp: Int): Int = (dp * AppGlobal.application.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp(dp)
}
