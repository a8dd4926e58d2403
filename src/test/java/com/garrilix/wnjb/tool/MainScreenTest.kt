/*
 * Robolectric tests of the main launcher screen, plus helpers that the plan and workout tests in
 * this package reuse. startMainScreen builds the launcher with the step service already bound. The
 * tests then drive it only through clicks, lifecycle steps and records saved with DataUtils before
 * or between those steps. The main looper is paused, so every click or lifecycle step is followed
 * by idle() before any view is read. Sport lists are reached through the fragment managers rather
 * than by view id, because every ToolSportTypeListFragment carries the same field ids.
 */
package com.garrilix.wnjb.tool

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.wnjb.R
import com.garrilix.wnjb.activity.ToolMainActivity
import com.garrilix.wnjb.activity.ToolSportRecordActivity
import com.garrilix.wnjb.bean.ToolSportTypeBean
import com.garrilix.wnjb.fragment.ToolPlanFragment
import com.garrilix.wnjb.fragment.ToolSportRecordFragment
import com.garrilix.wnjb.fragment.ToolSportTypeFragment
import com.garrilix.wnjb.fragment.ToolSportTypeListFragment
import com.garrilix.wnjb.fragment.ToolSports2Fragment
import com.garrilix.wnjb.fragment.ToolUserFragment
import com.today.step.lib.TodayStepService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.DataUtils

/**
 * Runs every message already due on the main looper without moving the clock forward; timed work
 * needs WorkoutTest's idleFor instead.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The launcher, with the device's step service bound the way StartApp does it. */
internal fun startMainScreen(): ActivityController<ToolMainActivity> {
    val app = RuntimeEnvironment.getApplication()
    // A real TodayStepService is created and the binder from its onBind(null) is registered for
    // that component, so a bindService call from the app connects to it instead of finding no
    // service.
    val service = Robolectric.buildService(TodayStepService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TodayStepService::class.java), service.onBind(null))
    // setup() runs create, start, postCreate, resume and visible in order; the idle after it lets
    // posted work such as the pager's pages finish before the caller looks at views.
    return Robolectric.buildActivity(ToolMainActivity::class.java).setup().also { idle() }
}

/** The shown TextView under root whose text is exactly [text]. */
internal fun View.textView(text: String): TextView? = when {
    // Depth-first search: a view matches only on its whole text, and only if isShown, meaning it
    // and every ancestor are visible, so labels on hidden pages or lists are skipped.
    this is TextView && this.text.toString() == text && isShown -> this
    // Children are tried in index order and the first hit wins; a leaf view that is not a match
    // gives null.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
    else -> null
}

/**
 * single() throws unless exactly one ToolSportTypeFragment is attached, and first throws when no
 * child list has a TYPE argument equal to type, so the wanted list must already exist.
 */
internal fun ToolMainActivity.sportList(type: String): ToolSportTypeListFragment =
    supportFragmentManager.fragments.filterIsInstance<ToolSportTypeFragment>().single().childFragmentManager.fragments
        .filterIsInstance<ToolSportTypeListFragment>().first { it.arguments?.getString("TYPE") == type }

