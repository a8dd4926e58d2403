// Stand-in for NetEase's captcha SDK (a sign-in service, not served): plain; validate() answers on the main thread, passing unless a test sets pass to false.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

public class Captcha {

    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    /** Whether the user solves the captcha; a test may set it. */
    public static boolean pass = true;

    private static Captcha instance;

    private CaptchaConfiguration configuration;

    public static synchronized Captcha getInstance() {
        if (instance == null)
            instance = new Captcha();
        return instance;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /** The validate token is what NetEase's server later accepts for this captcha id. */
    public void validate() {
        CaptchaListener listener = configuration.listener;
        String validate = pass ? "validate:" + configuration.captchaId : "";
        // No dialog is shown and onError is never called here, unlike the SDK, which shows the
        // captcha and waits for the user.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onReady();
            listener.onValidate(String.valueOf(pass), validate, pass ? "验证成功" : "验证失败");
            listener.onClose(pass ? CloseType.VERIFY_SUCCESS_CLOSE : CloseType.USER_CLOSE);
        });
    }

    public void destroy() {
        instance = null;
    }
}
