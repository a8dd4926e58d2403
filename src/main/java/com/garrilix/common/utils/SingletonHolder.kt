/*
 * Creates the instance on the first getInstance call, under the holder's lock. Later calls ignore
 * their argument and return the same object.
 */
package com.garrilix.common.utils

/**
 * A companion base for a class with one shared instance, made by creator from the first argument.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {

    private var instance: T? = null

    @Synchronized
    fun getInstance(arg: A): T = instance ?: creator(arg).also { instance = it }
}
