/*
 * Server answer models of the withdraw page: the user with the list of rules, each rule's money
 * and unlock state, and the extra tasks. Every field is mutable and nullable except select.
 */
package com.garrilix.common.bean.tx

/**
 * The withdraw page's user: balance (yuan), rules, bound accounts, status ("2" may not withdraw),
 * whether the day's captchas are used up, the earning videos left, and the texts and rules page.
 * refreshType echoes the request's.
 */
class WithdrawUserInfo {
    var money: String? = null
    var withdrawNoteRules: MutableList<WithdrawNoteRuleBean>? = null
    var refreshType: String? = null
    var uname: String? = null
    var bindWx: Boolean? = null
    var bindZfb: Boolean? = null
    var status: String? = null
    var captchaVerifyOut: Boolean? = null
    var captchaVerifyOutText: String? = null
    var yundong_red_remain: Int? = null
    var yzsm: String? = null
    var txguizeUrl: String? = null
}

/**
 * A withdraw rule: its amount, the videos it needs today and those watched. A "random" rule's
 * amount is drawn by an unlock video (jhjiesuo until then), then a sign video (qdjiesuo) opens it;
 * isVerifyPhone 0 means the phone is verified.
 */
class WithdrawNoteRuleBean {
    var withdrawId: Int? = null
    /**
     * A Double here, while WithdrawUserInfo.money is a String.
     */
    var money: Double? = null
    var type: String? = null
    /**
     * Non-null and false by default, so no rule is selected until code sets one.
     */
    var select = false
    var needVideo: Int? = null
    var dayVideo: Int? = null
    var jhjiesuo: Boolean? = null
    var qdjiesuo: Boolean? = null
    var isVerifyCaptcha: Boolean? = null
    /**
     * An Int, unlike isVerifyCaptcha, which is a Boolean.
     */
    var isVerifyPhone: Int? = null
    var isBig: Boolean? = null
    var captchaId: String? = null
    var verifyMode: String? = null
}

/** An extra task of the withdraw page: videos watched of those needed, and what it pays. */
class WithdrawTaskBean {
    var icon: String? = null
    var needNum: Int? = null
    /**
     * Counts up towards needNum, for example 2 of 5.
     */
    var finishNum: Int? = null
    var money: String? = null
}
