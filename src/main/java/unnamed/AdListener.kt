/*
 * Subclasses override these open callbacks; an override that skips super loses both the relay to
 * the request's listener and the posted event.
 */
package unnamed

import com.garrilix.common.event.UserWalletWithdrawEvent
import org.greenrobot.eventbus.EventBus

/**
 * Follows the ad of one request. When the ad is over, or none could be shown, the request's own
 * listener hears it and the page the ad was for gets a UserWalletWithdrawEvent with its id.
 */
open class AdListener(private val request: AdRequestBuilder) {

    open fun onAdShow() {
        request.listener?.onAdShow()
    }

    open fun onAdClose() {
        request.listener?.onAdClose()
        EventBus.getDefault().post(UserWalletWithdrawEvent(request.pageId))
    }

    open fun onAdError(code: Int, message: String?) {
        LogUtils.d("AdListener", "ad ${request.code} failed: $code $message")
        // Routing a failure into onAdClose means the page gets the same event whether or not an ad
        // played.
        onAdClose()
    }
}
