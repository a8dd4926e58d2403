/*
 * convert fills each grid cell from its rule: it builds a two-line label of amount and requirement
 * and picks the background from the rule's select flag. A change of selection therefore shows only
 * after the affected items are redrawn.
 */
package com.garrilix.jxjb.withdraw.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.walk.R

/** The rule grid: a cell shows its amount (a random one until drawn) and what it asks; the selected one is lit. */
class WithdrawItemAdapter : BaseQuickAdapter<WithdrawNoteRuleBean, BaseViewHolder>(R.layout.item_withdraw_rule) {

    override fun convert(holder: BaseViewHolder, item: WithdrawNoteRuleBean) {
        val amount = if (item.money == 0.0) "随机金额" else "${item.money}元"
        val need = when {
            // A random rule reads as random withdrawal even when it also needs videos; a null
            // needVideo counts as 0.
            item.type == "random" -> "随机提现"
            (item.needVideo ?: 0) > 0 -> "看${item.needVideo}个视频"
            else -> "立即提现"
        }
        holder.setText(R.id.tvRule, "$amount\n$need")
            .setBackgroundResource(R.id.tvRule, if (item.select) R.drawable.shape_lottery_cell_selected else R.drawable.shape_lottery_cell)
    }
}
