/*
 * Runs a full-screen nine-grid lottery dialog that draws a reward, plays reward videos and then
 * takes the user through cashing out. initView requests the grid, and the view model's LiveData
 * streams, observed in createObserver, drive every later step: grid data, draw result, end of
 * highlight (dataRefresh), bind results and withdraw results. Each step either opens another popup
 * (pay bind, pay type select, gold, success) or calls the view model again. Launch options sit in
 * companion fields set by newInstance and are read throughout as shared state. Once a flow begins,
 * shouldDismiss makes onStart and onStop close the window, and closes go through dismissWith,
 * which also posts bus events.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.garrilix.ad.msdk.presenter.FullScreenPresenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentNineLotteryBinding
import com.garrilix.answer.mvvm.ui.adapter.LotteryAdapter
import com.garrilix.answer.mvvm.ui.dialog.MakePaymentDialog
import com.garrilix.answer.mvvm.ui.dialog.PayBindDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.answer.mvvm.viewmodel.NineLotteryViewModel
import com.garrilix.answer.mvvm.viewmodel.WithdrawBaseViewModel
import com.garrilix.answer.yudong.NineLotteryGoldDialogFragment
import com.garrilix.common.app.AppConstants
import com.garrilix.common.auth.yidun.YiDunAuthManager
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YIDunAuthBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.CloseEvent
import com.garrilix.common.event.DialogStateEvent
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common.event.ReloadEvent
import com.garrilix.common.event.RewardScene
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.LotteryText
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigStore
import unnamed.CashoutTracker
import unnamed.EventTracker
import unnamed.SpUtils
import unnamed.TaskUtils
import unnamed.UiTask
import unnamed.UserCache
import unnamed.WindowUtils
import unnamed.onClick

/**
 * 九宫格抽次数弹窗
 */
