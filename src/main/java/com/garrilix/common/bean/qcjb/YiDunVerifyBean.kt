/*
 * Server answer model of a verification; result is null when absent.
 */
package com.garrilix.common.bean.qcjb

class YiDunVerifyBean {

    class Result {
        var result: Boolean? = null
    }
}
