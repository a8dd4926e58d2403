/*
 * Robolectric tests run the sleep-recording flow from start to finish. They open the page through
 * DispatchActivity's "sleepRecord" routing, use the recording fragment and its wake-time picker,
 * and check the hand-over to the result fragment, which happens when recording stops or when the
 * wake minute arrives. Each test reaches the activity-scoped RecordViewModel through vm(). It
 * seeds or resets bed time, wake time, record paths and status, then reads the bound views of
 * whichever fragment fills R.id.content. Every MediaPlayer the shadow creates is collected in
 * players, so the alarm can be found by its data source, and close tears down every activity that
 * open built.
 */
package com.garrilix.walk.sleep

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.event.DailyVideoTaskEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.sleep.record.RecordMediaPlayer
import com.garrilix.walk.sleep.ui.activity.SleepRecordActivity
import com.garrilix.walk.sleep.ui.fragment.SleepRecordResultFragment
import com.garrilix.walk.sleep.ui.fragment.SleepRecordingFragment
import com.garrilix.walk.sleep.viewmodel.RecordViewModel
import java.io.File
import java.time.Duration
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.SpUtils

/**
 * An EventBus subscriber that counts the DailyVideoTaskEvent posts it receives while it is
 * registered.
 */
class Node1018 {
    /**
     * The unlock test reads this only after unregistering, so posts made later cannot change the
     * count.
     */
    var shown = 0

    @Subscribe
    fun onShown(event: DailyVideoTaskEvent) {
        shown++
    }
}

@RunWith(RobolectricTestRunner::class)
class SleepTest {

