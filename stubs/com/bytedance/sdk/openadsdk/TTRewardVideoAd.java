// Stand-in for the ad SDK (an ad service, not served): plain; a show returns first, then the ad appears, pays its reward and closes, each on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {

    /** While true, a show never appears: no callback follows it. */
    public static boolean neverShow;
    /** While true, a shown ad closes without paying its reward. */
    public static boolean noReward;
    /** While true, a shown ad's reward arrives with its verification failed. */
    public static boolean unverified;

    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(MediationBaseManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is never used and nothing is drawn on screen. Of the listener's methods, only
     * onAdShow, onRewardArrived and onAdClose are ever called, whereas the SDK plays a real ad and
     * also reports completion, skips, errors and clicks.
     */
    public void showRewardVideoAd(Activity activity) {
        if (neverShow) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // An ad takes a moment to appear, then plays for a moment.
        main.postDelayed(() -> {
            if (listener != null) listener.onAdShow();
        }, 1000);
        main.postDelayed(() -> {
            if (listener != null && !noReward) listener.onRewardArrived(!unverified, 0, new Bundle());
            if (listener != null) listener.onAdClose();
        }, 2000);
    }

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
