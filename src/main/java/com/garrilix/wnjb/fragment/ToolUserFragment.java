/*
 * Shows the tool app's user page. onCreateView keeps the host activity and calls initViews, which
 * binds the views and sends a features request to UserInfoPresenter with this fragment as its
 * IToolView. The answer comes back through renderFeatures, which uses filterFeatures to split the
 * list into menu rows and the user-info entry, fills the header, and adds one BarView per kept
 * row, each tagged with its bean. Taps land in onClick, which routes by the bean's url: task urls
 * lead to update checks, toasts, settings or DispatchActivity, and other urls lead to account
 * settings, the recall dialog or a web page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.common.destroy.RecallAuthDialog;
import com.garrilix.common.helper.RecordNumberHelper;
import com.garrilix.common.utils.ResUtils;
import com.garrilix.common.utils.DensityUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.update.AppUpdatePresenter;
import com.garrilix.walk.utils.TaskUrlUtils;
import com.garrilix.walk.widget.BarView;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.activity.ToolSettingActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInfo;
import unnamed.IToolView;
import unnamed.UserInfoPresenter;

public class ToolUserFragment extends BaseFragment implements View.OnClickListener, IToolView {

    private LinearLayout taskLayout;
    private TextView recordNumberTv;
    /**
     * Host activity captured in onCreateView; every Intent, Glide load, BarView and the update
     * presenter use it as context.
     */
    private Activity activity;
    private HomeMeUserInfo userInfo;

    private AppUpdatePresenter updatePresenter;

    private ImageView headImage;
    private TextView nameTv;
    private TextView uidTv;

    private TextView buildText;

    /**
     * Creates the update presenter on first use and reuses it on later taps; onClick calls it only
     * when the upgrade row carries a notice.
     */
    private void checkUpgrade() {
        if (updatePresenter == null) {
            updatePresenter = new AppUpdatePresenter(activity);
        }
        updatePresenter.checkUpdate("3");
    }

    /**
     * The bindings come before the request because renderFeatures returns early while taskLayout
     * is still null, so an answer needs the views already set.
     */
    private void initViews(View rootView) {
        headImage = rootView.findViewById(R.id.headIv);
        uidTv = rootView.findViewById(R.id.name_tv_id);
        nameTv = rootView.findViewById(R.id.name_tv);
        buildText = rootView.findViewById(R.id.text2);
        recordNumberTv = rootView.findViewById(R.id.tv_record_number);
        taskLayout = rootView.findViewById(R.id.taskLay);
        rootView.findViewById(R.id.homeMeSetIv).setOnClickListener(this);
        buildText.setText("Build:" + AppInfo.getInstance().getBuildName());

        /**
         * 请求Features数据
         */
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.requestFeatures(AppInfo.getInstance().getUserId(), "2");

        // The record-number row shows a string resource followed by the number. It is set to GONE
        // rather than left empty, so it takes no space when the helper returns null or empty text.
        if (!TextUtils.isEmpty(RecordNumberHelper.getRecordNumber())) {
            recordNumberTv.setText(getString(com.garrilix.walk.R.string.bei_an_str) + RecordNumberHelper.getRecordNumber());
            recordNumberTv.setVisibility(View.VISIBLE);
        } else {
            recordNumberTv.setVisibility(View.GONE);
        }
    }

    public static ToolUserFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolUserFragment fragment = new ToolUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks a mixed list. Each ListBean is kept unless its text equals one of the three fixed
     * titles below. A HomeMeUserInfo entry is stored in userInfo, and a later one replaces an
     * earlier one. Other objects are skipped. Example: [A, info, B, the about title] gives [A, B],
     * with only B's divider hidden and userInfo set to info.
     */
    private List<HomeMeFeatures.DataBean.ListBean> filterFeatures(List<Object> features) {
        List<HomeMeFeatures.DataBean.ListBean> filteredFeatures = new ArrayList<>();
        for (Object feature : features) {
            if (feature instanceof HomeMeFeatures.DataBean.ListBean) {
                HomeMeFeatures.DataBean.ListBean listBean = (HomeMeFeatures.DataBean.ListBean) feature;
                if (!"悬浮球设置".equals(listBean.getText()) && !"关于我们".equals(listBean.getText())) {
                    if (!("消息推送".equals(listBean.getText()))) {
                        filteredFeatures.add(listBean);
                    }
                }
                // Runs for dropped beans too, so every bean starts this pass with its divider
                // shown and only the loop below decides which one hides it.
                listBean.setHideDivider(false);
            } else if (feature instanceof HomeMeUserInfo) {
                userInfo = (HomeMeUserInfo) feature;
            }
        }
        // 设置是否不显示底部分割线
        for (int i = 0; i < filteredFeatures.size(); i++) {
            HomeMeFeatures.DataBean.ListBean feature = filteredFeatures.get(i);
            // Only the last kept row hides its bottom divider; an empty list skips the loop and
            // returns an empty list.
            if (i == filteredFeatures.size() - 1) {
                feature.setHideDivider(true);
            }
        }
        return filteredFeatures;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null) {
            return;
        }

    }


    @Override
    public void onClick(View v) {
        // The settings icon is checked before the tag because it carries none; each row built in
        // renderFeatures carries its ListBean as tag, which the cast below relies on.
        if (v.getId() == R.id.homeMeSetIv) {
            //设置页面
            startActivity(new Intent(activity, ToolSettingActivity.class));
            return;
        }

        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        HomeMeFeatures.DataBean.ListBean feature = (HomeMeFeatures.DataBean.ListBean) tag;
        String url = feature.getUrl();

        // Task urls are named actions. appUpgrade checks for an update only when the row has a
        // notice, version toasts the row's version, and about opens the same settings page as the
        // icon. Names not matched above go to DispatchActivity with the notice, and string
        // concatenation passes the text null when the notice is null.
        if (TaskUrlUtils.isTaskUrl(url)) {
            String task = TaskUrlUtils.getTaskName(url);
            if (TextUtils.equals("appUpgrade", task)) {
                if (!TextUtils.isEmpty(feature.getNotice())) {
                    checkUpgrade();
                } else {
                    ToastUtils.showToast("没有新版本");
                }
            } else if (TextUtils.equals("version", task)) {
                ToastUtils.showToast("当前版本" + feature.getVersion());
            } else if (TextUtils.equals("xfqSet", task) || TextUtils.equals("setMeal", task)) {
            } else if (TextUtils.equals("about", task)) {
                //设置页面
                startActivity(new Intent(activity, ToolSettingActivity.class));
            } else {
                DispatchActivity.start(activity, task, "" + feature.getNotice());
            }
        } else {
            // Plain urls: the value zhgl opens the account page with isTool set, a bean with id
            // 100 and any other url opens the recall dialog, and everything else opens a web page.
            String text = feature.getText();
            if (TextUtils.equals("zhgl", url)) {
                //设置页面
                Intent intent = new Intent(activity, UserSettingActivity.class);
                intent.putExtra("isTool", true);
                startActivity(intent);
            } else if (feature.getId() == 100) {
                RecallAuthDialog.show(activity);
            } else {
                Intent intentH5 = new Intent(activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // Falls back to the bean's h5Url when url is null or empty; the row text becomes
                // the page title.
                bundle.putString("Url", TextUtils.isEmpty(url) ? feature.getH5Url() : url);
                bundle.putString("Task", "Login");
                bundle.putString("Title", text);
                intentH5.putExtras(bundle);
                startActivity(intentH5);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved before initViews so the reference is ready for rendering and clicks.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_tool_user, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("hideBack", false);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMessage(String message, int what) {
        if (!isAlive()) {
            return;
        }
        ToastUtils.showToast(message);
    }


    @Override
    public void renderFeatures(Object data, int what) {
        // data is cast unchecked to List<Object>. Nothing renders until the views are bound, nor
        // once the page is gone. filterFeatures must run before the header block because it fills
        // userInfo.
        if (data == null || taskLayout == null || !isAlive()) {
            return;
        }

        List<HomeMeFeatures.DataBean.ListBean> features = filterFeatures((List<Object>) data);

        // The header needs both userInfo and its data. The nickname is used only when username is
        // null, so an empty username also ends at the default name. Example: username null and
        // nickname empty gives the default name.
        if (userInfo != null && userInfo.getData() != null && headImage != null) {
            Glide.with(activity).load(userInfo.getData().getUserhead()).into(headImage);
            String name = userInfo.getData().getUsername() == null ? userInfo.getData().getNickname() : userInfo.getData().getUsername();
            if (name == null || name.equals("")) {
                name = "我真的很厉害";
            }
            nameTv.setText(name);
            uidTv.setText("用户ID：" + userInfo.getData().getUid());
        }

        // Old rows are removed first so each response replaces the list instead of appending to
        // it; the container is hidden when no row survives filtering.
        taskLayout.removeAllViews();
        taskLayout.setVisibility(features.isEmpty() ? View.GONE : View.VISIBLE);

        // One LayoutParams of 45dp height, converted to pixels, is shared by all rows.
        LinearLayout.LayoutParams barViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 45.0f));
        if (!features.isEmpty()) {
            for (HomeMeFeatures.DataBean.ListBean feature : features) {
                BarView barView = new BarView(activity);
                barView.setLayoutParams(barViewLayoutParams);
                barView.setLeftText(feature.getText());
                TextView rightTV = barView.getRightTextView();
                rightTV.setTextColor(Color.parseColor("#999999"));
                // The right-hand text takes one source in order. A notice is shown with a suffix
                // resource and a dot icon. Otherwise a version is shown as v plus the value, with
                // setRightImageView(false). Otherwise the text is hidden. Example: notice 1 and
                // version 2.0 shows the notice.
                if (!TextUtils.isEmpty(feature.getNotice())) {
                    rightTV.setText(feature.getNotice() + ResUtils.getString(AppConfig.NOTICE_SUFFIX));
                    rightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.home_me_icon_dot), null);
                    rightTV.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(feature.getVersion())) {
                    rightTV.setText("v" + feature.getVersion());
                    rightTV.setVisibility(View.VISIBLE);
                    barView.setRightImageView(false);
                } else {
                    rightTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightTV.setVisibility(View.GONE);
                }

                barView.setLine(false);
                // The tag is the bean that onClick reads back to route the tap.
                barView.setTag(feature);
                barView.setOnClickListener(this);
                taskLayout.addView(barView);
            }
        }

    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .navigationBarDarkIcon(true, 0.2f)
                .init();
    }
}
