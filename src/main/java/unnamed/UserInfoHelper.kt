/*
 * Parses the cached JSON again on every property read, so values follow the latest save.
 */
package unnamed

import com.garrilix.common.bean.walk.HomeMeUserInfo
import com.google.gson.Gson

/** The signed-in user's name and avatar, as last stored. */
class UserInfoHelper private constructor() {

    /**
     * A null parse result makes userName and avatar null instead of throwing.
     */
    private val user: HomeMeUserInfo.DataBean?
        get() = Gson().fromJson(UserCache.load(), HomeMeUserInfo.DataBean::class.java)

    val userName: String? get() = user?.nickname

    val avatar: String? get() = user?.userhead

    companion object {
        private val instance = UserInfoHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
