/*
 * Forwards a node's ad request to the reward-video presenter with the caller's activity; the
 * activity given when the instance is built is not kept.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.utils.SingletonHolder

/**
 * Shows the ad of a node: a reward video whose callBackType is the node id.
 */
class AdManager private constructor(activity: Activity) {

    companion object : SingletonHolder<AdManager, Activity>(::AdManager)

    fun show(activity: Activity, nodeId: Int) {
        RewardSingleSkip0Presenter.getInstance(activity).showRewardVideo(nodeId, activity)
    }
}
