/*
 * Server answer model carrying a lives count, 0 when absent.
 */
package com.garrilix.common.bean.qcjb

class TakeLivesBean {

    class Result {
        var lives: Int = 0
    }
}
