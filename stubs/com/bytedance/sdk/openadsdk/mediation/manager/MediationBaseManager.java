// Stand-in for the ad SDK (an ad service, not served): plain; a loaded ad is ready and was won by its one network.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.List;

public class MediationBaseManager {

    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    /**
     * This is always true here, even after a show, unlike the SDK's readiness check.
     */
    public boolean isReady() {
        return true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.singletonList(showEcpm);
    }

    public List<MediationAdEcpmInfo> getAdLoadInfo() {
        return getMultiBiddingEcpm();
    }
}
