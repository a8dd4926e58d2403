/*
 * Pairs a Status with its fields through the factories. Loading and empty carry nothing, and
 * success may still hold null data, so a caller checks data as well as status.
 */
package com.garrilix.common.network

/** A request's outcome: its status, its data on success, its message otherwise. */
class DataResource<T>(val status: Status, val data: T?, val message: String?) {

    companion object {
        fun <T> loading(): DataResource<T> = DataResource(Status.LOADING, null, null)

        fun <T> success(data: T?): DataResource<T> = DataResource(Status.SUCCESS, data, null)

        fun <T> empty(): DataResource<T> = DataResource(Status.EMPTY, null, null)

        fun <T> error(message: String?): DataResource<T> = DataResource(Status.ERROR, null, message)
    }
}
