package com.garrilix.walk.utils;

/**
 * A task url names an in-app task, e.g. "task://appUpgrade".
 */
public class TaskUrlUtils {

    public static final String SCHEME = "task://";

    public static boolean isTaskUrl(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public static String getTaskName(String url) {
        return url.substring(SCHEME.length());
    }
}
