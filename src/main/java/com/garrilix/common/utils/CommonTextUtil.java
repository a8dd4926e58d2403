/*
 * Supplies fixed words plus the app_name resource. actionWord gives the same word as
 * WordUtils.cashWord, but the two are separate literals.
 */
package com.garrilix.common.utils;

import com.garrilix.common.app.AppGlobal;
import com.garrilix.wnjb.R;

/** Words the withdraw and sign-in texts are built from. */
public class CommonTextUtil {

    public static String appName() {
        return AppGlobal.application.getString(R.string.app_name);
    }

    public static String statusWord() {
        return "打款";
    }

    public static String actionWord() {
        return "提现";
    }
}
