/*
 * Names the withdraw page's reward positions: three as plain numbers and the rest as aliases of
 * RewardPositionEvent and RewardScene codes, so a position compared either way matches.
 */
package com.garrilix.common.event

import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_CASH_PAGE
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_CLOSE_PAGE_REWARD
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_EXTRA_VIDEO
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_INSTANT_0S
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_INSTANT_5S

/** The withdraw page's reward positions. */
object AdPosition {
    /**
     * These three hold the same numbers as RewardPositionEvent's POSITION_REWARD_VIDEO_DIALOG,
     * POSITION_RANDOM_BANNER and POSITION_RANDOM_SIGN.
     */
    const val WITHDRAW_TASK_VIDEO = 15
    const val RANDOM_UNLOCK_VIDEO = 16
    const val SIGN_UNLOCK_VIDEO = 17
    const val COIN_VIDEO = POSITION_CASH_PAGE
    const val EXTRA_GOLD_VIDEO = POSITION_EXTRA_VIDEO
    /**
     * The first and second gold videos map to the 5S and 0S instant codes.
     */
    const val GOLD_FIRST_VIDEO = POSITION_INSTANT_5S
    const val GOLD_SECOND_VIDEO = POSITION_INSTANT_0S
    const val WITHDRAW_CLOSE_VIDEO = POSITION_CLOSE_PAGE_REWARD
    const val WECHAT_BIND = RewardScene.BIND
}
