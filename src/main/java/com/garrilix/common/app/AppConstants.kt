/*
 * Holds constants shared by the answer pages.
 */
package com.garrilix.common.app

object AppConstants {
    /** The module name the answer pages' tracked events carry. */
    const val TRACK_MODULE = "answer"
}
