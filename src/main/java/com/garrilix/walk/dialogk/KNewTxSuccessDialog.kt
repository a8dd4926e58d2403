/*
 * Shows a popup after a withdrawal with the amount, a pay-type icon and, unless ads are off, a
 * bottom ad. Its submit button has two modes. While no reminder is on and dataBean asks for one, a
 * tap turns the calendar reminder on. After that, a tap reports back and closes. remindChecked is
 * the state shared between onCreate and that button.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.utils.CommonTextUtil
import com.garrilix.walk.R
import com.garrilix.walk.utils.CalendarRemindUtil

@SuppressLint("ViewConstructor")
class KNewTxSuccessDialog(
    private val activity: Activity,
    private val dataBean: WithdrawResult,
    private val callback: (Int) -> Unit
) : BaseCenterPopupView(activity) {

    /**
     * onCreate overwrites this with the stored reminder state.
     */
    private var remindChecked = false


    private fun showAd() {
        // With ads off, no ad view is requested at all.
        if (AppConfig.instance.isAdFree()) return
        findViewById<FrameLayout>(R.id.adContainerFly)?.run {
            showBottomAd(
                this, BottomADParam(
                    true,
                    "${CommonTextUtil.appName()}成功弹窗",
                    ""
                )
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_tx_success_new_k
    }


    fun setChecked(checked: Boolean) {
        remindChecked = checked
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        showAd()

        remindChecked = CalendarRemindUtil.shared.isRemindOn(activity)
        findViewById<ImageView>(R.id.topIv)?.run {
            // payType 2 selects one icon, and any other value selects the other.
            if (dataBean.payType == 2)
                setImageResource(R.mipmap.tx_icon_zfb_blue)
            else
                setImageResource(R.mipmap.dialog_icon_wechat_top)
        }

        findViewById<TextView>(R.id.titleTv)?.run {
            text = "${CommonTextUtil.appName()}已${CommonTextUtil.statusWord()}"
        }

        findViewById<TextView>(R.id.desTv)?.run {
            text = "详情可在${CommonTextUtil.appName()}明细中查看"
        }

        findViewById<TextView>(R.id.moneyTv)?.run {
            text = "+${dataBean.money}"
        }
        findViewById<TextView>(R.id.submitBtnTv)?.run {
            text = if (!remindChecked && dataBean.isShowCalendarRemind) {
                "提醒我明日签到"
            } else {
                "继续${CommonTextUtil.actionWord()}"
            }

            setOnClickListener {
                // The first tap turns the reminder on and relabels the button without closing. A
                // later tap takes the else branch. remindChecked is set directly rather than
                // re-read from CalendarRemindUtil.
                if (!remindChecked && dataBean.isShowCalendarRemind) {
                    CalendarRemindUtil().setRemind(
                        39321,
                        activity,
                        true
                    )
                    remindChecked = true
                    text = "继续${CommonTextUtil.actionWord()}"
                } else {
                    // The callback gets 0 from both this button and the close button.
                    callback.invoke(0)
                    dismiss()
                }
            }
        }

        findViewById<ImageView>(R.id.close_btn)?.run {
            setOnClickListener {
                callback.invoke(0)
                dismiss()
            }
        }
    }


}
