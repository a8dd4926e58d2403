/*
 * Shows one sport type's page: its title and history label, a background picked by type, and
 * today's totals taken from that type's most recent stored record. initView reads the type that
 * newInstance stored, fills the static text and opens a DataUtils. onResume calls refreshSummary,
 * so the totals are reloaded each time the page returns to the front, for example after coming
 * back from a started activity. The two buttons open either the start-sport screen or the record
 * history with the same type. onDestroyView closes the DataUtils that initView opened.
 */
package com.garrilix.wnjb.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.wnjb.R
import com.garrilix.wnjb.activity.ToolSportRecordActivity
import com.garrilix.wnjb.activity.ToolStartSportActivity
import com.garrilix.wnjb.bean.ToolSportTypeBean
import com.garrilix.wnjb.databinding.FragmentToolSportTypeListBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.DataUtils
import unnamed.DateUtils

class ToolSportTypeListFragment : BaseDbFragment<BaseViewModel, FragmentToolSportTypeListBinding>(),
    View.OnClickListener {

    private lateinit var sportType:String

    private lateinit var dataUtils:DataUtils

    private val records = mutableListOf<ToolSportTypeBean>()

    companion object{
        // Puts the type under "TYPE", the key initView reads back; ToolSportTypeFragment creates
        // every child page through this.
        fun newInstance(type:String): ToolSportTypeListFragment {
            val args = Bundle()
            val fragment = ToolSportTypeListFragment()
            args.putString("TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.tvStartSport.setOnClickListener(this)
        mDatabind.clSportHistory.setOnClickListener(this)

        arguments?.let {
            // Falls back to the default type string when the bundle has no "TYPE" entry.
            sportType = it.getString("TYPE","跑步")
        }
        mDatabind.tvSportType.text = resources.getString(R.string.tool_sport_type_name, sportType)
        mDatabind.tvSportHistory.text = resources.getString(R.string.tool_sport_history_name, sportType)
        // Two types get their own background drawable; any other type keeps the background set by
        // the layout.
        if (sportType == "骑行") {
            mDatabind.rootLayout.background = resources.getDrawable(R.drawable.img_sport_map2,null)
        } else if (sportType == "登山") {
            mDatabind.rootLayout.background = resources.getDrawable(R.drawable.img_sport_map3,null)
        }


        activity?.let {
            dataUtils = DataUtils(it)
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_tool_sport_type_list
    }

    private fun refreshSummary() {
        // Runs only while attached to an activity; an empty record list leaves the summary fields
        // as they were.
        activity?.let {

            val recordList = dataUtils.loadRecords(sportType)

            if (recordList.size > 0) {
                records.clear()
                records.addAll(recordList)
                // The last stored record counts as the latest. Its totals are shown only when it
                // falls on today's date under DATE_FORMAT_DATE. Otherwise the fields keep their earlier
                // text.
                val bean = records[records.size - 1]
                // Read as epoch milliseconds because it is compared with currentTimeMillis.
                val timestamp = bean.timestamp
                if (DateUtils.format(timestamp, DateUtils.DATE_FORMAT_DATE) == DateUtils.format(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE)) {
                    mDatabind.tvMileage.text = bean.kilometre
                    mDatabind.tvTime.text = bean.time
                    mDatabind.tvCalories.text = bean.calories
                }
            }

        }
    }

    /**
     * Both branches pass this page's type under "TYPE" in the intent extras.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tvStartSport -> {
                val bundle = Bundle()
                bundle.putString("TYPE", sportType)
                val intent = Intent(activity, ToolStartSportActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.clSportHistory-> {
                val bundle = Bundle()
                bundle.putString("TYPE", sportType)
                val intent = Intent(activity, ToolSportRecordActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataUtils.close()
    }

    override fun onResume() {
        super.onResume()

        refreshSummary()
    }

}
