/*
 * A bottom popup that takes the amount line and the Alipay label from LotteryText, then wires
 * three views to one helper so each tap reports its fixed code.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.utils.LotteryText
import com.lxj.xpopup.core.BottomPopupView

/** Picks the account to withdraw the amount to: onPick gets 1 for WeChat, 2 for Alipay, 0 when closed. */
class WithdrawSelectPayTypeDialog(
    context: Context,
    private val amount: Double,
    private val onPick: (Int) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_select_pay_type

    override fun onCreate() {
        findViewById<TextView>(R.id.tvAmount).text = "${LotteryText.getSuffix()}${amount}元到"
        findViewById<TextView>(R.id.tvAlipay).text = "${LotteryText.getPayPrefix()}宝"
        pick(R.id.tvWechat, 1)
        pick(R.id.tvAlipay, 2)
        pick(R.id.ivClose, 0)
    }

    /**
     * Dismisses before calling onPick, so the callback can open another popup without this one
     * still showing.
     */
    private fun pick(id: Int, payType: Int) {
        findViewById<View>(id).setOnClickListener {
            dismiss()
            onPick(payType)
        }
    }
}
