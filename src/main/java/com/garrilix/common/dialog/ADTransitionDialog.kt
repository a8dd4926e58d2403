/*
 * Shows a tip popup for 1.5 s, then dismisses it and runs the listener. The companion chains a
 * video onto this: showWithText builds the popup through XPopup, and the popup's listener gives
 * RewardSingleSkip5Presenter a close listener before asking it to show the video at
 * CHAT_GROUP_VIDEO. onDone fires on the ad's close.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.content.Context
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.common.utils.KeyWordsUtils
import com.lxj.xpopup.XPopup

/** Shown just before an ad: its text for a moment, then it closes and the listener goes on. */
class ADTransitionDialog(context: Context, text: String = "即将播放视频", private val listener: () -> Unit) :
    MessagePopupView(context, "温馨提示", text, null, onClose = null) {

    override fun onShow() {
        // The delay starts when the popup shows. dismiss runs before the listener so that the
        // popup is closing when the video is requested.
        postDelayed({
            dismiss()
            listener()
        }, SHOW_MS)
    }

    companion object {
        private const val SHOW_MS = 1500L
        private const val CHAT_GROUP_VIDEO = 24002

        /** The transition, then a reward video; onDone runs once the video has closed. */
        fun show(activity: Activity?, onDone: () -> Unit) =
            showWithText(activity, "观看视频即可${KeyWordsUtils.receive()}${KeyWordsUtils.redPacket()}", onDone)

        fun showWithText(activity: Activity?, text: String, onDone: () -> Unit) {
            // A null activity does nothing, and onDone then never runs.
            activity ?: return
            XPopup.Builder(activity).asCustom(ADTransitionDialog(activity, text) {
                RewardSingleSkip5Presenter.getInstance(activity).run {
                    setCloseListener(object : RewardSingleSkip5Presenter.AdCloseListener {
                        override fun onAdClose() = onDone()

                        // Reward positions are ignored; only the close drives onDone.
                        override fun onRewardPosition(position: Int) {}
                    })
                    showRewardVideo(CHAT_GROUP_VIDEO, activity)
                }
            }).show()
        }
    }
}
