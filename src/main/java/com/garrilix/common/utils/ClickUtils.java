/*
 * Throttles clicks in two ways: one global 500 ms gate shared by every caller, and a per-key gate
 * with its own interval. Both measure with elapsedRealtime, so changing the wall clock neither
 * opens nor shuts a gate. Both keep their state in static fields until reset clears it.
 */
package com.garrilix.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;

    /**
     * Starting at -MIN_INTERVAL lets the first click pass even right after boot. At an
     * elapsedRealtime of 200 ms, 200 minus -500 is 700, which is at least 500.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    private static final Map<String, Long> lastClicks = new HashMap<>();

    /** False for a click that comes within 500 ms of the last valid one. */
    public static boolean isValidClick() {
        if (!canShow()) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** True when a click now would be valid; the click is not taken. */
    public static boolean canShow() {
        return SystemClock.elapsedRealtime() - lastClickTime >= MIN_INTERVAL;
    }

    /** False for a click of this key within intervalMs of its last valid one; keys don't block each other. */
    public static boolean canClick(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        // A key seen for the first time always passes. With intervalMs 1000 and clicks at 0 and
        // 600 ms, the second is refused and the stamp stays at 0, so a click at 1000 passes.
        if (last != null && now - last < intervalMs) {
            return false;
        }
        // Only accepted clicks move the stamp, so refused clicks don't lengthen the wait.
        lastClicks.put(key, now);
        return true;
    }

    /** The next click is valid however soon it comes. */
    public static void reset() {
        lastClickTime = -MIN_INTERVAL;
        lastClicks.clear();
    }
}
