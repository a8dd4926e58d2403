/*
 * Loads a full-screen video by numeric code and shows it as soon as it loads. Each show is tracked
 * under the code, and closing runs the optional callback. The instance comes from the companion's
 * SingletonHolder, and its activity field always holds the one from the latest showAd call.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.garrilix.common.utils.SingletonHolder
import unnamed.AdManagerHolder
import unnamed.EventTracker
import unnamed.LogUtils

/** Loads a full-screen video ad for an ad code and shows it once it has loaded. */
class FullScreenPresenter private constructor(private var activity: Activity) {

    fun showAd(code: Int, onClose: (() -> Unit)?, activity: Activity) {
        // Show and tracking read this field when the ad arrives, so if showAd is called again
        // before an earlier ad loads, both use the newer activity.
        this.activity = activity
        // The code is sent as decimal text, e.g. 102 becomes "102".
        val slot = AdSlot.Builder().setCodeId(code.toString()).build()
        AdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(errorCode: Int, message: String?) {
                // A failed load only logs; onClose is not called on this path.
                LogUtils.e(TAG, "full screen ad $code failed: $errorCode $message")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        EventTracker.getInstance().track(this@FullScreenPresenter.activity, "count_full_video_show", code.toString())
                    }

                    override fun onAdVideoBarClick() {}

                    override fun onAdClose() {
                        onClose?.invoke()
                    }

                    override fun onVideoComplete() {}

                    override fun onSkippedVideo() {}
                })
                ad.showFullScreenVideoAd(this@FullScreenPresenter.activity)
            }

            override fun onFullScreenVideoCached() {}
        })
    }

    companion object : SingletonHolder<FullScreenPresenter, Activity>(::FullScreenPresenter) {
        private const val TAG = "FullScreenPresenter"
    }
}
