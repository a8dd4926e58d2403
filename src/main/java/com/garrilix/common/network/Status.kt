/*
 * The states a DataResource carries; its factories pair each state with the fields it fills.
 */
package com.garrilix.common.network

enum class Status { LOADING, SUCCESS, EMPTY, ERROR }
