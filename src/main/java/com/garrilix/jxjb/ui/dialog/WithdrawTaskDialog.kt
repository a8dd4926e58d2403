/*
 * Builds a message popup from the day's video count. create compares dayVideo with needVideo to
 * choose the text and the button label, and both actions report to whichever listener was set
 * beforehand.
 */
package com.garrilix.jxjb.ui.dialog

import android.app.Activity
import com.garrilix.common.dialog.MessagePopupView
import com.lxj.xpopup.core.BasePopupView

/** The videos a rule needs before it pays: its action gives the listener 1, closing gives 0. */
class WithdrawTaskDialog {

    class Build {
        private var bindType = 0
        private var listener: (Int) -> Unit = {}

        /** 0 pays to Alipay, 1 to WeChat. */
        fun setBindType(bindType: Int) {
            this.bindType = bindType
        }

        fun setListener(listener: (Int) -> Unit) {
            this.listener = listener
        }

        fun create(activity: Activity, money: String, dayVideo: Int, needVideo: Int): BasePopupView {
            // Any value other than 0 is treated as WeChat.
            val account = if (bindType == 0) "支付宝" else "微信"
            // Example: dayVideo 2 with needVideo 5 asks for 3 more videos; a dayVideo of 5 or more
            // offers the withdrawal at once.
            val done = dayVideo >= needVideo
            return MessagePopupView(
                activity, "看视频提现 $dayVideo/$needVideo",
                if (done) "视频已看完，可提现${money}元到$account" else "再看${needVideo - dayVideo}个视频即可提现${money}元到$account",
                if (done) "立即提现" else "看视频", { listener(1) }, { listener(0) }
            )
        }
    }
}
