/*
 * Binds one withdrawal rule per row: the amount followed by the configured unit, the description,
 * and a status button whose label and enabled state both come from withdraw_status.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.utils.UnitUtils

/** A level rule row: its button goes to earn (status 1), withdraws (2), or shows it was withdrawn (3). */
class WithdrawTaskAdapter :
    BaseQuickAdapter<AnswerWithdrawBean.Result.Rule_list, BaseViewHolder>(R.layout.item_withdraw_task) {

    override fun convert(holder: BaseViewHolder, item: AnswerWithdrawBean.Result.Rule_list) {
        holder.setText(R.id.tv_rule_money, "${item.money}${UnitUtils.unit()}")
            .setText(R.id.tv_rule_desc, item.desc)
            .setText(
                R.id.stv_status_btn, when (item.withdraw_status) {
                    1 -> "去答题"
                    2 -> "提现"
                    else -> "已提现"
                }
            )
            .setEnabled(R.id.stv_status_btn, item.withdraw_status == 1 || item.withdraw_status == 2)
    }
}
