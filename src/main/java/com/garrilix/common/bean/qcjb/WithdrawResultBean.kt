/*
 * Server answer model of a withdrawal: its id, the money and the balance, all as text.
 */
package com.garrilix.common.bean.qcjb

class WithdrawResultBean {

    class Result {
        var withdraw_id: String? = null
        var money: String? = null
        var balance: String? = null
    }
}
