package com.garrilix.common.app;

import com.garrilix.wnjb.R;

import unnamed.AppInfo;
import unnamed.SpUtils;

/** The app's global state around ads; {@link UserConfig} is the same object. */
public class AppConfig {

    public static final int NOTICE_SUFFIX = R.string.notice_suffix;

    public static final AppConfig instance = new AppConfig();

    public static final AppConfig current = instance;
    public static boolean isDebug;

    /** Set while a withdrawal's verification (captcha, binding) may take the user out of the app. */
    public static boolean captchaEnabled;

    public static void setCaptchaEnabled(boolean enabled) {
        captchaEnabled = enabled;
    }

    private boolean rewardPlaying;
    private boolean rewardCloseEnabled = true;
    private int adPosition;

    public void setRewardFlag(boolean playing) {
        rewardPlaying = playing;
    }

    public void setSkipFlag(boolean enabled) {
        rewardCloseEnabled = enabled;
    }

    public void setAdPosition(int position) {
        adPosition = position;
    }

    public void setRewardPlaying(boolean playing) {
        setRewardFlag(playing);
    }

    public void setRewardCloseEnabled(boolean enabled) {
        setSkipFlag(enabled);
    }

    public void setRewardCount(int count) {
        setAdPosition(count);
    }

    public String getUserId() {
        return AppInfo.getInstance().getUserId();
    }

    public boolean isAdFree() {
        return SpUtils.getBoolean("KEY_AD_FREE", false);
    }

    public boolean isAdClosed() {
        return isAdFree();
    }
}
