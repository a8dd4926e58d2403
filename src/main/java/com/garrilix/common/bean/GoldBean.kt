/*
 * Server answer carrying the gold earned and the balance; data is null when the answer has none.
 */
package com.garrilix.common.bean

class GoldBean(val code: Int = 0, val msg: String = "", val data: Data? = null) {
    class Data(val gold: Int = 0, val balance: Int = 0)
}
