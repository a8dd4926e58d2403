/*
 * Loads a full-screen video for the caller's slot and relays its show, close and error events to
 * one AdListener; the ad is shown straight from the load callback.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.garrilix.common.app.AppConfig
import com.garrilix.common.utils.SingletonHolder
import unnamed.AdListener
import unnamed.AdManagerHolder

/** Loads and shows the full-screen video ad of a slot; an ad-free user goes straight on. */
class BestInterFullRewardAdPresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<BestInterFullRewardAdPresenter, Activity>(::BestInterFullRewardAdPresenter)

    fun show(activity: Activity, slot: AdSlot, listener: AdListener) {
        /**
         * Ad-free users get onAdClose with no onAdShow, so the close path must not assume an ad
         * appeared.
         */
        if (AppConfig.instance.isAdFree) {
            listener.onAdClose()
            return
        }
        AdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            // A load error calls only onAdError; onAdClose does not follow on this path.
            override fun onError(code: Int, message: String?) = listener.onAdError(code, message)

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() = listener.onAdShow()

                    override fun onAdVideoBarClick() {}

                    override fun onAdClose() = listener.onAdClose()

                    override fun onVideoComplete() {}

                    override fun onSkippedVideo() {}
                })
                // Showing uses the activity passed to this call; the cached callback and the
                // remaining events do nothing.
                ad.showFullScreenVideoAd(activity)
            }

            override fun onFullScreenVideoCached() {}
        })
    }
}
