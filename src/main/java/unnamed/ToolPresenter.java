/*
 * Runs the settings request on a new thread and reads its code field first: a non-zero code sends
 * the server's msg to showToast, while 0 parses the whole answer into the feature list for
 * renderItems. Both outcomes reach the view on the main thread via TaskUtils.runOnUi.
 */
package unnamed;

import com.garrilix.backend.Backend;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Loads the settings page's entries off the main thread and hands them to the view on it.
 */
public class ToolPresenter {

    private final IToolView view;

    public ToolPresenter(IToolView view) {
        this.view = view;
    }

    public void loadTools(String channel, String type) {
        new Thread(() -> {
            // The app's version name and code go with channel and type as request parameters.
            String json = Backend.getInstance().request("/tool/settings", "channel", channel, "type", type,
                    "version", AppInfo.getInstance().getBuildName(), "versionCode", AppInfo.getInstance().getBuild());
            JsonObject body = JsonParser.parseString(json).getAsJsonObject();
            int code = body.get("code").getAsInt();
            if (code != 0) {
                String msg = body.get("msg").getAsString();
                TaskUtils.runOnUi(() -> view.showToast(msg, code));
                return;
            }
            List<HomeMeFeatures.DataBean.ListBean> list = new Gson().fromJson(json, HomeMeFeatures.class).getData().getList();
            // Display type 0 is the only value this presenter passes.
            TaskUtils.runOnUi(() -> view.renderItems(list, 0));
        }).start();
    }
}
