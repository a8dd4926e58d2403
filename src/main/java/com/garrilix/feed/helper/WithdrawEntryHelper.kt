/*
 * startWithdraw gates the chat group's withdrawal and then submits it. It checks the envelope
 * count before the balance and toasts the first check that fails. Once both pass, it shows a
 * loading dialog, posts the amount and, on the answer, dismisses the dialog, toasts the outcome
 * and calls onDone only when data came back. All callers share one instance.
 */
package com.garrilix.feed.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.KeyWordsUtils

/** The chat group's withdrawal: open once totalNum envelopes are taken; then the balance (money) goes out. */
class WithdrawEntryHelper private constructor() {

    fun startWithdraw(activity: Activity?, fragment: Fragment, money: Double, totalNum: Int, lqNum: Int, onDone: () -> Unit) {
        val withdraw = KeyWordsUtils.withdraw()
        // Example: with totalNum 10 and lqNum 7, the toast asks for 3 more envelopes whatever the
        // balance is; a balance of 0 is checked only once the count is reached.
        when {
            lqNum < totalNum -> ToastUtils.showToast("再${KeyWordsUtils.receive()}${totalNum - lqNum}个${KeyWordsUtils.redPacket()}即可$withdraw")
            money <= 0 -> ToastUtils.showToast("余额不足，暂不能$withdraw")
            else -> {
                activity?.let { DialogUtils.showLoadingDialog(it, "${withdraw}中") }
                ApiClient.request("/chat_group/withdraw", WithdrawResult::class.java, "money", money.toString()) { data, msg ->
                    DialogUtils.dismissLoadingDialog()
                    // When the fragment's view is gone there is no toast and no onDone, but the
                    // dialog has already been dismissed above.
                    if (fragment.view == null) return@request
                    ToastUtils.showToast(if (data != null) "${data.money}元已${withdraw}到账" else msg ?: "")
                    if (data != null) onDone()
                }
            }
        }
    }

    companion object {
        private val instance = WithdrawEntryHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
