/*
 * Robolectric tests of the plan board and of the form that creates or edits a plan. The board is
 * hosted alone in a plain FragmentActivity. Each check reads both the grid on screen and the rows
 * stored through ToolPlanDao, so a test passes only when view and store agree. Day state comes
 * from the SpUtils date keys and from each plan's date. Tests set these to today or yesterday
 * before opening the board, which reads them when it opens. Robolectric gives every test a fresh
 * application, so each starts with no stored plans.
 */
package com.garrilix.wnjb.tool

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.wnjb.R
import com.garrilix.wnjb.activity.ToolCreateClockInActivity
import com.garrilix.wnjb.bean.ToolPlanBean
import com.garrilix.wnjb.fragment.ToolPlanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.DateUtils
import unnamed.PlanOptionDialog
import unnamed.SpUtils
import unnamed.ToolPlanDao

@RunWith(RobolectricTestRunner::class)
class PlanTest {

    /**
     * A getter rather than a stored value, so each use asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Opens a DAO, reads every plan, closes it and returns what was read, in the DAO's order.
     */
    private fun stored(): List<ToolPlanBean> = ToolPlanDao(app).run { allPlans.also { close() } }

    /**
     * Adds each plan through one DAO in argument order, then closes it.
     */
    private fun store(vararg plans: ToolPlanBean) = ToolPlanDao(app).run { plans.forEach { addPlan(it) }; close() }

    /**
     * Formats the instant with the app's DATE_FORMAT_DATE pattern, the form in which plan dates
     * and the SpUtils keys are compared.
     */
    private fun day(millis: Long) = DateUtils.format(millis, DateUtils.DATE_FORMAT_DATE)

