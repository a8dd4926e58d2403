package com.garrilix.common.event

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
        const val TYPE_GUESS_IDIOM = 4000
    }
}

class TaskPositionEvent(val position: Int)

class NewUserGiftEvent(val on: Boolean)

class VideoFeedRewardEvent(val position: Int, val count: Int, val rewarded: Boolean)

class ExitAppRewardEvent

class HomeVideoRewardEvent

class SleepRecordUnlockEvent

class SleepResultUnlockEvent

class MusicUnlockEvent

class RewardPositionEvent(val rewarded: Boolean, val source: String, val position: Int, val extra: String) {
    var deviceId: String = ""

    companion object {
        const val POSITION_1 = 1; const val POSITION_AD_REWARD = POSITION_1
        const val POSITION_2 = 2; const val POSITION_ZERO_THRESHOLD = POSITION_2
        const val POSITION_3 = 3; const val POSITION_FLIP_CARD = POSITION_3
        const val POSITION_4 = 4; const val POSITION_NEW_USER_GIFT = POSITION_4
        const val POSITION_5 = 5; const val POSITION_BIG_WHEEL = POSITION_5
        const val POSITION_6 = 6; const val POSITION_DAILY_DRAW = POSITION_6
        const val POSITION_7 = 7; const val POSITION_CASH_PAGE = POSITION_7
        const val POSITION_8 = 8; const val POSITION_CASH_INTERFACE = POSITION_8
        const val POSITION_9 = 9; const val POSITION_CRAZY_QUIZ_KING = POSITION_9
        const val POSITION_10 = 10; const val POSITION_GUESS_IDIOM = POSITION_10
        const val POSITION_11 = 11; const val POSITION_ADVANCED_SIGN = POSITION_11
        const val POSITION_12 = 12; const val POSITION_HOME_FLOAT = POSITION_12
        const val POSITION_13 = 13; const val POSITION_DAILY_COLLECT = POSITION_13
        const val POSITION_14 = 14; const val POSITION_RANDOM_DIALOG = POSITION_14
        const val POSITION_15 = 15; const val POSITION_REWARD_VIDEO_DIALOG = POSITION_15
        const val POSITION_16 = 16; const val POSITION_RANDOM_BANNER = POSITION_16
        const val POSITION_17 = 17; const val POSITION_RANDOM_SIGN = POSITION_17
        const val POSITION_18 = 18; const val POSITION_SKIP_LEVELS = POSITION_18
        const val POSITION_19 = 19; const val POSITION_PROP_ENERGY = POSITION_19
        const val POSITION_20 = 20; const val POSITION_PROP_BUTTON = POSITION_20
        const val POSITION_21 = 21; const val POSITION_LEVEL_SIGN = POSITION_21
        const val POSITION_22 = 22; const val POSITION_LEVEL_PASS = POSITION_22
        const val POSITION_23 = 23; const val POSITION_CLASSIC_PASS = POSITION_23
        const val POSITION_24 = 24; const val POSITION_SPEED_DIALOG = POSITION_24
        const val POSITION_25 = 25; const val POSITION_RAIN_HOME = POSITION_25
        const val POSITION_26 = 26; const val POSITION_RAIN_REWARD = POSITION_26
        const val POSITION_27 = 27; const val POSITION_RAIN_CASH = POSITION_27
        const val POSITION_28 = 28; const val POSITION_DRAW_PRIVILEGE = POSITION_28
        const val POSITION_29 = 29; const val POSITION_EXTRA_VIDEO = POSITION_29
        const val POSITION_30 = 30; const val POSITION_PAGE_INSTANT = POSITION_30
        const val POSITION_31 = 31; const val POSITION_GRID_SPORT = POSITION_31
        const val POSITION_32 = 32; const val POSITION_EXTRA_SPORT = POSITION_32
        const val POSITION_33 = 33; const val POSITION_BEFORE_REWARD_VIDEO = POSITION_33
        const val POSITION_34 = 34; const val POSITION_RAIN_GRAB = POSITION_34
        const val POSITION_35 = 35; const val POSITION_RAIN_GRAB_SECOND = POSITION_35
        const val POSITION_36 = 36; const val POSITION_RAIN_GRAB_THIRD = POSITION_36
        const val POSITION_37 = 37; const val POSITION_FREE_STAMINA = POSITION_37
        const val POSITION_38 = 38; const val POSITION_CLOSE_PAGE_REWARD = POSITION_38
        const val POSITION_39 = 39; const val POSITION_INSTANT_5S = POSITION_39
        const val POSITION_40 = 40; const val POSITION_INSTANT_0S = POSITION_40
        const val POSITION_41 = 41; const val POSITION_GRID_5S = POSITION_41
        const val POSITION_42 = 42; const val POSITION_GRID_0S = POSITION_42
    }
}
