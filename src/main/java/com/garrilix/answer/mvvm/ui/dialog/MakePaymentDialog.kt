/*
 * A centre popup that fills its texts from the constructor arguments and LotteryText when it is
 * created, and reports how it was left through one Int code.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.utils.LotteryText
import com.lxj.xpopup.core.CenterPopupView

/**
 * The withdrawal-success popup: the amount, the account it went to (showType 0 Alipay, 1 WeChat),
 * or for a big one that it is under review. Its button answers onActionListener with 2 when one is
 * set, otherwise onClose with 1; its close icon answers onClose with 0.
 */
class MakePaymentDialog(
    context: Context,
    private val amount: String,
    private val showType: Int,
    private val tip: String,
    adTip: String,
    showAd: Boolean,
    withdrawType: Int = 2,
    private val finishBtnText: String = "",
    private val isBig: Boolean = false,
    private val onClose: (Int) -> Unit
) : CenterPopupView(context) {

    /**
     * Set after construction and before the button is tapped; when it is set, it takes the
     * button's tap in place of onClose.
     */
    var onActionListener: ((Int) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_make_payment

    override fun onCreate() {
        findViewById<TextView>(R.id.tvTitle).text = "${LotteryText.getSuffix()}${LotteryText.getPopupWord()}"
        findViewById<TextView>(R.id.tvAmount).text = "${amount}元"
        // isBig wins: the review text replaces the whole account line, so showType matters only
        // when isBig is false, and any showType other than 0 reads as WeChat.
        findViewById<TextView>(R.id.tvAccount).text =
            if (isBig) "审核中，预计24小时内到账" else "已到账" + if (showType == 0) "${LotteryText.getPayPrefix()}宝" else "微信"
        findViewById<TextView>(R.id.tvTip).text = tip
        findViewById<TextView>(R.id.tvAction).apply {
            // An empty finishBtnText keeps the label from the layout.
            if (finishBtnText.isNotEmpty()) text = finishBtnText
            setOnClickListener {
                dismiss()
                // invoke returns Unit, which is never null, so the elvis branch runs only when no
                // listener is set.
                onActionListener?.invoke(2) ?: onClose(1)
            }
        }
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
            onClose(0)
        }
    }
}
