/*
 * Main tabbed screen, registered under the ARouter path in its @Route annotation. A ViewPager
 * holds the pages and a bottom navigation bar with four items drives it. initView prepares the
 * pager and the bar and registers this activity as the bar's item listener.
 * onNavigationItemSelected then maps each item id to page index 0 to 3. An app-wide event observed
 * in createObserver sends the user back to the first tab.
 */
package com.garrilix.wnjb.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.navigation.NavigationBarView
import com.garrilix.common.app.getAppViewModel
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.mvvm.ext.setupBottomNavigation
import com.garrilix.wnjb.R
import com.garrilix.wnjb.databinding.ActivityToolMainBinding
import com.walk.home.health.ext.initViewPager
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AppConfig

@Route(path = "/library_mvvm/ToolMainActivity")
class ToolMainActivity : BaseDbActivity<BaseViewModel, ActivityToolMainBinding>(),
    NavigationBarView.OnItemSelectedListener {

    override fun createObserver() {
        super.createObserver()
        getAppViewModel().eventViewModel.observeInActivity(
            this){
            selectMainTab(it)
        }
    }

    /**
     * The event value is ignored: every event resets both the pager and the bottom bar to the
     * first tab, which keeps the two in step.
     */
    private fun selectMainTab(event: Int) {
        mDatabind.viewPager.currentItem = 0
        mDatabind.bottomNavigation.selectedItemId = R.id.navigation_main
    }

    init {
        // Runs at construction, before onCreate, and its return value is discarded.
        AppConfig.instance.isToolShowNews()
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        // A null tint list keeps each icon's own drawable colours instead of a colour tint from
        // the bar.
        mDatabind.bottomNavigation.itemIconTintList = null
        initViewPager(mDatabind.viewPager,this)
        mDatabind.bottomNavigation.setupBottomNavigation(
            R.id.navigation_main,
          R.id.navigation_second,
          R.id.navigation_third,
          R.id.navigation_four
        )
        mDatabind.bottomNavigation.setOnItemSelectedListener(this)
        initListeners()
    }

    override fun layoutId(): Int {
        return R.layout.activity_tool_main
    }

    @SuppressLint("ResourceAsColor")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.navigation_main -> {
                mDatabind.viewPager.setCurrentItem(0, false)
                return true
            }

            R.id.navigation_second -> {
                mDatabind.viewPager.setCurrentItem(1, false)
                return true
            }

            R.id.navigation_third -> {
                mDatabind.viewPager.setCurrentItem(2, false)
                return true
            }

            R.id.navigation_four -> {
                mDatabind.viewPager.setCurrentItem(3, false)
                return true
            }else -> {
            return false
            }
        }
    }

    private fun initListeners(){

    }
}
