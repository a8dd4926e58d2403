/*
 * Hosts the recording flow in one container. It starts with SleepRecordingFragment and swaps in
 * SleepRecordResultFragment when the activity-scoped RecordViewModel's status becomes 2. It also
 * restarts recording once the microphone permission comes back granted.
 */
package com.garrilix.walk.sleep.ui.activity

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.garrilix.common.base.BaseFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.sleep.ui.fragment.SleepRecordResultFragment
import com.garrilix.walk.sleep.ui.fragment.SleepRecordingFragment
import com.garrilix.walk.sleep.viewmodel.RecordViewModel

/**
 * 睡眠记录：录音页，录音结束（status 为 2）后换成结果页
 */
class SleepRecordActivity : BaseFragmentActivity() {

    private val recordViewModel by lazy { ViewModelProvider(this).get(RecordViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(SleepRecordingFragment(), R.id.content)
        }
        recordViewModel.status().observe(this) {
            if (it == 2) {
                // The result lists the recordings, so this one is completed first: since fragment 1.3 the
                // recording page is destroyed only after the result page has been created.
                recordViewModel.reset()
                supportFragmentManager.beginTransaction().replace(R.id.content, SleepRecordResultFragment()).commit()
            }
        }
    }

    /** The microphone granted on first use: the recording starts then. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty result, such as a cancelled request, as not granted. The
        // request code is not checked.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            recordViewModel.startRecording(this)
        }
    }
}
