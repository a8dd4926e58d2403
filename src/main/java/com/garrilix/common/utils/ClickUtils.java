package com.garrilix.common.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;

    private static long lastClickTime = -MIN_INTERVAL;

    /** False for a click that comes within 500 ms of the last valid one. */
    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
