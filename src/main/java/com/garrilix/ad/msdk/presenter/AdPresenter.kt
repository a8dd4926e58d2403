/*
 * Loads a native express ad for one fixed code id and renders it into a caller's container.
 * setParams stores per-page reporting options that show and its callbacks read later. taskId goes
 * into the slot's mediation extras at load time, while reportShow and moduleType are read only
 * when the ad is displayed. Rendering runs through the ad's interaction listener, which swaps the
 * rendered view into the container.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.garrilix.common.utils.SingletonHolder
import unnamed.ActivityUtils
import unnamed.AdManagerHolder
import unnamed.EcpmReporter
import unnamed.LogUtils

/**
 * 穿山甲-信息流模板广告：加载后渲染进页面的容器
 */
class AdPresenter private constructor(activity: Activity) {

    companion object : SingletonHolder<AdPresenter, Activity>(::AdPresenter) {
        private const val CODE_ID = "102000002"
    }

    private val tag = "AdPresenter"
    private var reportShow = false
    private var moduleType = ""
    private var taskId = ""

    /**
     * Call this before show so that taskId reaches the slot. reportShow and moduleType are read
     * when the ad appears, so a later call still changes that report.
     */
    fun setParams(reportShow: Boolean, moduleType: String, taskId: String) {
        this.reportShow = reportShow
        this.moduleType = moduleType
        this.taskId = taskId
    }

    fun show(activity: Activity, container: FrameLayout) {
        val adSlot = AdSlot.Builder()
            .setCodeId(CODE_ID)
            .setMediationAdSlot(MediationAdSlot.Builder().setExtraObject("taskId", taskId).build())
            .build()
        AdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.e(tag, "express load error $code $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty list does nothing; only the first ad is rendered.
                val ad = ads.firstOrNull() ?: return
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        // Render success can arrive after the page has closed; in that case the
                        // view is not added.
                        if (!ActivityUtils.isActivityAlive(activity)) {
                            return
                        }
                        // Clearing first means repeated show calls on the same container leave
                        // only the newest ad.
                        container.removeAllViews()
                        container.addView(view)
                    }

                    override fun onAdShow(view: View, type: Int) {
                        if (reportShow) {
                            EcpmReporter().report(ad.mediationManager.showEcpm, "信息流", "1", moduleType)
                        }
                    }
                })
                ad.render()
            }
        })
    }
}
