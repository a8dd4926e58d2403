/*
 * Reads feature switches and counters, most from stored preferences with off or zero when unset,
 * through one lazily created shared instance.
 */
package unnamed

class AppConfig private constructor() {

    fun isToolShowNews(): Boolean = SpUtils.getBoolean("KEY_TOOL_SHOW_NEWS", false)

    fun isKspjssmsy_switch(): Boolean = SpUtils.getBoolean("KEY_KSPJSSMSY_SWITCH", false)

    /** How many of the day's first closes of the withdraw page play an unskippable video. */
    fun getPre_x_times_close_withdraw_0_jlsp(): Int = SpUtils.getInt("KEY_PRE_X_TIMES_CLOSE_WITHDRAW_0_JLSP", 0)

    /** The extra withdrawals left today; at 0 none is offered. */
    fun getSytxcs(): Int = SpUtils.getInt("KEY_SYTXCS", 0)

    /**
     * Unlike the other settings here, this one comes from VmpConfig's bean, not from preferences.
     */
    fun isDialog_bottom_ad_switch() = VmpConfig.configBean.isDialog_bottom_ad_switch
    /** How many more small envelopes bring the next interstitial. */
    val xehb_ad_cp_rate: String get() = SpUtils.getString("KEY_XEHB_AD_CP_RATE", "3")

    companion object {
        // Created on first access; Kotlin's lazy is synchronized by default, so every caller sees
        // the same instance.
        val instance: AppConfig by lazy { AppConfig() }
    }
}
