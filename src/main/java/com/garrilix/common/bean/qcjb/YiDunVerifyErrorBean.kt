/*
 * Server answer model of a failed verification: a verify-out flag and its text.
 */
package com.garrilix.common.bean.qcjb

class YiDunVerifyErrorBean {

    class Result {
        var captcha_verify_out: Boolean? = null
        var captcha_verify_out_text: String? = null
    }
}
