// Stand-in for the sign-in services (WeChat and Alipay authorisation, YiDun one-tap login; not served): each answers at once, successfully unless a test turns it off.
package com.garrilix.backend;

public class SignIn {

    public static boolean wechat = true;
    public static boolean alipay = true;
    /** One-tap login: the SIM is readable and the carrier confirms the number. */
    public static boolean oneTap = true;

    public static final String PHONE = "13800138000";
    public static final String IMSI = "460001234567890";
    public static final String ICCID = "89860012345678901234";

    /** The code WeChat hands back after the user authorises the app, or null. */
    public static String wechatCode() {
        return wechat ? "wx-" + System.nanoTime() : null;
    }

    /** The code Alipay hands back after the user authorises the app, or null. */
    public static String alipayCode() {
        return alipay ? "zfb-" + System.nanoTime() : null;
    }
}
