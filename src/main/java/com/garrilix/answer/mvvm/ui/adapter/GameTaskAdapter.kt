/*
 * Binds task rows for a quick-adapter list: the title, the reward with its unit suffix, and one
 * button whose text and state come from status and type.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.utils.UnitUtils

/** A task row: its button says where an unfinished task leads, or that it can be or was claimed. */
class GameTaskAdapter :
    BaseQuickAdapter<GameTaskBean.Result.TaskItemBean, BaseViewHolder>(R.layout.item_game_task) {

    override fun convert(holder: BaseViewHolder, item: GameTaskBean.Result.TaskItemBean) {
        holder.setText(R.id.tv_task_title, item.title)
            .setText(R.id.tv_task_red, "+${item.red}${UnitUtils.unit()}")
            .setText(R.id.stv_btn, buttonText(item))
            .setEnabled(R.id.stv_btn, item.status != 2)
        // Status 2 both disables and dims the button; other statuses keep it enabled at full
        // opacity.
        holder.getView<android.view.View>(R.id.stv_btn).alpha = if (item.status == 2) 0.4f else 1f
    }

    private fun buttonText(item: GameTaskBean.Result.TaskItemBean): String = when (item.status) {
        1 -> "领取"
        2 -> "已领取"
        else -> when (item.type) {
            1 -> "去签到"
            8 -> "去提现"
            else -> "去答题"
        }
    }
}
