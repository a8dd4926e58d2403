/*
 * Formats with two decimals under Locale.US, so the separator is a dot on every device: 3.5 gives
 * 3.50.
 */
package com.garrilix.common.utils;

import java.util.Locale;

public class NumberUtils {

    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