    /** The plan board hosted alone; its grid (plans, then the add tile). */
    private fun openPlans(): Pair<FragmentActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the board synchronously into the activity's content root, so its view
        // exists once this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ToolPlanFragment()).commitNow()
        idle()
        return activity to activity.findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.tiles(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun RecyclerView.titles() = tiles().map {
        // A tile with a VISIBLE itemLay is a plan and gives its title; any other tile is the add
        // tile and gives its addTv text, so titles() reads plans and the add label in grid order.
        if (it.findViewById<View>(R.id.itemLay).visibility == View.VISIBLE) it.findViewById<TextView>(R.id.titleTv).text.toString()
        else it.findViewById<TextView>(R.id.addTv).text.toString()
    }

    /**
     * first throws NoSuchElementException when no tile has that title.
     */
    private fun RecyclerView.tile(title: String) = tiles().first { it.findViewById<TextView>(R.id.titleTv).text.toString() == title }

    /**
     * ShadowDialog keeps the latest dialog created; the assertion fails unless it is on screen.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun defaultPlansAreSeededOnceOnly() {
        val (_, grid) = openPlans()
        val defaults = listOf("跑步", "午休", "健身", "阅读")
        // Opening a board with no plans seeds four, shown before the add tile.
        assertEquals(defaults + "+ 新建计划", grid.titles())
        assertEquals("18:00～00:00", grid.tile("阅读").findViewById<TextView>(R.id.timeTv).text.toString())
        // A second open must not seed again, so the same four plans remain.
        assertEquals(defaults, openPlans().second.titles().dropLast(1))
        assertEquals(defaults, stored().map { it.title })

        // After every plan is deleted, reopening shows only the add tile, so seeding must not
        // hinge on the store being empty.
        ToolPlanDao(app).run { allPlans.forEach { deletePlanById("${it.id}") }; close() }
        assertEquals(listOf("+ 新建计划"), openPlans().second.titles())
        assertTrue(stored().isEmpty())
    }

    @Test
    fun clockInWorksInsideTheWindowOnlyAndIsStored() {
        val now = System.currentTimeMillis()
        // Both keys hold today, so the board sees no new day and leaves stored dates and clock-in
        // flags alone; the last test sets yesterday to trigger the reset.
        SpUtils.putString("KEY_DAY_CHECKED_65", day(now))
        SpUtils.putString("KEY_CLOCK_IN_DATE", day(now))
        val ago = now - 60_000
        // Starts this minute and ends at "24:00" (next midnight): inside. Ended a minute ago: outside.
        store(ToolPlanBean(0, "此刻", day(now), DateUtils.format(now, "H:mm"), "24:00"),
            ToolPlanBean(0, "已过", day(ago), "0:00", DateUtils.format(ago, "H:mm")))
        val (_, grid) = openPlans()

        // A click on the plan body inside its window clocks in: 此刻's stored type becomes 1 while
        // 已过 stays 0, so type records whether a plan was clocked in.
        grid.tile("此刻").findViewById<View>(R.id.itemLay).performClick()
        assertEquals("打卡成功", latestDialog().findViewById<TextView>(R.id.textTv).text.toString())
        assertEquals(listOf(1, 0), stored().map { it.type })
        // idle() lets the grid refresh before the tile's selected state is read.
        idle()
        assertTrue(grid.tile("此刻").findViewById<View>(R.id.itemLay).isSelected)
        // A second click on a clocked-in plan only shows 已打卡.
        grid.tile("此刻").findViewById<View>(R.id.itemLay).performClick()
        assertEquals("已打卡", latestDialog().findViewById<TextView>(R.id.textTv).text.toString())

        // Outside its window the click shows a dialog with a submit button and the out-of-window
        // message, and nothing stored changes.
        grid.tile("已过").findViewById<View>(R.id.itemLay).performClick()
        val error = latestDialog()
        assertNotNull(error.findViewById<View>(R.id.submitTv))
        assertNotNull(error.window!!.decorView.textView("当前不在计划时间段内，请在计划时间内打卡"))
        assertEquals(listOf(1, 0), stored().map { it.type })
    }

    @Test
    fun optionDialogEditsOrDeletesThePlan() {
        val (activity, grid) = openPlans()
        // The icon, not the tile body, opens the PlanOptionDialog.
        grid.tile("跑步").findViewById<View>(R.id.iconIv).performClick()
        latestDialog().also { assertTrue(it is PlanOptionDialog) }.findViewById<View>(R.id.planOptionEditTv).performClick()
        // Edit starts the form for a result and passes the whole plan as a Serializable
        // ToolPlanBean extra.
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ToolCreateClockInActivity::class.java.name, edit.intent.component!!.className)
        assertEquals("跑步", (edit.intent.getSerializableExtra("ToolPlanBean") as ToolPlanBean).title)

        grid.tile("午休").findViewById<View>(R.id.iconIv).performClick()
        // Delete removes 午休 from both the store and the grid, shows a toast, and leaves the other
        // plans in their order.
        latestDialog().findViewById<View>(R.id.planOptionDeleteTv).performClick()
        idle()
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("跑步", "健身", "阅读"), stored().map { it.title })
        assertEquals(listOf("跑步", "健身", "阅读", "+ 新建计划"), grid.titles())
    }

    @Test
    fun aNewDayResetsClockInsToTheNewDate() {
        val today = day(System.currentTimeMillis())
        val yesterday = day(System.currentTimeMillis() - 86_400_000)
        SpUtils.putString("KEY_DAY_CHECKED_65", yesterday)
        SpUtils.putString("KEY_CLOCK_IN_DATE", yesterday)
        // 全天 runs 0:00 to 24:00, so any test time falls inside it, and type 1 marks it clocked in
        // yesterday.
        store(ToolPlanBean(0, "全天", yesterday, "0:00", "24:00").apply { type = 1 })
        val (activity, grid) = openPlans()
        // Opening the board on a new day moves the plan's date to today and clears its type to 0,
        // and the header shows today's date.
        assertEquals(listOf(today to 0), stored().map { it.date to it.type })
        assertEquals(today, activity.findViewById<TextView>(R.id.dateTv).text.toString())
        // The cleared plan is drawn unselected and can be clocked in again.
        assertFalse(grid.tile("全天").findViewById<View>(R.id.itemLay).isSelected)
        grid.tile("全天").findViewById<View>(R.id.itemLay).performClick()
        assertEquals("打卡成功", latestDialog().findViewById<TextView>(R.id.textTv).text.toString())
    }

    private fun openForm(plan: ToolPlanBean?): ToolCreateClockInActivity {
        // Without a plan no ToolPlanBean extra is added, which opens the form in create mode; with
        // one it opens in edit mode, as the two titles checked below show.
        val intent = Intent(app, ToolCreateClockInActivity::class.java).apply { plan?.let { putExtra("ToolPlanBean", it) } }
        return Robolectric.buildActivity(ToolCreateClockInActivity::class.java, intent).setup().also { idle() }.get()
    }

    @Test
    fun createRefusesEmptyTitleAndMissingSlotThenAdds() {
        val form = openForm(null)
        val save = form.findViewById<View>(R.id.addPlanSaveTv)
        assertEquals("制定计划", form.findViewById<TextView>(R.id.titleTv).text.toString())
        // Save starts disabled yet still answers clicks, with a toast naming the first missing
        // item: the title, then the time slot.
        assertFalse(save.isEnabled)
        save.performClick()
        assertEquals("请输入计划名称", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.addPlanInputTitleEt).setText("喝水")
        assertFalse(save.isEnabled)
        save.performClick()
        assertEquals("请选择计划时间段", ShadowToast.getTextOfLatestToast())
        // Neither refused save stored anything.
        assertTrue(stored().isEmpty())

        // The third slot tile (index 2) is the 12:00 to 13:00 slot, as the stored row below shows;
        // choosing it enables save.
        form.findViewById<RecyclerView>(R.id.addPlanRecyclerView).getChildAt(2).performClick()
        assertTrue(save.isEnabled)
        save.performClick()
        assertEquals("添加计划成功！", ShadowToast.getTextOfLatestToast())
        // A new plan is dated today, and the form finishes after adding.
        assertEquals(listOf(listOf("喝水", day(System.currentTimeMillis()), "12:00", "13:00")),
            stored().map { listOf(it.title, it.date, it.startTime, it.endTime) })
        assertTrue(form.isFinishing)
    }

    @Test
    fun editPreselectsTheSlotAndUpdatesThePlan() {
        store(ToolPlanBean(0, "阅读", day(System.currentTimeMillis()), "18:00", "24:00"))
        val plan = stored().single()
        val form = openForm(plan)
        assertEquals("编辑计划", form.findViewById<TextView>(R.id.titleTv).text.toString())
        val title = form.findViewById<EditText>(R.id.addPlanInputTitleEt)
        assertEquals("阅读", title.text.toString())
        val slots = form.findViewById<RecyclerView>(R.id.addPlanRecyclerView)
        // Only the sixth slot tile, the 18:00 to 24:00 one, is selected when the form opens on
        // that plan.
        assertEquals(listOf(5), (0 until slots.childCount).filter { slots.getChildAt(it).isSelected })

        title.setText("夜读")
        form.findViewById<View>(R.id.addPlanSaveTv).performClick()
        assertEquals("修改计划成功！", ShadowToast.getTextOfLatestToast())
        // The id is unchanged, so the edit rewrites the existing row instead of adding one.
        assertEquals(listOf(listOf(plan.id, "夜读", "18:00", "24:00")), stored().map { listOf(it.id, it.title, it.startTime, it.endTime) })
        // Saving an edit starts no other activity.
        assertNull(shadowOf(form).nextStartedActivity)
    }
}
