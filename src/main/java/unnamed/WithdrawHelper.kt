/*
 * Each show call ends in one listener call: a failure with a fixed message when no authorisation
 * code comes back, otherwise the server's answer.
 */
package unnamed

import android.content.Context
import com.garrilix.backend.SignIn
import com.garrilix.common.network.ApiClient
import com.google.gson.JsonObject

/** Binds Alipay for withdrawals: Alipay authorises the app, then the server binds the account by the code. */
class WithdrawHelper(private val context: Context?, private val listener: AlipayBindListener) {

    fun show() {
        val code = SignIn.alipayCode()
        if (code == null) {
            listener.onBindAlipayFail("授权已取消")
            return
        }
        // Non-null data means the account was bound; otherwise the server's msg goes to the
        // listener.
        ApiClient.request("/user/bind", JsonObject::class.java, "type", "zfb", "code", code) { data, msg ->
            if (data != null) listener.onBindAlipaySuccess() else listener.onBindAlipayFail(msg)
        }
    }
}
