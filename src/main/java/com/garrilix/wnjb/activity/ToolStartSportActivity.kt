/*
 * Hosts the in-progress workout screen. It keeps the screen on and adds a ToolStartSportFragment
 * with the intent's extras as its arguments. While adding it, the sport name is read from the TYPE
 * extra. Releasing the back key is intercepted and shows a toast naming that sport, so the user
 * cannot leave by pressing back. Bars are styled white with dark icons.
 */
package com.garrilix.wnjb.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.base.BaseFragmentActivity
import com.garrilix.common.utils.ToastUtils
import com.garrilix.wnjb.R
import com.garrilix.wnjb.fragment.ToolStartSportFragment

/**
 * 开始运动
 */
class ToolStartSportActivity : BaseFragmentActivity() {
    private lateinit var mFragment: ToolStartSportFragment

    private fun initFragment() {
        mFragment = ToolStartSportFragment()
        mFragment.arguments = intent.extras
        mFragment.arguments?.let {
            // A missing TYPE key falls back to 跑步, so the back-key toast reads 正在跑步中，请结束后再退出.
            sportType = it.getString("TYPE","跑步")
        }
        addFragment(mFragment, R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //防止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_fragment)
        initFragment()
    }

    /**
     * Only the release of the back key is intercepted, and it returns without calling super, so
     * the superclass key-up handling is skipped for it. Every other key goes to super.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // 如果keyCode为返回键, 则点击返回键屏幕不动, 其他正常
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            ToastUtils.showToast("正在${sportType}中，请结束后再退出")
            return false
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Assigned only in initFragment when extras exist; it is read in the back-key toast.
     */
    private lateinit var sportType:String
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor("#ffffff")
        immersionBar.navigationBarColor("#ffffff")
        immersionBar.navigationBarDarkIcon(true, 0.2f)
        immersionBar.init()
    }

}
