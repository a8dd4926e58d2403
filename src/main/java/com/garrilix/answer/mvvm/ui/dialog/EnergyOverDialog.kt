/*
 * A centre popup with two buttons: the free one only calls onFree, and the close one only
 * dismisses.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.view.View
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/** Out of energy: offers free energy; the page closes the dialog when the request is answered. */
class EnergyOverDialog(activity: Activity, private val onFree: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_energy_over

    override fun onCreate() {
        super.onCreate()
        // Each tap calls onFree, since nothing here disables the button or dismisses.
        findViewById<View>(R.id.tv_free).setOnClickListener { onFree() }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
