/*
 * Holds the current LoadingDialog in a static field so any page can dismiss it. Showing a new
 * dialog closes the previous one first.
 */
package com.garrilix.common.utils

import android.app.Activity
import com.garrilix.common.dialog.LoadingDialog

/** One loading dialog at a time, over any page. */
object DialogUtils {
    private var loading: LoadingDialog? = null

    fun showLoadingDialog(activity: Activity, msg: String) {
        dismissLoadingDialog()
        loading = LoadingDialog(activity, msg, false, false).apply { show() }
    }

    fun dismissLoadingDialog() {
        // Dismisses only a dialog still showing; the field is cleared either way.
        loading?.takeIf { it.isShowing }?.dismiss()
        loading = null
    }
}
