/*
 * Everything but money delegates to WordUtils, so editing WordUtils changes these words too. money
 * is a literal of its own.
 */
package com.garrilix.common.utils

/** The words the chat group's texts are built from. */
object KeyWordsUtils {
    fun reward(): String = WordUtils.rewardWord()

    fun redPacket(): String = WordUtils.redPacketWord()

    fun receive(): String = WordUtils.claimWord()

    fun withdraw(): String = WordUtils.cashWord()

    fun task(): String = WordUtils.taskWord()

    fun money(): String = "现金"
}
