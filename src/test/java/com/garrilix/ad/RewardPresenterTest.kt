/*
 * Runs one Robolectric suite against two reward-video presenters through an abstract base. Each
 * subclass supplies its singleton holder and maps its own listener and callback names onto the
 * same log strings, so every assertion holds for both. The ad SDK classes are steered by static
 * switches, EventTracker's event list shows what was tracked, and EventBus events land in the same
 * log as the listener strings, in posting order.
 */
package com.garrilix.ad

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.TaskWithdrawEvent
import com.garrilix.common.event.GenericRewardEvent
import com.garrilix.common.event.NewUserGiftEvent
import com.garrilix.common.event.QuizSignInEvent
import com.garrilix.common.event.RewardNotVerifiedEvent
import com.garrilix.common.event.RewardPositionEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.SingletonHolder
import com.garrilix.wnjb.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.EcpmReporter
import unnamed.EventTracker
import unnamed.RewardCallback
import unnamed.RewardViewCallback
import unnamed.SpUtils
import java.time.Duration
import java.util.UUID

/** Gets every EventBus event posted while registered. */
class EventLog(val log: MutableList<Any>) {
    /**
     * A parameter of type Any matches every posted event, since EventBus also delivers to
     * subscribers of an event's supertypes.
     */
    @Subscribe fun on(event: Any) { log += event }
}

/**
 * The presenters' jobs, run as a caller does from an activity. Each test starts a fresh singleton (the
 * process would have one per class; the sandbox keeps it across tests) and reopens the static click gate
 * (Robolectric rewinds SystemClock per test; the gate keeps the last click time).
 */
@RunWith(RobolectricTestRunner::class)
abstract class RewardPresenterTest {
    /** What the caller sees, in order: "show <position>", "close", "gold ...", "error ...", and the events. */
    protected val log = mutableListOf<Any>()
    /**
     * It shares the log list, so events interleave with listener strings in the order they happen.
     */
    private val bus = EventLog(log)
    /**
     * Rebuilt in fresh; a test may replace it to show from an activity other than the presenter's
     * creator.
     */
    protected lateinit var activity: Activity

    abstract val holder: SingletonHolder<*, Activity>
    /** setTaskInfo, the skip/close flag, the close listener and the gold callback, writing to log. */
    abstract fun prepare(position: Int, taskId: String, deviceId: String)
    /**
     * The type is the callBackType that picks what is paid on close: 5000 posts
     * GenericRewardEvent, 2000 asks the backend for double gold.
     */
    abstract fun showRewardVideo(type: Int)

    /** Also after each test, so that no other test meets this one's presenter or click time. */
    private fun forget() {
        // Nulling the private instance makes the next getInstance build a new presenter, which
        // preloads again.
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
        ClickUtils.reset()
    }

