/*
 * Shows the settings fragment, built through its newInstance factory with false, in the shared
 * single-container layout. The screen is kept on and the bars are styled white with dark status
 * icons. Unlike the plan-creation page, no intent extras are passed on to the fragment.
 */
package com.garrilix.wnjb.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.base.BaseFragmentActivity;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.fragment.ToolSettingFragment;

/**
 * 设置页面
 */
public class ToolSettingActivity extends BaseFragmentActivity {

    private ToolSettingFragment settingFragment;

    /**
     * Creates the fragment lazily, so repeated calls reuse one instance and the factory runs at
     * most once per activity object.
     */
    private void addFragment() {
        if(settingFragment==null){
            settingFragment =  ToolSettingFragment.newInstance(false);
        }
        showFragment(settingFragment, R.id.content);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        // Called after setContentView, because showFragment places the fragment into R.id.content,
        // which exists only once activity_fragment is inflated.
        addFragment();
    }

    @Override
    protected void initImmersionBar() {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(false);
            immersionBar.fullScreen(false);
            immersionBar.statusBarDarkFont(true);
            immersionBar.statusBarColor("#ffffff");
            immersionBar.navigationBarColor("#ffffff");
            immersionBar.init();
    }
}
