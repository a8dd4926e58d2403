/*
 * A centre popup that passes its three buttons on to the Listener; only cancel closes the dialog
 * itself.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.view.View
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/** The limited challenge's sign-up; the page closes it once the sign-up is answered. */
class LimitedActivityDialog(activity: Activity, private val listener: Listener) : CenterPopupView(activity) {

    /**
     * Callbacks for the sign-up buttons; onCancel arrives after the dialog has already been
     * dismissed.
     */
    interface Listener {
        fun onConfirm()

        fun onCancel()

        fun onRulesClick()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_limited_activity

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_confirm).setOnClickListener { listener.onConfirm() }
        findViewById<View>(R.id.tv_rules).setOnClickListener { listener.onRulesClick() }
        // Cancel dismisses before telling the listener, while confirm and rules leave the dialog
        // showing.
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener.onCancel()
        }
    }
}
