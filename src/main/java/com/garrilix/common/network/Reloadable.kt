/*
 * Lets shared code ask a page to load again without knowing the page's type.
 */
package com.garrilix.common.network

/** A page that can load its data again. */
interface Reloadable {
    fun reload()
}
