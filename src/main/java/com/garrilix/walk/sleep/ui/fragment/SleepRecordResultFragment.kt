/*
 * Shows the outcome of a sleep recording session: bed and wake times, sleep length, a quality
 * rating and a list of recorded sound clips that can be played back. initView wires the bindings,
 * both lists and the clip click handler, and starts the alarm sound when it is enabled. initData
 * then reads the activity-scoped RecordViewModel and fills both lists. Clip playback goes through
 * RecordMediaPlayer, and a 50 ms Timer copies its position into the tapped row's progress bar,
 * with at most one timer alive at a time. Tapping a clip can first require an unlock dialog,
 * depending on a remote switch and the adShown flag.
 */
package com.garrilix.walk.sleep.ui.fragment

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.ad.msdk.presenter.AdManager
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.App
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentSleepRecordResultBinding
import com.garrilix.walk.sleep.record.RecordMediaPlayer
import com.garrilix.walk.sleep.ui.adapter.SleepResultAdapter
import com.garrilix.walk.sleep.ui.adapter.SleepResultTopAdapter
import com.garrilix.walk.sleep.ui.dialog.SleepRecordResultAdDialogFragment
import com.garrilix.walk.sleep.viewmodel.RecordViewModel
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.SpUtils
import unnamed.EventTracker
import unnamed.formatTo
import unnamed.AppConfig
import unnamed.StatusBarUtils
import unnamed.ViewUtils

class SleepRecordResultFragment : BaseDbFragment<BaseViewModel, FragmentSleepRecordResultBinding>() {

    private val dialogTag = SleepRecordResultFragment::class.java.simpleName

    /**
     * Becomes true only when the unlock dialog reports result 1, and it is not stored anywhere.
     * After that, isAdBlocked returns false, so clips play without the dialog for the rest of this
     * fragment's life.
     */
    private var adShown = false

    /**
     * Assigned in initView from the activity's ViewModelProvider and read by initData, so initView
     * has to run first.
     */
    private lateinit var recordViewModel: RecordViewModel

    private val topAdapter: SleepResultTopAdapter by lazy { SleepResultTopAdapter() }
    private val resultAdapter: SleepResultAdapter by lazy { SleepResultAdapter() }

    private val proxyClick: ProxyClick by lazy { ProxyClick() }
    private val mediaPlayer: MediaPlayer by lazy { MediaPlayer.create(mActivity, R.raw.default_alarm) }

    private var watchTimer: Timer? = null
    /**
     * This is the row bar that was last passed to startWatchJob. Both the timer and createObserver
     * write to it.
     */
    private var progressBar: ProgressBar? = null

    override fun layoutId(): Int = R.layout.fragment_sleep_record_result

