/*
 * Robolectric tests cover the settings page and the user tab: which server-supplied rows are kept
 * or appended, their left and right labels, and the activity or dialog each click leads to. Rows
 * and dialogs appear only after background work, so the tests wait through idleUntil and
 * dialogShown before checking. started clicks a view and checks the class of the intent that was
 * launched, so routing is checked by intent rather than by opening each target. mainController
 * keeps the main activity so that close can stop its poll timer.
 */
package com.garrilix.wnjb

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.garrilix.common.bean.walk.HomeMeFeatures
import com.garrilix.common.bean.walk.HomeMeUserInfo
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.home.activity.DispatchActivity
import com.garrilix.walk.home.activity.UserSettingActivity
import com.garrilix.walk.widget.BarView
import com.garrilix.wnjb.activity.ToolMainActivity
import com.garrilix.wnjb.activity.ToolSettingActivity
import com.garrilix.wnjb.fragment.ToolUserFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpUtils

@RunWith(RobolectricTestRunner::class)
class SettingsUserTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null while no main activity is alive. The user test sets it back to null after destroying
     * it, so close does not destroy it again.
     */
    private var mainController: ActivityController<ToolMainActivity>? = null

    @After
    fun close() {
        mainController?.pause()?.stop()?.destroy() // stops the steps page's poll timer
    }

    /**
     * Every child is cast to BarView, and any other view type throws.
     */
    private fun rows(lay: LinearLayout) = (0 until lay.childCount).map { lay.getChildAt(it) as BarView }
    private fun BarView.left() = findViewById<TextView>(R.id.barLeftTv).text.toString()
    /**
     * A hidden right label reads as "", so rows without one compare as empty.
     */
    private fun BarView.right() = findViewById<TextView>(R.id.barRightTv).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
    /**
     * Throws NoSuchElementException if no row has that left label.
     */
    private fun LinearLayout.row(text: String) = rows(this).first { it.left() == text }

    /** Clicks [view] and returns the next activity [host] started, checking its class. */
    private fun started(host: Activity, view: View, target: Class<*>): Intent {
        view.performClick()
        // nextStartedActivity removes the intent it returns, so each call sees the start caused by
        // its own click. If nothing was started, the test fails.
        return shadowOf(host).nextStartedActivity.also { assertEquals(target.name, it.component!!.className) }
    }

    /** Waits (bounded) for a dialog titled [title] to show. */
    private fun dialogShown(title: String) = idleUntil {
        // Checks only the most recent AlertDialog, which must be showing and carry exactly this
        // title.
        ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title?.toString() == title } == true
    }

    @Test
    fun settingsEntriesFilteredDrawnSwitchSavedClicksDispatched() {
        val page = Robolectric.buildActivity(ToolSettingActivity::class.java, Intent(app, ToolSettingActivity::class.java)).setup().get()
        val lay = page.findViewById<LinearLayout>(R.id.taskLay)
        // The rows are added after a background load, so the test waits for the first one before
        // checking.
        idleUntil { lay.childCount > 0 }
        // The server's 关于我们/用户协议/隐私政策/消息推送/当前版本 are left out, 账号管理 is appended.
        assertEquals(listOf("检查更新", "意见反馈", "账号注销", "账号管理"), rows(lay).map { it.left() })
        assertEquals("1.0.1个新版本", lay.row("检查更新").right())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.notificationLay).visibility)

        val push = page.findViewById<Switch>(R.id.notificationSwitch)
        assertTrue(push.isChecked)
        // The switch starts checked. The check passes a default of true, so only a stored false
        // satisfies it.
        push.performClick()
        assertFalse(SpUtils.getBoolean("KEY_SHOW_PUSH_MSG", true))

        // dispatch://accountSetting → DispatchActivity, which routes it to the account page
        val dispatch = started(page, lay.row("账号注销"), DispatchActivity::class.java)
        assertEquals("accountSetting", dispatch.getStringExtra("task"))
        // Built from the captured intent, DispatchActivity starts the account page with isTool set
        // and then finishes itself.
        val router = Robolectric.buildActivity(DispatchActivity::class.java, dispatch).setup().get()
        assertTrue(shadowOf(router).nextStartedActivity.getBooleanExtra("isTool", false))
        assertTrue(router.isFinishing)

        assertTrue(started(page, lay.row("账号管理"), UserSettingActivity::class.java).getBooleanExtra("isTool", false))
        val web = started(page, lay.row("意见反馈"), WebViewActivity::class.java)
        assertEquals(listOf("https://h5.example.com/feedback.html", "Login", "意见反馈"),
            listOf("Url", "Task", "Title").map { web.getStringExtra(it) })

        lay.row("检查更新").performClick()
        dialogShown("发现新版本 v1.0.1")
    }

    @Test
    fun userPageInfoFeaturesFilteredDrawnClicksDispatched() {
        // Must run before ToolMainActivity is built, because its steps page binds the step
        // service.
        handStepService()
        mainController = Robolectric.buildActivity(ToolMainActivity::class.java, Intent(app, ToolMainActivity::class.java)).setup()
        val main = mainController!!.get()
        // Selecting the fourth navigation item brings in ToolUserFragment.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_four
        val fragment = main.supportFragmentManager.fragments.first { it is ToolUserFragment } as ToolUserFragment
        val root = fragment.requireView()
        val lay = root.findViewById<LinearLayout>(R.id.taskLay)
        idleUntil { lay.childCount > 0 }
        assertEquals("运动达人", root.findViewById<TextView>(R.id.name_tv).text.toString())
        assertEquals("用户ID：10086", root.findViewById<TextView>(R.id.name_tv_id).text.toString())
        // 关于我们, 悬浮球设置 are left out.
        assertEquals(listOf("检查更新", "当前版本", "系统设置", "帮助中心", "账号管理", "撤回授权"), rows(lay).map { it.left() })
        // Only the first two rows carry right labels.
        assertEquals(listOf("1.0.1个新版本", "v1.0.0"), rows(lay).take(2).map { it.right() })

        started(main, root.findViewById(R.id.homeMeSetIv), ToolSettingActivity::class.java)
        val dispatch = started(main, lay.row("系统设置"), DispatchActivity::class.java)
        assertEquals("setting", dispatch.getStringExtra("task"))
        assertTrue(started(main, lay.row("账号管理"), UserSettingActivity::class.java).getBooleanExtra("isTool", false))
        val web = started(main, lay.row("帮助中心"), WebViewActivity::class.java)
        assertEquals(listOf("https://h5.example.com/help.html", "Login", "帮助中心"),
            listOf("Url", "Task", "Title").map { web.getStringExtra(it) })
        lay.row("当前版本").performClick()
        assertEquals("当前版本1.0.0", ShadowToast.getTextOfLatestToast())
        lay.row("撤回授权").performClick()
        dialogShown("撤回授权")
        lay.row("检查更新").performClick()
        dialogShown("发现新版本 v1.0.1")

        // The server's about entry is filtered out; a task://about row under another title opens settings.
        val about = Gson().fromJson("""{"text":"设置","url":"task://about"}""", HomeMeFeatures.DataBean.ListBean::class.java)
        // The render replaces all existing rows, leaving just the one given.
        fragment.renderFeatures(listOf<Any>(about), 0)
        assertEquals(1, lay.childCount)
        started(main, lay.row("设置"), ToolSettingActivity::class.java)

        // An answer that arrives after the host is destroyed is dropped.
        mainController!!.pause().stop().destroy()
        mainController = null
        // There is no assertion; the test passes as long as this call returns without throwing.
        fragment.renderFeatures(listOf<Any>(Gson().fromJson("{\"data\":{\"userhead\":\"h.png\"}}", HomeMeUserInfo::class.java)), 0)
    }
}
