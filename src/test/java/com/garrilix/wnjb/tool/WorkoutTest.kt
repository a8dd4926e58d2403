/*
 * Follows one cycling session end to end with Robolectric. It goes from the sport tab into the
 * start screen, through the countdown, the timer, pause and continue, then a held press that saves
 * the record and opens the summary screen. Time passes only through idleFor on the paused main
 * looper. The countdown and the one-second ticks therefore run in virtual time, and every value
 * read depends on the exact delays given.
 */
package com.garrilix.wnjb.tool

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garrilix.wnjb.R
import com.garrilix.wnjb.activity.ToolFinishSportActivity
import com.garrilix.wnjb.activity.ToolStartSportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DataUtils
import unnamed.FormatUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WorkoutTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due on the way.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cyclingFromTheSportTabCountsDownTimesPausesAndSavesOnHold() {
        val main = startMainScreen().get()
        main.selectTab(R.id.navigation_second)
        main.window.decorView.textView("骑行")!!.performClick()
        idle()
        main.sportList("骑行").requireView().findViewById<View>(R.id.tvStartSport).performClick()
        val startIntent = shadowOf(main).nextStartedActivity
        assertEquals(ToolStartSportActivity::class.java.name, startIntent.component!!.className)
        assertEquals("骑行", startIntent.getStringExtra("TYPE"))

        // No idle follows setup(), so the countdown is first read at 0 ms below.
        val sport = Robolectric.buildActivity(ToolStartSportActivity::class.java, startIntent).setup().get()
        val screen = sport.window.decorView
        assertEquals("骑行中…", screen.text(R.id.tvTitle))
        // Reads after 0, 700, 1650 and 2600 ms in total; each read must already show the next
        // value.
        val countDown = listOf(0L, 700L, 950L, 950L).map { idleFor(it); screen.text(R.id.tvCountDown) }
        assertEquals(listOf("3", "2", "1", "GO"), countDown)
        // At 3000 ms in total the countdown is gone and the run panel is shown.
        idleFor(400)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvCountDown).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.clRun).visibility)

        // First tick one second after GO, then one a second: 61 ticks roll over into a minute.
        idleFor(61_000)
        assertEquals("00:01:01", screen.text(R.id.tvTime))
        // Each tick adds 0.00278 km, so 61 ticks give 0.16958 km, compared as FormatUtils formats
        // it.
        val km = 0.00278 * 61
        assertEquals(FormatUtils.formatKilometre(km), screen.text(R.id.tvKilometre))
        // Calories are expected as ticks times kilometres, cut to an integer: 61 × 0.16958 =
        // 10.34, shown as 10.
        assertEquals((61 * km).toInt().toString(), screen.text(R.id.tvCalories))

        screen.findViewById<View>(R.id.tvPause).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvContinue).visibility)
        // Five paused seconds leave the time at 00:01:01.
        idleFor(5_000)
        assertEquals("00:01:01", screen.text(R.id.tvTime))
        screen.findViewById<View>(R.id.tvContinue).performClick()
        // After continuing, the next tick comes within 500 ms, not a full second.
        idleFor(500)
        assertEquals("00:01:02", screen.text(R.id.tvTime))
        // The second pause freezes the time at 00:01:02, the value the saved record must carry,
        // and brings up the ring.
        screen.findViewById<View>(R.id.tvPause).performClick()

        // Touches reach the ring through the window: released early it does not finish; held, it fills.
        val ring = screen.findViewById<View>(R.id.progressButton)
        assertEquals(View.VISIBLE, ring.visibility)
        val at = IntArray(2).also { ring.getLocationInWindow(it) }
        // Each event hits the ring's centre in window coordinates and is sent through the decor
        // view, so normal touch dispatch routes it.
        val touch = { action: Int -> screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + ring.width / 2f, at[1] + ring.height / 2f, 0)) }
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        idleFor(2_500)
        assertFalse(sport.isFinishing)
        touch(MotionEvent.ACTION_DOWN)
        // Without an ACTION_UP, 2.5 s of holding is enough to save and finish.
        idleFor(2_500)

        val records = DataUtils(RuntimeEnvironment.getApplication()).run { loadRecords("骑行").also { close() } }
        assertEquals(1, records.size)
        // The one stored record carries the paused time plus the distance and calories on screen
        // when it was saved.
        assertEquals(listOf("骑行", "00:01:02", screen.text(R.id.tvKilometre), screen.text(R.id.tvCalories)),
            records[0].run { listOf(sportType, time, kilometre, calories) })
        assertTrue(sport.isFinishing)
        val finishIntent = shadowOf(sport).nextStartedActivity
        assertEquals(ToolFinishSportActivity::class.java.name, finishIntent.component!!.className)

        // The summary shows the record's distance twice, as the big figure and in the detail row.
        val finish = Robolectric.buildActivity(ToolFinishSportActivity::class.java, finishIntent).setup().get().window.decorView
        assertEquals(listOf("骑行结束", "本次骑行记录", records[0].kilometre, records[0].kilometre, "00:01:02", records[0].calories),
            listOf(R.id.tvTitle, R.id.tvRecord, R.id.tvBigMileage, R.id.tvMileage, R.id.tvTime, R.id.tvCalories).map { finish.text(it) })
    }
}
