/*
 * Builds the account page in code: the isTool extra picks the title, a back button closes the
 * page, and two BarView rows are added to userSettingRowsLay. One row opens RecallAuthDialog and
 * the other logs out.
 */
package com.garrilix.walk.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.common.destroy.RecallAuthDialog;
import com.garrilix.common.utils.DensityUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.walk.widget.BarView;
import com.garrilix.wnjb.R;

import unnamed.SpUtils;

/**
 * 账号管理: cancel the account or log out.
 */
public class UserSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Without the extra the flag defaults to false, which picks the 账号设置 title.
        boolean isTool = getIntent().getBooleanExtra("isTool", false);
        ((TextView) findViewById(R.id.userSettingTitleTv)).setText(isTool ? "账号管理" : "账号设置");
        findViewById(R.id.userSettingBackIv).setOnClickListener(v -> finish());
        LinearLayout rows = findViewById(R.id.userSettingRowsLay);
        addRow(rows, "注销账号", v -> RecallAuthDialog.show(this));
        addRow(rows, "退出登录", v -> logout());
    }

    private void addRow(LinearLayout rows, String text, View.OnClickListener listener) {
        BarView barView = new BarView(this);
        barView.setLeftText(text);
        barView.setOnClickListener(listener);
        // Each row fills the width and is 50 dp tall, converted to pixels for this screen's
        // density. Rows appear in the order addRow is called.
        rows.addView(barView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50f)));
    }

    private void logout() {
        // KEY_USER_ID is overwritten before the page closes, so later reads of that key no longer
        // return this user's id.
        SpUtils.putString("KEY_USER_ID", "");
        ToastUtils.showToast("已退出登录");
        finish();
    }
}
