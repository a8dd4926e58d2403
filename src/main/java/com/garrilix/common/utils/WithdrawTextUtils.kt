/*
 * Fixed literals. getWithdrawName matches WordUtils.cashWord and getCashName matches
 * KeyWordsUtils.money, each as a separate copy. amountText has no @JvmStatic, so Java reaches it
 * through INSTANCE.
 */
package com.garrilix.common.utils

/** The words of the withdraw pages, kept in one place. */
object WithdrawTextUtils {
    @JvmStatic
    fun getAlipayName(): String = "支付"

    @JvmStatic
    fun getBindName(): String = "绑定"

    @JvmStatic
    fun getCashName(): String = "现金"

    @JvmStatic
    fun getCashUnit(): String = "余额"

    @JvmStatic
    fun getCoinName(): String = "领取"

    @JvmStatic
    fun getWithdrawName(): String = "提现"

    fun amountText() = "金额"
}
