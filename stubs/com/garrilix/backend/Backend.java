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

/**
 * Every answer is built in memory inside one synchronised call, so unlike a real HTTP backend it
 * never fails, times out or lags, and all its state lives only as long as the process.
 */
public class Backend {

    private static final Backend INSTANCE = new Backend();

    private static final String H5 = "https://h5.example.com/";
    /** App stores update the app themselves, so their builds get no "检查更新" entry. */
    private static final List<String> MARKET_CHANNELS = Arrays.asList("huawei", "xiaomi", "oppo", "vivo");

    private final Gson gson = new Gson();

    /**
     * Only this one user exists. A request that names any other non-empty uid is answered as an
     * unknown user rather than looked up.
     */
    private final String uid = "10086";
    private final String nickname = "运动达人";
    private final String userhead = H5 + "img/head.png";

    /** The gold a task pays; doubling pays it once more. */
    private final int taskGold = 100;
    private int gold;
    private final Set<String> doubledTasks = new HashSet<>();

    private final Random random = new Random();

    private final int latestVersionCode = 2;
    private final String latestVersionName = "1.0.1";
    private final String latestNotes = "1. 新增登山运动记录\n2. 优化计划打卡体验";

    /** Whether the limited answer challenge is running (the operators' schedule); a test may switch it on. */
    public static boolean limitedActivityOn;

    /** The answer module's user: wallet in yuan, bound accounts, checks passed, energy, answers, tasks. */
    private static class AnswerUser {
        double money = 0.6;
        boolean bindWx, bindZfb, phoneVerified, captchaPassed, signedUpCg;
        int captchaFails, lives, videoDayNum = 1, withdrawals;
        int answered = 36;
        boolean signedToday = true;
        final Set<String> claimedTasks = new HashSet<>();
        final Set<String> withdrawnRules = new HashSet<>();
        String pendingRule;
        int lotteryDraws;
        String lotteryOrder;
        double lotteryOrderMoney;
        /** The withdraw page: each rule's videos watched, the random rule's drawn amount and sign, videos paid. */
        final Map<Integer, Integer> ruleVideos = new HashMap<>();
        double randomMoney;
        boolean randomSigned;
        int extraVideos, coinVideos;
        final List<Map<String, Object>> records = new ArrayList<>();
        /** The chat groups: envelopes taken (since the last withdrawal there), small ones, videos watched, bot messages sent. */
        int chatTaken, chatSmallTaken, chatVideos, chatMessages, chatRedIds, spellSpeedReds;
        boolean newerTaken;
        final Map<String, ChatRed> chatReds = new HashMap<>();
        final Set<String> chatRedsTaken = new HashSet<>();
        /** Per group, the one envelope that can still be taken: a newer one empties the others. */
        final Map<Integer, String> latestRed = new HashMap<>();
    }

    private record ChatRed(String id, int group, int hbType, int adStatus) {
        double money() {
            return hbType == 2 ? 0.05 : 0.3;
        }

        boolean afterAd() {
            return hbType == 1 || hbType == 3 || adStatus == 1;
        }
    }

    private record Task(String id, int tab, int type, String title, int target, double red) {
    }

    private record Rule(String id, double money, int level, int jlspNum) {
    }

    /** Types: 1 sign in, 2/4/7 answer, 8 withdraw. Tab 1 daily, tab 2 growth. */
    private static final List<Task> TASKS = Arrays.asList(
            new Task("1", 1, 1, "每日签到", 1, 0.05),
            new Task("2", 1, 2, "答对10道题", 10, 0.1),
            new Task("3", 1, 4, "答对50道题", 50, 0.3),
            new Task("4", 1, 8, "完成1次提现", 1, 0.2),
            new Task("5", 2, 7, "累计答题20道", 20, 0.2),
            new Task("6", 2, 7, "累计答题100道", 100, 0.5));

