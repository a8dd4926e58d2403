/*
 * Extensions for view setup: one consumes long presses on chosen bottom-navigation items, and the
 * other sets a RecyclerView's layout manager, adapter and nested scrolling, then returns the view
 * for chaining.
 */
package com.garrilix.mvvm.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Long presses on the given items are consumed, so no tooltip pops up over the bar. */
fun BottomNavigationView.setupBottomNavigation(vararg ids: Int) {
    // Ids not found in the bar are skipped by the safe call.
    ids.forEach { id -> findViewById<View>(id)?.setOnLongClickListener { true } }
}

fun RecyclerView.initRecyclerView(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean = true
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}
