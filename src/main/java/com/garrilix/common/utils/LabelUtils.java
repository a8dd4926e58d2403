package com.garrilix.common.utils;

/** The words of {@link WordUtils} by number. */
public class LabelUtils {

    public static String part1() { return WordUtils.rewardName(); }

    public static String part2() { return WordUtils.cashWord(); }

    public static String part3() { return WordUtils.walletWord(); }

    public static String part4() { return WordUtils.taskWord(); }

    public static String part5() { return WordUtils.redPacketWord(); }

    public static String part6() { return WordUtils.rewardWord(); }

    public static String part7() { return WordUtils.prizeWord(); }

    public static String part8() { return WordUtils.treasureWord(); }

    public static String part9() { return WordUtils.coinWord(); }

    public static String part10() { return WordUtils.bonusWord(); }

    public static String part11() { return WordUtils.homeWord(); }

    public static String part12() { return WordUtils.claimWord(); }

    public static String part13() { return WordUtils.gridWord(); }

    public static String part14() { return WordUtils.lotteryWord(); }

    public static String part15() { return WordUtils.videoTypeWord(); }

    public static String part16() { return WordUtils.extraWord(); }

    public static String part17() { return WordUtils.trafficWord(); }
}