    override fun createObserver() {
        // Every emission sets max and progress on the most recently watched row bar. Until a clip
        // is tapped, progressBar is null and these writes do nothing.
        RecordMediaPlayer.progressData().observe(viewLifecycleOwner) {
            progressBar?.max = RecordMediaPlayer.duration()
            progressBar?.progress = RecordMediaPlayer.position()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        recordViewModel = ViewModelProvider(mActivity).get(RecordViewModel::class.java)
        mDatabind.vm = recordViewModel
        mDatabind.click = proxyClick
        mDatabind.includeTitle.titleBar.apply {
            title = "睡眠分析"
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar?) {
                    proxyClick.finishActivity()
                }
            })
        }
        mDatabind.topRv.apply {
            // Two columns turn the four summary entries into a 2 by 2 grid.
            layoutManager = GridLayoutManager(context, 2).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = topAdapter
        }
        mDatabind.resultRv.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = resultAdapter
        }
        // The checks run in order: rapid repeat clicks are dropped, the unlock gate is checked,
        // and only then does the play or pause toggle run.
        resultAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickUtils.isValidClick()) {
                return@setOnItemClickListener
            }
            if (isAdBlocked()) {
                val adDialog = SleepRecordResultAdDialogFragment.newInstance()
                // A result of 1 unlocks clips. Any other result shows ad node 1018 and leaves
                // adShown false, so the next tap opens the dialog again.
                adDialog.setOnResult("睡眠记录结果解锁弹窗") {
                    if (it == 1) {
                        adShown = true
                    } else {
                        showAdWithId(1018)
                    }
                }
                adDialog.show(childFragmentManager, dialogTag)
                return@setOnItemClickListener
            }

            // 播放
            // A missing item or an empty path makes the click do nothing.
            val path = resultAdapter.data.getOrNull(position)?.second ?: ""
            val progressView = resultAdapter.getViewByPosition(position, R.id.itemProgressBar)
            if (TextUtils.isEmpty(path)) {
                return@setOnItemClickListener
            }

            // Tapping the clip that is already loaded toggles pause and resume, and stops or
            // restarts the watcher with it. Tapping a different clip starts it from scratch and
            // moves the watcher to that row.
            if (RecordMediaPlayer.currentPath() == path) {
                if (RecordMediaPlayer.isPlaying()) {
                    RecordMediaPlayer.pause()
                    stopWatchJob()
                } else {
                    RecordMediaPlayer.resume()
                    startWatchJob(progressView as ProgressBar)
                }
            } else {
                RecordMediaPlayer.play(path)
                startWatchJob(progressView as ProgressBar)
            }
        }

        playAlarm()

        // 自定义数据点：睡眠数据展示
        EventTracker.getInstance().track(App.instance, "sleepdata-show")
    }

    override fun initData() {
        val bedTimeStr = recordViewModel.bedTime.formatTo(pattern = "HH:mm")
        val wakeTimeStr = recordViewModel.wakeTime.formatTo(pattern = "HH:mm")

        // The gap in milliseconds is clamped at zero, so a wake time before the bed time counts as
        // no sleep, and then converted to seconds. For example, 27,015,000 ms becomes 27015 s,
        // which splits into 7 h, 30 min and 15 s.
        val diff = (recordViewModel.wakeTime - recordViewModel.bedTime).coerceAtLeast(0) / 1000

        val hour = diff / 3600
        val minute = diff % 3600 / 60
        val second = diff % 60

        // 0~6差
        // 6-7尚可
        // 7-10睡眠良好
        // 10+睡多了
        var quality = "睡多了"
        // The rating uses only the whole, unrounded hour. So 9 h 59 min 30 s displays as 10 hours
        // 0 minutes but is still rated 良好.
        if (hour < 6) {
            quality = "差"
        } else if (hour in 6 until 7) {
            quality = "尚可"
        } else if (hour in 7 until 10) {
            quality = "良好"
        }

        // Any leftover seconds round the minute count up by one, carried into the hour, so 7 h 30
        // min 15 s shows as 7 hours 31 minutes and 7 h 59 min 15 s as 8 hours 0 minutes. The small
        // tags are markup inside the display text.
        val roundedMinute = minute + if (second > 0) 1 else 0
        val topData = listOf(
            Triple(Color.parseColor("#0C66FC"), "上床时间:", bedTimeStr),
            Triple(Color.parseColor("#FC720C"), "起床时间:", wakeTimeStr),
            Triple(Color.parseColor("#FC0C0C"), "睡眠时长:", "${hour + roundedMinute / 60}<small><small>小时</small></small>${roundedMinute % 60}<small><small>分钟</small></small>"),
            Triple(Color.parseColor("#B20CFC"), "睡眠质量:", quality),
        )
        // setList replaces any earlier entries instead of appending to them.
        topAdapter.setList(topData)

        val data = ArrayList<Pair<Long, String>>()
        for (path in recordViewModel.recordPaths) {
            val fileName = File(path).name
            // Each file name must be a number followed by .wav, or toLong throws
            // NumberFormatException. The number goes into the pair's first slot and the path into
            // the second, which the click handler reads.
            val fileNameTime = fileName.replace(".wav", "").toLong()
            data.add(Pair(fileNameTime, path))
        }

        resultAdapter.setList(data)
        mDatabind.soundTitle.text = "睡眠声音 (共${data.size}条)"

        // With no clips, the empty image and text replace the list. Otherwise the list is shown
        // and the empty views are hidden.
        if (data.isEmpty()) {
            mDatabind.emptyIv.visible()
            mDatabind.emptyTv.visible()
            mDatabind.resultRv.gone()
        } else {
            mDatabind.emptyIv.gone()
            mDatabind.emptyTv.gone()
            mDatabind.resultRv.visible()
        }

        // Called on every initData run; VIP users get the container hidden instead of an ad.
        loadAd(mDatabind.ttExpressContainer)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            StatusBarUtils.setTransparentStatusBar(it)
            StatusBarUtils.setLightStatusBar(it)
            // The status bar is made transparent, so a spacer view is sized to the system bar's
            // height to keep content below it. This runs again on every resume.
            ViewUtils.setViewHeight(mDatabind.statusBar, StatusBarUtils.getStatusBarHeight(it))
        }
    }

    private fun playAlarm() {
        // The alarm only sounds when this stored flag is true. Exceptions from start are printed
        // and swallowed, so view setup continues without sound.
        if (!SpUtils.getBoolean("IS_OPEN_ALARM")) {
            return
        }

        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ProxyClick {
        fun finishActivity() {
            mActivity.finish()
        }
    }

    private fun loadAd(container: FrameLayout) {
        if (App.instance.isVip()) {
            container.invisible()
            return
        }

        val adPresenter = AdPresenter.getInstance(mActivity)
        adPresenter.setParams(true, "睡眠记录结果页", "")
        adPresenter.show(mActivity, container)
    }

    private fun showAdWithId(nodeId: Int){
        if (App.instance.isVip()) {
            return
        }

        // Unlike loadAd, this only returns early for VIP users and leaves no container to hide.
        AdManager.getInstance(mActivity).show(mActivity, nodeId)
    }

    private fun isAdBlocked(): Boolean {
        // Clips are locked only while the remote switch is on and no unlock has happened yet.
        return AppConfig.instance.isKspjssmsy_switch() && !adShown
    }

    private fun startWatchJob(bar: ProgressBar) {
        // Stopping first guarantees that a single timer writes progress, even when the user jumps
        // between rows.
        stopWatchJob()

        watchTimer = Timer()
        this.progressBar = bar
        bar.max = RecordMediaPlayer.duration()
        bar.progress = RecordMediaPlayer.position()

        // TimerTask runs on the Timer's own background thread, so the progress write is launched
        // on lifecycleScope to run on the main thread.
        val timerTask = object : TimerTask() {
            override fun run() {
                lifecycleScope.launch {
                    bar.progress = RecordMediaPlayer.position()
                }
            }
        }
        // The first update fires immediately, then again every 50 ms until cancelled.
        watchTimer?.schedule(timerTask, 0, 50)
    }

    private fun stopWatchJob() {
        runCatching {
            watchTimer?.cancel()
        }
        // Clearing the reference lets the next startWatchJob create a fresh Timer, because a
        // cancelled Timer cannot be scheduled again.
        watchTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clip playback and the progress timer are stopped before the alarm player is reset and
        // released.
        RecordMediaPlayer.stop()
        stopWatchJob()
        mediaPlayer.reset()
        mediaPlayer.release()
    }
}
