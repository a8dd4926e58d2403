/*
 * View side of a reward: shows the granted gold or an error message.
 */
package unnamed;

import com.garrilix.common.bean.GoldBean;

public interface RewardViewCallback {

    void showGold(GoldBean bean, String type);

    void showError(String msg);
}
