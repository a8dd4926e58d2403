/*
 * Fetches the newest release for a type on a background thread and handles the reply on the UI
 * thread. A non-zero code toasts the server's message. A versionCode not above this build's number
 * toasts that the app is current. A newer one opens a dialog whose update button views the
 * download url.
 */
package com.garrilix.walk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.garrilix.backend.Backend;
import com.garrilix.common.utils.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.AppInfo;
import unnamed.TaskUtils;

/**
 * Asks the backend for the newest release and offers it when it is newer than this build.
 */
public class AppUpdatePresenter {

    private final Activity activity;

    public AppUpdatePresenter(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(String type) {
        new Thread(() -> {
            JsonObject body = JsonParser.parseString(Backend.getInstance().request("/app/upgrade", "type", type)).getAsJsonObject();
            TaskUtils.runOnUi(() -> showResult(body));
        }).start();
    }

    private void showResult(JsonObject body) {
        // The reply can come after the activity has started finishing, in which case the dialog is
        // skipped.
        if (activity.isFinishing())
            return;
        if (body.get("code").getAsInt() != 0) {
            ToastUtils.showToast(body.get("msg").getAsString());
            return;
        }
        JsonObject data = body.getAsJsonObject("data");
        // The build string must parse as an integer. For example, a server versionCode of 12
        // against build 12 counts as up to date, while 13 offers the update.
        if (data.get("versionCode").getAsInt() <= Integer.parseInt(AppInfo.getInstance().getBuild())) {
            ToastUtils.showToast("已是最新版本");
            return;
        }
        String url = data.get("url").getAsString();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + data.get("versionName").getAsString())
                .setMessage(data.get("content").getAsString())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .show();
    }
}
