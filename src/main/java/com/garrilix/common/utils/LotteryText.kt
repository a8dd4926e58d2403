/*
 * getSuffix and getFailPrefix both return WordUtils.cashWord(); the rest are fixed literals.
 */
package com.garrilix.common.utils

/** Words the lottery's texts are built from. */
object LotteryText {
    fun getSuffix(): String = WordUtils.cashWord()
    fun getPayPrefix() = "支付"
    fun getFailPrefix(): String = WordUtils.cashWord()
    fun getDrawWord() = "奖"
    fun getPopupWord() = "成功"
}
