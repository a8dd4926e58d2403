/*
 * Binds each ToolSportTypeBean into an item_tool_sport_record row of the sport-record list.
 * Distance and duration strings are shown as given and calories get a unit suffix. The timestamp
 * is formatted twice through DateUtils.
 */
package com.garrilix.wnjb.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.wnjb.R
import com.garrilix.wnjb.bean.ToolSportTypeBean
import unnamed.DateUtils

class ToolSportRecordAdapter:
        BaseQuickAdapter<ToolSportTypeBean, BaseViewHolder>(R.layout.item_tool_sport_record) {

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(helper: BaseViewHolder, item: ToolSportTypeBean) {

        helper.setText(R.id.tvKilometre,item.kilometre)

        helper.setText(R.id.tvTime,item.time)

        // Appends the kilocalorie unit, so calories 120 shows as 120千卡.
        helper.setText(R.id.tvCalories,"${item.calories}千卡")

        // The same timestamp feeds both the date and the time fields.
        helper.setText(R.id.tvDate,DateUtils.format(item.timestamp, DateUtils.DATE_FORMAT_DATE))

        helper.setText(R.id.tvDateTime,DateUtils.format(item.timestamp, DateUtils.DATE_FORMAT_TIME))

    }
}
