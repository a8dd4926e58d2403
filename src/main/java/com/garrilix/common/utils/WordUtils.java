/*
 * Fixed literals that other helpers delegate to. KeyWordsUtils and LotteryText call these methods,
 * so editing a word here also changes the texts they build, including the chat group's withdraw
 * dialogs.
 */
package com.garrilix.common.utils;

/** Words the reward labels are built from. */
public class WordUtils {

    /**
     * Same word as coinWord; the two are separate literals.
     */
    public static String rewardName() {
        return "金币";
    }

    /**
     * Also returned by KeyWordsUtils.withdraw and by LotteryText's getSuffix and getFailPrefix. It
     * fills the titles and buttons of the withdraw tip dialog and the envelope dialog.
     */
    public static String cashWord() {
        return "提现";
    }

    public static String walletWord() {
        return "钱包";
    }

    public static String taskWord() {
        return "任务";
    }

    public static String redPacketWord() {
        return "红包";
    }

    public static String rewardWord() {
        return "奖励";
    }

    public static String prizeWord() {
        return "翻倍";
    }

    /**
     * Same word as UnitUtils.unit, the money unit.
     */
    public static String treasureWord() {
        return "元";
    }

    public static String coinWord() {
        return "金币";
    }

    public static String bonusWord() {
        return "福利";
    }

    public static String homeWord() {
        return "家园";
    }

    public static String claimWord() {
        return "领取";
    }

    public static String gridWord() {
        return "幸运";
    }

    public static String lotteryWord() {
        return "抽奖";
    }

    public static String videoTypeWord() {
        return "趣味";
    }

    public static String extraWord() {
        return "额外";
    }

    public static String trafficWord() {
        return "兑换";
    }
}
