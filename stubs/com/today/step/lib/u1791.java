// Stand-in for the today-step library's entry point (not served): the init call the app makes.
package com.today.step.lib;

import android.app.Application;

public class u1791 {

    public static void ᚦ(Application application) {
    }
}
