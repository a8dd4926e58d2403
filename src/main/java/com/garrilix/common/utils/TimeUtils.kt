/*
 * Wall-clock milliseconds; unlike the elapsedRealtime that ClickUtils uses, this jumps when the
 * device clock is changed.
 */
package com.garrilix.common.utils

object TimeUtils {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
