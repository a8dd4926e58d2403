/*
 * Builds a centered popup that shows the daily sign-in rewards in a grid, with a reminder switch,
 * a close button and a sign-in button. onCreate wires every view. It scans item.daily_gold for the
 * entry flagged as today and keeps it in todayGold, which then picks the sign-in button image and
 * is what the button passes to callback. Closing calls cancelCallback and signing in calls
 * callback, and both dismiss the popup.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.utils.CommonTextUtil
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.walk.R
import com.garrilix.walk.home.adapter.SignInTaskNewAdapter
import com.garrilix.walk.utils.CalendarRemindUtil
import com.garrilix.walk.widget.SmallTrackSwitch
import unnamed.DpUtil
import unnamed.EventTracker

@SuppressLint("ViewConstructor")
class KNewSignInTaskDialog(
    private val activity: Activity,
    private val item: SignInDataHomeBean,
    private val callback: (SignInDataHomeBean.DailyGold) -> Unit,
    private val cancelCallback: () -> Unit,
) : BaseCenterPopupView(activity) {

    /**
     * Set only in onCreate from the entry flagged is_today. It stays null when no entry is
     * flagged, and then the sign-in button does nothing.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null

    private val itemAdapter by lazy { SignInTaskNewAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_sign_in_task_k
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tv_alert_text)?.run {
            text = "提醒我登录${CommonTextUtil.appName()}"
        }

        findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)?.run {
            setShowText(false)
            isChecked = CalendarRemindUtil.shared.isRemindOn(activity)
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked == CalendarRemindUtil.shared.isRemindOn(activity)) {
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    EventTracker.getInstance().track(AppConfig.instance, "homepg_signbegin_click")
                }
                CalendarRemindUtil().setRemind(
                    39321,
                    activity,
                    isChecked
                )
                // Shows the stored state, so the switch goes back when the reminder did not change.
                this.isChecked = CalendarRemindUtil.shared.isRemindOn(activity)
            }
        }

        findViewById<RecyclerView>(R.id.signInRv)?.run {
            addItemDecoration(GridSpacingItemDecoration(4, DpUtil.dp2px(4), DpUtil.dp2px(10), false))
            adapter = itemAdapter
        }
        var currentItem = 0
        // When several entries are flagged is_today, the last one wins. When none is, currentItem
        // stays 0 and todayGold stays null.
        if (item.daily_gold.isNotEmpty()) {
            item.daily_gold.forEach {
                if (it.is_today) {
                    currentItem = it.day
                    todayGold = it
                }
            }

            // Every entry gets today's day number, or 0 when no entry is flagged.
            item.daily_gold.forEach { it.setToday(currentItem) }

            // Only the last entry is marked as type 1. The emptiness check above keeps the index
            // valid, so with 7 entries this is index 6.
            item.daily_gold[item.daily_gold.size - 1].itemType = 1

            itemAdapter.setData(item.daily_gold)
        }


        findViewById<ImageView>(R.id.closeIv)?.run {
            setOnClickListener {
                cancelCallback.invoke()
                dismiss()
            }
        }


        findViewById<ImageView>(R.id.signInBtn)?.run {
            setAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim))

            // A null todayGold counts as 0 here, so the plain button image is shown.
            if ((todayGold?.jlsp_num ?: 0) > 0) {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn_ad)
            } else {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn)
            }

            setOnClickListener {
                // The click only acts when today's entry exists and is still flagged is_today.
                // Otherwise the popup stays open and no callback runs.
                val gold = todayGold ?: return@setOnClickListener
                if (gold.is_today) {
                    EventTracker.getInstance().track(activity , "homepage_sign_click")
                    callback.invoke(gold)
                    dismiss()
                }

            }

        }

    }


}
