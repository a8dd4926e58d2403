/*
 * Binds sign-in days to one of two layouts, chosen by each item's type: type 0 uses
 * item_sign_in_day and type 1 uses item_sign_in_day_big.
 */
package com.garrilix.walk.home.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.walk.SignInDataHomeBean.DailyGold
import com.garrilix.walk.R

/** The sign-in days in a grid; the big last day takes two cells. */
class SignInTaskNewAdapter : BaseMultiItemQuickAdapter<DailyGold, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_sign_in_day)
        addItemType(1, R.layout.item_sign_in_day_big)
        // Type 1 cells span two grid columns and all others span one. The lookup takes effect only
        // under a GridLayoutManager.
        setGridSpanSizeLookup { _, viewType, _ -> if (viewType == 1) 2 else 1 }
    }

    fun setData(list: List<DailyGold>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: DailyGold) {
        holder.setText(R.id.dayTv, if (item.is_today) "今天" else "第${item.day}天")
        holder.setText(R.id.stateTv, if (item.signed) "已签" else "")
        // The selected state is set on every bind, so a recycled view never keeps a stale today
        // mark.
        holder.itemView.isSelected = item.is_today
    }
}
