/*
 * Result of a reward request: the gold bean and its type, or a failure message.
 */
package unnamed;

import com.garrilix.common.bean.GoldBean;

public interface RewardCallback {

    void onRequestSuccess(GoldBean bean, String type);

    void onRequestFail(String msg);
}
