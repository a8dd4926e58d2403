/*
 * Hosts RedEnvelopesFragment in an activity that keeps the screen on. onCreate sets the fragment
 * container layout, attaches the fragment into R.id.content, and records a tracking event on every
 * creation.
 */
package com.garrilix.walk.plays.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garrilix.common.base.BaseFragmentActivity;
import com.garrilix.walk.R;
import com.garrilix.walk.plays.fragment.RedEnvelopesFragment;

import unnamed.EventTracker;

/**
 * 娱乐抽取红包页面
 * */
public class RedEnvelopesActivity extends BaseFragmentActivity {
    private RedEnvelopesFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        addFragment();
        EventTracker.getInstance().track(this,"count_into_fanpai");
    }

    /**
     * Builds the fragment at most once per activity instance, passing false, then shows it in the
     * content container.
     */
    private void addFragment(){
        if(fragment == null){
            fragment = RedEnvelopesFragment.newInstance(false);
        }
        showFragment(fragment,R.id.content);
    }
}
