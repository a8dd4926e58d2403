/*
 * Shows the saved records of one sport type, newest first, in a single-column list, with a title
 * naming the type and a button that finishes the hosting activity. onViewCreated runs setupData,
 * which wires the button and list, reads the type from the "TYPE" argument, opens a DataUtils for
 * the activity and loads that type's records into the adapter. The DataUtils opened there is
 * closed in onDestroyView, so each created view opens and closes its own.
 */
package com.garrilix.wnjb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.base.BaseFragment
import com.garrilix.mvvm.ext.initRecyclerView
import com.garrilix.wnjb.R
import com.garrilix.wnjb.adapter.ToolSportRecordAdapter
import com.garrilix.wnjb.bean.ToolSportTypeBean
import unnamed.DataUtils

class ToolSportRecordFragment : BaseFragment(),View.OnClickListener{

    /**
     * Looked up in this fragment's current view on each access, so a recreated view is the one
     * filled; null while there is no view.
     */
    private val rvRecord get() =
        view?.findViewById<RecyclerView>(R.id.rvRecord)

    private val tvTitle get() =
        view?.findViewById<TextView>(R.id.tvTitle)

    private val ivFinish get() =
        view?.findViewById<ImageView>(R.id.ivFinish)

    /**
     * Created once per fragment instance and kept across view recreations, so each new
     * RecyclerView is attached to this same adapter.
     */
    private val adapter by lazy {
        ToolSportRecordAdapter()
    }

    private lateinit var sportType:String

    private lateinit var dataUtils:DataUtils

    private val records = mutableListOf<ToolSportTypeBean>()


    @SuppressLint("ResourceType", "SetTextI18n")
    private fun setupData() {
        ivFinish?.setOnClickListener(this)

        setupRecyclerView()

        arguments?.let {
            // Falls back to the default type string when the bundle has no "TYPE" entry.
            sportType = it.getString("TYPE","跑步")
        }
        tvTitle?.text = resources.getString(R.string.tool_sport_type_name, sportType)
        activity?.let {
            dataUtils = DataUtils(it)

            val recordList = dataUtils.loadRecords(sportType)

            // With no records the adapter is left untouched, so it shows the empty view set in
            // setupRecyclerView.
            if (recordList.size > 0) {
                // Cleared first so a recreated view does not show the records twice.
                records.clear()
                records.addAll(recordList)
                // Reversed so the last stored record comes first: loaded [A, B, C] is shown as [C,
                // B, A].
                records.reverse()
                adapter.setList(records)
            }

        }
    }

    private fun setupRecyclerView() {
        // A grid with one span laid out vertically, so each record takes a full row.
        val layoutManager = GridLayoutManager(context, 1).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvRecord?.initRecyclerView(layoutManager, adapter, false)
        adapter.setEmptyView(layoutInflater.inflate(R.layout.empty_sport_record, null))
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ivFinish->{
                activity?.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tool_sport_record, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataUtils.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
    }
}
