/*
 * handStepService and idleUntil are shared helpers that the other test files call. StepsPageTest
 * feeds step-counter events from a shadow sensor into the real TodayStepService, which Robolectric
 * binds for ToolMainActivity. The page reads the service and adds AppGlobal.stepOffset, a global
 * that close resets. The tests check the step, distance and calorie texts, the gauge arc,
 * unbinding on destroy, and a once-per-day health check-in that is kept by CheckInManager across
 * page instances.
 */
package com.garrilix.wnjb

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.widget.TextView
import com.garrilix.common.app.AppGlobal
import com.garrilix.wnjb.activity.ToolMainActivity
import com.garrilix.wnjb.bean.ToolItemBean
import com.garrilix.wnjb.view.HalfProgressBar
import com.today.step.lib.TodayStepService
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
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.CheckInManager
import unnamed.DateUtils

/** The real step service, handed to Robolectric's bindService as StartApp does. */
fun handStepService(): TodayStepService {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(TodayStepService::class.java).create().get()
    // After this, every bindService call for this component connects to this service's binder.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TodayStepService::class.java), service.onBind(null))
    return service
}

/** Runs main-looper work until [done] holds, waiting for background threads (bounded, ~10 s). */
fun idleUntil(done: () -> Boolean) {
    // At most 200 rounds of 50 ms sleep. idle() runs only main-looper work that is due, and the
    // sleep gives background threads time to post their results.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    // One last check after all the rounds, which fails with this message.
    assertTrue("condition not reached", done())
}

@RunWith(RobolectricTestRunner::class)
class StepsPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(SensorManager::class.java)
    private val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    private val opened = mutableListOf<ActivityController<ToolMainActivity>>()

    @Before
    fun device() {
        // The sensor is registered before the service is handed over, so the service can find a
        // step counter.
        shadowOf(sensorManager).addSensor(sensor)
        handStepService()
    }

    @After
    fun close() {
        // stepOffset is global and outlives the test, so it is put back to 0.
        AppGlobal.stepOffset = 0
        opened.forEach { it.pause().stop().destroy() } // stops the fragments' poll timers
    }

    /**
     * Sends a single-value event with timestamp 1 to every listener registered for this sensor.
     */
    private fun counter(value: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(value)).setTimestamp(1).build())

    private fun openSteps(): ToolMainActivity =
        Robolectric.buildActivity(ToolMainActivity::class.java, Intent(app, ToolMainActivity::class.java)).setup()
            .also { opened += it; shadowOf(Looper.getMainLooper()).idle() }.get()

    private fun ToolMainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun todaysStepsFromTheStepServiceWithKmKcalAndGauge() {
        AppGlobal.stepOffset = 100
        counter(1000f) // the counter's first value is today's base
        val page = openSteps()
        // The first reading of 1000 sets the base, so 0 steps plus the offset of 100 gives 100.
        assertEquals("100", page.text(R.id.dayStepTv)) // read on connect: 0 steps + offset

        counter(3400f) // 2400 steps walked: the 3 s poll picks them up
        // 3400 - 1000 = 2400 steps, plus the offset of 100, gives 2500.
        idleUntil { page.text(R.id.dayStepTv) == "2500" }
        assertEquals("2500\n步数(步)", page.text(R.id.stepCountTv))
        // The assertions fix the ratios: 2500 steps give 1.75 km and 100.00 kcal.
        assertEquals("1.75\n里程(公里)", page.text(R.id.stepMileageTv))
        assertEquals("100.00\n热量(千卡)", page.text(R.id.caloriesTv))
        assertEquals("今日已走 2500 步", page.text(R.id.checkStepTv))

        val bar = page.findViewById<HalfProgressBar>(R.id.hProBar)
        val canvas = Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888))
        bar.draw(canvas)
        // The second arc drawn on the canvas.
        val progressArc = shadowOf(canvas).getDrawnArc(1)
        // Half of 5000 sweeps half of the 180-degree arc, drawn in the negative direction.
        assertEquals(-90f, progressArc.sweepAngle, 0.01f) // 2500 of 5000: half the half circle
        assertEquals(0xFF44D7B6.toInt(), progressArc.paint.color)
    }

    @Test
    fun leavingTheStepsPageUnbindsTheStepService() {
        openSteps()
        // Removed from opened so that close does not destroy it a second time.
        opened.removeAt(0).pause().stop().destroy()
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun healthCheckInIsCountedOncePerDay() {
        // A check-in from an earlier day adds to the total but does not count as today's.
        CheckInManager(app).save(ToolItemBean("2000-01-01")) // an earlier day's check-in
        var page = openSteps()
        val button = { page.findViewById<TextView>(R.id.checkBtnTv) }
        assertTrue(button().isEnabled)
        assertEquals("已累计打卡 1 天", page.text(R.id.checkDayTv))
        assertEquals(DateUtils.today(), page.text(R.id.checkDateTv))

        button().performClick()
        assertEquals("已打卡", button().text.toString())
        assertFalse(button().isEnabled)
        assertEquals("已累计打卡 2 天", page.text(R.id.checkDayTv))

        // A fresh activity reads today's check-in back from CheckInManager, not from the earlier
        // page.
        page = openSteps() // reopened the same day
        assertEquals("已打卡", button().text.toString())
        assertFalse(button().isEnabled)
        // performClick calls the listener even when the view is disabled, so the page itself must
        // refuse a second check-in.
        button().performClick() // even a forced click does not add a second one today
        assertEquals("已累计打卡 2 天", page.text(R.id.checkDayTv))
    }
}
