/*
 * Writes the ad's network, slot id and eCPM with its type, action and module to the debug log;
 * nothing else is sent.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

/** Reports an ad's eCPM for an action: "1" shown, "2" clicked, "3" watched to the end. */
public class EcpmReporter {

    public void report(MediationAdEcpmInfo info, String adType, String action, String moduleType) {
        LogUtils.d("EcpmReporter", adType + " " + action + " " + moduleType + " " + info.getSdkName() + " " + info.getSlotId() + " " + info.getEcpm());
    }
}