    @Before fun fresh() {
        forget()
        // A marker that tracked() counts from, so events from earlier tests are ignored.
        EventTracker.getInstance().track(null, "test", "start")
        EventBus.getDefault().register(bus)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After fun switchesOff() {
        EventBus.getDefault().unregister(bus)
        // These static switches outlive the test, so each one is turned back off.
        TTAdNative.failLoads = false
        TTRewardVideoAd.neverShow = false
        TTRewardVideoAd.noReward = false
        TTRewardVideoAd.unverified = false
        forget()
    }

    /**
     * Runs the main-looper tasks due within the given seconds of fake time; 0 runs only the tasks
     * already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /** The ids tracked in this test, without "count_reward_video_". */
    private fun tracked() = EventTracker.getInstance().events.takeLastWhile { it != "test start" }.map { it.substringBefore(' ').removePrefix("count_reward_video_") }
    private fun shape() = log.map { it as? String ?: it.javaClass.simpleName }
    /**
     * A second of fake time keeps each show apart from the previous one for the click gate, and
     * clearing log leaves only this show's output.
     */
    private fun show(type: Int) { idle(1); log.clear(); showRewardVideo(type) }
    /**
     * Position 7, task "t" and device "d" are what the assertions expect back.
     */
    private fun ready() { holder.getInstance(activity); idle(); prepare(7, "t", "d") }

    @Test fun oneSharedInstanceMadeByTheFirstActivityPreloads() {
        val first = holder.getInstance(activity)
        // getInstance tracks the load at once; the success only comes once the looper runs.
        assertEquals(listOf("load"), tracked())
        idle()
        assertEquals(listOf("load", "load_success"), tracked())
        // A second activity gets the same presenter, and no new load starts.
        assertSame(first, holder.getInstance(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()))
        assertEquals(listOf("load", "load_success"), tracked())
    }

    @Test fun showPlaysTheCachedAdThenCallsTheListenerAndPaysOnClose() {
        ready()
        val reports = mutableListOf<Pair<String, MediationAdEcpmInfo>>()
        // A recording reporter is swapped in, so the actions reported for the shown ad can be
        // checked.
        holder.getInstance(activity)!!.let { it.javaClass.getDeclaredField("ecpmReporter").apply { isAccessible = true }.set(it, object : EcpmReporter() {
            override fun report(info: MediationAdEcpmInfo, adType: String, action: String, moduleType: String) { reports += action to info }
        }) }
        // The show then uses an activity other than the one that created the presenter.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        show(5000)
        // The ad is already cached, so no loading dialog opens.
        assertNull(ShadowDialog.getLatestDialog())
        idle(2)
        assertEquals(listOf("show 7", "close", "GenericRewardEvent"), shape())
        (log[2] as GenericRewardEvent).run { assertEquals(5000 to 7, type to position) }
        // After load_show the next ad is preloaded while this one plays; play_complete comes last.
        assertEquals(listOf("load", "load_success", "load_show", "load", "load_success", "play_complete"), tracked())
        // The watch-finish report names the ad shown, not the next one preloaded while it played.
        assertEquals(listOf("1", "3"), reports.map { it.first })
        assertSame(reports[0].second, reports[1].second)
    }

    @Test fun doubleGoldAsksTheBackendAndHandsTheAnswerToTheView() {
        ready()
        // A fresh task id is used because the backend remembers doubled tasks, so a fixed id would
        // already be doubled in the second subclass's run.
        prepare(7, "double-" + UUID.randomUUID(), "d")
        show(2000)
        // The backend answers off the main thread, so until also waits in real time.
        until { log.size == 3 }
        // "gold 200 100 double" is bean code 200, gold 100 and type "double".
        assertEquals(listOf("show 7", "close", "gold 200 100 double"), log)
        // The same task again: the backend refuses, and its message reaches both showError and a
        // toast.
        show(2000)
        until { log.size == 3 }
        assertEquals("error 该任务已翻倍", log[2])
        assertEquals("该任务已翻倍", ShadowToast.getTextOfLatestToast())
    }

    @Test fun callBackTypeSelectsTheEvent() {
        ready()
        // single() fails unless this show produced exactly one non-string entry, the posted event.
        fun paid(type: Int): Any { show(type); idle(2); return log.filterNot { it is String }.single() }
        (paid(1005) as QuizSignInEvent).run { assertEquals("t" to 7, taskId to position) }
        // 11000 posts the gift event with on false, and 11001 with on true.
        assertEquals(listOf(false, true), listOf(11000, 11001).map { (paid(it) as NewUserGiftEvent).on })
        (paid(23001) as RewardPositionEvent).run {
            assertEquals(listOf(false, "", RewardPositionEvent.POSITION_ZERO_THRESHOLD, "", "d"), listOf(rewarded, source, position, extra, deviceId))
        }
        // Both files post the callBackType, not the position, for 24001.
        (paid(24001) as TaskWithdrawEvent).run { assertEquals(24001 to "t", position to taskId) }
    }

    @Test fun failedLoadsRetryThreeTimesThenTheShowLoadsWithADialog() {
        TTAdNative.failLoads = true
        holder.getInstance(activity)
        idle()
        // One idle is enough for three loads and the final load_fail.
        assertEquals(listOf("load", "load", "load", "load_fail"), tracked())
        assertEquals("count_reward_video_load_fail 20001 no fill", EventTracker.getInstance().events.last())
        prepare(7, "t", "d")
        // With nothing cached, the show opens a loading dialog and loads again.
        show(5000)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("加载中,请稍候...", dialog.findViewById<TextView>(R.id.msgTv).text.toString())
        idle()
        // The show's own load fails the same way and closes the dialog, with nothing shown or
        // paid.
        assertEquals(List(2) { listOf("load", "load", "load", "load_fail") }.flatten(), tracked())
        assertTrue(!dialog.isShowing && log.isEmpty())
        // Twenty seconds after the failed show, the same toast as a show timeout appears.
        idle(20)
        assertEquals("状态准备未就绪，请稍后再试", ShadowToast.getTextOfLatestToast())
        TTAdNative.failLoads = false
        // The dialog is up while this load runs and is gone once the ad has played.
        show(5000)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle(3)
        assertEquals(listOf("show 7", "close", "GenericRewardEvent"), shape())
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun anAdClosedWithoutItsRewardOrWithItUnverifiedPostsRewardNotVerified() {
        ready()
        // Both noReward and unverified still report show and close, then post
        // RewardNotVerifiedEvent at position 7.
        TTRewardVideoAd.noReward = true
        show(5000)
        idle(2)
        assertEquals(listOf("show 7", "close", "RewardNotVerifiedEvent"), shape())
        assertEquals(7, (log[2] as RewardNotVerifiedEvent).position)
        TTRewardVideoAd.noReward = false
        TTRewardVideoAd.unverified = true
        show(5000)
        idle(2)
        assertEquals(listOf("show 7", "close", "RewardNotVerifiedEvent"), shape())
    }

    @Test fun anAdNotShownWithin20sGivesAToastAndAFreshLoad() {
        ready()
        TTRewardVideoAd.neverShow = true
        show(5000)
        // Nineteen seconds bring no toast; it comes at the twentieth.
        idle(19)
        assertNull(ShadowToast.getTextOfLatestToast())
        idle(1)
        assertEquals("状态准备未就绪，请稍后再试", ShadowToast.getTextOfLatestToast())
        // The timeout is tracked and a fresh load follows, while the listener hears neither show
        // nor close.
        assertEquals(listOf("load", "load_success", "time_out", "load", "load_success"), tracked())
        assertTrue(log.isEmpty())
    }

    @Test fun adFreeOrTheRemoteSwitchAt1PaysAtOnceWithNoAd() {
        ready()
        // Ad-free pays before any idle, with no show or close in log.
        SpUtils.putBoolean("KEY_AD_FREE", true)
        show(5000)
        assertEquals(listOf("GenericRewardEvent"), shape())
        SpUtils.putBoolean("KEY_AD_FREE", false)
        // The value is committed synchronously into app_sp, so the show right after it already
        // sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE)
            .edit().putInt("KEY_REWARD_GOLD_AD_SWITCH", 1).commit()
        show(5000)
        assertEquals(listOf("GenericRewardEvent"), shape())
        // Idling past 20 seconds adds nothing, so no timeout or late ad follows.
        idle(21)
        assertEquals(listOf("GenericRewardEvent"), shape())
        // Each instant payment is tracked as play_complete, with no load_show.
        assertEquals(listOf("load", "load_success", "play_complete", "play_complete"), tracked())
    }

    private fun until(done: () -> Boolean) {
        // Each of the 100 rounds sleeps 50 ms of real time for background threads and runs one
        // second of looper time, about 5 s of wall time in all.
        repeat(100) { if (done()) return; Thread.sleep(50); idle(1) }
        fail("timed out; got $log")
    }
}

class RewardSkip0Test : RewardPresenterTest() {
    override val holder = RewardSingleSkip0Presenter
    /**
     * Being a getter, it asks the holder on each use, so after forget it builds a new presenter
     * with the current activity.
     */
    private val presenter get() = RewardSingleSkip0Presenter.getInstance(activity)

    override fun prepare(position: Int, taskId: String, deviceId: String) = presenter.run {
        setTaskInfo(position, taskId, deviceId)
        setSkipAllowed(false)
        setCloseListener(object : RewardSingleSkip0Presenter.AdCloseListener {
            override fun onRewardVideoShow(position: Int) { log += "show $position" }
            override fun onAdClose() { log += "close" }
        })
        setCallback(object : RewardViewCallback {
            override fun showGold(bean: GoldBean, type: String) { log += "gold ${bean.code} ${bean.data?.gold} $type" }
            override fun showError(msg: String) { log += "error $msg" }
        })
    }

    override fun showRewardVideo(type: Int) = presenter.showRewardVideo(type, activity)
}

/**
 * onRewardPosition stands for the show, and onRequestSuccess and onRequestFail stand for the gold
 * callback, writing the same strings as the other subclass.
 */
class RewardSkip5Test : RewardPresenterTest() {
    override val holder = RewardSingleSkip5Presenter
    private val presenter get() = RewardSingleSkip5Presenter.getInstance(activity)

    override fun prepare(position: Int, taskId: String, deviceId: String) = presenter.run {
        setTaskInfo(position, taskId, deviceId)
        setCloseEnabled(false)
        setCloseListener(object : RewardSingleSkip5Presenter.AdCloseListener {
            override fun onRewardPosition(position: Int) { log += "show $position" }
            override fun onAdClose() { log += "close" }
        })
        setCallback(object : RewardCallback {
            override fun onRequestSuccess(bean: GoldBean, type: String) { log += "gold ${bean.code} ${bean.data?.gold} $type" }
            override fun onRequestFail(msg: String) { log += "error $msg" }
        })
    }

    override fun showRewardVideo(type: Int) = presenter.showRewardVideo(type, activity)
}
