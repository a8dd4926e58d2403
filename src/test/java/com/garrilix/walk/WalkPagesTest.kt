/*
 * Tests walk module screens with Robolectric. The guide layers inflate over an activity, and the
 * red envelope page opened by its "fanpai" task draws an amount into the balance. The keep-alive
 * job service is checked as scheduled at app start and rescheduling itself when it runs.
 * drawThroughDispatch does the routing, the draw and the reading of the page's money texts. The
 * draw test calls it twice so the second balance can be checked against the first.
 */
package com.garrilix.walk

import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.home.view.component.AtmTask1Guide
import com.garrilix.walk.home.view.component.AtmTask2Guide
import com.garrilix.walk.home.view.component.IdiomAnswerGuide
import com.garrilix.walk.keep.JlJobService
import com.garrilix.walk.plays.activity.RedEnvelopesActivity
import com.garrilix.wnjb.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EventTracker

@RunWith(RobolectricTestRunner::class)
class WalkPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun guidesInflateTheirLayersOverAnActivity() {
        // The inflater comes from a real activity, so guide layouts inflate with an activity
        // context.
        val inflater = LayoutInflater.from(Robolectric.buildActivity(RedEnvelopesActivity::class.java).setup().get())
        for (guide in listOf(AtmTask1Guide(), AtmTask2Guide())) {
            val layer = guide.getView(inflater)
            assertTrue(layer is LinearLayout)
            assertEquals("我知道了", layer.findViewById<TextView>(R.id.knowTv).text.toString())
        }
        // The idiom guide's root is a FrameLayout, unlike the two ATM guides.
        assertTrue(IdiomAnswerGuide().getView(inflater) is FrameLayout)
    }

    /** Opens the page through its task name and draws its envelope; returns the shown amount and balance in cents. */
    private fun drawThroughDispatch(): Pair<Int, Int> {
        // DispatchActivity only starts the page for the "fanpai" task; the page is built from its
        // next started intent.
        val router = Robolectric.buildActivity(DispatchActivity::class.java,
            Intent(app, DispatchActivity::class.java).putExtra("task", "fanpai")).setup().get()
        val intent = shadowOf(router).nextStartedActivity
        assertEquals(RedEnvelopesActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RedEnvelopesActivity::class.java, intent).setup().get()
        // Opening the page tracks this event, whose string ends with a space.
        assertEquals("count_into_fanpai ", EventTracker.getInstance().events.last())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.backIv).visibility)
        val open = page.findViewById<View>(R.id.openTv)
        val amount = page.findViewById<TextView>(R.id.amountTv)
        open.performClick()
        // The amount fills in after the draw, so the looper runs until it appears.
        idleUntil { amount.text.isNotEmpty() }
        assertEquals(View.GONE, open.visibility)
        // Turns yuan and two decimal digits into cents: "12.34元" gives 12 * 100 + 34 = 1234. The
        // !! fails the test if the text does not match.
        val cents = { s: String -> Regex("""(\d+)\.(\d\d)元""").find(s)!!.destructured.let { (y, f) -> y.toInt() * 100 + f.toInt() } }
        return cents(amount.text.toString()) to cents(page.findViewById<TextView>(R.id.balanceTv).text.toString())
    }

    @Test
    fun redEnvelopePageDrawsAnAmountAddedToTheBalance() {
        val (first, balance) = drawThroughDispatch()
        // The first draw is between 1 and 100 cents, that is 0.01 to 1.00 yuan.
        assertTrue(first in 1..100)
        val (second, newBalance) = drawThroughDispatch()
        // The balance carries over between pages: the second page shows the earlier balance plus
        // its own draw.
        assertEquals(balance + second, newBalance)
    }

    @Test
    fun keepAliveJobScheduledAtStartAndAgainWhenItRuns() {
        val component = ComponentName(app, JlJobService::class.java)
        // The service is guarded by BIND_JOB_SERVICE, which JobScheduler requires of a job
        // service.
        assertEquals("android.permission.BIND_JOB_SERVICE", app.packageManager.getServiceInfo(component, 0).permission)
        val scheduler = app.getSystemService(JobScheduler::class.java)
        // Job 8 is already pending because app start scheduled it.
        assertEquals(component, scheduler.getPendingJob(8)!!.service)
        // Cleared so the next check sees only what the service schedules itself.
        scheduler.cancelAll()
        val service = Robolectric.buildService(JlJobService::class.java).create().get()
        // onStartJob returns false, so no work is kept running, and it has scheduled job 8 again
        // with a 30000 ms minimum latency.
        assertFalse(service.onStartJob(null))
        assertEquals(30000L, scheduler.getPendingJob(8)!!.minLatencyMillis)
    }
}
