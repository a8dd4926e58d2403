package com.garrilix.walk.utils;

/**
 * A dispatch url names an action for DispatchActivity, e.g. "dispatch://xfqSet".
 */
public class UrlSchemeUtils {

    public static final String SCHEME = "dispatch://";

    public static boolean isDispatchUrl(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    public static String getDispatchAction(String url) {
        // Expects a url that has passed isDispatchUrl.
        return url.substring(SCHEME.length());
    }
}
