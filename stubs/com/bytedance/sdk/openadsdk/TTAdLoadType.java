// Stand-in for the ad SDK (an ad service, not served): plain.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