class NineLotteryFragment(reportCallback: (Int) -> Unit = {}):
    BaseVmDbDialogFragment<NineLotteryViewModel, FragmentNineLotteryBinding>() {
    // Launch options live here rather than in fragment arguments, so every instance reads whatever
    // the latest newInstance call stored.
    companion object{
        val TAG = "NineLotteryFragment"
        /**
         * Last fragment built by newInstance; showDialog shows this object rather than its own
         * receiver.
         */
        private var instance: NineLotteryFragment? = null
        /**
         * A value of 1 picks the "cg-cash-raffle" tracking branch and the stricter close rules
         * throughout; any other value, null included, takes the homepage branch. Its toString() is
         * sent to drawLottery, so null is sent as "null".
         */
        var type: Int? = 0
            private set
        var goType: Int? = 0//从哪个页面进来
            private set
        var isSpecial = false
            private set
        var isCashOutFlow = false
            private set

        /**
         * Writes the options into the companion, then builds a fresh fragment. The type comparison
         * only skips assigning an equal value, so the result matches an unconditional write.
         * Example: newInstance(1, 2) stores type 1 and goType 2, so initView hides the start
         * button and the grid observer draws at once.
         */
        fun newInstance(tempType:Int? = 0,tempGoType:Int? = 0,special: Boolean = false,
                        cashOutFlow:Boolean = false): NineLotteryFragment {
            if (type != tempType){
                type = tempType
            }
            goType = tempGoType
            isSpecial = special
            isCashOutFlow = cashOutFlow
            Log.e("gaohua","新建的go_type："+ goType)
            instance = NineLotteryFragment()
            return instance!!
        }
    }

    // Set once an ad or withdraw step starts; from then on onStart and onStop both close the
    // window.
    private var shouldDismiss = false//是否需要dismiss
    private var lotteryAdapter: LotteryAdapter? = null
    var closeListener: CloseListener? = null
        private set
    // Rewritten by startWithdraw, showPayTypeSelect and requestWxWithdraw; it selects the bind
    // dialog, the withdraw request's pay argument and the success dialog's icon argument.
    var payType = 2//默认是支付宝 1、微信 2、支付宝
    // Holds a start timestamp while Alipay binding runs, then is overwritten with the elapsed time
    // when the bind result arrives.
    private var bindStartTime = 0L //绑定开始的时间
    private var popupView: BasePopupView? = null
    // Set when an ad flow starts for type 1; after that the close button resets the close counter
    // instead of posting CloseEvent.
    private var adShowing = false
    // Both presenters are created on first use in showRewardAd and reused for later ads.
    private var rewardSkip5Presenter: RewardSingleSkip5Presenter? = null
    var rewardSkip0Presenter: RewardSingleSkip0Presenter? = null

    override fun layoutId(): Int {
        return R.layout.fragment_nine_lottery
    }

    override fun createObserver() {
        // The start image uses the ad variant only when jlspNum parses to a positive number; null
        // or non-numeric text counts as 0. The adapter is built only when cjData is non-empty, and
        // dataList must then be non-null. For goType 1 or 2 the draw starts here at once, since
        // initView hides the start button for those entries.
        mViewModel.lotteryData().observe(this) {
            val jlspNum = it.jlspNum?.toIntOrNull() ?: 0
            Log.e("gaohua","九宫格数据--jlspNum:$jlspNum")
            mDatabind.startIv.setImageResource(
                if (jlspNum > 0) R.mipmap.nine_lottery_start else R.mipmap.nine_lottery_start_no_ad
            )
            if (!it.cjData.isNullOrEmpty()) {
                initAdapter(it.dataList!!)
            }
            if (goType == 1 || goType == 2) {
                mViewModel.drawLottery(type.toString(), "2", goType!!)
            }
        }
        // A draw result arrived: the user cache is reloaded and saved back, then the highlight
        // starts; its end is reported through dataRefresh.
        mViewModel.lotteryBean().observe(this) {
            UserCache.save(UserCache.load())
            mViewModel.startHighlight()
        }
        // Redraws the grid whenever the view model reports a cell change.
        mViewModel.notifyAdapter().observe(this) {
            lotteryAdapter?.notifyDataSetChanged()
        }
        // Runs when the highlight ends. It clears the selected cell, then decides the next step on
        // the UI thread. A positive ad count (forced to 0 when isSpecial) plays an ad. Otherwise
        // the gold dialog opens when the withdrawable amount is 0 or less, and startWithdraw runs
        // when it is more. Example: jlspNum "3", not special, not cash-out flow, selected index 2
        // loads the ad with 2; any other index passes 1.
        mViewModel.dataRefresh().observe(this) {
            val bean = mViewModel.lotteryData().value
            val dataList = bean?.dataList
            val selectedIndex = mViewModel.selectedIndex()
            dataList?.get(selectedIndex)?.setSelect(false)
            lotteryAdapter?.notifyDataSetChanged()
            TaskUtils.runOnUi(object :UiTask{
                override fun run() {
                    // The task may run after the dialog has gone, so it stops when
                    // isFragmentInvalid() reports true.
                    if (isFragmentInvalid()) return
                    val jlspNum = mViewModel.lotteryData().value?.jlspNum?.toIntOrNull() ?: 0
                    val num = if (isSpecial) {
                        0
                    } else {
                        jlspNum
                    }
                    Log.e("gaohua","jlspNum:$num")
                    if (num > 0) {
                        //如果是广告
                        if (type != null && type == 1) {
                            adShowing = true
                        }
                        // shouldDismiss is set before the ad starts, so the next onStop or onStart
                        // closes this window.
                        mViewModel.resetDrawState(0)
                        shouldDismiss = true
                        if (isCashOutFlow) {
                            //直接提现的时候...
                            showRewardAd()
                        } else {
                            mViewModel.loadAdAndReward(requireActivity(), if (mViewModel.selectedIndex() == 2) {
                                2
                            } else
                                1){
                                // On ad failure, type 1 closes at once; other types close only
                                // when remainNum is exactly 0 and otherwise leave the dialog open.
                                Log.e("gaohua","fail--ad-:")
                                if (type != null && type == 1) {
                                    dismissWith(Any())
                                } else {
                                    val bean = mViewModel.lotteryBean().value
                                    if (bean != null && bean.remainNum != null && bean.remainNum == 0) {
                                        dismissWith(Any())
                                    }
                                }

                            }
                        }
                        // Taking an ad resets the counter that the close button uses to trigger a
                        // full-screen ad on the fourth close.
                        SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0)

                    } else {
                        // Example: withdrawAmount 0.0 opens the gold dialog without continuing;
                        // 0.3 goes to startWithdraw.
                        val amount = mViewModel.withdrawAmount()
                        if (amount <= 0) {//如果可提现金额不大于0，则弹出yudong弹窗
                            showGoldDialog(false)
                        } else {
                            startWithdraw()
                        }
                    }
                }

            })
        }
        // Shows the remaining seconds; at 0 or below the label hides.
        mViewModel.countDown().observe(this) {
            mDatabind.countDownTv.apply {
                text = "$it S后自动" + LotteryText.getSuffix()
                visibility = if (it <= 0) View.GONE else View.VISIBLE
            }
        }
        // A Boolean payload means no withdraw: the dialog is marked for dismissal and the gold
        // dialog opens. Any other payload starts the withdraw flow.
        mViewModel.closeEvent().observe(this) {
            if (it is Boolean) {
                shouldDismiss = true
                showGoldDialog(false)
            } else {
                startWithdraw()
            }
        }
        // Closes this window first, then opens the gold dialog in continue mode. Dismissing that
        // dialog later calls dismissSafely on this fragment.
        mViewModel.goldDialogEvent().observe(this) {
            dialog?.dismiss()
            showGoldDialog(true)
        }
        // A WechatBean payload marks WeChat as bound on the cached bean and goes straight to the
        // WeChat withdraw. Any other payload reopens the bind dialog.
        mViewModel.bindWxEvent().observe(this) {
            if (it is WechatBean) {
                mViewModel.lotteryBean().value?.bindWx = true
                ToastUtils.showToast("微信绑定成功")
                requestWxWithdraw()
            } else {
                showPayBindDialog()
                ToastUtils.showToast("绑定失败，请稍后再试！")
            }
        }
        mViewModel.alipayBindEvent().observe(this) {
            // 200 means success. bindStartTime then becomes the time elapsed since binding began,
            // and a non-positive difference is reported as "1". Example: start 10000 and now 12500
            // give "2500".
            if (it == 200) {
                bindStartTime = TimeUtils.now() - bindStartTime
                CashoutTracker.track("Alipay-cashout","1",
                    if (bindStartTime <= 0) {
                        "1"
                    } else {
                        bindStartTime.toString()
                    }
                )
                mViewModel.lotteryBean().value?.bindZfb = true
                ToastUtils.showToast("${LotteryText.getPayPrefix()}宝绑定成功")
                startWithdraw()
            } else {
                CashoutTracker.track("Alipay-cashout","0")
                showPayBindDialog()
                ToastUtils.showToast("${LotteryText.getPayPrefix()}宝绑定失败")
            }
        }
        // Dispatches by payload type. Success opens the success dialog. A captcha or phone result
        // clears the matching flag on the bean and retries the same pay route, so
        // needsVerification lets the retry through. A failure shows a toast and closes under the
        // same rule as ad failure.
        mViewModel.withdrawEvent().observe(this) {
            when(it){
                is WithdrawResult ->{//提现成功
                    showWithdrawSuccessDialog(mViewModel.withdrawAmount())
                }
                is YiDunVerifyBean -> {//验证码校验成功
                    mViewModel.lotteryBean().value?.isVerifyCaptcha = false//是否需要验证码校验
                    if (payType == 1) {
                        requestWxWithdraw()
                    } else {
                        startWithdraw()
                    }
                }

                is YIDunAuthBean -> {//手机号验证成功
                    mViewModel.lotteryBean().value?.isVerifyPhone = false//是否需要手机号验证
                    if (payType == 1) {
                        requestWxWithdraw()
                    } else {
                        startWithdraw()
                    }
                }

                is RequestFailModel -> {
                    ToastUtils.showToast(it.errMsg)
                    if (type != null && type == 1) {
                        dismissWith(Any())
                    } else {
                        val bean = mViewModel.lotteryBean().value
                        if (bean != null && bean.remainNum != null && bean.remainNum == 0) {
                            dismissWith(Any())
                        }
                    }
                }
            }
        }
        mViewModel.permissionEvent().observe(this) {
            // An empty list means the one-tap phone result was incomplete and falls back to YiDun
            // auth. Otherwise index 0 is the IMSI and index 1 the ICCID.
            if (it.isNotEmpty()) {
                mViewModel.verifyPhone(it[0],it[1])
            } else {
                mViewModel.startYiDunAuth(requireActivity())
            }
        }
        // Clears isVerifyPhone before retrying; without that, needsVerification would open the
        // phone check again.
        mViewModel.verifyEvent().observe(this) {
            mViewModel.lotteryBean().value?.isVerifyPhone = false
            if (payType == 1) {
                requestWxWithdraw()
            } else {
                startWithdraw()
            }
        }

        //设置广告的消失监听
        mViewModel.setAdDismissListener(object : WithdrawBaseViewModel.AdDismissListener{
            override fun onDismissed() {
                Log.e("gaohua","消失了...")
                dismissWith(Any())
            }
        })

        // Closes the dialog, then posts ReloadEvent for other bus subscribers.
        mViewModel.resumeEvent().observe(this) {
            dismissWith(Any())
            EventBus.getDefault().post(ReloadEvent())
        }

    }

    // Order: hide the floating button through the bus, give goType to the view model, size the
    // window, load the pay config, request the grid with "0" and "1", then set up the countdown
    // and the click handlers. goType is read with !!, so newInstance must not receive null for it.
    override fun initView(savedInstanceState: Bundle?) {
        //隐藏悬浮按钮
        EventBus.getDefault().post(DialogStateEvent(false))
        mViewModel.initGoType(goType!!)
        Log.e("gaohua","initView-go-type:${goType}")
        // 设置宽高
        dialog?.apply {
            WindowUtils.adjustWindow(window)//无导航栏
            //设置背景透明
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val windowParams = window?.attributes
            // The dim amount is 0 while FLAG_DIM_BEHIND is still added, so the root layout's
            // black_80 background provides the backdrop.
            windowParams!!.dimAmount = 0.0f
            // Set to the reported screen height plus 200, the same as the root layout below, so
            // window and content match.
            windowParams.height = ScreenUtils.getScreenHeight(this@NineLotteryFragment.activity) + 200
            window?.attributes = windowParams
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        adShowing = false
        mDatabind.rootLayout.apply {
            layoutParams.width = ScreenUtils.getScreenWidth(activity)
            layoutParams.height = ScreenUtils.getScreenHeight(activity) + 200
            // Assigning layoutParams back applies the changed width and height.
            this.layoutParams = layoutParams
            setBackgroundColor(this@NineLotteryFragment.context?.resources?.getColor(R.color.black_80)!!)
        }
        mViewModel.initPayConfig(requireActivity())
        mViewModel.drawLottery("0", "1", goType!!)
        activity?.apply {
            WindowUtils.hideStatusBar(this)//    系统 上面  标题栏隐藏
            WindowUtils.hideNavigationBar(this@NineLotteryFragment.activity)//    系统 下面 按钮部分 隐藏
        }
        //不同的入口，倒计时的自动不一样
        when(goType!!){
            1,2 -> {
                mDatabind.countDownTv.visibility = View.GONE
                mDatabind.startIv.visibility = View.GONE
                mDatabind.tipView.visibility = View.GONE
            }
            else ->{
                val second = (AppConfigStore.config?.auto_jump_time ?: 0) * 1000L
                mDatabind.countDownTv.visibility = if (second <= 0) View.GONE else View.VISIBLE
                if (second > 0) {
                    mViewModel.startAutoCountDown()
                }
            }
        }

        // Clicks are throttled to 700 ms, and startLotteryDraw also disables the button after the
        // first draw.
        mDatabind.startIv.onClick(700L) {
            startLotteryDraw()
        }

        // For type 1, closing before any ad posts CloseEvent(true). The listener then receives 0,
        // state resets and the dialog closes before the counter and tracking code runs.
        mDatabind.closeIv.onClick {
            if (type != null && type == 1) {
                if (!adShowing) {
                    EventBus.getDefault().post(CloseEvent(true))
                } else {
                    SpUtils.putInt("KEY_CLOSE_NINE_LOTTERY_DIALOG_COUNT", 0)
                }
            }
            closeListener?.onResult(0)
            mViewModel.resetState()
            dismissWith(Any())
            when(type){
                1 ->{
                    // Example: a stored count of 3 becomes 4 and is written, then reset to 0, and
                    // the full-screen ad plays. A count of 1 just becomes 2.
                    var closeCount = SpUtils.getInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0)
                    //如果是第4次关闭，就弹出全屏视频，同时将次数置空
                    SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", ++closeCount)
                    if (closeCount == 4) {
                        SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0)
                        showFullScreenAd()
                    }
                    EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-click",
                        "抽${LotteryText.getDrawWord()}弹窗-关闭"
                    )
                }
                else ->{
                    EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-click",
                        "抽${LotteryText.getDrawWord()}特权弹窗-关闭")
                }
            }

        }

        // The same event name is also tracked in onDestroyView.
        EventTracker.getInstance().track(AppConstants.TRACK_MODULE, "ctxtqtc_view")
    }

    // Calls setPopupVisible(false) and resets both the view-model state and CashoutTracker before
    // the base view teardown.
    override fun onDestroyView() {
        Log.e("gaohua","nine--onDestroyView---")
        setPopupVisible(false)
        mViewModel.resetState()
        CashoutTracker.reset()//重置
        EventTracker.getInstance().track(AppConstants.TRACK_MODULE, "ctxtqtc_view")
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is cancelled only when the fragment itself is destroyed, not when just its
        // view goes.
        mViewModel.cancelCountDown()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // After the base handling, the dismissal is passed on to closeListener, if one is set.
        super.onDismiss(dialog)
        closeListener?.onDismiss()
    }

    override fun isCancelOnTouchOutside(): Boolean {
        return true
    }

    override fun onDetach() {
        super.onDetach()
        Log.e("gaohua","onDetach---")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 1000, registers a YiDunAuthManager callback. It posts [imsi, iccid]
        // when both are non-empty and an empty list otherwise, and the permissionEvent observer
        // then chooses between phone verification and YiDun auth.
        if (requestCode == 1000) {
            YiDunAuthManager.getInstance().setPermissionCallback { imsi, iccid ->
                val list = ArrayList<String>()
                if (imsi.isNotEmpty() && iccid.isNotEmpty()) {
                    list.add(imsi)
                    list.add(iccid)
                    mViewModel.permissionEvent().value = list
                } else {
                    mViewModel.permissionEvent().value = list
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Once shouldDismiss is set, every restart closes the window again.
        if (shouldDismiss) {
            dialog?.dismiss()
        }
        Log.e("gaohua","dialog-fragment-onStart-isShowing:${isDialogShowing()}")
    }

    override fun onStop() {
        super.onStop()
        if (shouldDismiss) {
            dialog?.dismiss()
        }
        Log.e("gaohua","onStop")
    }


    // A null manager does nothing. Otherwise it shows the companion's instance, which is this
    // object in the usual newInstance(...).showDialog(fm) chain.
    fun showDialog(manager: FragmentManager?) {
        Log.e("gaohua","manager:${manager}")
        if (manager == null) return
        instance?.show(manager, TAG)
        dialog?.show()
        Log.e("gaohua","show----")
    }

    // Builder-style setter that returns the same fragment for chaining.
    fun withCloseListener(closeListener: CloseListener): NineLotteryFragment {
        this@NineLotteryFragment.closeListener = closeListener
        Log.e("gaohua","当前的listener:${this@NineLotteryFragment.closeListener}")
        return this
    }

    /**
     * 展示输入支付宝或者微信账号弹窗
     */
    fun showPayBindDialog() {
        // Closes any popup held in popupView, then opens the bind dialog for the current payType.
        // Bind type 2 starts the Alipay timer and bind, and any other type binds WeChat; results
        // return through alipayBindEvent or bindWxEvent. Cancel closes the lottery for type 1 or
        // when remainNum is 0; otherwise it returns early and tracks nothing.
        activity?.let { activity ->
            if (popupView != null && popupView!!.isShow) {
                popupView?.dismiss()
            }
            val dialog = PayBindDialog(
                activity,payType,
                bind = { bindType ->
                    if (type != null && type == 1) {
                        EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-show",
                            "${LotteryText.getFailPrefix()}失败-立即绑定"
                        )
                    } else {
                        EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-click",
                            "${LotteryText.getFailPrefix()}失败弹窗-立即绑定"
                        )
                    }
                    if (bindType == 2) {
                        bindStartTime = TimeUtils.now()
                        mViewModel.bindAlipay()
                    } else {
                        mViewModel.bindWechat(RewardScene.BIND)
                    }

                },
                cancel = {
                    setPopupVisible(false)
                    if (type != null && type == 1) {
                        dismissWith(Any())
                    } else {
                        val bean = mViewModel.lotteryBean().value
                        if (bean != null && bean.remainNum != null && bean.remainNum == 0) {
                            dismissWith(Any())
                        } else {
                            return@PayBindDialog
                        }
                    }
                    if (type != null && type == 1) {
                        EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-click",
                            "${LotteryText.getFailPrefix()}失败-关闭"
                        )
                    } else {
                        EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-click",
                            "${LotteryText.getFailPrefix()}失败弹窗-关闭"
                        )
                    }

                }
            )
            XPopup.Builder(activity).asCustom(dialog)
            // popupView keeps this dialog so the next call can close it before opening another.
            popupView = dialog
            dialog.show()

            if (type != null && type == 1) {
                EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-show",
                    "${LotteryText.getFailPrefix()}失败弹窗"
                )
            } else {
                EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-show",
                    "${LotteryText.getFailPrefix()}失败弹窗")
            }

        }
    }


    /**
     * 业务上添加的dismiss处理
     */
    override fun dismissWith(result: Any) {
        // Pairs with the DialogStateEvent(false) posted in initView; RefreshEvent follows on every
        // close that goes through here.
        super.dismissWith(result)
        //显示悬浮按钮
        EventBus.getDefault().post(DialogStateEvent(true))
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * 可提现金额弹窗展示以及回调
     * @param isContinue 是否提现
     */
    private fun showGoldDialog(isContinue: Boolean) {
        // Proceeds only when ClickUtils.isValidClick() returns true.
        if (ClickUtils.isValidClick()) {
            // With isContinue true, dismissing the gold dialog also closes this fragment.
            // onContinue closes this window and calls goToWithdraw. onClose reports 1 to
            // closeListener and closes.
            val dialog = NineLotteryGoldDialogFragment.newInstance().apply {
                setOnDismiss {
                    if (isContinue) this@NineLotteryFragment.dismissSafely()
                }
                setListener(object :NineLotteryGoldDialogFragment.ResultActionListener{
                    override fun onContinue() {
                        this@NineLotteryFragment.dialog?.dismiss()
                        this@NineLotteryFragment.mViewModel.goToWithdraw(
                            this@NineLotteryFragment.requireActivity(),
                            RewardScene.WITHDRAW
                        )
                    }

                    override fun onClose() {
                        this@NineLotteryFragment.closeListener?.onResult(1)
                        this@NineLotteryFragment.dismissWith(Any())
                    }

                })
                this.isContinue = isContinue
            }
            dialog.show(requireFragmentManager(), NineLotteryGoldDialogFragment::javaClass.toString())
        }

    }

    /**
     * 开始提现的流程
     */
    private fun startWithdraw() {
        // Marks the dialog for dismissal and closes the window first. money must be non-null; for
        // the threshold it is parsed, and non-numeric text counts as 0. Example: "0.05" with
        // bindZfb false opens the Alipay bind dialog; "0.05" with Alipay bound requests an Alipay
        // withdraw unless verification is pending.
        shouldDismiss = true
        dialog?.dismiss()
        val bean = mViewModel.lotteryBean().value
        val money = bean?.money!!
        val amount = money.toFloatOrNull()?.toDouble() ?: 0.0
        //金额小于0.1且支付宝未绑定时弹出绑定弹窗
        if (amount < 0.1 && bean?.bindZfb == false) {
            payType = 2
            showPayBindDialog()
            return
        }
        if (amount < 0.1) {
            if (!needsVerification()) {
                payType = 2
                mViewModel.requestWithdraw(
                    money,
                    bean?.withdrawId.toString(),
                    bean?.type.toString(),
                    "2",
                    payType.toString()
                )
            }
            return
        }
        //如果支付宝和微信都没绑定的话，就弹出支付方式选择弹窗
        if (bean?.bindZfb == false && bean?.bindWx == false) {
            showPayTypeSelect(mViewModel.withdrawAmount())
        } else {
            payType = if (bean?.bindWx == true) 1 else 2
            if (!needsVerification()) {
                mViewModel.requestWithdraw(
                    bean?.money!!,
                    bean?.withdrawId.toString(),
                    bean?.type.toString(),
                    "2",
                    payType.toString()
                )
            }
        }
    }
    
    /**
     * 显示激励广告
     */
    private fun showRewardAd() {
        // The first video plays at scene FIRST with closing disabled, and its close refreshes the
        // view model. Its position callback then chains a second, no-skip video at scene SECOND.
        if (rewardSkip5Presenter == null) {
            rewardSkip5Presenter = RewardSingleSkip5Presenter.getInstance(requireActivity())
        }
        rewardSkip5Presenter?.setCloseEnabled(false)
        rewardSkip5Presenter?.setTaskInfo(RewardScene.FIRST, "", "")
        rewardSkip5Presenter?.setCallback(null)
        rewardSkip5Presenter?.setCloseListener(object : RewardSingleSkip5Presenter.AdCloseListener {
            override fun onAdClose() {
                mViewModel.refreshAfterAd()
            }

            // FIRST only logs and then falls through to start the second video. SECOND returns, so
            // the second video does not chain again.
            override fun onRewardPosition(position: Int) {
                if (position == RewardScene.FIRST) {
                    Log.e("RewardSinglePresenter",
                        "${LotteryText.getSuffix()}第一个视频展示了，开始展示第二个视频"
                    )
                }
                if (position == RewardScene.SECOND) {
                    Log.e("RewardSinglePresenter",
                        "${LotteryText.getSuffix()}开始展示第二个视频"
                    )
                    return
                }
                if (rewardSkip0Presenter == null) {
                    rewardSkip0Presenter = RewardSingleSkip0Presenter.getInstance(requireActivity())
                }
                rewardSkip0Presenter?.setSkipAllowed(false)
                rewardSkip0Presenter?.setTaskInfo(RewardScene.SECOND, "", "")
                rewardSkip0Presenter?.setCallback(null)
                rewardSkip0Presenter?.showRewardVideo(5000, activity!!)
            }
        })
        rewardSkip5Presenter?.showRewardVideo(5000, requireActivity())
    }

    /**
     * 是否需要验证
     */
    private fun needsVerification(): Boolean {
        // Captcha is checked before the phone. When either flag is true, the matching check opens
        // and true is returned so the caller skips the request; withdrawEvent or verifyEvent
        // retries it after clearing the flag. A null bean needs no verification.
        val bean = mViewModel.lotteryBean().value
        //判断是否需要验证码校验
        if (bean != null && bean.isVerifyCaptcha == true) {
            mViewModel.showCaptchaVerify(requireActivity(), bean.captchaId, bean.verifyMode)
            return true
        }
        //判断是否需要二次手机验证
        if (bean != null && bean.isVerifyPhone == true) {
            mViewModel.showPhoneVerify(requireActivity())
            return true
        }
        return false
    }

    /**
     * 支付宝、微信选择弹窗
     * @param amount Double  提现钱数
     */
    private fun showPayTypeSelect(amount: Double?) {
        // amount must be non-null. A pick of 0 is a cancel. A pick whose method is unbound opens
        // the bind dialog for it; otherwise requestWxWithdraw is called.
        activity?.let { activity ->
            val dialog = WithdrawSelectPayTypeDialog(activity, amount!!) { picked ->
                val bean = mViewModel.lotteryBean().value
                if (picked == 0) {
                    setPopupVisible(false)
                    return@WithdrawSelectPayTypeDialog
                }
                payType = picked
                //如果选中的支付方式未绑定则弹出绑定，否则直接提现
                if ((payType==2&&bean?.bindZfb==false)||(payType==1&&bean?.bindWx==false)) {
                    showPayBindDialog()
                    return@WithdrawSelectPayTypeDialog
                } else {
                    requestWxWithdraw()
                }
            }
            XPopup.Builder(activity)
                .asCustom(dialog)
            dialog.show()
        }
    }

    /**
     * 请求提现微信
     */
    private fun requestWxWithdraw() {
        // Marks the dialog for dismissal, then, unless verification is pending, sends the withdraw
        // with payType 1. Bean fields go through toString, so null fields are sent as "null".
        shouldDismiss = true
        if (!needsVerification()) {
            payType = 1
            val bean = mViewModel.lotteryBean().value
            mViewModel.requestWithdraw(
                bean?.money.toString(),
                bean?.withdrawId.toString(),
                bean?.type.toString(),
                "2",
                payType.toString()
            )
        }
    }

    /**
     *  提现成功弹窗
     *  @param amount Double 提现的金额
     */
    private fun showWithdrawSuccessDialog(amount: Double?) {
        // The icon argument is 0 for payType 2 and 1 otherwise. The close callback tracks a close
        // only for type 1 and then closes. The action callback reports 2 to the listener when the
        // result is 2 and closes in every case.
        activity?.let { activity ->
            val builder: XPopup.Builder = XPopup.Builder(activity)
            builder.shadowBgColor(Color.parseColor("#cc000000"))
            val dialog = MakePaymentDialog(
                activity, amount.toString(),
                if (payType == 2) 0 else 1, "",
                "${LotteryText.getSuffix()}特权${LotteryText.getPopupWord()}弹窗",
                true
            ) {
                if ((type != null && type == 1) || mViewModel.lotteryBean().value?.remainNum == 0) {
                    if (type != null && type == 1) {
                        EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-click",
                            "抽${LotteryText.getDrawWord()}弹窗-关闭"
                        )
                    }
                }
                dismissWith(Any())

            }
            // A result of 2 reports result 2 to the listener.
            dialog.onActionListener = { result ->
                Log.e("gaohua",
                    "${LotteryText.getDrawWord()}成功弹窗-回调：$closeListener")
                if (result == 2 && closeListener != null) {
                    closeListener?.onResult(2)
                }
                dismissWith(Any())
            }
            builder.asCustom(dialog)
            dialog.show()
            if (type != null && type == 1) {
                EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-show",
                    "${LotteryText.getDrawWord()}${LotteryText.getPopupWord()}弹窗"
                )
            } else {
                EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-show",
                    "${LotteryText.getPopupWord()}弹窗"
                )
            }

        }
    }
    /**
     * 开始抽奖励
     */
    private fun startLotteryDraw() {
        // Disables the start button so this click draws once, stops the countdown and requests a
        // draw with the current type.
        mDatabind.startIv.isEnabled = false
        mDatabind.countDownTv.gone()
        mViewModel.cancelCountDown()
        mViewModel.drawLottery(type.toString(), "2", goType!!)

        if (type != null && type == 1) {
            EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "lottery-popup-click",
                "抽${LotteryText.getDrawWord()}弹窗-${LotteryText.getSuffix()}"
            )
            //统计点击次数
            var clickCount = SpUtils.getInt("KEY_CLICK_WIN_ANSWER_DRAW_LOTTERY_COUNT", 0)
            clickCount += 1
            EventTracker.track(AppConstants.TRACK_MODULE, "cg-cash-raffle", "count-lottery-popup-click",
                when(clickCount){
                    1 -> "抽1次"
                    2 -> "抽2次"
                    3 -> "抽3次"
                    4 -> "抽4次"
                    else -> "抽5次及以上"
                }
            )
            SpUtils.putInt("KEY_CLICK_WIN_ANSWER_DRAW_LOTTERY_COUNT", clickCount)
        } else {
            EventTracker.track(AppConstants.TRACK_MODULE, "homepage-cash-raffle", "homepage-cash-raffle-click",
                "抽${LotteryText.getDrawWord()}特权弹窗-${LotteryText.getSuffix()}"
            )
        }

        EventTracker.getInstance().track(AppConstants.TRACK_MODULE, "Cash-raffle-click")
    }

    /**
     * 触发全屏视频广告
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showFullScreenAd() {
        // Returns early when the fragment has no activity; 1015 is passed to the presenter
        // unchanged.
        activity?:return
        FullScreenPresenter.getInstance(activity!!)
            .showAd(1015,null,activity!!)
    }

    // onResult receives 0 from the close button, 1 when the gold dialog closes and 2 from the
    // success dialog's action. onDismiss does nothing by default and is called from this
    // fragment's onDismiss.
    interface CloseListener {
        fun onDismiss() {}
        fun onResult(result: Int)
    }
    private fun initAdapter(list: List<LotteryData>) {
        // A new adapter is built on each qualifying data update and replaces the grid's adapter;
        // lotteryAdapter is the one the notify observers refresh.
        lotteryAdapter = LotteryAdapter(context, list)
        mDatabind.recyclerView.adapter = lotteryAdapter
    }

}
