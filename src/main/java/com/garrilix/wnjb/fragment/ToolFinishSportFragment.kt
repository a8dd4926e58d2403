/*
 * Shows the summary after a workout ends. When the view is created it fills in the distance twice
 * (large and normal text), the duration and the calories from its arguments. It titles the page
 * after the sport and finishes the host activity when the finish icon is tapped. Views are looked
 * up lazily through the host activity's findViewById rather than the fragment's own view. Each
 * lookup therefore first runs when bindViews touches it, after the layout has been inflated.
 */
package com.garrilix.wnjb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hjq.shape.layout.ShapeConstraintLayout
import com.garrilix.common.base.BaseFragment
import com.garrilix.wnjb.R

class ToolFinishSportFragment : BaseFragment(), View.OnClickListener {

    /**
     * Each lazy lookup runs once on first access and keeps its result, including null if the
     * activity or the view was absent at that moment.
     */
    private val mTvCalories: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvCalories) }

    private val mTvTime: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvTime) }

    private val mTvMileage: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvMileage) }

    private val mShapeConstraintLayout: ShapeConstraintLayout? by lazy {
        activity?.findViewById<ShapeConstraintLayout>(
                R.id.shapeConstraintLayout
        )
    }

    private val mTvBigMileage: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvBigMileage) }

    private val mClContent: ShapeConstraintLayout? by lazy {
        activity?.findViewById<ShapeConstraintLayout>(
                R.id.clContent
        )
    }

    private val mIvFinish: ImageView? by lazy { activity?.findViewById<ImageView>(R.id.ivFinish) }

    private val mFlToolbar: FrameLayout? by lazy { activity?.findViewById<FrameLayout>(R.id.flToolbar) }

    private val mTvTitle: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvTitle) }

    private val mTvRecord: TextView? by lazy { activity?.findViewById<TextView>(R.id.tvRecord) }


    @SuppressLint("ResourceType", "SetTextI18n")
    private fun bindViews() {

        mIvFinish?.setOnClickListener(this)


        // All values are read as strings. Missing keys fall back to 跑步 for Title, 0.00 for
        // Kilometre, 00:00:00 for Time and 0 for Calories.
        arguments?.let { bundle: Bundle ->
            sportType = bundle.getString("Title", "跑步")
            mTvBigMileage?.text = bundle.getString("Kilometre", "0.00")
            mTvMileage?.text = bundle.getString("Kilometre", "0.00")
            mTvTime?.text = bundle.getString("Time", "00:00:00")
            mTvCalories?.text = bundle.getString("Calories", "0")
        }

        // For example, Title 跑步 gives 跑步结束 here and 本次跑步记录 below.
        mTvTitle?.text = "${sportType}结束"

        mTvRecord?.text = "本次${sportType}记录"

    }

    /**
     * Assigned only inside the arguments block of bindViews and read right after it for the two
     * title texts.
     */
    private lateinit var sportType: String


    /**
     * ivFinish is the only view that bindViews registers with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivFinish -> {
                activity?.finish()
            }

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_tool_finish_sport,
                container,
                false
        )
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Called only after onCreateView has inflated the layout, so the activity-wide lookups can
        // find this fragment's views.
        bindViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
