/*
 * Runs the nine-grid lottery page end to end in Robolectric with Backend, where a pinned prize
 * decides each draw. The tests follow the cash withdrawal with account binding, the gold dialog,
 * the phone-permission grant and the full-screen ad shown on closes. The fragment's close listener
 * reports each result into results, and runUntil alternates looper time with short real sleeps for
 * background requests.
 */
package com.garrilix.answer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.activity.NineLotteryActivity
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment
import com.garrilix.answer.yudong.NineLotteryGoldDialogFragment
import com.garrilix.backend.Backend
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.home.activity.DispatchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EventTracker
import unnamed.SpUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NineLotteryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<Int>()

    @Before
    fun freshUser() {
        Backend.getInstance().resetAnswerUser()
        ClickUtils.reset()
    }

    @After
    fun unpin() {
        // The pinned prize is static on Backend, so it is cleared for later tests.
        Backend.lotteryPrize = null
        ClickUtils.reset()
    }

    /** Lets the main looper's clock run until [done] holds, waiting for background requests too. */
    private fun runUntil(done: () -> Boolean) {
        // 300 rounds of 100 ms give the looper up to 30 s of fake time; the last assert checks
        // once more.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("condition not reached", done())
    }

    /**
     * Null until the activity adds the fragment under its tag.
     */
    private fun lottery(a: NineLotteryActivity) =
        a.supportFragmentManager.findFragmentByTag(NineLotteryFragment.TAG) as NineLotteryFragment?

    /** The host as DispatchActivity would start it, with its grid loaded and a listener on it. */
    private fun open(type: Int = 0): NineLotteryActivity {
        val intent = Intent(app, NineLotteryActivity::class.java).putExtra("type", type)
        val a = Robolectric.buildActivity(NineLotteryActivity::class.java, intent).setup().get()
        // Nine adapter items mean the grid has loaded; the listener is attached only after that.
        runUntil { lottery(a)?.mDatabind?.recyclerView?.adapter?.itemCount == 9 }
        lottery(a)!!.withCloseListener(object : NineLotteryFragment.CloseListener {
            override fun onResult(result: Int) {
                results += result
            }
        })
        return a
    }

    private fun draw(a: NineLotteryActivity, prize: Int) {
        Backend.lotteryPrize = prize
        lottery(a)!!.mDatabind.startIv.performClick()
    }

    /**
     * Null when the view is absent, meaning not shown yet; unlike the Activity.text extension, it
     * ignores visibility.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)?.text?.toString()

    /**
     * performClick returns true only when a click listener ran, so a missing listener fails here.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())

    private fun goldDialog(a: NineLotteryActivity) =
        a.supportFragmentManager.fragments.firstOrNull { it is NineLotteryGoldDialogFragment }

    @Test
    fun drawsCashAndWithdrawsItToTheNewlyBoundAlipay() {
        // DispatchActivity, given the nineLottery task, starts NineLotteryActivity; the test then
        // opens its own instance through open().
        DispatchActivity.start(app, "nineLottery", "")
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(NineLotteryActivity::class.java.name, shadowOf(dispatch).nextStartedActivity.component?.className)

        val a = open()
        draw(a, 0)
        runUntil { text(a, R.id.tvAlipay) != null }
        assertEquals("提现0.3元到", text(a, R.id.tvAmount))
        // With no Alipay account bound, this choice first asks to bind one.
        click(a, R.id.tvAlipay)
        runUntil { text(a, R.id.tvContent) == "还未绑定支付宝，绑定后即可提现" }
        click(a, R.id.tvAction)
        runUntil { text(a, R.id.tvAmount) == "0.3元" }
        assertEquals("已到账支付宝", text(a, R.id.tvAccount))
        // The second action closes the page with result 2.
        click(a, R.id.tvAction)
        assertEquals(listOf(2), results)
        runUntil { a.isFinishing }
    }

    @Test
    fun goldPrizeShowsTheGoldDialogAndTheNextDrawPlaysAVideoFirst() {
        var a = open()
        assertFalse(lottery(a)!!.mDatabind.countDownTv.isShown)
        draw(a, 1)
        runUntil { goldDialog(a) != null }
        goldDialog(a)!!.requireView().findViewById<View>(R.id.ivClose).performClick()
        assertEquals(listOf(1), results)
        runUntil { a.isFinishing }

        // A marker; only events after it are counted below.
        EventTracker.getInstance().track(null, "second draw")
        a = open()
        draw(a, 0)
        runUntil { text(a, R.id.tvAlipay) != null }
        val tracked = EventTracker.getInstance().events.takeLastWhile { !it.startsWith("second draw") }
        // Exactly one reward video completed before the second draw's withdrawal appeared.
        assertEquals(1, tracked.count { it.startsWith("count_reward_video_play_complete") })
    }

    @Test
    fun bigPrizeGoesThroughWechatBindingCaptchaAndPhoneCheck() {
        val a = open()
        draw(a, 4)
        runUntil { text(a, R.id.tvWechat) != null }
        click(a, R.id.tvWechat)
        runUntil { text(a, R.id.tvContent) == "还未绑定微信，绑定后即可提现" }
        click(a, R.id.tvAction)
        val permissions = shadowOf(a)
        // Binding asks for a permission with request code 1000. Robolectric records the request
        // but never answers it, so the grant is delivered by hand.
        runUntil { permissions.lastRequestedPermission != null }
        assertEquals(1000, permissions.lastRequestedPermission.requestCode)
        a.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.READ_PHONE_NUMBERS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        runUntil { text(a, R.id.tvAmount) == "1.0元" }
        assertEquals("已到账微信", text(a, R.id.tvAccount))
    }

    @Test
    fun everyFourthCloseShowsTheFullScreenAd() {
        // Counts the full-screen ad shows tracked under this id.
        val shown = { EventTracker.getInstance().events.count { it == "count_full_video_show 1015" } }
        val before = shown()
        repeat(4) { i ->
            val a = open(type = 1)
            lottery(a)!!.mDatabind.closeIv.performClick()
            runUntil { a.isFinishing }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The stored close count wraps at 4: closes 1 to 4 leave 1, 2, 3 and 0, and only the
            // fourth adds a full-screen show.
            assertEquals((i + 1) % 4, SpUtils.getInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", -1))
            assertEquals(if (i == 3) before + 1 else before, shown())
        }
        // Closing with the close button reports result 0 each time.
        assertEquals(listOf(0, 0, 0, 0), results)
    }
}
