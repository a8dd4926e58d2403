/*
 * Event classes posted when a reward video of one feature ends, most carrying a task id and the
 * reward position. RewardPositionEvent is the general one, and its companion lists the position
 * codes 1 to 42 that AdPosition and RewardScene alias.
 */
package com.garrilix.common.event

/**
 * Carries only the position, so the handler learns where the video ran but not which task.
 */
class RewardNotVerifiedEvent(val position: Int)

class QuizSignInEvent(val taskId: String, val position: Int)

class QuizFreeEnergyEvent(val taskId: String, val position: Int)

class QuizApplyEvent(val taskId: String, val position: Int)

class MyApplyEvent(val taskId: String, val position: Int)

class DailyVideoTaskEvent(val taskId: String, val position: Int)

class NewUserEvent(val taskId: String, val position: Int)

class RainRewardEvent(val taskId: String, val position: Int)

/** type is the callBackType (5000, 7000) or TYPE_GUESS_IDIOM. */
class GenericRewardEvent(val type: Int, val position: Int) {
    companion object {
        /**
         * 4000 differs from the callBackType values 5000 and 7000, so one check on type tells all
         * three apart.
         */
        const val TYPE_GUESS_IDIOM = 4000
    }
}

class TaskPositionEvent(val position: Int)

class NewUserGiftEvent(val on: Boolean)

/**
 * The only event here that carries a count and a rewarded flag besides the position.
 */
class VideoFeedRewardEvent(val position: Int, val count: Int, val rewarded: Boolean)

/**
 * This and the events down to MusicUnlockEvent carry no fields; the class alone is the signal, so
 * handlers match by type.
 */
class ExitAppRewardEvent

class HomeVideoRewardEvent

class SleepRecordUnlockEvent

class SleepResultUnlockEvent

class MusicUnlockEvent

/**
 * rewarded tells whether the reward was granted; position picks the case from the codes below, and
 * source and extra are passed as given.
 */
class RewardPositionEvent(val rewarded: Boolean, val source: String, val position: Int, val extra: String) {
    /**
     * Not a constructor parameter: it starts empty and is set after construction.
     */
    var deviceId: String = ""

    companion object {
        /**
         * Codes run 1 to 42 without gaps, and RewardScene continues at 43 and 44.
         */
        const val POSITION_AD_REWARD = 1
        const val POSITION_ZERO_THRESHOLD = 2
        const val POSITION_FLIP_CARD = 3
        const val POSITION_NEW_USER_GIFT = 4
        const val POSITION_BIG_WHEEL = 5
        const val POSITION_DAILY_DRAW = 6
        /**
         * AdPosition.COIN_VIDEO is this code.
         */
        const val POSITION_CASH_PAGE = 7
        const val POSITION_CASH_INTERFACE = 8
        const val POSITION_CRAZY_QUIZ_KING = 9
        const val POSITION_GUESS_IDIOM = 10
        const val POSITION_ADVANCED_SIGN = 11
        const val POSITION_HOME_FLOAT = 12
        const val POSITION_DAILY_COLLECT = 13
        const val POSITION_RANDOM_DIALOG = 14
        /**
         * 15, 16 and 17 are also the numbers of AdPosition's WITHDRAW_TASK_VIDEO,
         * RANDOM_UNLOCK_VIDEO and SIGN_UNLOCK_VIDEO.
         */
        const val POSITION_REWARD_VIDEO_DIALOG = 15
        const val POSITION_RANDOM_BANNER = 16
        const val POSITION_RANDOM_SIGN = 17
        const val POSITION_SKIP_LEVELS = 18
        const val POSITION_PROP_ENERGY = 19
        const val POSITION_PROP_BUTTON = 20
        const val POSITION_LEVEL_SIGN = 21
        const val POSITION_LEVEL_PASS = 22
        const val POSITION_CLASSIC_PASS = 23
        const val POSITION_SPEED_DIALOG = 24
        const val POSITION_RAIN_HOME = 25
        const val POSITION_RAIN_REWARD = 26
        const val POSITION_RAIN_CASH = 27
        const val POSITION_DRAW_PRIVILEGE = 28
        /**
         * AdPosition.EXTRA_GOLD_VIDEO is this code.
         */
        const val POSITION_EXTRA_VIDEO = 29
        const val POSITION_PAGE_INSTANT = 30
        const val POSITION_GRID_SPORT = 31
        const val POSITION_EXTRA_SPORT = 32
        const val POSITION_BEFORE_REWARD_VIDEO = 33
        const val POSITION_RAIN_GRAB = 34
        const val POSITION_RAIN_GRAB_SECOND = 35
        const val POSITION_RAIN_GRAB_THIRD = 36
        const val POSITION_FREE_STAMINA = 37
        /**
         * AdPosition.WITHDRAW_CLOSE_VIDEO is this code.
         */
        const val POSITION_CLOSE_PAGE_REWARD = 38
        /**
         * Each 5S code is paired with the 0S code after it. AdPosition and RewardScene name them
         * as the first and second video of one flow.
         */
        const val POSITION_INSTANT_5S = 39
        const val POSITION_INSTANT_0S = 40
        const val POSITION_GRID_5S = 41
        const val POSITION_GRID_0S = 42
    }
}
