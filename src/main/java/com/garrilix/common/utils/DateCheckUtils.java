/*
 * Stores, for each integer key, the last day it was checked as a yyyy-MM-dd string in SpUtils.
 */
package com.garrilix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.SpUtils;

public class DateCheckUtils {

    /** True when this key was already checked today; otherwise marks today and returns false. */
    public static boolean isDayChecked(int key) {
        String spKey = "KEY_DAY_CHECKED_" + key;
        String today = getCurrentDay();
        // A key never stored fails this comparison, so its first check returns false and records
        // the day.
        if (today.equals(SpUtils.getString(spKey, ""))) {
            return true;
        }
        SpUtils.putString(spKey, today);
        return false;
    }

    public static String getCurrentDay() {
        // Formats the current time in the default time zone, so the stored day rolls over at local
        // midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
