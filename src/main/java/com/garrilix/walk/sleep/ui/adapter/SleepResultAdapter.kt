/*
 * Binds each recording's start time to a row, formatted as month-day followed by time to the
 * second.
 */
package com.garrilix.walk.sleep.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.walk.R
import unnamed.formatTo

/** Recordings as (start millis, path), each with its play progress bar. */
class SleepResultAdapter :
    BaseQuickAdapter<Pair<Long, String>, BaseViewHolder>(R.layout.item_sleep_result) {

    override fun convert(holder: BaseViewHolder, item: Pair<Long, String>) {
        // Only the millis in first are bound here; the path in second is not read.
        holder.setText(R.id.itemTime, item.first.formatTo("MM-dd HH:mm:ss"))
    }
}
