/*
 * Drives the chat group page end to end under Robolectric. Each test resets the backend user,
 * opens one group through DispatchActivity, and reads the message list, dialogs, toasts and
 * tracked interstitial counts while the main looper runs the page's timed messages. open must run
 * first, since every helper reads from page. Envelope taps go through real list rows. Envelopes
 * that lead to a result page are finished by building that page from the started intent and
 * handing its result back by hand.
 */
package com.garrilix.feed

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment
import com.garrilix.answer.waitFor
import com.garrilix.backend.Backend
import com.garrilix.common.utils.ClickUtils
import com.garrilix.feed.chat_group.bean.ChatGroupMessageBean
import com.garrilix.feed.chat_group.bean.ChatGroupMessagesBean
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.DispatchActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.EventTracker
import unnamed.SpUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatGroupTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: Activity
    /**
     * Kept so a test can recreate the page; page must then be read again from it.
     */
    private lateinit var shown: ActivityController<BaseReplaceFragmentActivity>

    @Before
    fun freshUser() {
        // Every test starts from the same fresh user, which is why each one can expect the 0.60
        // balance right after open.
        Backend.getInstance().resetAnswerUser()
        ClickUtils.reset()
    }

    private fun open(group: Int) {
        // DispatchActivity routes by the "task" extra (group 2 gives "chatGroup2") and only starts
        // the chat page, which is taken from its next started intent.
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java,
            Intent(app, DispatchActivity::class.java).putExtra("task", "chatGroup$group")).setup().get()
        shown = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(dispatch).nextStartedActivity).setup()
        page = shown.get()
        // The page counts as ready once the list has rows and the header shows the fresh user's
        // 0.60 balance.
        waitFor { items().isNotEmpty() && text(R.id.tv_user_money) == "0.60" }
        // Each call takes one queued start-for-result, so this drains them all and
        // takeOnResultPage later sees only the one an envelope tap makes.
        while (shadowOf(page).nextStartedActivityForResult != null) Unit // the page's own start
    }

    private fun list() = page.findViewById<RecyclerView>(R.id.rv_message)
    /**
     * Every adapter item is cast to ChatGroupMessageBean, so an item of any other class fails the
     * test here.
     */
    private fun items() = (list().adapter as MultiTypeAdapter).items.map { it as ChatGroupMessageBean }
    private fun envelopes() = items().filterIsInstance<MessageLeftRedEnvelopeBean>()
    /**
     * Gives null for a missing or hidden view, which lets closeArrived wait for the dialog title
     * to go away.
     */
    private fun text(id: Int) = page.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun click(id: Int) = page.findViewById<View>(id).performClick()
    /**
     * Counts tracked events equal to this exact string; tests take a count before acting and
     * compare the difference, so earlier events do not matter.
     */
    private fun interstitials(code: Int) = EventTracker.getInstance().events.count { it == "count_full_video_show $code" }

    private fun tap(envelope: MessageLeftRedEnvelopeBean) {
        val position = items().indexOf(envelope)
        // A row has a view holder only once it is laid out, so the list scrolls to it and waits
        // before clicking the message view inside it.
        list().scrollToPosition(position)
        waitFor { list().findViewHolderForAdapterPosition(position) != null }
        list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tv_chat_msg).performClick()
    }

    /** Takes the money on the result page the chat opened and hands its answer back; the page's amount. */
    private fun takeOnResultPage(): String {
        // The tap starts the result page asynchronously; peek waits for it without taking it off
        // the queue.
        waitFor { shadowOf(page).peekNextStartedActivityForResult() != null }
        val request = shadowOf(page).nextStartedActivityForResult.intent
        val result = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, request).setup().get()
        waitFor { result.findViewById<View>(R.id.tv_result_money) != null }
        val money = result.findViewById<TextView>(R.id.tv_result_money).text.toString()
        // Clicking ok sets the result page's code and data, and receiveResult delivers them to the
        // chat page as the system would, since the two activities are built separately.
        result.findViewById<View>(R.id.tv_result_ok).performClick()
        shadowOf(page).receiveResult(request, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        return money
    }

    /** Waits for the arrived dialog and closes it with its button [id]; the dialog's text. */
    private fun closeArrived(id: Int = R.id.tvAction): String {
        // The arrived dialog is recognised by this title, which text returns only while it is
        // shown.
        waitFor { text(R.id.tvTitle) == "恭喜获得" }
        val shown = text(R.id.tvContent)!!
        click(id)
        // Waiting for the title to vanish ensures the dialog is gone before the next tap lands.
        waitFor { text(R.id.tvTitle) == null }
        return shown
    }

    @Test
    fun pageLoadsPullsOlderHistoryRunsItsMessagesAndSends() {
        // Baseline taken before open, because opening the page is what shows the entry
        // interstitial.
        val entered = interstitials(10020)
        open(2)
        assertEquals("红包福利群(288)", text(R.id.tv_group_name))
        assertEquals("0/3", text(R.id.tv_withdraw_progress))
        waitFor { interstitials(10020) == entered + 1 } // the day's entry interstitial

        val latest = items().map { it.msg }
        // The refresh listener is private, so reflection reads mListener; list().parent must be
        // the SwipeRefreshLayout for the cast to hold.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(list().parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Five older messages arrive above the current ones; drop(5) proves the earlier rows kept
        // their order below them.
        waitFor { items().size == latest.size + 5 }
        assertEquals(latest, items().drop(5).map { it.msg })

        // Every 5 s a message; the third is an envelope, which empties the older one; an ad row follows the third.
        waitFor { items().any { it is MessageLeftADBean } }
        // With, say, 10 rows before the pull, 10 + 5 older + 3 timed messages puts the ad row at
        // index 18, right after the third.
        assertEquals(latest.size + 5 + 3, items().indexOfFirst { it is MessageLeftADBean })
        // Statuses in list order: the older envelope shows 5, the new one 1.
        assertEquals(listOf(5, 1), envelopes().map { it.hb_status })

        click(R.id.tv_send)
        // An empty send is refused with this toast and adds no row.
        assertEquals("说点什么吧～", toast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // sending is throttled
        click(R.id.include_input_bar)
        // The input is padded with spaces; the sent row shows it trimmed.
        page.findViewById<TextView>(R.id.et_chat_input).text = " 大家好 "
        click(R.id.tv_chat_send)
        assertEquals("大家好", (items().last() as MessageRightTextBean).msg)
        val sent = items().size
        // A reply from a member comes as one more row after the sent one.
        waitFor { items().size == sent + 1 } // a member answers
    }

    @Test
    fun envelopesOpenByKindWithStateChecksAndTheReturnCounter() {
        open(2)
        // Baseline before any envelope, since only a later return from the result page should
        // raise it.
        val returns = interstitials(10015)
        tap(envelopes()[0]) // after an ad, on the result page
        assertEquals("观看视频即可领取红包", text(R.id.tvContent))
        assertEquals("0.30元", takeOnResultPage())
        // 0.60 + 0.30 = 0.90 in the arrived dialog.
        assertEquals("+0.30元\n当前余额0.90元", closeArrived())
        // The taken envelope's status turns to 2, and a second tap only gives the already-taken
        // toast.
        assertEquals(2, envelopes()[0].hb_status)
        tap(envelopes()[0])
        assertEquals("该红包已领取！", toast())

        waitFor { envelopes().size == 2 } // small, after an ad: the arrived dialog at once
        tap(envelopes()[1])
        assertEquals("观看5s广告即可奖励", text(R.id.tvContent))
        // 0.90 + 0.05 = 0.95. Closing with the second button instead of tvAction brings a toast
        // counting the envelopes still needed.
        assertEquals("+0.05元\n当前余额0.95元", closeArrived(R.id.tvSecond)) // 去提现
        waitFor { toast() == "再领取8个红包即可提现" }

        waitFor { envelopes().size == 3 } // the second return from the result page brings interstitial 10015
        tap(envelopes()[2])
        takeOnResultPage()
        closeArrived()
        waitFor { interstitials(10015) == returns + 1 }

        click(R.id.include_money_withdraw_progress) // three videos watched: the lottery
        waitFor { (page as FragmentActivity).supportFragmentManager.findFragmentByTag(NineLotteryFragment.TAG) != null }
    }

    @Test
    fun newcomerEnvelopeThenSmallOnesBringTheirInterstitial() {
        // Set before open so the page finds it when it loads.
        SpUtils.putString("KEY_XEHB_AD_CP_RATE", "1")
        open(1)
        val small = interstitials(10016)
        click(R.id.include_money_withdraw_progress)
        // The progress dialog for a fresh user; tvAction just closes it.
        assertEquals("再看3个视频即可提现\n今日还剩3次提现机会", text(R.id.tvContent))
        click(R.id.tvAction)
        click(R.id.tv_withdraw)
        // With no envelope taken, ten are needed, against eight in the group 2 test after two were
        // taken.
        assertEquals("再领取10个红包即可提现", toast())

        tap(envelopes()[0])
        // Group 1's first envelope pays 1.00 on the result page.
        assertEquals("1.00元", takeOnResultPage())
        closeArrived()
        tap(envelopes()[0])
        assertEquals("该红包已领取！", toast())

        waitFor { envelopes().size == 2 } // taken at once
        tap(envelopes()[1])
        // 0.60 + 1.00 + 0.05 = 1.65.
        assertEquals("+0.05元\n当前余额1.65元", closeArrived())
        waitFor { interstitials(10016) == small + 1 }
    }

    @Test
    fun aRecreatedPageKeepsItsGroup() {
        open(2)
        // recreate builds a new activity instance, so page is read again before any helper uses
        // it.
        shown.recreate() // a rotation, or the process brought back
        page = shown.get()
        waitFor { items().isNotEmpty() }
        assertEquals("红包福利群(288)", text(R.id.tv_group_name))
    }

    @Test
    fun aMessageOfAnotherKindShowsAsAMembersText() {
        open(2)
        // Type 5 is none of the list's own kinds. Setting the fragment's randomMessageData feeds
        // it as if it came from the page's timer, and the row is expected to render as a member's
        // text. fragments[0] must be the chat fragment.
        val message = ChatGroupMessageBean().apply { type = 5; name = "群主"; msg = "欢迎新人" }
        ((page as FragmentActivity).supportFragmentManager.fragments[0] as ChatGroupFragment)
            .mViewModel.randomMessageData.value = ChatGroupMessagesBean(listOf(message))
        // New messages are appended, so the last adapter position holds this one.
        val position = list().adapter!!.itemCount - 1
        list().scrollToPosition(position)
        waitFor { list().findViewHolderForAdapterPosition(position) != null }
        assertEquals("欢迎新人", list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_chat_msg).text.toString())
    }

    @Test
    fun quickHandsGroupCountsDownEachEnvelopeAndTheNetworkRetriesAPausedOne() {
        open(3)
        waitFor { envelopes().size == 2 }
        // expire counts down per envelope; the first is already at 0.
        assertEquals(0, envelopes()[0].expire)
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        // Marking this process cached makes ActivityManager report the app as in the background.
        val process = RunningAppProcessInfo().apply { pid = Process.myPid(); importance = RunningAppProcessInfo.IMPORTANCE_CACHED }
        activityManager.setProcesses(listOf(process)) // in the background the next one waits
        // The second envelope's countdown still runs out while in the background.
        waitFor { envelopes()[1].expire == 0 }
        // Three more seconds pass with no third envelope, which is held back in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(2, envelopes().size)
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        // Back in the foreground, a connectivity broadcast makes the page retry the held envelope.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { envelopes().size == 3 }
        waitFor { toast() == "今天的红包已经抢完啦，明天再来吧！" } // three a day
        assertEquals(3, envelopes().size)
    }
}
