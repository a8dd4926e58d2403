/*
 * Routes interstitial requests to FullScreenPresenter by position number.
 */
package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.FullScreenPresenter
import com.garrilix.common.app.AppConfig

/** Interstitial (插屏) ads: the position's full-screen video ad, for users who see ads. */
object CpAdHelper {
    fun showCpAd(activity: Activity?, position: Int) {
        if (activity == null || AppConfig.instance.isAdFree) return
        // No listener is passed, so nothing reports back to the caller.
        FullScreenPresenter.getInstance(activity).showAd(position, null, activity)
    }
}

object CpAdPosition {
    /**
     * Position number for small red-packet interstitials.
     */
    const val SMALL_RED_PACKET = 10016
}
