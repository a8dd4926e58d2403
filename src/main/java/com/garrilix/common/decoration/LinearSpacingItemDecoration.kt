/*
 * Gives each row of a RecyclerView a top offset, so spacing appears only between rows. With
 * includeEdge the outer ends get edge.
 */
package com.garrilix.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts spacing between the rows of a vertical list, and edge above the first and below the last when includeEdge. */
class LinearSpacingItemDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private val edge: Int = 0,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spacing 8, edge 16 and includeEdge true, row 0 gets top 16, later rows 8 and the
        // last row also bottom 16. A view being removed reports -1 and is treated like row 0.
        outRect.top = if (position > 0) spacing else if (includeEdge) edge else 0
        if (includeEdge && position == state.itemCount - 1) outRect.bottom = edge
    }
}
