/*
 * Reuses the parent gold dialog with its isWithdraw flag set at construction.
 * setOnVideoClickListener sends the continue action to the given callback and ignores close.
 */
package com.garrilix.jxjb.ui.dialog

import com.garrilix.answer.yudong.NineLotteryGoldDialogFragment

/** The gold earned on the withdraw page; its button plays videos for more. */
class WithdrawGoldDialogFragment : NineLotteryGoldDialogFragment() {

    init {
        isWithdraw = true
    }

    fun setOnVideoClickListener(onVideo: () -> Unit) = setListener(object : ResultActionListener {
        override fun onContinue() = onVideo()

        override fun onClose() {}
    })

    companion object {
        fun newInstance() = WithdrawGoldDialogFragment()
    }
}
