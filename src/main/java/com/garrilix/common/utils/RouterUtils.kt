/*
 * Routes by intent action string rather than by class, so a caller needs no reference to the
 * target page's class.
 */
package com.garrilix.common.utils

import android.content.Intent
import android.os.Bundle
import com.garrilix.common.app.AppGlobal

/** Opens the activity whose manifest entry has the route path as an intent action; a path no page has toasts. */
object RouterUtils {

    @JvmStatic
    @JvmOverloads
    fun navigate(path: String, extras: Bundle? = null) {
        val app = AppGlobal.application
        // The start comes from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        // setPackage limits matching to this app's own activities.
        val intent = Intent(path).setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras?.let { intent.putExtras(it) }
        // Checking before starting means a path with no page shows a toast instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(app.packageManager) == null) {
            ToastUtils.showToast("暂不支持该功能")
            return
        }
        app.startActivity(intent)
    }
}
