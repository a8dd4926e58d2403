/*
 * Routes a task string to a screen. start packs the task and a notice into an intent, and onCreate
 * passes them to dispatch and then finishes, so this activity shows nothing of its own. dispatch
 * tries exact task names first, then the chatGroup pattern, then web addresses, and shows a toast
 * for anything else, including a null task.
 */
package com.garrilix.walk.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.answer.mvvm.ui.activity.NineLotteryActivity;
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.walk.plays.activity.RedEnvelopesActivity;
import com.garrilix.walk.sleep.ui.activity.SleepRecordActivity;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.wnjb.activity.ToolSettingActivity;

/**
 * Opens the screen a task name stands for, then finishes.
 */
public class DispatchActivity extends AppCompatActivity {

    /** The chat groups of tasks chatGroup1 (or chatGroup) to chatGroup3: newcomers, envelopes, quick hands. */
    private static final String[] CHAT_GROUP_NAMES = {"新人红包群", "红包福利群", "拼手速红包群"};

    public static void start(Context context, String task, String notice) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("task", task);
        intent.putExtra("notice", notice);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent().getStringExtra("task"), getIntent().getStringExtra("notice"));
        // Finishing right after startActivity leaves the started screen on top and removes this
        // one from the back stack.
        finish();
    }

    private void dispatch(String task, String notice) {
        if ("about".equals(task) || "setting".equals(task)) {
            startActivity(new Intent(this, ToolSettingActivity.class));
        } else if ("accountSetting".equals(task) || "zhgl".equals(task)) {
            startActivity(new Intent(this, UserSettingActivity.class).putExtra("isTool", true));
        } else if ("fanpai".equals(task)) {
            startActivity(new Intent(this, RedEnvelopesActivity.class));
        } else if ("sleepRecord".equals(task)) {
            startActivity(new Intent(this, SleepRecordActivity.class));
        } else if ("nineLottery".equals(task)) {
            startActivity(new Intent(this, NineLotteryActivity.class));
        } else if ("withdraw".equals(task)) {
            startActivity(new Intent(this, WithdrawActivity.class));
        } else if ("userWallet".equals(task)) {
            BaseReplaceFragmentActivity.start(new UserWalletFragment(), this);
        } else if (task != null && task.matches("chatGroup[123]?")) {
            // "chatGroup" is 9 characters, so the digit, when present, is at index 9: chatGroup2
            // gives '2' - '0' = 2, and plain chatGroup gives 1.
            int type = task.length() > 9 ? task.charAt(9) - '0' : 1;
            Bundle args = new Bundle();
            args.putInt("chat_group_type", type);
            // The pattern limits type to 1 to 3, so type - 1 always indexes CHAT_GROUP_NAMES, and
            // a non-null notice replaces the default name.
            args.putString("chat_group_name", notice != null ? notice : CHAT_GROUP_NAMES[type - 1]);
            args.putBoolean("chat_group_is_legal_jump", true);
            ChatGroupFragment page = new ChatGroupFragment();
            page.setArguments(args);
            BaseReplaceFragmentActivity.start(page, this);
        } else if (task != null && task.startsWith("http")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Url", task);
            intent.putExtra("Task", "Login");
            intent.putExtra("Title", notice);
            startActivity(intent);
        } else {
            // Also reached when task is null, since every branch above needs a non-null match.
            ToastUtils.showToast("暂不支持该功能");
        }
    }
}
