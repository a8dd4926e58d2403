package com.garrilix.feed.chat_group.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.garrilix.common.dialog.MessagePopupView
import com.garrilix.common.utils.KeyWordsUtils
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup

/**
 * The money of an opened envelope over the balance. 开心收下 sends the amount up to the balance's
 * place on the page (moneyRegionTop, in the window) and closes; the second button withdraws.
 */
class ChatGroupRedArrivedDialog(
    context: Context,
    balance: String,
    getMoney: String,
    private val moneyRegionTop: Int,
    private val onDismissed: () -> Unit,
    onWithdraw: () -> Unit,
) : MessagePopupView(context, "恭喜获得", "+${getMoney}元\n当前余额${balance}元", "开心收下", {}, null, "去${KeyWordsUtils.withdraw()}", onWithdraw) {

    // Keeps the parent's setup, then replaces the first button's action with an animation that
    // flies the content up to moneyRegionTop while it fades over 500 ms, and only then closes. Any
    // close, animated or not, runs onDismissed.
    override fun onCreate() {
        super.onCreate()
        // This listener replaces the empty action given to the parent constructor, so the first
        // button animates instead of closing at once.
        findViewById<View>(R.id.tvAction).setOnClickListener {
            val contentView = findViewById<View>(R.id.tvContent)
            val location = IntArray(2).also { contentView.getLocationInWindow(it) }
            // Moves by the difference of two window positions. Content at 900 with moneyRegionTop
            // at 300 gives -600, so it rises 600 px. Both values must be window coordinates, as
            // getLocationInWindow gives.
            contentView.animate().translationYBy((moneyRegionTop - location[1]).toFloat()).alpha(0f).setDuration(FLY_MS)
                .withEndAction { dismiss() }
        }
    }

    // Hooks the dismissal, so the caller learns of every close, including the one the animation
    // ends with.
    override fun onDismiss() = onDismissed()

    companion object {
        // Length of the fly-up and fade.
        private const val FLY_MS = 500L

        // A null activity shows nothing.
        fun show(activity: Activity?, balance: String, getMoney: String, moneyRegionTop: Int, onDismiss: () -> Unit, onWithdraw: () -> Unit) {
            activity ?: return
            XPopup.Builder(activity).asCustom(ChatGroupRedArrivedDialog(activity, balance, getMoney, moneyRegionTop, onDismiss, onWithdraw)).show()
        }
    }
}
