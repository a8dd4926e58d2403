package com.garrilix.common.app;

import android.app.Application;

import com.garrilix.walk.keep.JlJobService;

public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppGlobal.application = this;
        JlJobService.scheduleJob(this);
    }
}
