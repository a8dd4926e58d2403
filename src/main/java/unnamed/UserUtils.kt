/*
 * Fixed reward-ad settings, plus a first-day check kept in SpUtils under KEY_FIRST_DAY.
 */
package unnamed

/** The reward ad's code id and load extras, and whether the user started before today. */
object UserUtils {

    private const val KEY_FIRST_DAY = "KEY_FIRST_DAY"

    fun getRewardCodeId(): String = "102000001"

    fun getGromoreExtra(): Any = AppInfo.getInstance().userId

    /** The first call stores today as the user's first day. */
    fun isOldUser(): Boolean {
        val firstDay = SpUtils.getString(KEY_FIRST_DAY, "")
        if (firstDay.isEmpty()) {
            SpUtils.putString(KEY_FIRST_DAY, DateUtils.today())
            return false
        }
        // Any stored day other than today, later or earlier, returns true. The first day itself
        // keeps returning false.
        return firstDay != DateUtils.today()
    }
}
