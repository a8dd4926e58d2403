/*
 * Hosts a single fragment as a full page. The companion puts the fragment's class name and
 * arguments into an intent, and onCreate builds a new instance from them and places it in
 * R.id.content. The instance passed to start is used only for its class and arguments and is never
 * shown itself.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garrilix.wnjb.R

/** Shows one fragment, named in the intent with its arguments, as a whole page. */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // On recreation the fragment manager restores the fragment itself, so adding one again
        // would replace the restored instance and lose its state.
        if (savedInstanceState == null) {
            // Throws if the fragment extra is missing or the named class cannot be instantiated by
            // the factory.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(KEY_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(KEY_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val KEY_FRAGMENT = "fragment"
        private const val KEY_ARGUMENTS = "arguments"

        private fun intent(fragment: Fragment, context: Context) = Intent(context, BaseReplaceFragmentActivity::class.java)
            .putExtra(KEY_FRAGMENT, fragment.javaClass.name)
            .putExtra(KEY_ARGUMENTS, fragment.arguments)

        @JvmStatic
        fun start(fragment: Fragment, activity: Activity?) {
            activity?.startActivity(intent(fragment, activity))
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, activity: Activity?, launcher: ActivityResultLauncher<Intent>) {
            // A null activity returns before launching, so nothing happens.
            launcher.launch(intent(fragment, activity ?: return))
        }
    }
}
