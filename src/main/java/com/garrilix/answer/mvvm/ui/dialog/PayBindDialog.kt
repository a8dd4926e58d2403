package com.garrilix.answer.mvvm.ui.dialog

import android.content.Context
import com.garrilix.common.dialog.MessagePopupView
import com.garrilix.common.utils.LotteryText

/** Asks to bind the account of payType (1 WeChat, 2 Alipay) before withdrawing. */
class PayBindDialog(context: Context, payType: Int, bind: (Int) -> Unit, cancel: () -> Unit) : MessagePopupView(
    context, "${LotteryText.getFailPrefix()}失败",
    "还未绑定${if (payType == 2) "${LotteryText.getPayPrefix()}宝" else "微信"}，绑定后即可${LotteryText.getSuffix()}",
    "立即绑定", { bind(payType) }, cancel
)
