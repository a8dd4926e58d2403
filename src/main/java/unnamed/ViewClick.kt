/*
 * Each call installs a listener with its own last time, so separate views are throttled apart.
 */
package unnamed

import android.view.View

/** A click listener that drops clicks coming within intervalMs of the last one taken. */
fun View.onClick(intervalMs: Long = 500L, block: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        // The gap counts from the last click taken: at 500 ms, clicks at 1000, 1300 and 1600 run
        // the first and third.
        if (last == 0L || now - last >= intervalMs) {
            last = now
            block()
        }
    }
}
