/*
 * Shows a MessagePopupView titled with the money and withdraw words, with no close callback. Its
 * body reads, for example, videosLeft 3 and chances 2 as 3 more videos and 2 chances left today. A
 * null activity shows nothing.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.app.Activity
import com.garrilix.common.dialog.MessagePopupView
import com.garrilix.common.utils.KeyWordsUtils
import com.lxj.xpopup.XPopup

/** How many videos are still to watch before the cash withdrawal, and the chances left today. */
object ChatGroupMoneyWithdrawTipDialog {
    fun show(activity: Activity?, videosLeft: Int, chances: Int) {
        activity ?: return
        val withdraw = KeyWordsUtils.withdraw()
        XPopup.Builder(activity).asCustom(MessagePopupView(activity, "${KeyWordsUtils.money()}$withdraw",
            "再看${videosLeft}个视频即可$withdraw\n今日还剩${chances}次${withdraw}机会", "我知道了", onClose = null)).show()
    }
}
