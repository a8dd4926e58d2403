/*
 * Builds an about/settings page whose rows come from a list of feature entries. onCreateView reads
 * the hideBack argument and then calls initView, which wires the fixed views, binds the
 * push-message switch to a stored preference and asks a ToolPresenter to load entries.
 * renderItems, the IToolView callback, passes the received list through filterItems and draws one
 * BarView per remaining entry, tagged with its entry. onClick reads that tag to choose a target:
 * an in-app upgrade check, a dispatch action, the account screen or a web page.
 */
package com.garrilix.wnjb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.utils.ResUtils;
import com.garrilix.common.utils.DensityUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.update.AppUpdatePresenter;
import com.garrilix.walk.utils.UrlSchemeUtils;
import com.garrilix.walk.widget.BarView;
import com.garrilix.wnjb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtils;
import unnamed.AppInfo;
import unnamed.IToolView;
import unnamed.ToolPresenter;
import unnamed.LogUtils;

public class ToolSettingFragment extends BaseFragment implements View.OnClickListener, IToolView {
    /**
     * Captured in onCreateView and used as the context for the presenters, intents and rows;
     * onClick and onActivityResult check it for null.
     */
    private Activity activity;

    private LinearLayout taskLayout;

    private TextView buildText;

    /**
     * Created on the first upgrade request and reused by later ones.
     */
    private AppUpdatePresenter updatePresenter;

    /**
     * Made visible by filterItems only when the loaded list holds the push-message entry; nothing
     * in this class hides it again.
     */
    private FrameLayout notificationLayout;

    /**
     * Read from the arguments in onCreateView before initView uses it; stays false when no
     * arguments are set.
     */
    private boolean hideBack;

    /**
     * Reuses one presenter across clicks and passes the fixed argument "3" to checkUpdate as
     * given.
     */
    private void initUpdateApp() {
        LogUtils.i("AppUpdatePresenter", "initUpdateApp ------ ");

        if (updatePresenter == null)
            updatePresenter = new AppUpdatePresenter(activity);
        updatePresenter.checkUpdate("3");
    }

