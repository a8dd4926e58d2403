package com.garrilix.walk.dialog

import android.app.Activity
import com.garrilix.common.dialog.MessagePopupView

/** The random amount was unlocked: it can be withdrawn now. */
class RandomTxGoldDialog(activity: Activity, onConfirm: () -> Unit) :
    MessagePopupView(activity, "解锁成功", "随机提现金额已解锁，快去提现吧", "去提现", onConfirm)
