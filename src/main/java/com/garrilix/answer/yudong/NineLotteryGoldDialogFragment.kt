/*
 * Shows a dialog on a transparent window whose text is built from WordUtils' coin and wallet
 * words, with one continue button and a close icon. The caller sets isContinue and isWithdraw, and
 * registers a ResultActionListener and a dismiss action, before the view is built, because
 * onViewCreated reads the flags once. Each button tells the listener first and then dismisses.
 * onDismiss then runs the dismiss action, whatever closed the dialog.
 */
package com.garrilix.answer.yudong

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garrilix.answer.R
import com.garrilix.common.utils.LotteryText
import com.garrilix.common.utils.WordUtils

/**
 * The gold won, with a way on (isContinue: the lottery behind it is already closed; isWithdraw: won
 * on the withdraw page, where the way on is another video) or a close.
 */
open class NineLotteryGoldDialogFragment : DialogFragment() {

    interface ResultActionListener {
        fun onContinue()
        fun onClose()
    }

    /**
     * Read only in onViewCreated, so it must be set before the dialog is shown; changing it
     * afterwards leaves the button text as it was.
     */
    var isContinue = false
    var isWithdraw = false
    private var resultListener: ResultActionListener? = null
    private var dismissAction: (() -> Unit)? = null

    fun setListener(listener: ResultActionListener) {
        resultListener = listener
    }

    fun setOnDismiss(action: () -> Unit) {
        dismissAction = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_nine_lottery_gold, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.tvContent).text = "${WordUtils.coinWord()}已存入${WordUtils.walletWord()}"
        view.findViewById<TextView>(R.id.tvContinue).apply {
            // isWithdraw wins over isContinue: with both true the text is the video one. Otherwise
            // the prefix is "继续" or "去", followed by LotteryText's suffix.
            text = if (isWithdraw) "看视频再领${WordUtils.coinWord()}" else (if (isContinue) "继续" else "去") + LotteryText.getSuffix()
            setOnClickListener {
                resultListener?.onContinue()
                // dismissAllowingStateLoss lets the click close the dialog even after the host has
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss()
            }
        }
        view.findViewById<View>(R.id.ivClose).setOnClickListener {
            resultListener?.onClose()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Runs on every way the dialog closes, so dismissAction fires once per dismissal, after any
     * onContinue or onClose call.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke()
    }

    companion object {
        fun newInstance() = NineLotteryGoldDialogFragment()
    }
}
