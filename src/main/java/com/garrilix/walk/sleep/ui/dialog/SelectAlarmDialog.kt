/*
 * A bottom popup with hour and minute pickers. It opens at the wake-up time that
 * SleepRecordingFragment reports. On confirm it stores the chosen values through SpUtils, then
 * calls onSelected.
 */
package com.garrilix.walk.sleep.ui.dialog

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.garrilix.walk.R
import com.garrilix.walk.sleep.ui.fragment.SleepRecordingFragment
import com.lxj.xpopup.core.BottomPopupView
import unnamed.SpUtils

/**
 * 选择闹钟（唤醒）时间
 */
class SelectAlarmDialog(context: Context, private val onSelected: () -> Unit) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_select_alarm

    override fun onCreate() {
        super.onCreate()
        val hourPicker = findViewById<NumberPicker>(R.id.hourPicker).apply {
            // Hours run 0 to 23 and minutes 0 to 59, so 7:30 is stored as 7 and 30 under two
            // separate keys.
            minValue = 0
            maxValue = 23
            value = SleepRecordingFragment.getWakeupHour()
        }
        val minutePicker = findViewById<NumberPicker>(R.id.minutePicker).apply {
            minValue = 0
            maxValue = 59
            value = SleepRecordingFragment.getWakeupMinute()
        }
        findViewById<View>(R.id.cancelText).setOnClickListener { dismiss() }
        findViewById<View>(R.id.confirmText).setOnClickListener {
            SpUtils.putInt("WAKEUP_TIME_KEY", hourPicker.value)
            SpUtils.putInt("WAKEUP_TIME_MINUTE_KEY", minutePicker.value)
            dismiss()
            // The callback runs after both values are written, so it can read the new time. Cancel
            // dismisses without calling it.
            onSelected()
        }
    }
}
