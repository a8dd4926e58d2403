/*
 * Fetches /user/info for the id AppInfo holds and passes ApiClient's result to a Callback on the
 * main thread. Non-null data counts as success.
 */
package com.garrilix.common.network

import com.google.gson.JsonObject
import unnamed.AppInfo

/** Refreshes the signed-in user's session with the server, as a page that needs it opens. */
class NetworkHelper {

    /**
     * Both methods default to doing nothing, so a caller overrides only the outcome it handles.
     */
    interface Callback {
        fun onSuccess(user: JsonObject) {}

        fun onFail(msg: String?) {}
    }

    fun request(callback: Callback) {
        ApiClient.request("/user/info", JsonObject::class.java, "uid", AppInfo.getInstance().getUserId()) { data, msg ->
            if (data != null) callback.onSuccess(data) else callback.onFail(msg)
        }
    }
}
