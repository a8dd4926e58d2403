/*
 * Collects an ad code and a page id through chained setters, then turns the code into the SDK's ad
 * slot.
 */
package unnamed

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot

/** An ad request: the ad code and the page (a PageIds value) the ad is shown for. */
class AdRequestBuilder(val activity: Activity, val code: Int) {

    /**
     * Stays 0 until setParams is called, and AdListener posts this value on close.
     */
    var pageId = 0
        private set
    var listener: AdListener? = null
        private set

    fun setParams(pageId: Int, taskId: String, extra: String) = apply { this.pageId = pageId }

    fun setListener(listener: AdListener?) = apply { this.listener = listener }

    fun build(): AdSlot = AdSlot.Builder().setCodeId(code.toString()).build()
}
