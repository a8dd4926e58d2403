/*
 * Resolves a string resource through AppGlobal's application, so callers need no Context.
 */
package com.garrilix.common.utils;

import com.garrilix.common.app.AppGlobal;

public class ResUtils {

    public static String getString(int resId) {
        return AppGlobal.application.getString(resId);
    }
}
