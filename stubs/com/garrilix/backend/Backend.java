// Stand-in for the app's HTTP backend (not served): an in-memory server that keeps the user's state and computes each JSON answer from the request's path and params.
package com.garrilix.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Backend {

    private static final Backend INSTANCE = new Backend();

    private static final String H5 = "https://h5.example.com/";
    /** App stores update the app themselves, so their builds get no "检查更新" entry. */
    private static final List<String> MARKET_CHANNELS = Arrays.asList("huawei", "xiaomi", "oppo", "vivo");

    private final Gson gson = new Gson();

    private final String uid = "10086";
    private final String nickname = "运动达人";
    private final String userhead = H5 + "img/head.png";

    /** The gold a task pays; doubling pays it once more. */
    private final int taskGold = 100;
    private int gold;
    private final Set<String> doubledTasks = new HashSet<>();

    /** The user's cash balance in cents; a red envelope holds 1 to 100 cents. */
    private int cents;
    private final Random random = new Random();

    private final int latestVersionCode = 2;
    private final String latestVersionName = "1.0.1";
    private final String latestNotes = "1. 新增登山运动记录\n2. 优化计划打卡体验";

    public static Backend getInstance() {
        return INSTANCE;
    }

    /** params are key, value pairs. */
    public synchronized String request(String path, String... params) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2)
            p.put(params[i], params[i + 1]);
        switch (path) {
            case "/tool/settings":
                return features(p, false);
            case "/user/features":
                return features(p, true);
            case "/user/info":
                return userInfo(p);
            case "/app/upgrade":
                return upgrade(p);
            case "/gold/double":
                return doubleGold(p);
            case "/redpacket/draw":
                return drawRedPacket(p);
            default:
                return answer(404, "接口不存在: " + path, null);
        }
    }

    /** Only the tool app (type "2") has its pages here. */
    private String features(Map<String, String> p, boolean userPage) {
        if (!"2".equals(p.get("type")))
            return answer(1, "不支持的类型: " + p.get("type"), null);
        String version = p.get("version");
        String notice = newerVersion(p.get("versionCode"));
        boolean market = MARKET_CHANNELS.contains(p.get("channel"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (userPage) {
            if (!market)
                list.add(entry(1, "检查更新", "task://appUpgrade", null, notice, null));
            list.add(entry(2, "当前版本", "task://version", null, null, version));
            list.add(entry(3, "关于我们", "task://about", null, null, null));
            list.add(entry(4, "悬浮球设置", "task://xfqSet", null, null, null));
            list.add(entry(5, "系统设置", "task://setting", null, null, null));
            list.add(entry(6, "帮助中心", H5 + "help.html", null, null, null));
            list.add(entry(7, "账号管理", "zhgl", null, null, null));
            list.add(entry(100, "撤回授权", "", null, null, null));
        } else {
            list.add(entry(11, "关于我们", H5 + "about.html", null, null, null));
            list.add(entry(12, "用户协议", H5 + "agreement.html", null, null, null));
            list.add(entry(13, "隐私政策", H5 + "privacy.html", null, null, null));
            list.add(entry(14, "消息推送", "", null, null, null));
            list.add(entry(15, "当前版本", "", null, null, version));
            if (!market)
                list.add(entry(16, "检查更新", "dispatch://appUpgrade", null, notice, null));
            list.add(entry(17, "意见反馈", "", H5 + "feedback.html", null, null));
            list.add(entry(18, "账号注销", "dispatch://accountSetting", null, null, null));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return answer(0, "success", data);
    }

    /** An empty uid is the visitor on this device, who is the held user. */
    private String userInfo(Map<String, String> p) {
        String asked = p.get("uid");
        if (asked != null && !asked.isEmpty() && !asked.equals(uid))
            return answer(1, "用户不存在", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("nickname", nickname);
        data.put("userhead", userhead);
        return answer(0, "success", data);
    }

    /** Once per task; the balance grows by the task's gold. This API's success code is 200. */
    private String doubleGold(Map<String, String> p) {
        String asked = p.get("uid");
        if (asked != null && !asked.isEmpty() && !asked.equals(uid))
            return answer(1, "用户不存在", null);
        if (!doubledTasks.add(String.valueOf(p.get("taskId"))))
            return answer(2, "该任务已翻倍", null);
        gold += taskGold;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gold", taskGold);
        data.put("balance", gold);
        return answer(200, "翻倍成功", data);
    }

    private String drawRedPacket(Map<String, String> p) {
        String asked = p.get("uid");
        if (asked != null && !asked.isEmpty() && !asked.equals(uid))
            return answer(1, "用户不存在", null);
        int amount = 1 + random.nextInt(100);
        cents += amount;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", yuan(amount));
        data.put("balance", yuan(cents));
        return answer(0, "success", data);
    }

    private String yuan(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /** Type "3" is the Android package. */
    private String upgrade(Map<String, String> p) {
        if (!"3".equals(p.get("type")))
            return answer(1, "没有该平台的安装包", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionCode", latestVersionCode);
        data.put("versionName", latestVersionName);
        data.put("content", latestNotes);
        data.put("url", H5 + "download/tool.apk");
        return answer(0, "success", data);
    }

    private String newerVersion(String versionCode) {
        try {
            return Integer.parseInt(versionCode) < latestVersionCode ? latestVersionName : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private Map<String, Object> entry(int id, String text, String url, String h5Url, String notice, String version) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("text", text);
        entry.put("url", url);
        entry.put("h5Url", h5Url);
        entry.put("notice", notice);
        entry.put("version", version);
        return entry;
    }

    private String answer(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return gson.toJson(body);
    }
}
