/*
 * Runs one-tap login through a single instance whose callbacks are always posted to the main
 * thread, even when the answer is known at once. Both methods read SignIn.oneTap when they are
 * called to choose between failing and passing the SIM values.
 */
package com.garrilix.common.auth.yidun;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.backend.SignIn;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** YiDun one-tap login: answers on the main thread. */
public class YiDunAuthManager {

    public static final YiDunAuthManager instance = new YiDunAuthManager();

    public static YiDunAuthManager getInstance() {
        return instance;
    }

    /** Pre-fetches the number for one-tap login; onFail runs when one-tap can't be used. */
    public void verify(Activity activity, Function0<Unit> onFail) {
        if (!SignIn.oneTap)
            post(onFail::invoke);
    }

    /** Reads the SIM once the phone permission is settled; both values are empty when it can't. */
    public void setPermissionCallback(Function2<String, String, Unit> callback) {
        // The flag is read now, but IMSI and ICCID are read only when the posted task runs.
        boolean readable = SignIn.oneTap;
        post(() -> callback.invoke(readable ? SignIn.IMSI : "", readable ? SignIn.ICCID : ""));
    }

    private void post(Runnable task) {
        // A new main-looper Handler on each call. The task runs after the current message and
        // never inline, so a caller's code after verify or setPermissionCallback runs before the
        // callback.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
