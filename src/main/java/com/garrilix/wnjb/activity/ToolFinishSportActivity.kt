/*
 * Hosts the end-of-workout screen. onCreate keeps the screen on and sets the shared fragment
 * layout, then attaches a ToolFinishSportFragment to R.id.content, passing the launching intent's
 * extras unchanged as its arguments. initImmersionBar gives white status and navigation bars with
 * dark icons.
 */
package com.garrilix.wnjb.activity

import android.os.Bundle
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.base.BaseFragmentActivity
import com.garrilix.wnjb.R
import com.garrilix.wnjb.fragment.ToolFinishSportFragment

/**
 * 运动结束
 */
class ToolFinishSportActivity : BaseFragmentActivity() {
    private lateinit var mFragment: ToolFinishSportFragment

    private fun initFragment() {
        mFragment = ToolFinishSportFragment()
        // The fragment reads Title, Kilometre, Time and Calories from these extras, so the intent
        // that starts this activity has to carry them.
        mFragment.arguments = intent.extras

        addFragment(mFragment, R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_fragment)
        // Runs after setContentView so that the R.id.content container from the layout already
        // exists when the fragment is added.
        initFragment()
    }


    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor("#ffffff")
        immersionBar.navigationBarColor("#ffffff")
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()
    }

}
