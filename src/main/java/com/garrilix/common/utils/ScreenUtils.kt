/*
 * Returns the pixel size from the current display metrics, falling back to AppGlobal's application
 * for a null context. The values follow the current orientation.
 */
package com.garrilix.common.utils

import android.content.Context
import com.garrilix.common.app.AppGlobal

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
        (context ?: AppGlobal.application).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int =
        (context ?: AppGlobal.application).resources.displayMetrics.heightPixels
}
