/*
 * Each call starts its own worker thread that sends the user-info request and then the entries
 * request, and reports back through TaskUtils.runOnUi. The view gets either the msg of the first
 * failing response or the combined list. The view is the only shared state, so overlapping calls
 * render in whatever order their threads finish.
 */
package unnamed;

import com.garrilix.backend.Backend;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user info and the user page's entries off the main thread; the view gets one list with
 * the HomeMeUserInfo first, then the entries.
 */
public class UserInfoPresenter {

    private final IToolView view;

    public UserInfoPresenter(IToolView view) {
        this.view = view;
    }

    public void requestFeatures(String userId, String type) {
        new Thread(() -> {
            Gson gson = new Gson();
            String userJson = Backend.getInstance().request("/user/info", "uid", userId);
            String featuresJson = Backend.getInstance().request("/user/features", "uid", userId, "type", type,
                    "channel", AppInfo.getInstance().getChannel(),
                    "version", AppInfo.getInstance().getBuildName(), "versionCode", AppInfo.getInstance().getBuild());
            // Both bodies are checked before anything is built, user info first. The first code
            // other than 0 shows that body's msg and ends the thread, so the view never gets a
            // partial list.
            for (String json : new String[]{userJson, featuresJson}) {
                JsonObject body = JsonParser.parseString(json).getAsJsonObject();
                if (body.get("code").getAsInt() != 0) {
                    String msg = body.get("msg").getAsString();
                    TaskUtils.runOnUi(() -> view.showMessage(msg, 0));
                    return;
                }
            }
            List<Object> data = new ArrayList<>();
            data.add(gson.fromJson(userJson, HomeMeUserInfo.class));
            data.addAll(gson.fromJson(featuresJson, HomeMeFeatures.class).getData().getList());
            TaskUtils.runOnUi(() -> view.renderFeatures(data, 0));
        }).start();
    }
}
