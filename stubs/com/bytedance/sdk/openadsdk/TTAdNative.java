// Stand-in for the ad SDK (an ad service, not served): plain; a load always fills, answering on the main thread after the call returns.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    /** While true, every load answers onError, as with no fill. */
    public static boolean failLoads;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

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

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (failLoads) {
            main.post(() -> listener.onError(20001, "no fill"));
            return;
        }
        TTNativeExpressAd ad = new TTNativeExpressAd(context, new MediationBaseManager(new MediationAdEcpmInfo(adSlot.getCodeId())));
        main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (failLoads) {
            main.post(() -> listener.onError(20001, "no fill"));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        // Only onFullScreenVideoAdLoad is posted; this stub never calls onFullScreenVideoCached,
        // whereas the SDK calls it once the video is cached.
        main.post(() -> listener.onFullScreenVideoAdLoad(ad));
    }

    public interface NativeExpressAdListener {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
