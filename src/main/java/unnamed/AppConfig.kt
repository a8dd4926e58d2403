package unnamed

class AppConfig private constructor() {

    fun isToolShowNews(): Boolean = SpUtils.getBoolean("KEY_TOOL_SHOW_NEWS", false)

    fun isKspjssmsy_switch(): Boolean = SpUtils.getBoolean("KEY_KSPJSSMSY_SWITCH", false)

    /** How many more small envelopes bring the next interstitial. */
    val xehb_ad_cp_rate: String get() = SpUtils.getString("KEY_XEHB_AD_CP_RATE", "3")

    companion object {
        val instance: AppConfig by lazy { AppConfig() }
    }
}
