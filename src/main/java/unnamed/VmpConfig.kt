/*
 * One shared bean whose switch is read from SpUtils on every access, so it sees the latest stored
 * value, defaulting to false.
 */
package unnamed

/** Remote switches for the pages' dialogs, as last stored. */
object VmpConfig {

    val configBean = ConfigBean()

    class ConfigBean {
        /** Whether dialogs show a banner ad at their bottom. */
        val isDialog_bottom_ad_switch: Boolean
            get() = SpUtils.getBoolean("KEY_DIALOG_BOTTOM_AD_SWITCH", false)
    }
}
