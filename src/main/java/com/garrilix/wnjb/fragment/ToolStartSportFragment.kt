/*
 * Runs a live workout screen. After an on-screen countdown, a Handler ticks once per second to
 * advance an elapsed-time clock and to add fixed amounts of distance and calories. Views are
 * looked up lazily in the host activity, not in the fragment's own view. Pause removes the queued
 * tick and shows the finish button, and continue posts a new tick. Finishing copies the displayed
 * texts into extras for ToolFinishSportActivity and into a ToolSportTypeBean saved through
 * DataUtils, then finishes the activity.
 */
package com.garrilix.wnjb.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.view.ShapeTextView
import com.garrilix.common.base.BaseFragment
import com.garrilix.wnjb.R
import com.garrilix.wnjb.activity.ToolFinishSportActivity
import com.garrilix.wnjb.bean.ToolSportTypeBean
import com.garrilix.wnjb.view.ProgressButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DataUtils
import unnamed.FormatUtils

class ToolStartSportFragment : BaseFragment(), View.OnClickListener {

    /**
     * Each lazy lookup runs once against the activity and caches its result, which is null if
     * there is no activity at first access.
     */
    private val mTvPauseText by lazy { activity?.findViewById<TextView>(R.id.tvPauseText) }
    private val mTvPause by lazy { activity?.findViewById<ShapeTextView>(R.id.tvPause) }
    private val mTvContinueText by lazy { activity?.findViewById<TextView>(R.id.tvContinueText) }
    private val mTvContinue by lazy { activity?.findViewById<ShapeTextView>(R.id.tvContinue) }
    private val mTextView14 by lazy { activity?.findViewById<TextView>(R.id.textView14) }
    private val mTvCalories by lazy { activity?.findViewById<TextView>(R.id.tvCalories) }
    private val mTextView12 by lazy { activity?.findViewById<TextView>(R.id.textView12) }
    private val mTvTime by lazy { activity?.findViewById<TextView>(R.id.tvTime) }
    private val mShapeConstraintLayout by lazy { activity?.findViewById<ShapeConstraintLayout>(R.id.shapeConstraintLayout) }
    private val mTextView15 by lazy { activity?.findViewById<TextView>(R.id.textView15) }
    private val mTextView11 by lazy { activity?.findViewById<TextView>(R.id.textView11) }
    private val mTvKilometre by lazy { activity?.findViewById<TextView>(R.id.tvKilometre) }
    private val mLinearLayout by lazy { activity?.findViewById<LinearLayout>(R.id.linearLayout) }
    private val mProgressButton by lazy { activity?.findViewById<ProgressButton>(R.id.progressButton) }
    private val mClRun by lazy { activity?.findViewById<ConstraintLayout>(R.id.clRun) }
    private val mClRoot by lazy { activity?.findViewById<ConstraintLayout>(R.id.clRoot) }
    private val mTvCountDown by lazy { activity?.findViewById<TextView>(R.id.tvCountDown) }
    private val mTvTitle by lazy { activity?.findViewById<TextView>(R.id.tvTitle) }

    /**
     * Assigned only when arguments exist, with the default used if the "TYPE" key is missing.
     * Arguments must be set before initView reads this value for the title.
     */
    private lateinit var sportType: String
    private lateinit var dataUtils: DataUtils
    /**
     * Message code for timer ticks. handleMessage acts only on this value, and pause and teardown
     * remove messages by it.
     */
    private val tickWhat = 1001
    private var seconds = 0
    private var minutes = 0
    private var hours = 0
    private var kilometre = 0.0
    private var calories = 0.0
    private val sportTypeBean = ToolSportTypeBean()