    /**
     * Depends on hideBack already being read, which is why onCreateView reads the arguments before
     * calling this.
     */
    private void initView(View view) {
        taskLayout = view.findViewById(R.id.taskLay);
        buildText = view.findViewById(R.id.uid);
        LinearLayout backLay = view.findViewById(R.id.back_lay);
        backLay.setOnClickListener(this);
        notificationLayout = view.findViewById(R.id.notificationLay);
        ( (TextView) view.findViewById(R.id.headTitleTv) ).setText("关于我们");
        backLay.setVisibility(hideBack ? View.GONE : View.VISIBLE);
        ToolPresenter toolPresenter = new ToolPresenter(this);

        String channel = AppInfo.getInstance().getChannel();

        buildText.setText("Build:" + AppInfo.getInstance().getBuild());
        // No rows are built here; renderItems builds them from the data it is handed.
        toolPresenter.loadTools(channel, "2");

        // Defaults to true, so the switch starts on when the key has never been stored.
        boolean isPushMessage = SpUtils.getBoolean("KEY_SHOW_PUSH_MSG", true);
        Switch notificationSwitch = view.findViewById(R.id.notificationSwitch);
        notificationSwitch.setChecked(isPushMessage);
        // Writes the new state under the same key read above, so the switch reopens in the last
        // chosen position.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) SpUtils.putBoolean("KEY_SHOW_PUSH_MSG", true);
            else SpUtils.putBoolean("KEY_SHOW_PUSH_MSG", false);
        });
    }

    /**
     * The flag travels in the arguments bundle rather than a field, so onCreateView can read it
     * back through getArguments.
     */
    public static ToolSettingFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolSettingFragment settingFragment = new ToolSettingFragment();
        settingFragment.setArguments(args);
        return settingFragment;
    }

    /**
     * Keeps entries not drawn by this page itself and appends a local account entry, so the result
     * always has at least one item; listBeans must not be null because it is iterated directly.
     * Example: [关于我们, X, 消息推送] becomes [X, 账号管理], and the push layout is shown.
     */
    private List<HomeMeFeatures.DataBean.ListBean> filterItems(List<HomeMeFeatures.DataBean.ListBean> listBeans) {
        List<HomeMeFeatures.DataBean.ListBean> list = new ArrayList<>();
        for (HomeMeFeatures.DataBean.ListBean listBean : listBeans) {
            String text = listBean.getText();
            // Entries that this page shows by itself are left out of the list
            if (!"关于我们".equals(text)
                    && !"用户协议".equals(text)
                    && !"隐私政策".equals(text)
                    && !"应用权限说明".equals(text)
                    && !"第三方SDK列表".equals(text)
                    && !"当前版本".equals(text)
                    && !"消息推送".equals(text))
                list.add(listBean);
            // The push entry is excluded from the list above but still reveals the separate switch
            // layout.
            if ("消息推送".equals(text))
                notificationLayout.setVisibility(View.VISIBLE);
            // Applied to every input entry, including the ones left out.
            listBean.setHideDivider(false);
        }
        // This entry has no URL, so onClick reaches it by its text rather than by a dispatch URL.
        HomeMeFeatures.DataBean.ListBean settingAccount = new HomeMeFeatures.DataBean.ListBean();
        settingAccount.setText("账号管理");
        settingAccount.setHideDivider(false);
        list.add(settingAccount);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null)
            return;
    }


    @Override
    public void onClick(View v) {
        // Handled first because the back view carries no tag.
        if (v.getId() == R.id.back_lay && activity != null) {
            activity.finish();
            return;
        }
        // Only rows built in renderItems carry a tag; any other view gives null and is ignored.
        HomeMeFeatures.DataBean.ListBean bean = (HomeMeFeatures.DataBean.ListBean) v.getTag();
        if (bean == null)
            return;

        String url = bean.getUrl();

        // Dispatch URLs are reduced to their action name, which picks the branch below.
        if (UrlSchemeUtils.isDispatchUrl(url)) {
            url = UrlSchemeUtils.getDispatchAction(url);
            // The entry's notice holds version text; when it is empty a toast is shown instead of
            // running the update check.
            if ("appUpgrade".equals(url)) {
                String version = bean.getNotice();
                if (!TextUtils.isEmpty(version))
                    initUpdateApp();
                else
                    ToastUtils.showToast("没有新版本");
                return;
            }
            // These two actions end the click with no navigation.
            if ("xfqSet".equals(url) || "setMeal".equals(url))
                return;
            // Concatenating with "" passes the text "null" when the notice is null.
            DispatchActivity.start(activity, url, bean.getNotice() + "");
            return;
        }

        String text = bean.getText();
        // Matches the entry appended by filterItems.
        if ("账号管理".equals(text)) {
            Intent intent = new Intent(activity, UserSettingActivity.class);
            intent.putExtra("isTool", true);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        // Falls back to the H5 URL when the URL is null or empty.
        bundle.putString("Url", TextUtils.isEmpty(url) ? bean.getH5Url() : url);
        bundle.putString("Task", "Login");
        bundle.putString("Title", bean.getText());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View layout = inflater.inflate(R.layout.fragment_tool_setting, container, false);
        Bundle arguments = getArguments();
        if (arguments != null)
            hideBack = arguments.getBoolean("hideBack", false);
        initView(layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showToast(String msg, int statusCode) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void renderItems(Object data, int displayType) {
        // The cast is unchecked, so a list holding other element types fails only when filterItems
        // reads its elements.
        List<HomeMeFeatures.DataBean.ListBean> items = (List<HomeMeFeatures.DataBean.ListBean>) data;
        items = filterItems(items);
        if (items == null) return;
        // Clearing first makes a repeated call replace the rows instead of adding to them.
        taskLayout.removeAllViews();
        taskLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // One params object, 50dp high and full width, is shared by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 50f));
        if (!items.isEmpty())
            for (HomeMeFeatures.DataBean.ListBean bean : items) {
                BarView barView = new BarView(activity);
                barView.setLayoutParams(params);
                barView.setLeftText(bean.getText());
                TextView rightTv = barView.getRightTextView();
                barView.setLeftTextColor(Color.parseColor("#ffffff"));
                rightTv.setTextColor(Color.parseColor("#7DFFFFFF"));
                barView.setBackgroundColor(Color.parseColor("#2C3246"));
                String notice = bean.getNotice();
                // A non-empty notice shows with the configured suffix and a dot icon; otherwise
                // the right text and its icon are cleared and hidden.
                if (!TextUtils.isEmpty(notice)) {
                    rightTv.setText(notice + ResUtils.getString(AppConfig.NOTICE_SUFFIX));
                    rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.home_me_icon_dot), null);
                    rightTv.setVisibility(View.VISIBLE);
                } else {
                    rightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightTv.setVisibility(View.GONE);
                }
                barView.setLine(false);
                // The tag is what onClick reads to find the clicked entry.
                barView.setTag(bean);
                barView.setOnClickListener(this);
                taskLayout.addView(barView);
            }
    }

    @Override
    public void setStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false)
                .fullScreen(false)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
