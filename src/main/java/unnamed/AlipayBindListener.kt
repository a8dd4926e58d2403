/*
 * Result of binding an Alipay account; the failure message may be null.
 */
package unnamed

interface AlipayBindListener {
    fun onBindAlipaySuccess()

    fun onBindAlipayFail(msg: String?)
}
