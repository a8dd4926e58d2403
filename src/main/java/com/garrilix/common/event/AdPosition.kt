package com.garrilix.common.event

import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_15
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_16
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_17
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_29
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_38
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_39
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_40
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_7

/** The withdraw page's reward positions. */
object AdPosition {
    const val WITHDRAW_TASK_VIDEO = POSITION_15
    const val RANDOM_UNLOCK_VIDEO = POSITION_16
    const val SIGN_UNLOCK_VIDEO = POSITION_17
    const val COIN_VIDEO = POSITION_7
    const val EXTRA_GOLD_VIDEO = POSITION_29
    const val GOLD_FIRST_VIDEO = POSITION_39
    const val GOLD_SECOND_VIDEO = POSITION_40
    const val WITHDRAW_CLOSE_VIDEO = POSITION_38
    const val WECHAT_BIND = RewardScene.BIND
}
