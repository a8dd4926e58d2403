/*
 * Server answer model of a claimed task: its red and money texts.
 */
package com.garrilix.common.bean.qcjb

class TakeTaskBean {

    class Result {
        var red: String? = null
        var money: String? = null
    }
}
