/*
 * Keeps one SpUtils integer per key and day, so each new day starts from zero. Nothing here
 * removes the counters of earlier days.
 */
package com.garrilix.common.utils

import unnamed.DateUtils
import unnamed.SpUtils

/** Counts, per key and day, the times something was let happen. */
object CountLimitUtils {

    /** True, and counted, while the key has been let happen fewer than limit times today. */
    fun shouldTrigger(key: String, limit: Int): Boolean {
        // The stored key embeds DateUtils.today(), so key "ad" counts under KEY_COUNT_ad_ followed
        // by that day.
        val dayKey = "KEY_COUNT_${key}_${DateUtils.today()}"
        val count = SpUtils.getInt(dayKey, 0)
        // A limit of 0 or less never triggers.
        if (count >= limit) return false
        SpUtils.putInt(dayKey, count + 1)
        return true
    }
}
