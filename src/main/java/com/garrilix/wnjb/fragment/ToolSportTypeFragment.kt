/*
 * Hosts a tab bar of three sport types and, under it, one ToolSportTypeListFragment per type in a
 * child container. Tapping a tab moves the indicator through pagerHelper and then calls
 * showFragment, which hides every other added child and shows or adds the chosen one. The
 * fragments list and sportTypes are matched by index. Each child is added with its type string as
 * tag, which is how initView finds existing children again after the fragment is recreated.
 */
package com.garrilix.wnjb.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.wnjb.R
import com.garrilix.wnjb.databinding.FragmentToolSportTypeBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class ToolSportTypeFragment : BaseDbFragment<BaseViewModel, FragmentToolSportTypeBinding>() {

    /**
     * Tab titles in tab order; each entry is also the tag and the type argument of the child at
     * the same index.
     */
    private val sportTypes = arrayOf("跑步", "骑行","登山")

    private val fragments = mutableListOf<Fragment>()

    private val pagerHelper = FragmentContainerHelper()

    /**
     * Does nothing while detached from an activity. A child that was never added is added rather
     * than shown, so each child enters the container once and is afterwards only hidden or shown.
     */
    private fun showFragment(index: Int) {
        activity?.let {
            val transaction = childFragmentManager.beginTransaction()
            for (i in fragments.indices) {
                if (i != index) {
                    val fragment = fragments[i]
                    if (fragment.isAdded) {
                        transaction.hide(fragment)
                    }
                }
            }
            val fragment = fragments[index]
            if (fragment.isAdded) {
                transaction.show(fragment)
            } else {
                transaction.add(R.id.fragmentContainer, fragment, sportTypes[index])
            }
            // Commits even if the state was already saved, so the change may be lost if the
            // fragment manager is later restored.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 保存Fragment
        fragments.add(childFragmentManager.findFragmentByTag("跑步") ?: ToolSportTypeListFragment.newInstance("跑步"))
        fragments.add(childFragmentManager.findFragmentByTag("骑行") ?: ToolSportTypeListFragment.newInstance("骑行"))
        fragments.add(childFragmentManager.findFragmentByTag("登山") ?: ToolSportTypeListFragment.newInstance("登山"))


        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return sportTypes.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // Makes the line under the selected title as wide as the title's content.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#44D7B6"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#B2B2B2")
                titleView.selectedColor = Color.parseColor("#0C0F1E")
                titleView.text = sportTypes[index]
                titleView.textSize = 16F
                titleView.setOnClickListener {
                    pagerHelper.handlePageSelected(index)
                    showFragment(index)
                }
                return titleView
            }
        }
        mDatabind.magicIndicator.navigator = commonNavigator
        pagerHelper.attachMagicIndicator(mDatabind.magicIndicator)
        // Selects the first tab without animation and shows its page, so a page is visible before
        // any tap.
        pagerHelper.handlePageSelected(0, false)
        showFragment(0)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_tool_sport_type
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
