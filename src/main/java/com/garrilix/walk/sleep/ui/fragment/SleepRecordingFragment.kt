/*
 * Runs the sleep-recording screen: opening it starts audio recording through an activity-scoped
 * RecordViewModel, records the bed time and shows a countdown to the wake-up time stored in
 * preferences. Time-change events from TimeChangeReceiver, a changed alarm in SelectAlarmDialog,
 * or a long press on the alarm layout can reset recording and mark a wake time. Those paths also
 * set alarmOpened. The next time the recording state goes false, that flag makes the screen end
 * the recording. The receiver is registered in onResume and unregistered in onPause, so the
 * countdown only refreshes while the screen is visible.
 */
package com.garrilix.walk.sleep.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garrilix.common.app.AppStatus
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentSleepRecordingBinding
import com.garrilix.walk.sleep.receiver.TimeChangeReceiver
import com.garrilix.walk.sleep.ui.dialog.SelectAlarmDialog
import com.garrilix.walk.sleep.viewmodel.RecordViewModel
import com.lxj.xpopup.XPopup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.SpUtils
import unnamed.StatusBarHelper
import unnamed.ViewUtils

/**
 * Uses BaseViewModel as the base model; all recording state lives in recordViewModel instead.
 */
class SleepRecordingFragment : BaseDbFragment<BaseViewModel, FragmentSleepRecordingBinding>() {

    private val proxyClick by lazy { ProxyClick() }

    private val timeReceiver by lazy { TimeChangeReceiver() }

    private lateinit var recordViewModel: RecordViewModel

    /**
     * 闹钟是否已触发；录制状态变为结束时据此结束录制
     */
    private var alarmOpened = false

    inner class ProxyClick {
        /**
         * 开始录制睡眠音频
         */
        fun startRecording() {
            // The model is shared with the activity, so it may already be recording when the view
            // is recreated; this guard avoids starting a second session.
            if (!recordViewModel.isRecording()) {
                recordViewModel.startRecording(mActivity)
            }
        }

        /**
         * 结束录制睡眠音频
         */
        fun stopRecording() {
            // Writes 2 into the view model's status LiveData; any observers of that status react
            // to the change.
            recordViewModel.status().value = 2
            //使用次数-1
            SpUtils.putInt("KEY_USE_TIMES_SLEEP_RECORD",SpUtils.getInt("KEY_USE_TIMES_SLEEP_RECORD",0) - 1)
        }

        /**
         * 重置录制
         */
        fun resetRecording() {
            if (recordViewModel.isRecording()) {
                recordViewModel.reset()
                val calendar = Calendar.getInstance()
                // Zeroing seconds puts the wake time on a whole minute, matching the minute-only
                // check in isNowWakeupTime.
                calendar.set(Calendar.SECOND, 0)
                //设置当前录制的开始时间
                recordViewModel.markWakeTime(calendar.timeInMillis)
            }
        }

        /**
         * 显示闹钟选择弹窗
         */
        fun showAlarmDialog() {
            XPopup.Builder(mActivity).asCustom(SelectAlarmDialog(mActivity) {
                updateWakeupInfo()
                // Handles the case where the newly chosen alarm is the current minute, so
                // recording is reset immediately instead of waiting for the next time change.
                if (isNowWakeupTime) {
                    alarmOpened = true
                    resetRecording()
                }
            }).show()
        }
    }

    /**
     * 长按闹钟布局
     */
    private fun onAlarmLongClick(v: View): Boolean {
        alarmOpened = true
        // A long press turns the stored alarm flag off; initData turns it back on the next time
        // the data is initialised.
        SpUtils.putBoolean("IS_OPEN_ALARM", false)
        proxyClick.resetRecording()
        return true
    }

    /**
     * 监听录制状态，闹钟触发后录制结束时结束录制
     */
    private fun onRecordingStateChanged(recordingState: Boolean?) {
        // A null state is ignored; only an explicit false after the alarm fired ends the
        // recording, and clearing the flag first keeps it from ending twice.
        if (recordingState == false && alarmOpened) {
            alarmOpened = false
            proxyClick.stopRecording()
        }
    }

