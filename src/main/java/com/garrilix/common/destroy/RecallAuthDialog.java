/*
 * Asks the user to confirm withdrawing the privacy consent. Cancel only closes the dialog; confirm
 * finishes this activity and those below it in its task.
 */
package com.garrilix.common.destroy;

import android.app.Activity;
import android.app.AlertDialog;

/** Withdrawing the privacy consent closes the app. */
public class RecallAuthDialog {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("撤回授权")
                .setMessage("撤回隐私政策授权后将无法继续使用本应用，应用将退出。确定撤回授权吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> activity.finishAffinity())
                .show();
    }
}
