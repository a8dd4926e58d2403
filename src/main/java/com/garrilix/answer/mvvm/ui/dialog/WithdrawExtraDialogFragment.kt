/*
 * Builds the same extra-withdrawal message as the popup, but inside a DialogFragment that uses the
 * shared dialog_message layout and bindMessage.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.answer.R
import com.garrilix.common.dialog.bindMessage

/** The extra withdrawals offered as a dialog over the page. */
class WithdrawExtraDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindMessage(view, EXTRA_TITLE, extraText(), "看视频", {
            playExtraVideo(requireActivity())
            // Dismissing with state loss allowed avoids the exception a plain dismiss throws after
            // the activity has saved its state, on both the confirm and the cancel paths.
            dismissAllowingStateLoss()
        }, ::dismissAllowingStateLoss)
    }

    fun showDialog(manager: FragmentManager?) {
        // A null manager shows nothing.
        manager?.let { show(it, "WithdrawExtraDialogFragment") }
    }

    companion object {
        fun newInstance() = WithdrawExtraDialogFragment()
    }
}
