/*
 * Shows each LotteryData as one TextView item holding its name, and picks the background from its
 * isSelect flag each time the item is bound. The list is held by reference, so a flag changed
 * elsewhere shows only once that position is notified and rebound.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.R
import com.garrilix.common.bean.LotteryData

/** The nine-grid's cells; the one the highlight is on stands out. */
class LotteryAdapter(context: Context?, private val list: List<LotteryData>) :
    RecyclerView.Adapter<LotteryAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * The item layout's root must be a TextView, because the inflated view is cast to one here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.item_lottery, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cell = list[position]
        holder.name.text = cell.name
        holder.name.setBackgroundResource(if (cell.isSelect) R.drawable.shape_lottery_cell_selected else R.drawable.shape_lottery_cell)
    }

    override fun getItemCount(): Int = list.size
}
