/*
 * Tests the sign-in and withdraw-success dialogs shown over a RedEnvelopesActivity. Calendar
 * reminders are written through a calendar ContentProvider backed by an in-memory SQLite database.
 * setUp registers that provider under the calendar authority before building the host, so calendar
 * URIs the dialogs use reach its tables, and the count of undeleted event rows is the number of
 * reminders. Dialogs are XPopup popups on the host, and a dialog counts as closed once its view
 * has no parent.
 */
package com.garrilix.walk

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.bean.walk.SignInDataHomeBean.DailyGold
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.garrilix.walk.dialogk.KNewTxSuccessDialog
import com.garrilix.walk.plays.activity.RedEnvelopesActivity
import com.garrilix.walk.widget.SmallTrackSwitch
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EventTracker
import unnamed.SpUtils

/** The phone's calendar: one local calendar, its events and reminders in an in-memory database. */
class FakeCalendarProvider : ContentProvider() {
    /**
     * Created in onCreate and closed by shutdown, which the test calls after each run.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * The first path segment names the table, so the calendar events URI maps to events and the
     * reminders URI to reminders.
     */
    private fun table(uri: Uri) = uri.pathSegments[0]

    override fun onCreate(): Boolean {
        // create(null) opens an in-memory database that is gone once closed, so every test starts
        // empty.
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT)")
        // deleted defaults to 0, so a new event counts as live until its row is removed.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, duration, rrule, eventTimezone, hasAlarm, deleted INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)")
        // A single calendar row, so a calendar id exists for events to refer to.
        db.execSQL("INSERT INTO calendars (name) VALUES ('local')")
        return true
    }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = db.query(table(uri), p, s, a, null, null, o)
    /**
     * Returns the given URI with the new row id appended.
     */
    override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values))
    /**
     * Rows are removed outright, so a deleted event drops out of the reminder count.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = db.delete(table(uri), s, a)
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
    override fun shutdown() = db.close()
}

@RunWith(RobolectricTestRunner::class)
class WalkDialogsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: Activity
    private lateinit var calendar: FakeCalendarProvider

    @Before
    fun setUp() {
        // Registered under CalendarContract.AUTHORITY so resolver calls to calendar URIs reach it;
        // the instance is kept to query and shut down.
        calendar = Robolectric.setupContentProvider(FakeCalendarProvider::class.java, CalendarContract.AUTHORITY)
        host = Robolectric.buildActivity(RedEnvelopesActivity::class.java).setup().get()
    }

    @After
    fun closeCalendar() = calendar.shutdown()

    private fun grantCalendar() = shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * Queries the provider directly and counts the rows in events still marked undeleted.
     */
    private fun reminders() = calendar.query(CalendarContract.Events.CONTENT_URI, null, "deleted = 0", null, null).use { it.count }

    private fun show(popup: BasePopupView) = popup.also {
        // Shows the popup over host, then idles 100 ms so it is attached and laid out before views
        // are looked up.
        XPopup.Builder(host).asCustom(it).show()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /**
     * Seven days numbered 1 to 7. Only the day equal to today is flagged and carries jlsp; a null
     * today flags no day.
     */
    private fun days(today: Int?, jlsp: Int = 0) =
        SignInDataHomeBean((1..7).map { DailyGold(day = it, is_today = it == today, jlsp_num = if (it == today) jlsp else 0) })

    /**
     * The sign callback appends the day it is handed, and the cancel callback appends one Unit per
     * call.
     */
    private fun signIn(bean: SignInDataHomeBean, signed: MutableList<DailyGold>, cancelled: MutableList<Unit>) =
        show(KNewSignInTaskDialog(host, bean, { signed += it }, { cancelled += Unit }))

    @Test
    fun signInDialogMarksTodayAndHandsItToTheCallback() {
        val signed = mutableListOf<DailyGold>()
        val dialog = signIn(days(today = 3, jlsp = 1), signed, mutableListOf())
        assertEquals("提醒我登录运动工具", dialog.findViewById<TextView>(R.id.tv_alert_text).text.toString())
        val rv = dialog.findViewById<RecyclerView>(R.id.signInRv)
        val cells = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(listOf("第1天", "第2天", "今天", "第4天", "第5天", "第6天", "第7天"),
            cells.map { it.findViewById<TextView>(R.id.dayTv).text.toString() })
        assertEquals(listOf("已签", "已签", "", "", "", "", ""), cells.map { it.findViewById<TextView>(R.id.stateTv).text.toString() })
        // Only index 2 (day 3, today) is selected.
        assertEquals(listOf(2), cells.indices.filter { cells[it].isSelected })
        // The last cell is more than 1.5 times as wide as the first.
        assertTrue(cells[0].width > 0 && cells[6].width > cells[0].width * 3 / 2) // the big last day spans two cells
        val button = dialog.findViewById<ImageView>(R.id.signInBtn)
        // With today carrying jlsp_num 1, the button shows the ad image.
        assertEquals(R.mipmap.sign_in_dialog_pic_btn_ad, button.resId())

        button.performClick()
        assertEquals(3, signed.single().day)
        // The tracked event string ends with a space.
        assertEquals("homepage_sign_click ", EventTracker.getInstance().events.last())
        // A closed dialog's view is detached from its parent.
        assertNull(dialog.parent)
    }

    @Test
    fun signInTapWithNoTodayEntryStaysOpenAndCloseCancels() {
        val signed = mutableListOf<DailyGold>()
        val cancelled = mutableListOf<Unit>()
        val dialog = signIn(days(today = null), signed, cancelled)
        val button = dialog.findViewById<ImageView>(R.id.signInBtn)
        // With no day flagged as today, the button shows the plain image.
        assertEquals(R.mipmap.sign_in_dialog_pic_btn, button.resId())
        button.performClick()
        assertTrue(signed.isEmpty())
        // Nothing is handed over and the dialog stays attached.
        assertTrue(dialog.parent != null)
        dialog.findViewById<View>(R.id.closeIv).performClick()
        // The close icon calls the cancel callback exactly once and detaches the dialog.
        assertEquals(1, cancelled.size)
        assertNull(dialog.parent)
    }

    @Test
    fun reminderSwitchAddsAndRemovesTheCalendarEvent() {
        grantCalendar()
        val switch = signIn(days(today = 1), mutableListOf(), mutableListOf()).findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)
        assertEquals(false, switch.isChecked)
        switch.performClick()
        // One click writes exactly one event row.
        assertEquals(1, reminders())
        assertEquals(true, switch.isChecked)
        assertEquals("homepg_signbegin_click ", EventTracker.getInstance().events.last())
        switch.performClick()
        assertEquals(0, reminders())
        assertEquals(false, switch.isChecked)
    }

    @Test
    fun reminderSwitchRevertsWithoutCalendarPermission() {
        val switch = signIn(days(today = 1), mutableListOf(), mutableListOf()).findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)
        switch.performClick()
        // Without permission, the switch requests calendar access with code 39321, writes nothing
        // and turns back off.
        assertEquals(39321, shadowOf(host).lastRequestedPermission.requestCode)
        assertEquals(0, reminders())
        assertEquals(false, switch.isChecked)
    }

    /**
     * Gson fills only these three fields, with money fixed at "0.30".
     */
    private fun result(payType: Int, remind: Boolean) =
        Gson().fromJson("""{"payType":$payType,"money":"0.30","showCalendarRemind":$remind}""", WithdrawResult::class.java)

    private fun txSuccess(result: WithdrawResult, reported: MutableList<Int>) = show(KNewTxSuccessDialog(host, result) { reported += it })

    @Test
    fun withdrawSuccessDialogShowsAmountAndBannerAndContinueCloses() {
        val reported = mutableListOf<Int>()
        val dialog = txSuccess(result(payType = 1, remind = false), reported)
        assertEquals(R.mipmap.dialog_icon_wechat_top, dialog.findViewById<ImageView>(R.id.topIv).resId())
        assertEquals("运动工具已打款", dialog.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("+0.30", dialog.findViewById<TextView>(R.id.moneyTv).text.toString())
        // One banner view sits in the ad container.
        assertEquals(1, dialog.findViewById<FrameLayout>(R.id.adContainerFly).childCount)
        val submit = dialog.findViewById<TextView>(R.id.submitBtnTv)
        assertEquals("继续提现", submit.text.toString())
        submit.performClick()
        // Continue reports 0 and closes the dialog.
        assertEquals(listOf(0), reported)
        assertNull(dialog.parent)
    }

    @Test
    fun withdrawSuccessIconFollowsPayTypeAndAdFreeHasNoBanner() {
        // With the ad-free flag set there is no banner, and payType 2 gives the Alipay icon.
        SpUtils.putBoolean("KEY_AD_FREE", true)
        val dialog = txSuccess(result(payType = 2, remind = false), mutableListOf())
        assertEquals(R.mipmap.tx_icon_zfb_blue, dialog.findViewById<ImageView>(R.id.topIv).resId())
        assertEquals(0, dialog.findViewById<FrameLayout>(R.id.adContainerFly).childCount)
    }

    @Test
    fun withdrawSuccessFirstTapAddsReminderNextTapCloses() {
        grantCalendar()
        val reported = mutableListOf<Int>()
        val dialog = txSuccess(result(payType = 1, remind = true), reported)
        val submit = dialog.findViewById<TextView>(R.id.submitBtnTv)
        // With showCalendarRemind true, the button first offers a reminder.
        assertEquals("提醒我明日签到", submit.text.toString())
        submit.performClick()
        assertEquals(1, reminders())
        assertEquals("继续提现", submit.text.toString())
        // The first tap only adds the reminder and relabels the button; nothing is reported and
        // the dialog stays open.
        assertTrue(reported.isEmpty() && dialog.parent != null)
        submit.performClick()
        assertEquals(listOf(0), reported)
        assertNull(dialog.parent)
    }
}