    @SuppressLint("HandlerLeak")
    private val timerHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == tickWhat) {
                updateTimer()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimer() {
        // Rolls seconds into minutes and minutes into hours. For example, 00:00:59 becomes
        // 00:01:00 and 00:59:59 becomes 01:00:00. Padding gives two digits below 10, and hours
        // above 99 print wider.
        if (seconds < 59) {
            seconds++
        } else {
            minutes++
            seconds = 0
        }
        if (minutes >= 60) {
            minutes = 0
            hours++
        }
        // Each tick queues the next one, so exactly one tick stays pending until pause or
        // onDestroyView removes it.
        timerHandler.sendEmptyMessageDelayed(tickWhat, 1000)

        val hourText = if (hours < 10) "0$hours" else "$hours"
        val minuteText = if (minutes < 10) "0$minutes" else "$minutes"
        val secondText = if (seconds < 10) "0$seconds" else "$seconds"

        // Fixed distance per tick. After 3600 ticks this is about 10.008 km, giving 61 * 10.008 ≈
        // 610.49, which shows as 610 calories because toInt truncates.
        kilometre += 0.00278
        calories = 61 * kilometre

        mTvTime?.text = "$hourText:$minuteText:$secondText"
        mTvKilometre?.text = FormatUtils.formatKilometre(kilometre)
        mTvCalories?.text = calories.toInt().toString()
    }

    @SuppressLint("ResourceType", "SetTextI18n")
    private fun initView() {
        arguments?.let {
            sportType = it.getString("TYPE", "跑步")
        }
        mTvTitle?.text = "${sportType}中…"
        activity?.let {
            dataUtils = DataUtils(it)
        }
        // The countdown below spends 3000 ms in delays, so the first tick shows 00:00:01 about a
        // second after the run layout appears.
        timerHandler.sendEmptyMessageDelayed(tickWhat, 4000) //开启计时4秒
        mTvPause?.setOnClickListener(this)
        mTvContinue?.setOnClickListener(this)
        // Reads the displayed strings rather than the numeric fields, so both the next screen and
        // the saved record match what the user saw.
        mProgressButton?.setListener {
            activity?.let {
                val bundle = Bundle()
                bundle.putString("Title", sportType)
                bundle.putString("Kilometre", mTvKilometre?.text.toString())
                bundle.putString("Time", mTvTime?.text.toString())
                bundle.putString("Calories", mTvCalories?.text.toString())
                val intent = Intent(it, ToolFinishSportActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

                sportTypeBean.sportType = sportType
                sportTypeBean.timestamp = System.currentTimeMillis()
                sportTypeBean.kilometre = mTvKilometre?.text.toString()
                sportTypeBean.time = mTvTime?.text.toString()
                sportTypeBean.calories = mTvCalories?.text.toString()
                // dataUtils is set only if an activity was present in initView, and this lambda
                // runs only inside activity?.let.
                dataUtils.save(sportTypeBean)
                it.finish()
            }
        }

        // Cancelled with the view, so a countdown left early stops touching it.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Total delay is 700 + 950 + 950 + 400 = 3000 ms, after which the countdown is hidden
            // and the run layout is shown.
            delay(700)
            mTvCountDown?.text = "2"
            delay(950)
            mTvCountDown?.text = "1"
            delay(950)
            mTvCountDown?.text = "GO"
            delay(400)
            mTvCountDown?.visibility = View.GONE
            mClRun?.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvPause -> {
                // Removing the queued tick stops the clock, because ticks only reschedule
                // themselves from updateTimer.
                timerHandler.removeMessages(tickWhat)
                mTvPause?.visibility = View.INVISIBLE
                mTvPauseText?.visibility = View.INVISIBLE
                mTvContinue?.visibility = View.VISIBLE
                mTvContinueText?.visibility = View.VISIBLE
                mProgressButton?.visibility = View.VISIBLE
            }

            R.id.tvContinue -> {
                // The resumed clock advances one second after 500 ms. The visibility swap keeps
                // only one of pause or continue shown at a time.
                timerHandler.sendEmptyMessageDelayed(tickWhat, 500) //开启计时
                mTvPause?.visibility = View.VISIBLE
                mTvPauseText?.visibility = View.VISIBLE
                mTvContinue?.visibility = View.INVISIBLE
                mTvContinueText?.visibility = View.INVISIBLE
                mProgressButton?.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tool_start_sport, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The null token removes every pending message, so no tick touches views after teardown.
        // Closing dataUtils requires that initView assigned it.
        timerHandler.removeCallbacksAndMessages(null)
        dataUtils.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because viewLifecycleOwner, used for the countdown coroutine, is available
        // only after onCreateView returns.
        initView()
    }
}
