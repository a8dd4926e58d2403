/*
 * Each call starts its own thread for the blocking request; both outcomes are posted to the main
 * thread via TaskUtils.runOnUi.
 */
package unnamed;

import com.garrilix.backend.Backend;
import com.garrilix.common.bean.GoldBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Asks the backend for a task's double gold off the main thread and hands the answer, with its
 * code as what, to the view on it.
 */
public class GoldRequest {

    private final IToolView<GoldBean> view;

    public GoldRequest(IToolView<GoldBean> view) {
        this.view = view;
    }

    public void requestDoubleGold(String uid, String did, String taskId) {
        new Thread(() -> {
            String json = Backend.getInstance().request("/gold/double", "uid", uid, "did", did, "taskId", taskId);
            try {
                GoldBean bean = new Gson().fromJson(json, GoldBean.class);
                // A parsed answer goes to onSuccess whatever its code; the view reads that code
                // from what to decide.
                TaskUtils.runOnUi(() -> view.onSuccess(bean, bean.getCode()));
            } catch (JsonParseException e) {
                // Unparseable JSON reports the parser's message with what 0.
                TaskUtils.runOnUi(() -> view.onFail(e.getMessage(), 0));
            }
        }).start();
    }
}