    /**
     * 更新唤醒时间和提示
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    private fun updateWakeupInfo() {
        mDatabind.timeText.text = SimpleDateFormat("HH:mm").format(Date())
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.SECOND, 0)

        val alarmCalendar = Calendar.getInstance()
        alarmCalendar.set(Calendar.SECOND, 0)
        alarmCalendar.set(Calendar.MINUTE, getWakeupMinute())
        alarmCalendar.set(Calendar.HOUR_OF_DAY, getWakeupHour())
        //比较小的情况属于第二天的了
        if (alarmCalendar.timeInMillis <= calendar.timeInMillis) {
            alarmCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val duration = (alarmCalendar.timeInMillis - calendar.timeInMillis) / 1000
        val hours = duration / 3600
        val secondsPastHour = duration % 3600
        val minutes = secondsPastHour / 60
        val secondsPastMinute = secondsPastHour % 60
        val builder = StringBuilder()
        builder.append("你还能休息：")
        if (hours > 0) {
            builder.append("${hours}小时")
        }
        if (minutes >= 0) {
            // Any leftover seconds round the minutes up, so the countdown never understates the
            // remaining rest.
            builder.append("${minutes + if (secondsPastMinute > 0) 1 else 0}分钟")
        }
        mDatabind.tipText.text = builder.toString()
        mDatabind.wakeupText.text =
            "将于${String.format("%02d", getWakeupHour())}:${
                String.format(
                    "%02d",
                    getWakeupMinute()
                )
            }唤醒你"
    }

    override fun layoutId() = R.layout.fragment_sleep_recording

    override fun initView(savedInstanceState: Bundle?) {
        // Scoping the model to the activity keeps it alive past this fragment; onDestroy resets it
        // explicitly.
        recordViewModel = ViewModelProvider(mActivity).get(RecordViewModel::class.java)
        mDatabind.click = proxyClick
        mDatabind.viewModel = recordViewModel
        // Recording starts before the bed time is marked, both at view creation.
        proxyClick.startRecording()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.SECOND, 0)
        recordViewModel.markBedTime(calendar.timeInMillis)
    }

    override fun createObserver() {
        recordViewModel.recordingState().observe(viewLifecycleOwner) {
            onRecordingStateChanged(it)
        }
        mDatabind.alarmLayout.setOnLongClickListener {
            onAlarmLongClick(it)
        }
        timeReceiver.timeChanged.observe(viewLifecycleOwner) {
            onTimeChanged(it)
        }
    }

    private val isNowWakeupTime: Boolean
        get() {
            val calendar = Calendar.getInstance()
            // The check matches only hour and minute, so it stays true for the whole wake-up
            // minute on every time change within it.
            return getWakeupHour() == calendar[Calendar.HOUR_OF_DAY] && getWakeupMinute() == calendar[Calendar.MINUTE]
        }

    override fun initData() {
        updateWakeupInfo()
        SpUtils.putBoolean("IS_OPEN_ALARM", true)
    }

    /**
     * 时间变化时刷新，到达唤醒时间则重置录制
     */
    private fun onTimeChanged(changed: Boolean?) {
        updateWakeupInfo()
        if (isNowWakeupTime) {
            alarmOpened = true
            proxyClick.resetRecording()
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            StatusBarHelper.applyStatusBarStyle(it)
            StatusBarHelper.applyNavigationBarStyle(it)
            //更改状态栏高度
            ViewUtils.setViewHeight(
                mDatabind.statusBar,
                StatusBarHelper.getStatusBarHeight(it)
            )
        }
        // Paired with the unregister in onPause so the receiver is never registered twice.
        timeReceiver.register(mActivity)
        AppStatus.setInSleepPage(
            true
        )
    }

    override fun onPause() {
        super.onPause()
        timeReceiver.unregister(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        //重置录制状态
        recordViewModel.reset()
    }

    companion object WakeupSettings {
        /**
         * When nothing is stored, the defaults of hour 8 and minute 0 give a wake-up time of
         * 08:00.
         */
        fun getWakeupHour() = SpUtils.getInt("WAKEUP_TIME_KEY", 8)

        fun getWakeupMinute() = SpUtils.getInt("WAKEUP_TIME_MINUTE_KEY", 0)
    }
}
