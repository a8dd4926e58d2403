/*
 * Loads express banner ads through the shared ad manager into a caller-given container. Loading
 * and rendering are asynchronous: the container keeps what it shows until a render succeeds, when
 * the new view replaces it, or an error arrives, when it hides.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.garrilix.common.app.AppConfig

object SdkBridge {

    /** Loads a banner into the container, replacing the one there; the container hides when none comes. */
    @JvmStatic
    fun bindOrRefreshBanner(activity: Activity?, container: ViewGroup, params: BannerAdParams) {
        // Ad-free users and a missing activity hide the container at once, with no request.
        if (activity == null || AppConfig.instance.isAdFree) {
            container.visibility = View.GONE
            return
        }
        val slot = AdSlot.Builder().setCodeId(params.codeId).build()
        AdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtils.d("SdkBridge", "banner ${params.scene} failed: $code $message")
                container.visibility = View.GONE
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Only the first ad of the loaded batch is used.
                ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdShow(view: View, type: Int) {}

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        // Clearing first keeps a refresh from stacking a second banner next to the
                        // old one.
                        container.removeAllViews()
                        container.addView(view)
                        container.visibility = View.VISIBLE
                    }
                })
                ads[0].render()
            }
        })
    }
}
