/*
 * Events of the walking features, each naming the task and reward position it concerns. The
 * companions hold the position codes: 101 to 104 for YunDongEvent and 201 for the flow reward
 * task.
 */
package com.garrilix.common.bean.walk

class YunDongEvent(val taskId: String, val rewarded: Boolean, val position: Int, val ecpm: String) {
    companion object {
        const val POSITION_STEP = 101
        const val POSITION_MONEY_RED = 102
        const val POSITION_RED = 103
        const val POSITION_RED_TWICE = 104
    }
}

class HomeRewardVideoTaskEvent(val taskId: String, val position: Int, val count: Int) {
    companion object {
        const val POSITION_FLOW_REWARD_TASK = 201
    }
}

class RedPackRewardEvent(val position: Int, val source: String)

class TaskWithdrawEvent(val position: Int, val taskId: String)

/** The home page should load again (refresh), showing the tab at position. */
class RefreshHomeEvent(val refresh: Boolean, val position: Int) {
    companion object {
        /**
         * Position 0 is the home main tab.
         */
        const val POSITION_HOME_MAIN = 0
    }
}
