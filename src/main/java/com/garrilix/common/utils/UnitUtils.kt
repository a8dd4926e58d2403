/*
 * The same word as WordUtils.treasureWord, kept as a literal of its own.
 */
package com.garrilix.common.utils

object UnitUtils {
    /** The unit of the money tasks pay. */
    @JvmStatic
    fun unit(): String = "元"
}
