/*
 * Runs each backend call on a new thread of its own. It reads the code, data and msg fields of the
 * JSON answer, then posts the result back through TaskUtils.runOnUi. The message is handed on
 * whether the call succeeded or not.
 */
package com.garrilix.common.network

import com.garrilix.backend.Backend
import com.google.gson.Gson
import com.google.gson.JsonParser
import unnamed.TaskUtils

/**
 * Asks the backend off the main thread. On the main thread, onResult gets the answer's data parsed
 * as [type] when its code is 0, or null, and the answer's message.
 */
object ApiClient {

    /**
     * One shared Gson maps every answer's data field to the type the caller asks for.
     */
    private val gson = Gson()

    fun <T> request(path: String, type: Class<T>, vararg params: String, onResult: (T?, String?) -> Unit) {
        Thread {
            val body = JsonParser.parseString(Backend.getInstance().request(path, *params)).asJsonObject
            // A non-zero code gives null data even when a data field is present: code 1 with a
            // data object reaches onResult as null data plus the message.
            val data = if (body.get("code").asInt == 0) gson.fromJson(body.get("data"), type) else null
            val msg = body.get("msg").asString
            TaskUtils.runOnUi { onResult(data, msg) }
        }.start()
    }
}
