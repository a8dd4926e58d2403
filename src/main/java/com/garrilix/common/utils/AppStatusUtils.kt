/*
 * Asks ActivityManager for the running app processes and looks for this process's pid with
 * foreground importance.
 */
package com.garrilix.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.os.Process

object AppStatusUtils {

    /** True while the app's process is the one the user sees. */
    fun isForeground(activity: Activity): Boolean {
        // A null process list counts as background rather than failing.
        val processes = activity.getSystemService(ActivityManager::class.java).runningAppProcesses ?: return false
        return processes.any { it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
    }
}
