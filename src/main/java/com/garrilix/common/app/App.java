/*
 * Application entry that publishes itself in two static holders on start and then schedules
 * JlJobService's job; the VIP flag is read from SpUtils on each call.
 */
package com.garrilix.common.app;

import android.app.Application;

import com.garrilix.walk.keep.JlJobService;
import unnamed.SpUtils;

public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both holders stay null until onCreate runs.
        instance = this;
        AppGlobal.application = this;
        JlJobService.scheduleJob(this);
    }

    public boolean isVip() {
        return SpUtils.getBoolean("KEY_IS_VIP", false);
    }
}
