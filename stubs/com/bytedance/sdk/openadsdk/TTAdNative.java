// Stand-in for the ad SDK (an ad service, not served): plain; a load always fills, answering on the main thread after the call returns.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTAdNative {

    /** While true, every load answers onError, as with no fill. */
    public static boolean failLoads;

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (failLoads) {
            main.post(() -> listener.onError(20001, "no fill"));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(new MediationBaseManager(new MediationAdEcpmInfo(adSlot.getCodeId())));
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
