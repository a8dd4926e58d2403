/*
 * Unit tests for custom views and a parcelable: DividerView's line, ProgressButton's ring, a
 * PackageLocal parcel round trip, and BigWindowView adding and removing its view on the
 * WindowManager. The drawing tests lay out a view that is never attached, draw it onto a bitmap
 * canvas and read Robolectric's record of the canvas calls.
 */
package com.garrilix.wnjb

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.garrilix.wnjb.utils.PackageLocal
import com.garrilix.wnjb.view.BigWindowView
import com.garrilix.wnjb.view.DividerView
import com.garrilix.wnjb.view.ProgressButton
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Lays [view] out at [w]x[h], draws it and returns the line it drew. */
    private fun drawnLine(view: View, w: Int, h: Int): ShadowCanvas.LinePaintHistoryEvent {
        // Laid out explicitly because the view is never attached to a window.
        view.layout(0, 0, w, h)
        val canvas = Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        // Returns the first line drawn; if none was drawn, this throws.
        return shadowOf(canvas).getDrawnLine(0)
    }

    @Test
    fun dividerViewDrawsItsAttributes() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.dv_color, "#FF0000").addAttribute(R.attr.dv_height, "4px")
            .addAttribute(R.attr.dv_orientation, "vertical").build()
        val vertical = drawnLine(DividerView(app, attrs), 10, 100)
        // The vertical line runs down the middle of a 10 px-wide view: x = 5, from 0 to 100.
        assertEquals(listOf(5f, 0f, 5f, 100f), listOf(vertical.startX, vertical.startY, vertical.stopX, vertical.stopY))
        assertEquals(Color.RED, vertical.paint.color)
        assertEquals(4f, vertical.paint.strokeWidth)
        assertTrue(vertical.paint.pathEffect != null) // dashed

        // With no attributes set, the line is horizontal, gray and 3 wide, through y = 5 of a 10
        // px-high view.
        val plain = drawnLine(DividerView(app, Robolectric.buildAttributeSet().build()), 100, 10)
        assertEquals(listOf(0f, 5f, 100f, 5f), listOf(plain.startX, plain.startY, plain.stopX, plain.stopY))
        assertEquals(Color.GRAY, plain.paint.color)
        assertEquals(3f, plain.paint.strokeWidth)
    }

    @Test
    fun progressButtonRingShowsWithoutARingColor() {
        // The listener is set before the touch. ACTION_DOWN at the center, followed by 300 ms of
        // looper time, starts the progress.
        val button = ProgressButton(app, Robolectric.buildAttributeSet().build()).apply { setListener {} }
        button.layout(0, 0, 300, 300)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 150f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val canvas = Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))
        button.draw(canvas)
        // Alpha 255 means the ring is drawn opaque even though no ring color was given.
        assertEquals(255, Color.alpha(shadowOf(canvas).getDrawnArc(1).paint.color)) // the progress ring
    }

    @Test
    fun packageLocalParcelRoundTrip() {
        // The values are written in the order createFromParcel reads them: three strings, five
        // longs, then an int.
        val written = Parcel.obtain().apply {
            writeString("com.garrilix.wnjb"); writeString("1.0.0"); writeString("万能计步")
            longArrayOf(1000L, 2000L, 1000L, 3000L, 90000L).forEach { writeLong(it) }
            writeInt(7)
            // Rewinds so that reading starts at the first value.
            setDataPosition(0)
        }
        val local = PackageLocal.CREATOR.createFromParcel(written)
        val again = Parcel.obtain().also { local.writeToParcel(it, 0) }
        // Byte-identical output shows that writeToParcel writes the same fields, in the same
        // order, as were read.
        assertArrayEquals(written.marshall(), again.marshall())
    }

    @Test
    fun bigWindowViewShowsAndHidesOnTheWindowManager() {
        val wm = app.getSystemService(WindowManager::class.java)
        // A lambda, so each call reads the window manager's current views.
        val shown = { Shadow.extract<ShadowWindowManagerImpl>(wm).views }
        val window = BigWindowView()
        val first = TextView(app)
        val second = TextView(app)
        window.show(wm, first, WindowManager.LayoutParams())
        // A second show while one view is visible replaces it rather than adding another.
        window.show(wm, second, WindowManager.LayoutParams()) // replaces the first
        assertEquals(listOf<View>(second), shown())
        assertTrue(window.isShowing)
        window.hide(wm)
        assertTrue(shown().isEmpty())
        assertFalse(window.isShowing)
    }
}
