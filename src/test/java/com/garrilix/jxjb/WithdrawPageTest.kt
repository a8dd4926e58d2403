/*
 * Tests the withdraw page opened through the "withdraw" task. Each test starts with a reset
 * backend user, an EventBus subscriber collecting posted events, and one WithdrawActivity whose
 * fragment has loaded its five rules. Helpers reach the fragment by tag and through its data
 * binding, idle the main looper before each tap, and read rewards as the positions of posted
 * GenericRewardEvents, so tests can assert which reward videos ran and in what order. Every page
 * opened is kept and destroyed after the test, together with unregistering the subscriber.
 */
package com.garrilix.jxjb

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.EventLog
import com.garrilix.answer.text
import com.garrilix.answer.waitFor
import com.garrilix.backend.Backend
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.GenericRewardEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.jxjb.ui.dialog.WithdrawGoldDialogFragment
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.home.activity.NewWithDrawDataActivity
import com.garrilix.walk.home.view.NewHomeStepView
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpUtils
import java.time.Duration

/** The withdraw page in its activity, as DispatchActivity opens it, over the in-memory backend. */
@RunWith(RobolectricTestRunner::class)
class WithdrawPageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Pages opened in this test, oldest first. a is always the newest, so helpers follow the page
     * a test opened last.
     */
    private val opened = mutableListOf<ActivityController<WithdrawActivity>>()
    private val a get() = opened.last().get()
    private val events = mutableListOf<Any>()
    /**
     * Registered on the default bus in start; the rewards and RefreshHomeEvent checks read what it
     * puts into events.
     */
    private val bus = EventLog(events)

    @Before
    fun start() {
        Backend.getInstance().resetAnswerUser()
        // Registered before open so events from the page's first load are caught as well.
        EventBus.getDefault().register(bus)
        open()
    }

    private fun open() {
        ClickUtils.reset()
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java,
            Intent(app, DispatchActivity::class.java).putExtra("task", "withdraw")).setup().get()
        opened += Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(dispatch).nextStartedActivity).setup()
        // Ready once the recycler shows all five rules and the fresh user's 0.60 balance.
        waitFor { page().mDatabind.recycler.childCount == 5 && a.text(R.id.tvMoney) == "0.60" }
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(bus)
        // Destroys every page still in opened, including any second page a test opened.
        opened.forEach { it.destroy() }
    }

    private fun page() = a.supportFragmentManager.findFragmentByTag(WithdrawFragment.TAG) as WithdrawFragment
    private fun cell(i: Int) = page().mDatabind.recycler.getChildAt(i) as TextView
    private fun submitImage() = shadowOf(page().mDatabind.ivSubmit.drawable).createdFromResId
    private fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Idles 600 ms so posted work runs before each click. The assertion fails if performClick
     * returns false, which happens when no click listener ran.
     */
    private fun tap(view: View) = idle().also { assertTrue(view.performClick()) }
    private fun tap(id: Int) = tap(a.findViewById<View>(id))
    /**
     * findViewsWithText matches views whose text contains the words, ignoring case, and only
     * within the fragment; [0] fails if none matches.
     */
    private fun tap(text: String) = tap(ArrayList<View>().also { page().requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0])
    /**
     * Builds a condition for waitFor that holds while the dialog shows the text as its title or as
     * its content.
     */
    private fun shows(text: String) = { a.text(R.id.tvTitle) == text || a.text(R.id.tvContent) == text }
    /**
     * Positions in posting order, so a list like [15, 15] means two videos of the same kind.
     */
    private fun rewards() = events.filterIsInstance<GenericRewardEvent>().map { it.position }

    @Test
    fun opensWithBalanceRulesAndTheTaskCard() {
        // The five rules in order; the last two need two and three videos.
        assertEquals(listOf("0.05元\n立即提现", "0.3元\n立即提现", "随机金额\n随机提现", "0.5元\n看2个视频", "1.0元\n看3个视频"),
            (0 until 5).map { cell(it).text.toString() })
        assertEquals(R.mipmap.withdraw_submit, submitImage())
        // The task card fills in after the rules, so it gets its own wait.
        waitFor { a.text(R.id.tvTaskTitle) == "看5个视频额外提现0.30元" }
        assertEquals(R.mipmap.withdraw_to_finish, shadowOf(page().mDatabind.bottomLayout.taskLayout.ivTaskStatus.drawable).createdFromResId)
    }

    @Test
    fun aTapSelectsOneRuleAndTheSelectionOutlivesARefresh() {
        tap(cell(4)) // 1.0 > the balance
        // With more than the balance selected, the submit image asks for a video and the earn
        // layout shows.
        assertEquals(R.mipmap.withdraw_money_submit_video, submitImage())
        assertTrue(page().mDatabind.earnLayout.isShown)
        tap(cell(2))
        // The random rule shows the locked video image and hides the earn layout.
        assertEquals(R.mipmap.withdraw_locked_submit_video, submitImage())
        assertFalse(page().mDatabind.earnLayout.isShown)
        // Reloads user info as a refresh would; the wait passes only when the reloaded rules still
        // mark index 2 selected.
        page().mViewModel.getWithdrawInfo("", "1", "userInfo")
        waitFor { page().mViewModel.withdrawUserInfo.value?.withdrawNoteRules?.get(2)?.select == true }
        // The kept selection is the rule with id 203.
        assertEquals(203, page().mViewModel.selectedRuleLiveData.value?.withdrawId)
        assertEquals(R.mipmap.withdraw_locked_submit_video, submitImage())
    }

    @Test
    fun smallAmountBindsAlipayThenWithdrawsInTwoPasses() {
        val passes = mutableListOf<String?>()
        // Records the prepay of each WithdrawResult, so the passes of one withdraw can be checked
        // in order.
        page().mViewModel.withdrawEvent().observeForever { (it as? WithdrawResult)?.let { r -> passes += r.prepay } }
        tap(R.id.ivSubmit) // 0.05 < 0.1 goes to Alipay only
        waitFor(shows("还未绑定支付宝，绑定后即可提现"))
        tap(R.id.tvAction)
        waitFor { a.text(R.id.tvAmount) == "0.05元" }
        assertEquals("已到账支付宝", a.text(R.id.tvAccount))
        // A single submit after binding gives two results: prepay "1", then "2".
        assertEquals(listOf("1", "2"), passes)
        assertTrue(events.any { it is RefreshHomeEvent })
        tap(R.id.ivClose)
        // 0.60 − 0.05 = 0.55 once the result view is closed.
        waitFor { a.text(R.id.tvMoney) == "0.55" }
    }

    @Test
    fun submitChecksVideosThenPayTypeBindingCaptchaAndPhoneInOrder() {
        tap(cell(3)) // 0.5: two videos, big
        tap(R.id.ivSubmit)
        // The video dialog counts up ("0/2", then "1/2"), and each tvAction tap plays one video.
        repeat(2) { watched ->
            waitFor(shows("看视频提现 $watched/2"))
            tap(R.id.tvAction)
        }
        waitFor { a.text(R.id.tvWechat) != null }
        // Each of the two videos posts reward position 15.
        assertEquals(listOf(15, 15), rewards())
        tap(R.id.tvWechat)
        waitFor(shows("还未绑定微信，绑定后即可提现"))
        tap(R.id.tvAction)
        // The captcha shows as a plain Dialog, so it is found as the latest one.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.verify_btn)) // the captcha first
        waitFor { shadowOf(a).lastRequestedPermission?.requestCode == 1001 } // then the phone
        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // the page with the same request code.
        a.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.READ_PHONE_NUMBERS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { a.text(R.id.tvAmount) == "0.5元" }
        // A 0.5 withdraw is put under review rather than paid at once.
        assertEquals("审核中，预计24小时内到账", a.text(R.id.tvAccount))
    }

    @Test
    fun alipayPickedOnceItIsBoundPaysToAlipay() {
        tap(cell(1)) // 0.3: either account, neither bound: the pick
        tap(R.id.ivSubmit)
        waitFor { a.text(R.id.tvAlipay) != null }
        // Binds Alipay straight through the backend while the pick is open, then reloads user info
        // as the page would.
        Backend.getInstance().request("/user/bind", "type", "zfb", "code", "1") // bound meanwhile; the page refreshes
        page().mViewModel.getWithdrawInfo("", "1", "userInfo")
        waitFor { page().mViewModel.withdrawUserInfo.value?.bindZfb == true }
        tap(R.id.tvAlipay)
        // Waits for either the paid line or a toast, so a failure ends the wait and shows in the
        // assertion.
        waitFor { a.text(R.id.tvAccount) != null || ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已到账支付宝", a.text(R.id.tvAccount))
    }

    @Test
    fun theHomeStepViewRunsAgainWhenAPageResumedTwiceCloses() {
        // isPaused is a static flag shared with the home step view. It is cleared first so the
        // check below sees only this test's effect.
        NewHomeStepView.isPaused = false
        open()
        opened.last().pause().resume() // back from a reward video
        // The page is removed from opened so close does not destroy it twice; the first page stays
        // open.
        opened.removeAt(opened.size - 1).pause().stop().destroy()
        // Destroying a page that was resumed twice leaves the flag false.
        assertFalse(NewHomeStepView.isPaused)
    }

    @Test
    fun lockedRandomRuleUnlocksByVideoThenTheSignVideoLeadsOnToPaying() {
        tap(cell(2))
        tap(R.id.ivSubmit)
        waitFor(shows("随机提现金额已解锁，快去提现吧"))
        // Submitting the random rule unlocks it straight away, with both the dialog and this
        // toast.
        assertEquals("已解锁提现金额", ShadowToast.getTextOfLatestToast())
        tap(R.id.tvAction)
        // Once unlocked, the submit image switches to the video one.
        assertEquals(R.mipmap.withdraw_submit_video, submitImage())
        tap(R.id.ivSubmit)
        waitFor { a.text(R.id.tvWechat) != null }
        // Two reward videos have run in this order before the pay type pick appears.
        assertEquals(listOf(16, 17), rewards())
    }

    @Test
    fun earnUnlocksByVideoAndTheGoldDialogChainsTheFiveAndZeroSecondVideos() {
        tap(cell(4))
        tap(R.id.ivSubmit)
        // Submitting the 1.0 rule first earns: 0.60 becomes 0.80.
        waitFor { a.text(R.id.tvMoney) == "0.80" }
        val gold = { a.supportFragmentManager.fragments.filterIsInstance<WithdrawGoldDialogFragment>() }
        waitFor { gold().size == 1 }
        tap(gold()[0].requireView().findViewById<View>(R.id.tvContinue))
        // Continue chains three reward videos in this order.
        waitFor { rewards() == listOf(7, 39, 40) }
        assertEquals(2, gold().size)
        // A second gold dialog has opened and the page is finishing.
        assertTrue(a.isFinishing)
    }

    @Test
    fun closePlaysTheUnskippableVideoOnlyForTheDaysFirstCloses() {
        // Set before the close, so this close first plays a video.
        SpUtils.putInt("KEY_PRE_X_TIMES_CLOSE_WITHDRAW_0_JLSP", 1)
        // The close button is found by its content description, not its text.
        tap(ArrayList<View>().also { page().requireView().findViewsWithText(it, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }[0])
        assertFalse(a.isFinishing)
        // The page finishes only after the video, not on the click itself.
        waitFor { a.isFinishing }
        assertEquals(listOf(38), rewards())
        // On a fresh page the count is used up, so the close finishes at once.
        open()
        tap(ArrayList<View>().also { page().requireView().findViewsWithText(it, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }[0])
        assertTrue(a.isFinishing)
    }

    @Test
    fun opensAsADialogOnTheRuleAskedForAndKeepsItAcrossARefresh() {
        // A bare FragmentActivity hosts the fragment shown as a dialog rather than in
        // WithdrawActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // 204 names the rule to select on show.
        WithdrawFragment.newInstance().showInManager(host.get().supportFragmentManager, 204)
        val dialog = { host.get().supportFragmentManager.findFragmentByTag(WithdrawFragment.TAG) as WithdrawFragment? }
        waitFor { dialog()?.mViewModel?.selectedRuleLiveData?.value?.withdrawId == 204 }
        assertTrue(dialog()!!.dialog!!.isShowing)
        dialog()!!.mViewModel.getWithdrawInfo("", "1", "userInfo")
        // After the reload the rule at index 3 is marked selected, and the selected id stays 204.
        waitFor { dialog()!!.mViewModel.withdrawUserInfo.value?.withdrawNoteRules?.get(3)?.select == true }
        assertEquals(204, dialog()!!.mViewModel.selectedRuleLiveData.value?.withdrawId)
        // The host is not in opened, so it is destroyed here.
        host.destroy()
    }

    @Test
    fun rulesAndRecordsOpenTheirPages() {
        tap("提现规则 >")
        // The rules link starts a page carrying the address in its "Url" extra.
        assertEquals("https://h5.example.com/withdraw_rules.html", shadowOf(a).nextStartedActivity.getStringExtra("Url"))
        tap("提现记录")
        // The records page is built from the started intent; a fresh user has none.
        val records = Robolectric.buildActivity(NewWithDrawDataActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitFor { records.text(R.id.tvEmpty) == "暂无提现记录" }
    }
}