    /** A level is 20 answers; rules from 0.5 yuan ask for the phone and a captcha and are "big". */
    private static final List<Rule> RULES = Arrays.asList(
            new Rule("101", 0.1, 1, 1),
            new Rule("102", 0.3, 2, 0),
            new Rule("103", 0.5, 2, 0),
            new Rule("104", 1.0, 3, 0),
            new Rule("105", 5.0, 5, 0));

    /** The withdraw page's rules; the random one's amount is drawn by its unlock video. */
    private record JxRule(int id, double money, String type, int needVideo) {
    }

    private static final List<JxRule> JX_RULES = Arrays.asList(
            new JxRule(201, 0.05, "new", 0),
            new JxRule(202, 0.3, "normal", 0),
            new JxRule(203, 0, "random", 0),
            new JxRule(204, 0.5, "normal", 2),
            new JxRule(205, 1.0, "normal", 3));

    private static final int COIN_VIDEOS_A_DAY = 3;
    private static final double COIN_MONEY = 0.2;
    private static final int EXTRA_VIDEOS = 5;
    private static final double EXTRA_MONEY = 0.3;
    private static final String YZSM = "<b>安全验证</b><br/>为保障资金安全，提现前请先完成验证";

    private AnswerUser user = new AnswerUser();

    /** Starts the answer module's user anew, for tests. */
    public synchronized void resetAnswerUser() {
        user = new AnswerUser();
    }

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
            case "/answer/task/list":
                return taskList(p);
            case "/answer/task/take":
                return takeTask(p);
            case "/answer/withdraw/info":
                return withdrawInfo();
            case "/answer/withdraw":
                return withdraw(p);
            case "/answer/limited/signup":
                return limitedSignUp();
            case "/answer/energy/free":
                return freeEnergy();
            case "/answer/captcha/verify":
                return captchaVerify(p);
            case "/answer/captcha/fail":
                return captchaFail();
            case "/user/bind":
                return bind(p);
            case "/user/phone/verify":
                return phoneVerify(p);
            case "/answer/lottery/info":
                return lotteryInfo();
            case "/answer/lottery/draw":
                return lotteryDraw(p);
            case "/answer/lottery/withdraw":
                return lotteryWithdraw(p);
            case "/withdraw/info":
                return jxInfo(p);
            case "/withdraw/tasks":
                return jxTasks();
            case "/withdraw/submit":
                return jxWithdraw(p);
            case "/withdraw/reward":
                return jxReward(p);
            case "/withdraw/records":
                return answer(0, "success", user.records);
            case "/chat_group/page":
                return chatPage(p);
            case "/chat_group/random":
                return chatRandom(p);
            case "/chat_group/feed":
                return chatList(Map.of("type", 4, "name", "为你推荐"), null);
            case "/chat_group/next_red":
                return chatNextRed();
            case "/chat_group/take":
                return chatTake(p);
            case "/chat_group/newer/check":
                return answer(0, "success", Map.of("is_expire", user.newerTaken));
            case "/chat_group/newer/take":
                return chatTakeNewer();
            case "/chat_group/send":
                return chatList(chatText(++user.chatMessages + CHAT_HISTORY), null);
            case "/chat_group/refresh":
                return chatRefresh();
            case "/chat_group/withdraw":
                return chatWithdraw(p);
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
        double amount = (1 + random.nextInt(100)) / 100.0;
        user.money += amount;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", yuan(amount));
        data.put("balance", yuan(user.money));
        return answer(0, "success", data);
    }

    private int taskStatus(Task t) {
        if (user.claimedTasks.contains(t.id()))
            return 2;
        int progress = t.type() == 1 ? (user.signedToday ? 1 : 0) : t.type() == 8 ? user.withdrawals : user.answered;
        return progress >= t.target() ? 1 : 0;
    }

    private String taskList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Task t : TASKS) {
            if (!String.valueOf(t.tab()).equals(p.get("type")))
                continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", t.id());
            item.put("type", t.type());
            item.put("title", t.title());
            item.put("red", yuan(t.red()));
            item.put("status", taskStatus(t));
            list.add(item);
        }
        return answer(0, "success", Map.of("taskList", list));
    }

    /** Only a finished, unclaimed task pays, once. */
    private String takeTask(Map<String, String> p) {
        Task task = TASKS.stream().filter(t -> t.id().equals(p.get("id"))).findFirst().orElse(null);
        if (task == null)
            return answer(1, "任务不存在", null);
        int status = taskStatus(task);
        if (status != 1)
            return answer(2, status == 2 ? "奖励已领取" : "任务未完成", null);
        user.claimedTasks.add(task.id());
        user.money += task.red();
        return answer(0, "success", Map.of("red", yuan(task.red()), "money", yuan(user.money)));
    }

    private int level() {
        return 1 + user.answered / 20;
    }

    private boolean bigRule(Rule r) {
        return r.money() >= 0.5;
    }

    /** 1: level too low, go earn; 2: can withdraw; 3: withdrawn. */
    private int ruleStatus(Rule r) {
        return user.withdrawnRules.contains(r.id()) ? 3 : level() < r.level() ? 1 : 2;
    }

    private String withdrawInfo() {
        List<Map<String, Object>> rules = new ArrayList<>();
        for (Rule r : RULES) {
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("withdraw_id", r.id());
            rule.put("money", r.money());
            rule.put("desc", "Lv." + r.level() + "可提现");
            rule.put("withdraw_status", ruleStatus(r));
            rule.put("jlsp_num", r.jlspNum());
            rule.put("is_big", bigRule(r));
            rule.put("is_verify_phone", bigRule(r) && !user.phoneVerified ? 1 : 0);
            rule.put("is_verify_captcha", bigRule(r) && !user.captchaPassed);
            rule.put("captcha_id", "answer-withdraw");
            rule.put("verify_mode", "MODE_CAPTCHA");
            rules.add(rule);
        }
        int level = level();
        Map<String, Object> levelWithdraw = new LinkedHashMap<>();
        levelWithdraw.put("title", "当前等级 Lv." + level);
        levelWithdraw.put("desc", "再答对" + (level * 20 - user.answered) + "题升至Lv." + (level + 1));
        levelWithdraw.put("rule_list", rules);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", yuan(user.money));
        data.put("level_withdraw", levelWithdraw);
        data.put("bind_wx", user.bindWx);
        data.put("bind_zfb", user.bindZfb);
        data.put("bmCgStatus", user.signedUpCg ? 2 : limitedActivityOn ? 1 : 0);
        data.put("lives", user.lives);
        data.put("video_day_num", user.videoDayNum);
        data.put("yzsm", YZSM);
        data.put("ctivity_rules_link", H5 + "cg_rules.html");
        return answer(0, "success", data);
    }

    /** Step 1 checks and holds the rule; step 2 pays it out of the balance. Type 1 is WeChat, 2 Alipay. */
    private String withdraw(Map<String, String> p) {
        Rule rule = RULES.stream().filter(r -> r.id().equals(p.get("withdraw_id"))).findFirst().orElse(null);
        String type = p.get("withdraw_type");
        if (rule == null)
            return answer(1, "提现档位不存在", null);
        if (ruleStatus(rule) != 2)
            return answer(2, ruleStatus(rule) == 3 ? "该档位已提现" : "等级不足", null);
        if (user.money + 1e-9 < rule.money())
            return answer(3, "余额不足", null);
        if (!("1".equals(type) && user.bindWx || "2".equals(type) && user.bindZfb))
            return answer(4, "请先绑定提现账户", null);
        if (bigRule(rule) && !user.phoneVerified)
            return answer(5, "请先验证手机号", null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("withdraw_id", rule.id());
        data.put("money", yuan(rule.money()));
        data.put("withdraw_type", type);
        if ("1".equals(p.get("step"))) {
            user.pendingRule = rule.id();
            return answer(0, "success", data);
        }
        if (!rule.id().equals(user.pendingRule))
            return answer(6, "请重新发起提现", null);
        if (bigRule(rule) && !user.captchaPassed)
            return answer(7, "请先完成安全验证", null);
        user.pendingRule = null;
        user.withdrawnRules.add(rule.id());
        pay(rule.money(), type);
        data.put("balance", yuan(user.money));
        return answer(0, "success", data);
    }

    private String limitedSignUp() {
        if (!limitedActivityOn)
            return answer(1, "活动未开始", null);
        user.signedUpCg = true;
        return answer(0, "success", Map.of("status", "1"));
    }

    /** A day's free videos each give 5 lives. */
    private String freeEnergy() {
        if (user.videoDayNum <= 0)
            return answer(1, "今日免费次数已用完", null);
        user.videoDayNum--;
        user.lives += 5;
        return answer(0, "success", Map.of("lives", user.lives));
    }

    /** NetEase's check of a validate token for the captcha id. */
    private String captchaVerify(Map<String, String> p) {
        // No call goes to NetEase here. The token passes only when it equals "validate:" followed
        // by the captcha id, so a test can pass the check by building that string.
        boolean ok = ("validate:" + p.get("captcha_id")).equals(p.get("validate"));
        if (ok)
            user.captchaPassed = true;
        else
            user.captchaFails++;
        return answer(0, "success", Map.of("result", ok));
    }

    /** Three failed captchas end the day's tries. */
    private String captchaFail() {
        boolean out = ++user.captchaFails >= 3;
        return answer(0, "success", Map.of("captcha_verify_out", out,
                "captcha_verify_out_text", out ? "今日验证次数已用完，请明日再试" : "验证失败，请重试"));
    }

    /** An account authorised with a code stays bound. */
    private String bind(Map<String, String> p) {
        // Any non-empty code counts as authorised, unlike a real WeChat or Alipay binding. The
        // code is never exchanged with either service, and type alone decides which flag is set.
        String code = p.get("code");
        if (code == null || code.isEmpty())
            return answer(1, "授权失败", null);
        if ("wx".equals(p.get("type")))
            user.bindWx = true;
        else if ("zfb".equals(p.get("type")))
            user.bindZfb = true;
        else
            return answer(2, "不支持的账户类型", null);
        return answer(0, "success", Map.of("type", p.get("type")));
    }

    /** The carrier confirms the number when the SIM's imsi and iccid are both read. */
    private String phoneVerify(Map<String, String> p) {
        // Nothing reaches a carrier. Any non-empty imsi and iccid pass, and the number returned is
        // always the constant SignIn.PHONE, not the SIM's own number.
        if (p.getOrDefault("imsi", "").isEmpty() || p.getOrDefault("iccid", "").isEmpty())
            return answer(1, "无法识别本机号码", null);
        user.phoneVerified = true;
        return answer(0, "success", Map.of("phone", SignIn.PHONE));
    }

    /** The nine cells; a cash prize is in yuan, a gold one in coins. */
    private record Prize(String name, double cash, int gold) {
    }

    private static final List<Prize> PRIZES = Arrays.asList(
            new Prize("0.3元", 0.3, 0), new Prize("100金币", 0, 100), new Prize("0.5元", 0.5, 0),
            new Prize("200金币", 0, 200), new Prize("1元", 1.0, 0), new Prize("50金币", 0, 50),
            new Prize("0.05元", 0.05, 0), new Prize("300金币", 0, 300), new Prize("0.1元", 0.1, 0));

    private static final int LOTTERY_DRAWS_A_DAY = 3;

    /** The cell the next draws land on; null draws at random. A test may pin it. */
    public static Integer lotteryPrize;


    /** The day's first draw is free; each later one needs a reward video. */
    private String lotteryInfo() {
        List<Map<String, Object>> cells = new ArrayList<>();
        for (Prize prize : PRIZES)
            cells.add(Map.of("name", prize.name()));
        return answer(0, "success", Map.of("jlspNum", user.lotteryDraws > 0 ? "1" : "0", "cjData", cells));
    }

    /** Picks the prize and adds it; a cash prize is held as the withdrawal's first pass. */
    private String lotteryDraw(Map<String, String> p) {
        if (user.lotteryDraws >= LOTTERY_DRAWS_A_DAY)
            return answer(1, "今日抽奖次数已用完", null);
        user.lotteryDraws++;
        user.chatVideos = Math.max(0, user.chatVideos - CHAT_VIDEOS_A_CHANCE);
        int index = lotteryPrize != null ? lotteryPrize : random.nextInt(PRIZES.size());
        Prize prize = PRIZES.get(index);
        gold += prize.gold();
        user.money += prize.cash();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("index", index);
        data.put("money", prize.cash() > 0 ? yuan(prize.cash()) : "0");
        data.put("remainNum", LOTTERY_DRAWS_A_DAY - user.lotteryDraws);
        data.put("type", p.get("type"));
        data.put("bindWx", user.bindWx);
        data.put("bindZfb", user.bindZfb);
        if (prize.cash() > 0) {
            user.lotteryOrder = "L" + user.lotteryDraws;
            user.lotteryOrderMoney = prize.cash();
            boolean big = prize.cash() >= 0.5;
            data.put("withdrawId", user.lotteryOrder);
            data.put("isVerifyCaptcha", big && !user.captchaPassed);
            data.put("isVerifyPhone", big && !user.phoneVerified);
            data.put("captchaId", "answer-lottery");
            data.put("verifyMode", "MODE_CAPTCHA");
        }
        return answer(0, "success", data);
    }

    /** Pass 1 checks the held prize, pass 2 pays it out of the balance to the bound account (1 WeChat, 2 Alipay). */
    private String lotteryWithdraw(Map<String, String> p) {
        if (user.lotteryOrder == null || !user.lotteryOrder.equals(p.get("withdraw_id")))
            return answer(1, "请重新发起提现", null);
        double money = user.lotteryOrderMoney;
        String refusal = payRefusal(money, p.get("pay_type"));
        if (refusal != null)
            return refusal;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", yuan(money));
        if ("2".equals(p.get("prepay"))) {
            user.lotteryOrder = null;
            pay(money, p.get("pay_type"));
            data.put("balance", yuan(user.money));
        }
        return answer(0, "success", data);
    }

    /** Why money can't be paid to the account of payType ("1" WeChat, "2" Alipay) now, as an answer; null when it can. */
    private String payRefusal(double money, String payType) {
        if (user.money + 1e-9 < money)
            return answer(3, "余额不足", null);
        if (!("1".equals(payType) && user.bindWx || "2".equals(payType) && user.bindZfb))
            return answer(4, "请先绑定提现账户", null);
        if (money >= 0.5 && !(user.phoneVerified && user.captchaPassed))
            return answer(5, "请先完成安全验证", null);
        return null;
    }

    /** Pays money out of the balance to the account of payType and keeps the record, newest first. */
    private void pay(double money, String payType) {
        // No money is sent to WeChat or Alipay. A payout here only cuts the balance, raises the
        // withdrawal count and adds the record. The account name comes from payType alone, so any
        // value but "1" shows as Alipay.
        user.money -= money;
        user.withdrawals++;
        user.records.add(0, Map.of("money", yuan(money), "account", "1".equals(payType) ? "微信" : "支付宝",
                "time", System.currentTimeMillis()));
    }

    private JxRule jxRule(String id) {
        return JX_RULES.stream().filter(r -> String.valueOf(r.id()).equals(id)).findFirst().orElse(null);
    }

    private double jxMoney(JxRule rule) {
        return "random".equals(rule.type()) ? user.randomMoney : rule.money();
    }

    /** The withdraw page's user; a random rule not withdrawn is locked until drawn, then asks for the sign video. */
    private String jxInfo(Map<String, String> p) {
        String asked = p.get("uid");
        if (asked != null && !asked.isEmpty() && !asked.equals(uid))
            return answer(1, "用户不存在", null);
        List<Map<String, Object>> rules = new ArrayList<>();
        for (JxRule r : JX_RULES) {
            double money = jxMoney(r);
            boolean random = "random".equals(r.type()) && !user.withdrawnRules.contains(String.valueOf(r.id()));
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("withdrawId", r.id());
            rule.put("money", money);
            rule.put("type", r.type());
            rule.put("needVideo", r.needVideo());
            rule.put("dayVideo", user.ruleVideos.getOrDefault(r.id(), 0));
            rule.put("jhjiesuo", random && money == 0);
            rule.put("qdjiesuo", random && money > 0);
            rule.put("isVerifyCaptcha", money >= 0.5 && !user.captchaPassed);
            rule.put("isVerifyPhone", money >= 0.5 && !user.phoneVerified ? 1 : 0);
            rule.put("isBig", money >= 0.5);
            rule.put("captchaId", "jxjb-withdraw");
            rule.put("verifyMode", "MODE_CAPTCHA");
            rules.add(rule);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", yuan(user.money));
        data.put("withdrawNoteRules", rules);
        data.put("refreshType", p.get("refresh_type"));
        data.put("uname", nickname);
        data.put("bindWx", user.bindWx);
        data.put("bindZfb", user.bindZfb);
        data.put("status", "1");
        data.put("captchaVerifyOut", user.captchaFails >= 3);
        data.put("captchaVerifyOutText", "今日验证次数已用完，请明日再试");
        data.put("yundong_red_remain", COIN_VIDEOS_A_DAY - user.coinVideos);
        data.put("yzsm", YZSM);
        data.put("txguizeUrl", H5 + "withdraw_rules.html");
        return answer(0, "success", data);
    }

    /** The extra task: its videos pay gold, and all of them EXTRA_MONEY into the balance. */
    private String jxTasks() {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("icon", H5 + "img/extra_task.png");
        task.put("needNum", EXTRA_VIDEOS);
        task.put("finishNum", Math.min(user.extraVideos, EXTRA_VIDEOS));
        task.put("money", yuan(EXTRA_MONEY));
        return answer(0, "success", List.of(task));
    }

    /** Pass "1" checks and holds the rule, pass "2" pays it. */
    private String jxWithdraw(Map<String, String> p) {
        JxRule rule = jxRule(p.get("withdraw_id"));
        if (rule == null)
            return answer(1, "提现档位不存在", null);
        String id = String.valueOf(rule.id());
        double money = jxMoney(rule);
        if (user.withdrawnRules.contains(id))
            return answer(2, "今日已提现", null);
        if (money == 0 || "random".equals(rule.type()) && !user.randomSigned)
            return answer(2, "请先解锁该档位", null);
        if (user.ruleVideos.getOrDefault(rule.id(), 0) < rule.needVideo())
            return answer(2, "请先完成视频任务", null);
        String refusal = payRefusal(money, p.get("pay_type"));
        if (refusal != null)
            return refusal;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("money", yuan(money));
        data.put("prepay", p.get("prepay"));
        if ("1".equals(p.get("prepay"))) {
            user.pendingRule = id;
            return answer(0, "success", data);
        }
        if (!id.equals(user.pendingRule))
            return answer(6, "请重新发起提现", null);
        user.pendingRule = null;
        user.withdrawnRules.add(id);
        pay(money, p.get("pay_type"));
        boolean big = money >= 0.5;
        data.put("is_big", big);
        data.put("withdraw_tips2", big ? "大额提现需人工审核，请耐心等待" : "已到账，请注意查收");
        data.put("detx_btn_text", big ? "联系客服" : "继续提现");
        data.put("waiter_url", H5 + "waiter.html");
        return answer(0, "success", data);
    }

    /** A reward video of the withdraw page watched to its end; what it pays depends on its scene. */
    private String jxReward(Map<String, String> p) {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (String.valueOf(p.get("scene"))) {
            case "task":
                JxRule rule = jxRule(p.get("withdraw_id"));
                if (rule == null)
                    return answer(1, "提现档位不存在", null);
                data.put("dayVideo", user.ruleVideos.merge(rule.id(), 1, Integer::sum));
                break;
            case "random":
                if (user.randomMoney == 0)
                    user.randomMoney = (1 + random.nextInt(3)) / 10.0;
                data.put("money", user.randomMoney);
                break;
            case "sign":
                user.randomSigned = true;
                break;
            case "coin":
                if (user.coinVideos >= COIN_VIDEOS_A_DAY)
                    return answer(2, "今日次数已用完", null);
                user.coinVideos++;
                user.money += COIN_MONEY;
                break;
            case "extra":
                if (++user.extraVideos == EXTRA_VIDEOS)
                    user.money += EXTRA_MONEY;
                gold += taskGold;
                break;
            case "gold":
                gold += taskGold;
                break;
            default:
                return answer(1, "未知的奖励", null);
        }
        data.put("gold", gold);
        data.put("balance", yuan(user.money));
        return answer(0, "success", data);
    }

    private static final String[] CHAT_BOTS = {"小美", "阿强", "红包达人", "快乐每一天", "追风少年"};
    private static final String[] CHAT_WORDS = {"大家好呀", "今天手气不错", "又抢到一个红包啦", "谢谢群主", "冲冲冲", "坐等红包"};
    private static final int CHAT_PAGE_SIZE = 5, CHAT_HISTORY = 3 * CHAT_PAGE_SIZE;
    private static final int CHAT_VIDEOS_A_CHANCE = 3, CHAT_REDS_TO_WITHDRAW = 10, SPELL_SPEED_REDS_A_DAY = 3, SPELL_SPEED_SECONDS = 10;
    private static final double NEWER_RED_MONEY = 1.0;

    /** The k-th message of the groups' bots. */
    private Map<String, Object> chatText(int k) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", 2);
        message.put("name", CHAT_BOTS[k % CHAT_BOTS.length]);
        message.put("msg", CHAT_WORDS[k % CHAT_WORDS.length]);
        return message;
    }

    /** A bot sends the group a new envelope, which empties the group's earlier ones. */
    private Map<String, Object> chatRed(int group, int hbType, int adStatus) {
        ChatRed red = new ChatRed("hb" + ++user.chatRedIds, group, hbType, adStatus);
        user.chatReds.put(red.id(), red);
        user.latestRed.put(group, red.id());
        Map<String, Object> message = chatText(user.chatRedIds);
        message.put("type", 1);
        message.put("hongbao_id", red.id());
        message.put("hb_type", hbType);
        message.put("ad_status", adStatus);
        if (group == 3)
            message.put("expire", SPELL_SPEED_SECONDS);
        return message;
    }

    private Map<String, Object> chatWithdrawTask() {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("sy_dk_num", LOTTERY_DRAWS_A_DAY - user.lotteryDraws);
        task.put("user_video_num", user.chatVideos);
        task.put("video_num", CHAT_VIDEOS_A_CHANCE);
        task.put("has_de_tx", 0);
        return task;
    }

    private Map<String, Object> chatRefreshData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_money", yuan(user.money));
        data.put("ew_tx_task", chatWithdrawTask());
        data.put("hb_tx_task", Map.of("total_num", CHAT_REDS_TO_WITHDRAW, "lq_num", user.chatTaken));
        return data;
    }

    private String chatRefresh() {
        return answer(0, "success", chatRefreshData());
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Page 1 is the latest history with the group's envelope: group 1 the newcomer's, group 2 one
     * after an ad, group 3 a quick-hands one while the day's last; each page before it is older.
     */
    private String chatPage(Map<String, String> p) {
        int group = number(p.get("group_type")), page = number(p.get("page"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int k = CHAT_HISTORY - page * CHAT_PAGE_SIZE + 1; k <= CHAT_HISTORY - (page - 1) * CHAT_PAGE_SIZE; k++)
            if (k > 0)
                list.add(chatText(k));
        boolean finish = page == 1 && group == 3 && user.spellSpeedReds >= SPELL_SPEED_REDS_A_DAY;
        if (page == 1 && group == 1 && !user.newerTaken)
            list.add(chatRed(1, 4, 0));
        if (page == 1 && group == 2)
            list.add(chatRed(2, 1, 0));
        if (page == 1 && group == 3 && !finish) {
            user.spellSpeedReds++;
            list.add(chatRed(3, 2, 0));
        }
        Map<String, Object> data = chatRefreshData();
        data.remove("ew_tx_task");
        data.putAll(chatWithdrawTask());
        data.put("people_num", 88 + group * 100);
        data.put("pageActionType", number(p.get("action")));
        data.put("pullMoreAddPosition", 1);
        data.put("list", list);
        data.put("finish", finish);
        data.put("cpad_switch_mrscjrhbqym", 1);
        data.put("ad_msg_rate", 5);
        data.put("appear_ad_msg_num", 3);
        data.put("static_oper_time", 3);
        data.put("cpad_switch_reward_run_view", 2);
        return answer(0, "success", data);
    }

    private String chatList(Map<String, Object> message, Boolean finish) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", message == null ? List.of() : List.of(message));
        data.put("finish", finish);
        return answer(0, "success", data);
    }

    /** Type "0" lets every third message be an envelope: group 1 small ones, group 2 by turns small after an ad or plain. */
    private String chatRandom(Map<String, String> p) {
        int group = number(p.get("group_type")), n = ++user.chatMessages;
        if (!"0".equals(p.get("type")) || group == 3 || n % 3 != 0)
            return chatList(chatText(CHAT_HISTORY + n), null);
        boolean small = group == 1 || n / 3 % 2 == 1;
        return chatList(chatRed(group, small ? 2 : 1, small && group == 2 ? 1 : 0), null);
    }

    private String chatNextRed() {
        if (user.spellSpeedReds >= SPELL_SPEED_REDS_A_DAY)
            return chatList(null, true);
        user.spellSpeedReds++;
        return chatList(chatRed(3, 2, 0), false);
    }

    private String chatTake(Map<String, String> p) {
        ChatRed red = user.chatReds.get(p.get("hongbao_id"));
        if (red == null)
            return answer(1, "红包不存在", null);
        if (user.chatRedsTaken.contains(red.id()))
            return answer(2, "该红包已领取", null);
        if (!red.id().equals(user.latestRed.get(red.group())))
            return answer(3, "手慢了，红包已被领完", null);
        user.chatRedsTaken.add(red.id());
        user.money += red.money();
        user.chatTaken++;
        if (red.hbType() == 2)
            user.chatSmallTaken++;
        if (red.afterAd())
            user.chatVideos++;
        return answer(0, "success", Map.of("hongbao_money", yuan(red.money()), "xehb_num", String.valueOf(user.chatSmallTaken)));
    }

    private String chatTakeNewer() {
        if (user.newerTaken)
            return answer(2, "新人红包已领取", null);
        user.newerTaken = true;
        user.money += NEWER_RED_MONEY;
        user.chatTaken++;
        return answer(0, "success", Map.of("hongbao_money", yuan(NEWER_RED_MONEY)));
    }

    /** The whole asked sum, from the balance, once enough envelopes are taken; the count starts again. */
    private String chatWithdraw(Map<String, String> p) {
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (NumberFormatException | NullPointerException e) {
            return answer(1, "金额有误", null);
        }
        if (user.chatTaken < CHAT_REDS_TO_WITHDRAW)
            return answer(2, "再领" + (CHAT_REDS_TO_WITHDRAW - user.chatTaken) + "个红包即可提现", null);
        if (money <= 0 || user.money + 1e-9 < money)
            return answer(3, "余额不足", null);
        // As with pay, nothing is sent to an account; the balance simply drops by the sum asked
        // for.
        user.money -= money;
        user.withdrawals++;
        user.chatTaken = 0;
        return answer(0, "success", Map.of("money", yuan(money), "balance", yuan(user.money)));
    }

    private static String yuan(double money) {
        return String.format(Locale.US, "%.2f", money);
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
