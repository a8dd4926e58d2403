/*
 * A centre popup that writes one sentence with the paid amount, the account and the balance, each
 * money value followed by the configured unit.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.utils.UnitUtils
import com.lxj.xpopup.core.CenterPopupView

/** A withdrawal paid: the amount and the account it went to (type 1 WeChat, 2 Alipay); the action goes on earning. */
class WithdrawAccountDialog(
    activity: Activity,
    private val result: WithdrawResultBean.Result?,
    private val type: Int?,
    private val onAction: () -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_account

    override fun onCreate() {
        super.onCreate()
        // Only type 1 reads as WeChat; null or any other value shows Alipay.
        val account = if (type == 1) "微信" else "支付宝"
        findViewById<TextView>(R.id.tv_account_msg).text =
            "${result?.money}${UnitUtils.unit()}已提现至${account}，余额${result?.balance}${UnitUtils.unit()}"
        // The action dismisses first and then calls onAction; the close button only dismisses and
        // calls nothing.
        findViewById<View>(R.id.tv_action).setOnClickListener {
            dismiss()
            onAction()
        }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
