/*
 * Runs as a JUnit test but serves as a launcher for seeing a screen. It hands over the step
 * service binder, starts the chosen activity with string extras, follows any routing activities it
 * finishes through, and then prints and draws the final window.
 */
package com.garrilix.wnjb

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.today.step.lib.TodayStepService
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command: launches the launcher activity (or -Dapp.activity=<class> with
 * -Dapp.extras=key=value,key=value), lets the main looper run -Dapp.seconds (3), prints the texts
 * visible in the window and writes target/app.png. An activity that finishes after starting another
 * is followed to that one. The graphics mode comes from -Drobolectric.graphicsMode (NATIVE draws the PNG).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // An empty property is treated as absent.
        val name = System.getProperty("app.activity")?.takeIf { it.isNotEmpty() }
            ?: "com.garrilix.wnjb.activity.ToolMainActivity"
        val app = RuntimeEnvironment.getApplication()
        // The device's step service: Robolectric binds services only to a binder it is handed.
        val service = Robolectric.buildService(TodayStepService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TodayStepService::class.java), service.onBind(null))
        val intent = Intent(app, Class.forName(name))
        // Each pair is split at its first '=', so a=b=c gives key a and value "b=c". Items without
        // '=' are dropped, and every value is passed as a String.
        System.getProperty("app.extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        var activity = launch(intent)
        // An activity that routes and finishes (DispatchActivity) hands over to the one it started.
        while (activity.isFinishing) activity = launch(shadowOf(activity).nextStartedActivity ?: break)
        val root = activity.window.decorView
        texts(root).forEach { println(it) }
        // Bitmap.createBitmap throws if the decor view has zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, where target must already
        // exist.
        FileOutputStream("target/app.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // The intent must name an explicit component, or the !! throws.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Advances the looper's simulated clock by app.seconds; no real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds((System.getProperty("app.seconds") ?: "3").toLong()))
        return activity
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not shown is skipped, together with its whole subtree.
        !view.isShown -> emptyList()
        // A TextView counts only if its text is not blank and part of it lies within the visible
        // window.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.getGlobalVisibleRect(Rect()) })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
