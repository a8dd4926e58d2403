/*
 * Shared pieces of the extra-withdrawal offer, used by both the popup here and the fragment
 * version: the title, the message text and the video launch.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.answer.R
import com.garrilix.common.dialog.MessagePopupView
import com.garrilix.common.event.AdPosition
import unnamed.AppConfig

internal const val EXTRA_TITLE = "额外提现"

/**
 * Reads the remaining count from AppConfig on every call, so calling it again picks up a changed
 * count.
 */
internal fun extraText() = "今日还可额外提现${AppConfig.instance.getSytxcs()}次，看视频领金币赚更多"

/** Plays the extra gold video; the withdraw page pays it when its reward arrives. */
internal fun playExtraVideo(activity: Activity) = RewardSingleSkip0Presenter.getInstance(activity).run {
    // The video cannot be skipped and has no close listener, so nothing here reacts when it ends.
    setSkipAllowed(false)
    setTaskInfo(AdPosition.EXTRA_GOLD_VIDEO, "", "")
    setCloseListener(null)
    showRewardVideo(5000, activity)
}

/** The extra withdrawals offered as a popup; refreshData shows the count left again. */
class WithdrawExtraDialog(activity: Activity) :
    MessagePopupView(activity, EXTRA_TITLE, extraText(), "看视频", { playExtraVideo(activity) }) {

    fun refreshData() {
        findViewById<TextView>(R.id.tvContent)?.text = extraText()
    }
}