    /**
     * Its package name builds the alarm resource URI, and its filesDir is where the tests expect
     * recordings to be written.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every activity built by open, including second pages opened within one test, so that
     * close can end all of their lifecycles.
     */
    private val opened = mutableListOf<ActivityController<SleepRecordActivity>>()
    /**
     * Filled by the create listener set in device; alarmPlaying scans it.
     */
    private val players = mutableListOf<MediaPlayer>()
    /**
     * alarmPlaying compares each player's data source against this value.
     */
    private val alarmSound = DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.default_alarm}")

    @Before
    fun device() {
        // This must be granted before open, because the page is already recording right after
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Reset per test, so that every test starts from the same click state.
        ClickUtils.reset()
        // Every shadow MediaPlayer is recorded, including ones made by MediaPlayer.create, so that
        // later checks can look at players they never held a reference to.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // The alarm sound: MediaPlayer.create(context, R.raw.default_alarm).
        ShadowMediaPlayer.addMediaInfo(alarmSound, ShadowMediaPlayer.MediaInfo(300, 0))
        // Away from a minute's end, so "now" stays one minute through a test.
        while (Calendar.getInstance()[Calendar.SECOND] >= 57) Thread.sleep(500)
    }

    @After
    fun close() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Advances the main looper's clock by millis (100 ms by default), running posted and delayed
     * work that falls due. It does not wait for background threads.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The sleep page, started as DispatchActivity routes the task name. */
    private fun open(): SleepRecordActivity {
        // DispatchActivity is built only to capture the intent it starts. The sleep page is then
        // built from that intent, so it sees exactly the extras the routing supplies.
        Robolectric.buildActivity(DispatchActivity::class.java, Intent().putExtra("task", "sleepRecord")).setup()
        val intent = shadowOf(app).nextStartedActivity
        // The idle after setup lets work posted during setup run before a test reads any views.
        return Robolectric.buildActivity(SleepRecordActivity::class.java, intent).setup().also { opened += it; idle() }.get()
    }

    private fun SleepRecordActivity.vm() = ViewModelProvider(this).get(RecordViewModel::class.java)
    /**
     * The recording and result fragments replace each other in R.id.content, so this returns
     * whichever one is current.
     */
    private fun SleepRecordActivity.page() = supportFragmentManager.findFragmentById(R.id.content)
    /**
     * The casts here and in result() throw ClassCastException if the other page is showing.
     * Calling result() before the switch therefore fails the test.
     */
    private fun SleepRecordActivity.recording() = (page() as SleepRecordingFragment).mDatabind
    private fun SleepRecordActivity.result() = (page() as SleepRecordResultFragment).mDatabind

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null.
     * The tests use it to find buttons by their label.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Reads the TextView with id in each attached child, in child order. A row that lacks that id
     * throws.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * These keys are read when the page opens and again on each ACTION_TIME_TICK, as the
     * wake-minute test shows.
     */
    private fun wake(hour: Int, minute: Int) {
        SpUtils.putInt("WAKEUP_TIME_KEY", hour)
        SpUtils.putInt("WAKEUP_TIME_MINUTE_KEY", minute)
    }

    private fun alarmPlaying() = players.any { it.isPlaying && shadowOf(it).dataSource == alarmSound }

    /**
     * The hour part appears only from 60 minutes up, while the minute part is always shown. For
     * example, 90 gives 1小时30分钟, 1 gives 1分钟 and 1439 gives 23小时59分钟.
     */
    private fun expectedRest(minutesAhead: Int) =
        "你还能休息：" + (if (minutesAhead >= 60) "${minutesAhead / 60}小时" else "") + "${minutesAhead % 60}分钟"

    @Test
    fun recordingPageRecordsSetsTheAlarmAndStopHandsOverToTheResult() {
        val activity = open()
        val page = activity.recording()
        val now = Calendar.getInstance()
        // Shows the current time as HH:mm. The wait in device keeps the minute from rolling over
        // before this check.
        assertEquals("%02d:%02d".format(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]), page.timeText.text.toString())
        assertTrue(page.tipText.text.startsWith("你还能休息："))
        // No wake time has been stored yet, so the page shows 08:00.
        assertEquals("将于08:00唤醒你", page.wakeupText.text.toString())
        assertTrue(activity.vm().isRecording())

        // Opens the hour/minute picker in the window. Confirming removes the picker, stores 6:45
        // and updates wakeupText.
        page.alarmLayout.performClick()
        val decor = activity.window.decorView
        decor.findViewById<NumberPicker>(R.id.hourPicker).value = 6
        decor.findViewById<NumberPicker>(R.id.minutePicker).value = 45
        decor.findViewById<View>(R.id.confirmText).performClick()
        assertNull(decor.findViewById<View>(R.id.hourPicker))
        assertEquals("将于06:45唤醒你", page.wakeupText.text.toString())
        assertEquals(6, SpUtils.getInt("WAKEUP_TIME_KEY", 0))

        Thread.sleep(400) // the microphone's reads run in real time
        // Stopping switches to the result page; the idle lets that fragment transaction run.
        page.root.withText("结束睡眠")!!.performClick()
        idle()
        val result = activity.result()
        assertFalse(activity.vm().isRecording())
        // single() requires exactly one recording.
        val file = File(activity.vm().recordPaths.single())
        assertEquals(app.filesDir, file.parentFile)
        // The name is 13 digits followed by .wav.
        assertTrue(file.name.matches(Regex("\\d{13}\\.wav")))
        assertEquals("RIFF", file.readBytes().copyOfRange(0, 4).decodeToString())
        // A RIFF header plus more than 44 bytes means sample data follows the canonical 44-byte
        // WAV header.
        assertTrue(file.length() > 44)
        assertEquals("睡眠分析", result.includeTitle.titleBar.title.toString())
        assertEquals("睡眠声音 (共1条)", result.soundTitle.text.toString())
        // Stopping with the button starts the alarm, which the long press in a later test does
        // not.
        assertTrue(alarmPlaying())
    }

    @Test
    fun resultPageShowsTimesQualityRecordingsUnlockAndAd() {
        // This is set before open so that the result page sees the switch on.
        SpUtils.putBoolean("KEY_KSPJSSMSY_SWITCH", true)
        val activity = open()
        val vm = activity.vm()
        // reset clears the recording started in open. The bed and wake times that follow work out
        // as: 23:10:00 plus 7 h 30 min 15 s gives 06:40:15, shown as 06:40. The length of 7小时31分钟
        // shows that the partial minute counts as a whole one.
        vm.reset()
        val bed = Calendar.getInstance().apply { set(2026, 0, 1, 23, 10, 0) }.timeInMillis
        vm.markBedTime(bed)
        vm.markWakeTime(bed + (7 * 3600 + 30 * 60 + 15) * 1000L)
        val clip = File(vm.recordPaths.single())
        // Gives the clip a 2000 ms duration so the shadow player can prepare it; the row's
        // progress bar max later equals this value.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(2000, 0))
        activity.recording().root.withText("结束睡眠")!!.performClick()
        idle()
        val result = activity.result()
        // The top rows in order are bed time, wake time, length and quality.
        assertEquals(listOf("23:10", "06:40", "7小时31分钟", "良好"), result.topRv.texts(R.id.itemValue))
        assertEquals(View.VISIBLE, result.resultRv.visibility)
        assertEquals(View.GONE, result.emptyTv.visibility)
        assertEquals("广告", (result.ttExpressContainer.getChildAt(0) as TextView).text.toString())

        // While the switch is on, a tap asks to unlock first: closing shows ad node 1018, the reward video unlocks.
        fun askToUnlock(button: Int): DialogFragment {
            idle(600)
            result.resultRv.getChildAt(0).performClick()
            idle()
            val dialog = activity.page()!!.childFragmentManager.fragments.single() as DialogFragment
            assertFalse(RecordMediaPlayer.isPlaying())
            idle(600)
            dialog.requireView().findViewById<View>(button).performClick()
            idle(3000)
            return dialog
        }
        // Registered only around the close path, so shown counts just the events caused by closing
        // the dialog: exactly one.
        val node = Node1018().also { EventBus.getDefault().register(it) }
        assertFalse(askToUnlock(R.id.closeText).isAdded)
        EventBus.getDefault().unregister(node)
        assertEquals(1, node.shown)
        assertFalse(askToUnlock(R.id.unlockText).isAdded)
        idle(600)
        // After the unlock, the same tap plays the clip directly.
        result.resultRv.getChildAt(0).performClick()
        idle()
        assertTrue(RecordMediaPlayer.isPlaying())
        assertEquals(clip.path, RecordMediaPlayer.currentPath())
        assertEquals(2000, result.resultRv.getChildAt(0).findViewById<ProgressBar>(R.id.itemProgressBar).max)

        // The first child of the title bar is the back control, and clicking it finishes the
        // activity.
        result.includeTitle.titleBar.getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noRecordingShowsTheEmptyViewAndNoAlarmAfterTheLongPress() {
        val activity = open()
        // The long press ends the recording straight away. The result still lists the one clip
        // recorded since open, but no alarm plays.
        assertTrue(activity.recording().alarmLayout.performLongClick())
        idle()
        val result = activity.result()
        assertEquals("睡眠声音 (共1条)", result.soundTitle.text.toString())
        assertFalse(alarmPlaying())

        // A second page is opened while the first is still alive; close ends both.
        val empty = open()
        empty.vm().reset()
        // After reset, emptying recordPaths leaves no clips, so the empty view replaces the list.
        empty.vm().recordPaths.clear()
        empty.recording().root.withText("结束睡眠")!!.performClick()
        idle()
        assertEquals("睡眠声音 (共0条)", empty.result().soundTitle.text.toString())
        assertEquals(View.VISIBLE, empty.result().emptyTv.visibility)
        assertEquals(View.GONE, empty.result().resultRv.visibility)
    }

    @Test
    fun qualityBandsAtTheirEdges() {
        // Each band is tested at its lower edge and one second below the next edge: 5 h 59 min 59
        // s is 差, 6 h to 6 h 59 min 59 s is 尚可, 7 h to 9 h 59 min 59 s is 良好, and 10 h is 睡多了.
        val bands = mapOf(
            5 * 3600 + 3599 to "差", 6 * 3600 to "尚可", 6 * 3600 + 3599 to "尚可",
            7 * 3600 to "良好", 9 * 3600 + 3599 to "良好", 10 * 3600 to "睡多了",
        )
        // Every band gets a fresh page. Once status is set to 2, the result page is shown and
        // read.
        bands.forEach { (seconds, quality) ->
            val activity = open()
            activity.vm().reset()
            // Only the difference between wake time and bed time matters, so any fixed base works.
            activity.vm().markBedTime(1_000_000L)
            activity.vm().markWakeTime(1_000_000L + seconds * 1000L)
            activity.vm().status().value = 2
            idle()
            // Index 3 is the quality row. The message names the seconds value that failed.
            assertEquals("$seconds s", quality, activity.result().topRv.texts(R.id.itemValue)[3])
        }
    }

    @Test
    fun restTimeRollsPastMidnightToTheNextWakeTime() {
        val now = Calendar.getInstance()
        val nowMinute = now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
        // Minus 1 puts the wake time one minute in the past, so the rest time rolls over to the
        // next day: 1439 minutes, shown as 23小时59分钟.
        listOf(-1, 1, 90).forEach { ahead ->
            val at = (nowMinute + ahead + 1440) % 1440
            wake(at / 60, at % 60)
            val tip = open().recording().tipText.text.toString()
            assertEquals(expectedRest(if (ahead < 0) ahead + 1440 else ahead), tip)
        }
    }

    @Test
    fun theWakeMinuteResetsTheRecordingAndShowsTheResultWithTheAlarm() {
        val now = Calendar.getInstance()
        // The modulo wraps hour 23 round to 0, so the wake time stays one hour ahead.
        wake((now[Calendar.HOUR_OF_DAY] + 1) % 24, now[Calendar.MINUTE])
        val activity = open()
        // A tick outside the wake minute leaves recording running.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle()
        assertTrue(activity.vm().isRecording())
        assertTrue(activity.page() is SleepRecordingFragment)

        // A tick in the stored wake minute stops recording and shows the result with the alarm.
        wake(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE])
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle()
        assertFalse(activity.vm().isRecording())
        assertTrue(activity.page() is SleepRecordResultFragment)
        val wakeTime = Calendar.getInstance().apply { timeInMillis = activity.vm().wakeTime }
        assertEquals(now[Calendar.MINUTE], wakeTime[Calendar.MINUTE])
        // The wake time is cut to the whole minute, so seconds are 0.
        assertEquals(0, wakeTime[Calendar.SECOND])
        assertTrue(alarmPlaying())
    }

    @Test
    fun tapPlaysPausesAndResumesAClipAndAnotherClipStartsOver() {
        val activity = open()
        val vm = activity.vm()
        vm.reset()
        // Together with the path reset leaves, this makes two rows.
        vm.recordPaths += File(app.filesDir, "1767225600000.wav").path
        // Each clip gets a 5000 ms duration so it can prepare; that is longer than the 1000 ms the
        // test plays.
        vm.recordPaths.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(5000, 0)) }
        vm.status().value = 2
        idle()
        val rows = activity.result().resultRv
        val first = vm.recordPaths[0]
        fun tap(row: Int) {
            // The 600 ms idle also moves the shadow player's position on while a clip is playing.
            idle(600)
            rows.getChildAt(row).performClick()
        }
        tap(0)
        assertTrue(RecordMediaPlayer.isPlaying())
        idle(1000)
        tap(0)
        assertFalse(RecordMediaPlayer.isPlaying())
        val pausedAt = RecordMediaPlayer.position()
        assertTrue(pausedAt >= 1000)
        tap(0)
        assertTrue(RecordMediaPlayer.isPlaying())
        assertEquals(first, RecordMediaPlayer.currentPath())
        // Resuming keeps the position rather than restarting the clip.
        assertTrue(RecordMediaPlayer.position() >= pausedAt)

        tap(1)
        assertEquals(vm.recordPaths[1], RecordMediaPlayer.currentPath())
        assertTrue(RecordMediaPlayer.isPlaying())
        // A different clip starts from the beginning, below the point where the first one paused.
        assertTrue(RecordMediaPlayer.position() < pausedAt)
    }
}
