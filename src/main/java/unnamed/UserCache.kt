/*
 * Reads and writes the cached user JSON in preferences; unset reads as empty text.
 */
package unnamed

/** The signed-in user as last stored, in JSON. */
object UserCache {

    fun load(): String = SpUtils.getString("KEY_USER_CACHE", "")

    fun save(user: String) {
        SpUtils.putString("KEY_USER_CACHE", user)
    }
}
