/*
 * Server answer models of the nine-grid lottery: the grid, a draw's result and a failure message.
 * Every field is nullable, so a key absent from the answer stays null.
 */
package com.garrilix.common.bean

/** The nine-grid as the server sends it; jlspNum is how many reward videos a draw needs. */
class LotteryInfo(val jlspNum: String?, val cjData: List<LotteryData>?) {
    /**
     * Returns the same list as cjData, null included.
     */
    val dataList: List<LotteryData>? get() = cjData
}

/** A draw's answer: the prize cell, its money (0 for a gold prize) and what withdrawing it needs. */
class LotteryResult(
    val index: Int?,
    val money: String?,
    val remainNum: Int?,
    val withdrawId: String?,
    val type: String?,
    var bindWx: Boolean?,
    var bindZfb: Boolean?,
    var isVerifyCaptcha: Boolean?,
    var isVerifyPhone: Boolean?,
    val captchaId: String?,
    val verifyMode: String?
)

class RequestFailModel(val errMsg: String?)
