// Stand-in for the today-step library's entry point (not served): the init call the app makes.
package com.today.step.lib;

import android.app.Application;

public class TodayStepManager {

    /**
     * Does nothing here, while the library starts its step service.
     */
    public static void init(Application application) {
    }
}
