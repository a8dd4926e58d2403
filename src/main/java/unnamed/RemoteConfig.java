/*
 * One shared instance reads ad switches from preferences; unset values read as false and 0.
 */
package unnamed;

/** Remote switches for ads, as last stored. */
public class RemoteConfig {

    public static final RemoteConfig config = new RemoteConfig();

    public boolean isUseRewardSdkCache() {
        return SpUtils.getBoolean("KEY_USE_REWARD_SDK_CACHE", false);
    }

    /** At 1 a reward is paid with no ad. */
    public int getRewardGoldAdSwitch() {
        return SpUtils.getInt("KEY_REWARD_GOLD_AD_SWITCH", 0);
    }
}
