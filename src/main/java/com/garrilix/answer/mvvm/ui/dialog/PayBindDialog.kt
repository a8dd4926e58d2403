package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.utils.LotteryText
import com.lxj.xpopup.core.CenterPopupView

/** Asks to bind the account of payType (1 WeChat, 2 Alipay) before withdrawing. */
class PayBindDialog(
    context: Context,
    private val payType: Int,
    private val bind: (Int) -> Unit,
    private val cancel: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_bind

    override fun onCreate() {
        val account = if (payType == 2) "${LotteryText.getPayPrefix()}宝" else "微信"
        findViewById<TextView>(R.id.tvTitle).text = "${LotteryText.getFailPrefix()}失败"
        findViewById<TextView>(R.id.tvContent).text = "还未绑定${account}，绑定后即可${LotteryText.getSuffix()}"
        findViewById<View>(R.id.tvBind).setOnClickListener {
            dismiss()
            bind(payType)
        }
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
            cancel()
        }
    }
}
