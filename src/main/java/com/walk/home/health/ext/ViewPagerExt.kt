/*
 * Sets up a four-page ViewPager2 for a FragmentActivity, each page a fixed tool fragment chosen by
 * position.
 */
package com.walk.home.health.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.wnjb.fragment.ToolPlanFragment
import com.garrilix.wnjb.fragment.ToolSportTypeFragment
import com.garrilix.wnjb.fragment.ToolSports2Fragment
import com.garrilix.wnjb.fragment.ToolUserFragment

/** The bottom tabs drive the pages, so swiping is off; all four pages stay alive. */
fun initViewPager(viewPager: ViewPager2, activity: FragmentActivity) {
    viewPager.isUserInputEnabled = false
    // Three offscreen pages around the current one cover all four pages.
    viewPager.offscreenPageLimit = 3
    viewPager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 4

        // Must return a new fragment on each call, because FragmentStateAdapter recreates pages
        // itself. Position 3, or anything beyond it, gives ToolUserFragment.
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> ToolSports2Fragment()
            1 -> ToolSportTypeFragment()
            2 -> ToolPlanFragment()
            else -> ToolUserFragment.newInstance(true)
        }
    }
}
