/*
 * Holds the ad-related settings: one static captcha flag and, on the single instance, a playing
 * flag, a close flag and an ad position, each set through its setter. The user id and the ad-free
 * flag are read fresh from AppInfo and SpUtils on every call.
 */
package com.garrilix.common.app;

import com.garrilix.wnjb.R;

import unnamed.AppInfo;
import unnamed.SpUtils;

/** The app's global state around ads. */
public class AppConfig {

    /**
     * A string resource id, not the text; resolve it through a Context.
     */
    public static final int NOTICE_SUFFIX = R.string.notice_suffix;

    public static final AppConfig instance = new AppConfig();
    public static boolean isDebug;

    /** Set while a withdrawal's verification (captcha, binding) may take the user out of the app. */
    public static boolean captchaEnabled;

    public static void setCaptchaEnabled(boolean enabled) {
        captchaEnabled = enabled;
    }

    private boolean rewardPlaying;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean rewardCloseEnabled = true;
    private int adPosition;

    public void setRewardPlaying(boolean playing) {
        rewardPlaying = playing;
    }

    public void setRewardCloseEnabled(boolean enabled) {
        rewardCloseEnabled = enabled;
    }

    public void setAdPosition(int position) {
        adPosition = position;
    }

    public String getUserId() {
        return AppInfo.getInstance().getUserId();
    }

    public boolean isAdFree() {
        // A missing key counts as not ad-free.
        return SpUtils.getBoolean("KEY_AD_FREE", false);
    }
}
