/*
 * Exercises the wallet page reached through DispatchActivity with the task userWallet, for
 * Backend's fresh user with a 0.60 balance and five withdrawal rows. The tests cover the
 * withdrawal paths chosen by amount, the balance check and the go-earn flow. The waitFor and
 * Activity.text defined here are shared with the other tests in this package.
 */
package com.garrilix.answer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.backend.Backend
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.DispatchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper, moving its clock on (so frames, posts and click throttles pass), until [done]. */
fun waitFor(done: () -> Boolean) {
    // 200 rounds of 100 ms of looper time, with 20 ms real sleeps so background requests can
    // finish; the last assert checks once more.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    assertTrue("condition not reached", done())
}

/**
 * Null for a missing or hidden view, so a hidden label counts as not there.
 */
fun Activity.text(id: Int): String? = findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

@RunWith(RobolectricTestRunner::class)
class UserWalletTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: Activity

    @Before
    fun openWallet() {
        Backend.getInstance().resetAnswerUser()
        ClickUtils.reset()
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java,
            Intent(app, DispatchActivity::class.java).putExtra("task", "userWallet")).setup().get()
        // The dispatcher's started intent builds the fragment host that shows the wallet.
        page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(dispatch).nextStartedActivity).setup().get()
        // rows() counts only laid-out children, so five means every row is on screen.
        waitFor { page.text(R.id.tv_money) == "0.60" && rows().size == 5 }
    }

    @After
    fun switchOff() {
        // A static switch on Backend, reset for later tests.
        Backend.limitedActivityOn = false
    }

    private fun rows(): List<View> = page.findViewById<RecyclerView>(R.id.recycler_view).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun button(row: Int) = rows()[row].findViewById<TextView>(R.id.stv_status_btn)
    private fun wallet() = (page as BaseReplaceFragmentActivity).supportFragmentManager.fragments[0] as UserWalletFragment
    // The view model's latest withdraw info; null before the first answer.
    private fun info() = wallet().mViewModel.withdrawInfo.value?.data
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun levelRulesAndAlipayWithdrawalThroughTheInterstitial() {
        assertEquals("当前等级 Lv.2", page.text(R.id.tv_level_title))
        assertEquals(listOf("提现", "提现", "提现", "去答题", "去答题"), rows().indices.map { button(it).text.toString() })
        button(0).performClick() // 0.1: nothing bound → Alipay; jlsp_num 1 → interstitial, then the second pass
        waitFor { page.text(R.id.tv_account_msg) != null }
        // 0.60 minus 0.10 leaves 0.50.
        assertEquals("0.10元已提现至支付宝，余额0.50元", page.text(R.id.tv_account_msg))
        // The row takes its withdrawn label once the page reloads.
        waitFor { page.text(R.id.tv_money) == "0.50" && button(0).text == "已提现" }
    }

    @Test
    fun weChatWithdrawalThenTheBalanceCheck() {
        button(1).performClick() // 0.3: nothing bound → WeChat, paid from the balance
        waitFor { page.text(R.id.tv_account_msg) != null }
        // 0.60 minus 0.30 leaves 0.30.
        assertEquals("0.30元已提现至微信，余额0.30元", page.text(R.id.tv_account_msg))
        waitFor { page.text(R.id.tv_money) == "0.30" }
        button(2).performClick() // 0.5 > 0.3
        // Asserted straight after the click, so the refusal comes without waiting on the backend,
        // and the balance stays 0.30.
        assertEquals("现金余额不足\n无法提现", toast())
        assertEquals("0.30", page.text(R.id.tv_money))
    }

    @Test
    fun bigRuleAsksPhoneThenCaptchaBeforePaying() {
        // Granted up front, so the phone check goes ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        button(2).performClick() // 0.5: WeChat bound, then the phone check behind the verify dialog
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.verify_btn).performClick()
        // Once the phone is bound, a second dialog opens for the captcha.
        waitFor { toast() == "手机号绑定成功" && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.verify_btn).performClick() // the captcha, before the second pass
        waitFor { page.text(R.id.tv_account_msg) != null }
        // 0.60 minus 0.50 leaves 0.10.
        assertEquals("0.50元已提现至微信，余额0.10元", page.text(R.id.tv_account_msg))
    }

    @Test
    fun goEarnOffersEnergyThenAnswersOrTheLimitedChallenge() {
        button(3).performClick() // level too low, no lives, one free video left
        waitFor { page.findViewById<View>(R.id.tv_free)?.isShown == true }
        page.findViewById<View>(R.id.tv_free).performClick()
        // All three must hold at once: the toast, the hidden offer and lives raised to 5.
        waitFor { toast() == "免费领能量成功" && page.findViewById<View>(R.id.tv_free)?.isShown != true && info()?.lives == 5 }
        button(3).performClick()
        // peek leaves the intent queued and nextStartedActivity consumes it, so the later wait
        // sees only the next start.
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(AnswerIdiomNewFragment::class.java.name, shadowOf(page).nextStartedActivity.getStringExtra("fragment"))

        Backend.limitedActivityOn = true
        // reload fetches the info again, so bmCgStatus reflects the switched-on activity.
        wallet().reload()
        waitFor { info()?.bmCgStatus == 1 }
        button(3).performClick()
        waitFor { page.findViewById<View>(R.id.tv_confirm)?.isShown == true }
        page.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
