package unnamed

class AppConfig private constructor() {

    fun isToolShowNews(): Boolean = SpUtils.getBoolean("KEY_TOOL_SHOW_NEWS", false)

    fun isKspjssmsy_switch(): Boolean = SpUtils.getBoolean("KEY_KSPJSSMSY_SWITCH", false)

    companion object {
        val instance: AppConfig by lazy { AppConfig() }
    }
}
