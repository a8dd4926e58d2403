package com.garrilix.common.utils;

import android.content.Context;

import com.garrilix.common.app.AppConfig;
import com.garrilix.common.app.AppGlobal;

public class ResUtils {

    public static String getString(int resId) {
        return AppGlobal.application.getString(resId);
    }

    /** The notice suffix, read from the given context. */
    public static String getString(Context context) {
        return context.getString(AppConfig.NOTICE_SUFFIX);
    }
}
