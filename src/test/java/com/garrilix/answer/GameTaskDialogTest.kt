/*
 * Drives GameTaskDialog against Backend in Robolectric: switching between two task tabs, claiming
 * tasks and going to answer, with each tab's tasks cached in the view model. Answers from
 * background requests are awaited with waitFor from UserWalletTest, which lets the looper clock
 * run. The second test checks that late answers update the tab they came from, not the tab on
 * screen.
 */
package com.garrilix.answer

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.backend.Backend
import com.garrilix.common.utils.ClickUtils
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameTaskDialogTest {

    @Test
    fun tabsCachedTasksClaimedOnceDialogClosesWhenNoneLeftToClaim() {
        // Fresh server-side tasks and an open click gate, since other tests may have claimed or
        // clicked before.
        Backend.getInstance().resetAnswerUser()
        ClickUtils.reset()
        val activity = Robolectric.buildActivity(AnswerQYActivity::class.java).setup().get()
        val claims = mutableListOf<Boolean>()
        var answering = 0
        val vm = AnswerHomeViewModel()
        // Of the callbacks, the first counts go-to-answer taps and the third records each claim's
        // flag.
        val dialog = GameTaskDialog(activity, vm, { answering++ }, {}, { claims += it }, {})
        XPopup.Builder(activity).asCustom(dialog).show()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // Labels of the rows laid out at this moment, in order.
        fun buttons() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.stv_btn).text.toString() }
        fun tap(row: Int) { // a user's taps are more than ClickUtils' 500 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            list.getChildAt(row).findViewById<TextView>(R.id.stv_btn).performClick()
        }
        fun tab(text: String) = dialog.findViewTreeText(text)
        // The daily tab opens with two claim buttons, then a go-answer row and a go-withdraw row.
        waitFor { buttons() == listOf("领取", "领取", "去答题", "去提现") }

        tab("成长任务").performClick()
        waitFor { buttons() == listOf("领取", "去答题") }
        tab("每日任务").performClick() // from the tab's cache: shown at once, before any answer could come
        // This is read straight after the click without waiting, so the rows must come from the
        // cache.
        assertEquals(listOf("1", "2", "3", "4"), (list.adapter as GameTaskAdapter).data.map { it.id })

        waitFor { buttons()[0] == "领取" }
        tap(0)
        waitFor { buttons()[0] == "已领取" }
        assertEquals("恭喜您领了0.05元", ShadowToast.getTextOfLatestToast())
        // The claim callback gets false while a claimable row is left, and true for the last one,
        // when the dialog closes.
        assertEquals(listOf(false), claims)
        assertTrue(dialog.isShow)

        tap(1)
        waitFor { !dialog.isShow }
        assertEquals("恭喜您领了0.10元", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(false, true), claims)

        XPopup.Builder(activity).asCustom(dialog).show() // reloaded: the server keeps both claimed
        waitFor { buttons() == listOf("已领取", "已领取", "去答题", "去提现") }
        tap(2)
        // Checked without waiting: the answer button closes the dialog at once and fires the first
        // callback.
        assertFalse(dialog.isShow)
        assertEquals(1, answering)
    }

    @Test
    fun tasksAndClaimsLandOnTheTabTheyCameFromWhicheverTabIsShownWhenTheAnswerComes() {
        Backend.getInstance().resetAnswerUser()
        ClickUtils.reset()
        val activity = Robolectric.buildActivity(AnswerQYActivity::class.java).setup().get()
        val vm = AnswerHomeViewModel()
        val dialog = GameTaskDialog(activity, vm, {}, {}, {}, {})
        XPopup.Builder(activity).asCustom(dialog).show()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // Each row is shown as id:status; status 1 turns to 2 when claimed, as the last check
        // shows.
        fun shown() = (list.adapter as GameTaskAdapter).data.map { "${it.id}:${it.status}" }
        waitFor { list.childCount == 4 }
        dialog.findViewTreeText("成长任务").performClick() // not cached yet: asked for
        dialog.findViewTreeText("每日任务").performClick() // back from the cache before the answer
        // The wait ends when the other tab's answer is stored under 2, or early if the daily rows
        // changed, so a wrong repaint fails the assert below instead of timing out.
        waitFor { vm.taskMap[2] != null || shown()[0] != "1:1" }
        assertEquals(listOf("1:1", "2:1", "3:0", "4:0"), shown())

        waitFor { list.childCount == 4 }
        list.getChildAt(0).findViewById<TextView>(R.id.stv_btn).performClick() // claims task 1
        // The claim's answer comes after this switch and must update the daily cache, not the rows
        // now shown.
        dialog.findViewTreeText("成长任务").performClick() // cached: shown before the claim's answer
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.05元" }
        assertEquals(listOf("5:1", "6:0"), shown())
        dialog.findViewTreeText("每日任务").performClick()
        assertEquals(listOf("1:2", "2:1", "3:0", "4:0"), shown())
    }

    private fun android.view.View.findViewTreeText(text: String): TextView {
        val found = ArrayList<android.view.View>()
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case; first()
        // throws if nothing matches.
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.first() as TextView
    }
}
