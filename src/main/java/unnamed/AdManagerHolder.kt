/*
 * Keeps one ad manager for the whole process, created when the object first loads.
 */
package unnamed

import com.bytedance.sdk.openadsdk.TTAdManager

/** Holds the ad SDK's manager, which makes the ad loaders. */
object AdManagerHolder {

    private val manager = TTAdManager()

    fun get(): TTAdManager = manager
}
