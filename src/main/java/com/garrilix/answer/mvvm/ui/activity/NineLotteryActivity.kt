/*
 * Hosts the lottery dialog. On first creation it shows the fragment, a lifecycle callback ties the
 * activity's end to that fragment, and permission results are passed on to every attached
 * fragment.
 */
package com.garrilix.answer.mvvm.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment

/** Shows the nine-grid lottery (extras "type" and "goType") and finishes once it is gone. */
class NineLotteryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // false watches only this manager's fragments, not those nested inside the lottery.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is NineLotteryFragment) finish()
            }
        }, false)
        // After recreation the fragment manager restores the dialog, so showing it again would add
        // a second one.
        if (savedInstanceState == null)
            // A missing extra reads as 0.
            NineLotteryFragment.newInstance(intent.getIntExtra("type", 0), intent.getIntExtra("goType", 0))
                .showDialog(supportFragmentManager)
    }

    /** The lottery's phone check asks for its permission with this activity: the answer goes on to the fragments. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
