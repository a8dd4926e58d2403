/*
 * Hosts a single WithdrawFragment in the content area and finishes as soon as that fragment is
 * destroyed. The fragment is added only on a fresh start, because after recreation the fragment
 * manager restores the existing one under its tag.
 */
package com.garrilix.jxjb.withdraw.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment

/** Shows the withdraw page over the dimmed screen behind it, and finishes once the page is gone. */
class WithdrawActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is WithdrawFragment) finish()
            }
        }, false)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, WithdrawFragment(), WithdrawFragment.TAG).commit()
    }

    /** The page's phone check asks for its permission with this activity: the answer goes on to the page. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every attached fragment receives each result, so each one must check requestCode itself.
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
