/*
 * Shows toasts with the application context, so a toast can outlive the page that raised it. Toast
 * needs a thread with a Looper.
 */
package com.garrilix.common.utils;

import android.widget.Toast;

import com.garrilix.common.app.AppGlobal;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(AppGlobal.application, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(AppGlobal.application, msg, Toast.LENGTH_LONG).show();
    }
}
