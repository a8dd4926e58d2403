/*
 * Gives centre popups a helper that loads one native express ad through the ad SDK and puts its
 * rendered view into a container the subclass supplies.
 */
package com.garrilix.answer.mvvm.ui.dialog.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.BasePopupView
import unnamed.AdManagerHolder
import unnamed.LogUtils

/** A popup in the middle of the window that can carry a banner at its bottom. */
abstract class BaseCenterPopupView(context: Context) : BasePopupView(context) {

    fun showBottomAd(container: FrameLayout, param: BottomADParam) {
        // A param with show false loads nothing and leaves the container as it is.
        if (!param.show) return
        val slot = AdSlot.Builder().setCodeId(param.codeId).build()
        AdManagerHolder.get().createAdNative(context).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // Load errors are only logged, tagged with the scene; the container stays as it
                // was.
                LogUtils.e("BottomAd", "${param.scene} $code $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Only the first ad of the batch is used, and an empty list does nothing.
                val ad = ads.firstOrNull() ?: return
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdShow(view: View, type: Int) {}

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        // Clearing first keeps a single ad view in the container, even if the
                        // method is called again.
                        container.removeAllViews()
                        container.addView(view)
                    }
                })
                // render is called after the listener is set, so that onRenderSuccess can reach
                // it.
                ad.render()
            }
        })
    }
}