internal fun ToolMainActivity.selectTab(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun fourBottomTabsSwitchTheViewPagerPages() {
        val activity = startMainScreen().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(4, pager.adapter!!.itemCount)
        // FragmentStateAdapter tags each page "f" plus its item id, which is the position unless
        // getItemId is overridden; the !! fails if a page was never created.
        val pages = (0..3).map { activity.supportFragmentManager.findFragmentByTag("f$it")!!.javaClass }
        assertEquals(listOf(ToolSports2Fragment::class.java, ToolSportTypeFragment::class.java,
            ToolPlanFragment::class.java, ToolUserFragment::class.java), pages)
        // The order 2, 3, 1, 0 starts away from the first page, so every click must move the
        // pager, and ending on 0 checks the way back.
        listOf(R.id.navigation_third to 2, R.id.navigation_four to 3, R.id.navigation_second to 1, R.id.navigation_main to 0)
            .forEach { (item, page) ->
                activity.selectTab(item)
                assertEquals(page, pager.currentItem)
            }
    }

    @Test
    fun sportTabShowsTodaysLatestRecordAndHistoryNewestFirst() {
        val app = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        DataUtils(app).run {
            save(ToolSportTypeBean("跑步", now, "1.00", "00:06:00", "61"))
            // 86_400_000 ms is 24 hours, so this 登山 record is dated the previous day, barring a
            // clock change.
            save(ToolSportTypeBean("登山", now - 86_400_000, "9.99", "09:09:09", "999"))
            close()
        }
        val controller = startMainScreen()
        val activity = controller.get()
        activity.selectTab(R.id.navigation_second)
        // requireView throws unless the 跑步 list already has a view once the tab is selected; its
        // three fields must show the record saved today.
        val run = activity.sportList("跑步").requireView()
        assertEquals("1.00", run.findViewById<TextView>(R.id.tvMileage).text.toString())
        assertEquals("00:06:00", run.findViewById<TextView>(R.id.tvTime).text.toString())
        assertEquals("61", run.findViewById<TextView>(R.id.tvCalories).text.toString())

        // A record from yesterday is not today's total.
        activity.window.decorView.textView("登山")!!.performClick()
        idle()
        val hike = activity.sportList("登山").requireView()
        // With nothing today, distance still shows two decimals while calories show a bare 0.
        assertEquals("0.00", hike.findViewById<TextView>(R.id.tvMileage).text.toString())
        assertEquals("0", hike.findViewById<TextView>(R.id.tvCalories).text.toString())

        // A newer record shows after the tab resumes.
        DataUtils(app).run { save(ToolSportTypeBean("跑步", System.currentTimeMillis(), "2.50", "00:15:00", "152")); close() }
        // Pausing and resuming is the step that must pick up the record saved after the screen was
        // built; run still points at the same list view, so the new value must be written into it.
        controller.pause().resume()
        idle()
        assertEquals("2.50", run.findViewById<TextView>(R.id.tvMileage).text.toString())

        run.findViewById<View>(R.id.clSportHistory).performClick()
        // nextStartedActivity removes and returns the latest intent the activity asked to start,
        // or null when the click started nothing.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ToolSportRecordActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch started activities itself, so the recorded intent, extras
        // included, is replayed into a newly built history screen.
        val history = Robolectric.buildActivity(ToolSportRecordActivity::class.java, intent).setup().also { idle() }.get()
        val rv = history.findViewById<RecyclerView>(R.id.rvRecord)
        // Reads tvKilometre from each attached row in child order; only rows that were laid out
        // count, which covers two records.
        val shown = { list: RecyclerView -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvKilometre).text.toString() } }
        // Newest first, and the 登山 record is absent, so the history holds only the sport the list
        // was opened from.
        assertEquals(listOf("2.50", "1.00"), shown(rv))
        assertEquals("152千卡", rv.getChildAt(0).findViewById<TextView>(R.id.tvCalories).text.toString())

        // The same list once the history's view is recreated.
        val page = history.supportFragmentManager.fragments.single { it is ToolSportRecordFragment }
        // Detaching and attaching, each committed at once, destroys and rebuilds the fragment's
        // view while the fragment instance stays, so the new RecyclerView has to be filled again.
        history.supportFragmentManager.run { beginTransaction().detach(page).commitNow(); beginTransaction().attach(page).commitNow() }
        idle()
        // The list is looked up again through the new view, since rv belongs to the destroyed one.
        assertEquals(listOf("2.50", "1.00"), shown(page.requireView().findViewById(R.id.rvRecord)))
    }

    @Test
    fun sportTabKeepsOneListPerSportWhenRecreated() {
        val controller = startMainScreen()
        controller.get().selectTab(R.id.navigation_second)
        // Tapping 骑行, 登山 and then 跑步 again leaves a list for each sport with 跑步 selected, before
        // recreate() tears down and restores the activity.
        listOf("骑行", "登山", "跑步").forEach { controller.get().window.decorView.textView(it)!!.performClick(); idle() }
        val activity = controller.recreate().get().also { idle() }
        val lists = activity.supportFragmentManager.fragments.filterIsInstance<ToolSportTypeFragment>().single()
            .childFragmentManager.fragments.map { it as ToolSportTypeListFragment }
        // Each sport appears once, in first-creation order (跑步 was made when the tab opened), so
        // restoring must not add a second copy of any list.
        assertEquals(listOf("跑步", "骑行", "登山"), lists.map { it.arguments?.getString("TYPE") })
        // Only the last selected list, 跑步, stays visible after the restore.
        assertEquals(listOf(true, false, false), lists.map { it.isVisible })
    }

    @Test
    fun historyWithoutRecordsShowsEmptyView() {
        // A sport with no stored records, opened directly with nothing but the TYPE extra.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ToolSportRecordActivity::class.java).putExtra("TYPE", "骑行")
        val history = Robolectric.buildActivity(ToolSportRecordActivity::class.java, intent).setup().also { idle() }.get()
        assertTrue(history.window.decorView.textView("暂无运动记录，快去开始运动吧") != null)
    }
}
