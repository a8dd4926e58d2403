/*
 * Binds summary rows, each made of a coloured dot, a label and a value rendered from HTML.
 */
package com.garrilix.walk.sleep.ui.adapter

import android.view.View
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.walk.R

/** Rows of (colour, label, value); the value may hold markup such as `<small>`. */
class SleepResultTopAdapter :
    BaseQuickAdapter<Triple<Int, String, String>, BaseViewHolder>(R.layout.item_sleep_result_top) {

    override fun convert(holder: BaseViewHolder, item: Triple<Int, String, String>) {
        // first is a colour int, painted as the dot's whole background.
        holder.getView<View>(R.id.itemDot).setBackgroundColor(item.first)
        holder.setText(R.id.itemLabel, item.second)
        // Legacy mode parses the markup, so a value like 7<small>h</small> shows its unit smaller
        // than the number.
        holder.setText(R.id.itemValue, HtmlCompat.fromHtml(item.third, HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
