/*
 * Holds no state, so the calls may be made in any order.
 */
package unnamed

/** Told when a reward ad is about to show and when it shows; what it keeps is read outside the app's files, so the calls only run. */
object RewardCacheManager {

    fun clearCache() {}

    fun markShown() {}
}
