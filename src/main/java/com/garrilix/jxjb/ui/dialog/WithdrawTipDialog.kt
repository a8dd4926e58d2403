package com.garrilix.jxjb.ui.dialog

import android.app.Activity
import com.garrilix.common.dialog.MessagePopupView

/** Why a withdrawal can't go on: type 5 the account may not withdraw, any other type shows tipMsg. */
class WithdrawTipDialog(activity: Activity, type: Int, tipMsg: String, onConfirm: () -> Unit) : MessagePopupView(
    activity, "温馨提示", if (type == 5) "账号异常，暂时无法提现" else tipMsg, "我知道了", onConfirm
)
