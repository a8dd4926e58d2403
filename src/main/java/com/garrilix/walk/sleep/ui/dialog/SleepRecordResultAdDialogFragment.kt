/*
 * Gates the sleep result behind a rewarded video. The unlock button asks
 * RewardSingleSkip5Presenter to show one. A SleepResultUnlockEvent arriving on the EventBus then
 * reports 1, and the close button reports 0. Both paths dismiss the dialog first.
 */
package com.garrilix.walk.sleep.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.common.event.SleepResultUnlockEvent
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker

/**
 * 睡眠记录结果解锁：看完视频回 1，关闭回 0
 */
class SleepRecordResultAdDialogFragment : DialogFragment() {

    companion object {
        private const val UNLOCK_VIDEO = 24101

        fun newInstance() = SleepRecordResultAdDialogFragment()
    }

    private var from = ""
    private var onResult: ((Int) -> Unit)? = null

    /**
     * Call this before the dialog is shown. from is logged with dialog_show when the view is
     * created, and onResult is held only in this instance.
     */
    fun setOnResult(from: String, onResult: (Int) -> Unit) {
        this.from = from
        this.onResult = onResult
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sleep_record_result_ad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment is registered for the view's lifetime and unregistered in onDestroyView.
        // Only events posted while the view exists reach onUnlock.
        EventBus.getDefault().register(this)
        EventTracker.getInstance().track(requireContext(), "dialog_show", from)
        view.findViewById<View>(R.id.unlockText).setOnClickListener {
            val activity = requireActivity()
            RewardSingleSkip5Presenter.getInstance(activity).showRewardVideo(UNLOCK_VIDEO, activity)
        }
        view.findViewById<View>(R.id.closeText).setOnClickListener { finish(0) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlock(event: SleepResultUnlockEvent) {
        finish(1)
    }

    private fun finish(result: Int) {
        // The dialog is dismissed before the result is reported, so the callback runs with the
        // dialog already closing.
        dismiss()
        onResult?.invoke(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
