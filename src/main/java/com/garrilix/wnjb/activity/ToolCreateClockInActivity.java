/*
 * Shows the plan-creation fragment in the single content container of the shared fragment layout.
 * The launching intent's extras are handed to that fragment as its arguments. The screen stays
 * awake while this page is in front, and the status and navigation bars are painted white with
 * dark status-bar icons.
 */
package com.garrilix.wnjb.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.base.BaseFragmentActivity;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.fragment.ToolAddPlanFragment;

/**
 * 创建打卡计划
 */
public class ToolCreateClockInActivity extends BaseFragmentActivity {

    private ToolAddPlanFragment planFragment;

    /**
     * Builds the fragment only on the first call, so later calls show the same instance and the
     * intent extras are attached to it once.
     */
    private void addFragment() {
        if(planFragment==null){
            planFragment = new ToolAddPlanFragment();
            if (getIntent() != null) {
                planFragment.setArguments(getIntent().getExtras());
            }
        }
        showFragment(planFragment, R.id.content);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        // Runs after setContentView so that the R.id.content container from activity_fragment
        // already exists when the fragment is shown in it.
        addFragment();
    }

    @Override
    protected void initImmersionBar() {
            // The bars are neither full screen nor fitting system windows, so the page content is
            // laid out between the white bars.
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(false);
            immersionBar.fullScreen(false);
            immersionBar.statusBarDarkFont(true);
            immersionBar.statusBarColor("#ffffff");
            immersionBar.navigationBarColor("#ffffff");
            immersionBar.init();
    }
}
