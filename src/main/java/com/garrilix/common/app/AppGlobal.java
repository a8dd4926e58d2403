/*
 * Static holders for the Application, which App.onCreate sets, and a step offset.
 */
package com.garrilix.common.app;

import android.app.Application;

public class AppGlobal {

    public static Application application;

    public static int stepOffset;
}
