/*
 * Keeps a static flag, set through setInSleepPage, for whether the sleep page is showing.
 */
package com.garrilix.common.app;

/** Where the app is now. */
public class AppStatus {

    private static boolean inSleepPage;

    public static void setInSleepPage(boolean inSleepPage) {
        AppStatus.inSleepPage = inSleepPage;
    }
}
