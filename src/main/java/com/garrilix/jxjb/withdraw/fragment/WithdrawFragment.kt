/*
 * Runs a bottom-aligned, full-screen cashout sheet in which the view model loads the user's
 * balance and the list of amount rules, and the observers in createObserver rebuild the selected
 * rule and the submit button after each load. A cash-out tap goes through refreshWithdrawState,
 * which looks for the first blocker (video quota, account status, unlock videos, payment binding,
 * captcha or phone verification) and shows its dialog, or else sends mViewModel.withdraw. Each
 * bind, verify or unlock result comes back as a view-model event whose observer calls
 * submitWithdrawAfterVerify or refreshWithdrawState again, so the chain repeats until nothing
 * blocks. The fields userInfo, selectedRule, selectedIndex, payType, withdrawId and captchaShown
 * carry the state across these callbacks. One instance is kept in the companion object and reused
 * by newInstance and showInManager, and the reward-video chains close the page when their ads end.
 */
package com.garrilix.jxjb.withdraw.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.answer.mvvm.ui.dialog.MakePaymentDialog
import com.garrilix.answer.mvvm.ui.dialog.PayBindDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawExtraDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawExtraDialogFragment
import com.garrilix.answer.mvvm.ui.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.answer.yudong.NineLotteryGoldDialogFragment
import com.garrilix.common.app.AppGlobal
import com.garrilix.common.auth.yidun.YiDunAuthManager
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YIDunAuthBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.common.bean.tx.WithdrawUserInfo
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.event.AdPosition
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.NetworkHelper
import com.garrilix.common.utils.WithdrawTextUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.CountLimitUtils
import com.garrilix.common.utils.DensityUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.jxjb.ui.dialog.WithdrawGoldDialogFragment
import com.garrilix.jxjb.ui.dialog.WithdrawTaskDialog
import com.garrilix.jxjb.ui.dialog.WithdrawTipDialog
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.jxjb.withdraw.adapter.WithdrawItemAdapter
import com.garrilix.jxjb.withdraw.viewmodel.WithdrawViewModel
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.garrilix.mvvm.ext.initRecyclerView
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentWithdrawBinding
import com.garrilix.walk.dialog.RandomTxGoldDialog
import com.garrilix.walk.home.activity.NewWithDrawDataActivity
import com.garrilix.walk.home.view.NewHomeStepView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import me.hgj.jetpackmvvm.ext.view.gone

import org.greenrobot.eventbus.EventBus

import unnamed.BannerAdParams
import unnamed.AppConfig
import unnamed.AppInfo
import unnamed.SdkBridge
import unnamed.EventTracker
import unnamed.GlideUtils
import unnamed.CashoutTracker
import unnamed.StatusBarHelper
import unnamed.TaskUtils

/**
 * 提现页面
 */
@Route(path = "/b_walk_feed/WithdrawFragment")
class WithdrawFragment :
    BaseVmDbDialogFragment<WithdrawViewModel, FragmentWithdrawBinding>() {
    /**
     * Created on the first video tap in the gold dialog and reused after that; initRewardPresenter
     * resets its settings and close listener on every use.
     */
    private var rewardSkip5Presenter: RewardSingleSkip5Presenter? = null
    /**
     * Shared by the second gold video and the close-page video; each path sets its own close
     * listener before showing, so the last setup decides what closing the ad does.
     */
    var rewardSkip0Presenter: RewardSingleSkip0Presenter? = null
    /**
     * Id of a rule to preselect on the next user-info load. The overload of showInManager that
     * takes an Int sets it; the observer clears it to "" once it has selected the matching rule,
     * and so does the success dialog. While it is null or empty, selection falls back to
     * selectedIndex.
     */
    private var withdrawId: String? = null
    /**
     * Makes sure the explanation dialog for big rules appears only once per cash-out tap.
     * onCashoutClick resets it, and after the first display the next passes go straight to the
     * verify SDK.
     */
    private var captchaShown = false
    /**
     * When set, it is refreshed on extraGoldEvent and dismissed in closeWithdraw; the refresh
     * casts it to WithdrawExtraDialog.
     */
    private var extraDialog: BasePopupView? = null
    /**
     * Grid position of the chosen rule, kept across reloads. If a new list is shorter, the
     * observer resets it to 0, so index 4 with three rules becomes 0.
     */
    private var selectedIndex = 0
    private var networkHelper: NetworkHelper? = null
    /**
     * Points at an object inside userInfo's rule list and is changed in place (select,
     * isVerifyCaptcha, isVerifyPhone, qdjiesuo, money), so these flags last until the next load
     * replaces the list.
     */
    private var selectedRule: WithdrawNoteRuleBean? = null
    private var dismissListener: WithdrawFinishListener? = null
    private var userInfo: WithdrawUserInfo? = null
    /**
     * Holds the start time when an Alipay bind begins, then on success is overwritten with the
     * elapsed time that gets tracked. Example: start 1000, success at 4000, so 3000 is sent.
     */
    private var lastPayBindTime = 0L
    /**
     * Step-view pause flag as it was on the first resume; null means nothing has been captured
     * yet.
     */
    private var previousStepState: Boolean? = null
    private val withdrawAdapter: WithdrawItemAdapter by lazy {
        WithdrawItemAdapter()
    }
    /**
     * 1 is WeChat and 2 is Alipay, going by the comments beside its uses; it defaults to 2 and is
     * sent as a string with each withdraw request.
     */
    private var payType = 2

    override fun layoutId(): Int = R.layout.fragment_withdraw

    /**
     * Holds the shared fragment, the TAG it is shown under, and the needRefresh flag read by the
     * close button.
     */
    companion object {
        private var instance: WithdrawFragment? = null
        var TAG = "WithdrawFragment"
            private set

        /**
         * @param needRefresh 需要刷新数据 true
         */
        @JvmStatic
        fun newInstance(needRefresh: Boolean = false): WithdrawFragment {
            // Stored on every call, even when an existing instance is returned, so the latest
            // caller's flag is the one onWithdrawClick sees.
            this.needRefresh = needRefresh
            // The same fragment is handed out on each call; closeWithdraw clears it only when the
            // host is WithdrawActivity.
            if (instance == null) {
                instance = WithdrawFragment()
            }
            return instance!!
        }

        var needRefresh = false

    }

    /**
     * Together with the bottom gravity set in onCreateView, this makes the sheet fill the screen
     * from the bottom.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismissal, including the dismissSafely call in closeWithdraw.
        dismissListener?.onFinish()
    }

    /**
     * The initial load asks for user info with the refresh tag "userInfo", so the observer's
     * "random" branch is skipped, and it fetches the extra task list that the task strip and
     * onVideoClick need.
     */
    override fun initData() {
        super.initData()
        mViewModel.init(requireContext())
        mViewModel.getWithdrawInfo(
            AppInfo.getInstance().userId,
            "1",
            "userInfo"
        )
        mViewModel.getExtraTasks("1")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The dim background is applied only when an activity of that type is the host; elsewhere
        // the dialog keeps its default background.
        if (activity is WithdrawActivity) {
            mDatabind.rootLayout.setBackgroundResource(R.color.color_99000000)
        }
        // The binding calls WithdrawClickHandler's methods from the layout's click handlers.
        mDatabind.setClick(WithdrawClickHandler())
        activity?.let {
            StatusBarHelper.applyStatusBarStyle(it)
        }
        initRecycler()
        // The ad is loaded ahead of time so that a reward video can play without a wait later in
        // the flow.
        mViewModel.preloadAd(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The gravity is set before the base class builds the view, which places the sheet at the
        // bottom of the window.
        setGravity(Gravity.BOTTOM)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createObserver() {
        // Runs on every user-info load. It updates the balance, re-maps the old selection onto the
        // new rule objects, handles a "random" refresh, clears the grid on an empty list, then
        // selects a rule by pending id or by index and hands the list to the adapter.
        mViewModel.withdrawUserInfo.observe(this) {
            userInfo = it
            mDatabind.moneyLayout.tvMoney.text = it?.money?.toString()
            // A reload brings new rule objects, so the previous selection is matched against the
            // new list before the button state is rebuilt.
            if (selectedRule != null) {
                if (userInfo?.withdrawNoteRules?.isNotEmpty() == true) {
                    selectedRule = mViewModel.matchSelectedRule(selectedRule, userInfo)
                    if (selectedRule != null) {
                        refreshButtonState()
                    }
                }
            }

            // After a random unlock, every random rule with nonzero money is flagged, and the last
            // such rule becomes selectedRule. When no withdrawId is pending, the index step below
            // clears these flags again and picks selectedIndex; the live-data value set here stays
            // until refreshButtonState overwrites it.
            if ("random" == it?.refreshType) {
                userInfo?.withdrawNoteRules?.forEach { rule ->
                    if ("random" == rule.type && rule.money != 0.0) {
                        rule.select = true
                        selectedRule = rule
                        mViewModel.selectedRuleLiveData.value = selectedRule
                    }
                }
            }
            val rules = userInfo?.withdrawNoteRules
            // An empty list clears the grid and stops here. A null list is not treated as empty
            // and carries on to the selection below.
            if (rules != null && rules.isEmpty()) {
                withdrawAdapter.data.clear()
                withdrawAdapter.notifyDataSetChanged()
                return@observe
            }
            // With no pending id, only the rule at selectedIndex is selected. With a pending id,
            // selectPendingRule selects by id, and clearing withdrawId makes the next reload go
            // back to index selection.
            if (TextUtils.isEmpty(withdrawId)) {
                rules?.forEach { rule ->
                    rule.select = false
                }
                if (selectedIndex >= rules!!.size) {
                    selectedIndex = 0
                }
                rules[selectedIndex].select = true
                selectedRule = rules[selectedIndex]
                refreshButtonState()
            } else {
                selectPendingRule()
                withdrawId = ""
            }
            // The adapter gets the same objects whose select flags were just set, so the grid
            // shows the highlight.
            withdrawAdapter.setList(rules)
        }
        // Only the first extra task is shown. A null or empty list returns without changing the
        // strip, so an earlier strip stays visible.
        mViewModel.extraTaskList.observe(this) {
            if (it != null && it.isNotEmpty()) {
                mDatabind.bottomLayout.taskLayout.taskContainer.visibility = View.VISIBLE
                val task = it[0]
                if (task.finishNum == null) {
                    task.finishNum = 0
                }
                mDatabind.bottomLayout.taskLayout.tvTaskTitle.text = mViewModel.getTaskTitle()
                GlideUtils.loadImage(
                    context,
                    task.icon!!,
                    mDatabind.bottomLayout.taskLayout.leftIcon
                )

                // Integer percent, with a negative finishNum counted as 0. Example: finishNum 3,
                // needNum 5 gives 300 / 5 = 60. When needNum is 0, no progress is set, which
                // avoids dividing by zero.
                if (task.needNum!! > 0) {
                    val taskProgress = (if (task.finishNum!! < 0) 0 else task.finishNum!!) * 100 /
                        task.needNum!!
                    mDatabind.bottomLayout.taskLayout.progressBar.progress = taskProgress

                }
                // Complete means needNum is positive and finishNum has reached it, for example 5
                // of 5. In that case the waiting icon is shown and the progress bar is hidden.
                val taskComplete = task.needNum!! > 0 && task.needNum!! <= task.finishNum!!
                mDatabind.bottomLayout.taskLayout.ivTaskStatus.setImageResource(
                    if (taskComplete)
                        R.mipmap.withdraw_wait
                    else
                        R.mipmap.withdraw_to_finish
                )
                mDatabind.bottomLayout.taskLayout.progressBar.visibility = if (taskComplete) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }
        }
        mViewModel.taskProgressEvent.observe(this) {
        }
        // If the extra popup is open, it refreshes its data before the nine-lottery gold dialog
        // opens.
        mViewModel.extraGoldEvent.observe(this) {
            extraDialog?.let { popup ->
                (popup as WithdrawExtraDialog).refreshData()
            }
            showExtraGoldDialog()
        }

        // After a successful WeChat bind, the nickname and bound flag are stored locally and the
        // withdraw resumes with the payType chosen earlier. Any other value only shows the failure
        // toast.
        mViewModel.bindWxEvent().observe(this) {
            if (it is WechatBean) {
                userInfo?.uname = it.nickname
                userInfo?.bindWx = true
                ToastUtils.showToast("微信绑定成功")
                submitWithdrawAfterVerify()
            } else {
                ToastUtils.showToast("绑定失败，请稍后再试！")
            }
        }
        // 200 means the Alipay bind succeeded. Unlike the WeChat path, success reruns every check
        // in refreshWithdrawState, then tracks the bind time; a result of 0 or less is sent as
        // "1".
        mViewModel.alipayBindEvent().observe(this) {
            if (it == 200) {
                userInfo?.bindZfb = true
                ToastUtils.showToast(WithdrawTextUtils.getAlipayName() + "宝绑定成功")
                refreshWithdrawState()
                lastPayBindTime = TimeUtils.now() - lastPayBindTime
                CashoutTracker.track(
                    "Alipay-cashout",
                    "1",
                    if (lastPayBindTime <= 0L) "1" else lastPayBindTime.toString()
                )
            } else {
                CashoutTracker.track(
                    "Alipay-cashout",
                    "0"
                )
                ToastUtils.showToast(WithdrawTextUtils.getAlipayName() + "宝绑定失败")
            }
        }
        // This one event carries several outcomes, and the runtime type or string of the value
        // picks the branch. A WithdrawResult with prepay "1" is the first phase: prepayState
        // becomes "2" and the request is sent again. Any other WithdrawResult is the final
        // success.
        mViewModel.withdrawEvent().observe(this) {
            if (it is WithdrawResult) {
                if (it.prepay == "1") {
                    mViewModel.prepayState.value = "2"
                    if (payType == 1) { //微信
                        submitWithdrawAfterVerify()
                    } else {
                        refreshWithdrawState()
                    }
                } else {
                    // A withdraw started from the extra task shows the first task's money;
                    // otherwise it shows the selected rule's money. The flag is cleared so the
                    // next success uses the rule again.
                    if (mViewModel.isTaskWithdraw.value == true) {
                        mViewModel.isTaskWithdraw.value = false
                        showWithdrawSuccessDialog(mViewModel.extraTaskList.value?.get(0)?.money?.toDouble())
                    } else {
                        showWithdrawSuccessDialog(
                            selectedRule?.money
                        )
                    }
                    EventBus.getDefault().post(RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN))
                }
            } else if (it is YiDunVerifyBean) {
                // Captcha passed. The flag on the rule object is cleared, so handleVerification
                // moves on to the phone check or to the request.
                selectedRule?.isVerifyCaptcha = false
                if (payType == 1) { //微信
                    submitWithdrawAfterVerify()
                } else {
                    refreshWithdrawState()
                }
            } else if (it == "random") {
                ToastUtils.showToast(
                    "已解锁" + WithdrawTextUtils.getWithdrawName() + WithdrawTextUtils.amountText()
                )
                mViewModel.getWithdrawInfo(
                    AppInfo.getInstance().userId,
                    "1",
                    "random"
                )
                showRandomTxUnlockedDialog()
            } else if (it == "sign") {
                // The sign video was watched. Clearing qdjiesuo keeps the next
                // refreshWithdrawState pass from asking for it again.
                selectedRule?.qdjiesuo = false
                val hasRules = userInfo?.withdrawNoteRules?.isNotEmpty()
                if (hasRules!!) {
                    refreshWithdrawState()
                }
            } else if (it is YIDunAuthBean) {
                // Phone auth passed. Setting isVerifyPhone to 0 is what handleVerification checks
                // to skip the phone step.
                selectedRule?.isVerifyPhone = 0
                if (payType == 1) { //微信
                    submitWithdrawAfterVerify()
                } else {
                    refreshWithdrawState()
                }
            } else if (it is RequestFailModel) {
                ToastUtils.showToast(it.errMsg)
            }

        }
        // Filled from the permission callback in onRequestPermissionsResult. Two tokens run
        // verifyPhone with them; an empty list falls back to startYiDunAuth.
        mViewModel.permissionEvent().observe(this) {
            Log.e("WithdrawLog", "收到消息--")
            if (it.isNotEmpty()) {
                mViewModel.verifyPhone(it[0], it[1])
            } else {
                mViewModel.startYiDunAuth(requireActivity())
            }

        }
        // Same handling as a YIDunAuthBean on withdrawEvent: phone verification is cleared and the
        // withdraw resumes by pay type.
        mViewModel.verifyEvent().observe(this) {
            selectedRule?.isVerifyPhone = 0
            if (payType == 1) {
                submitWithdrawAfterVerify()
            } else {
                refreshWithdrawState()
            }
        }
        mViewModel.showTaskVideoEvent.observe(this) {
            showTaskVideoDialog()
        }
        mViewModel.retryWithdrawEvent.observe(this) {
            refreshWithdrawState()
        }
        mViewModel.isTaskWithdraw.observe(this) {
        }
        mViewModel.adCompleteEvent.observe(this) {
        }
        mViewModel.showGoldEvent.observe(this) {
            showGoldDialog()
        }
        // Sends the selected rule straight to withdraw with prepay "2", skipping every check in
        // refreshWithdrawState.
        mViewModel.feedbackWithdrawEvent.observe(this) {
            mViewModel.withdraw(
                selectedRule?.money.toString(), selectedRule?.withdrawId.toString(), selectedRule?.type.toString(),
                "2",
                payType.toString()
            )
        }
    }

    /**
     * Compares each rule's withdrawId as a string against the pending id. The match is selected
     * and all other rules are cleared. If nothing matches, no rule is flagged, selectedRule keeps
     * its old object, and the button is still refreshed.
     */
    private fun selectPendingRule() {
        val rules = userInfo?.withdrawNoteRules
        if (rules.isNullOrEmpty()) {
            return
        }
        for (rule in rules) {
            if (rule.withdrawId.toString() == withdrawId) {
                rule.select = true
                selectedRule = rule
                selectedIndex = rules.indexOf(rule)
                continue
            }
            rule.select = false
        }
        refreshButtonState()
    }

    /**
     * Reads the last withdrawEvent value for the big flag, tips and button text. withdrawType is
     * -1 for big withdrawals and 2 otherwise, and showType is 1 unless payType is 2 (Alipay).
     */
    private fun showWithdrawSuccessDialog(money: Double?) {
        val withdrawResultBean = mViewModel.withdrawEvent().value as? WithdrawResult
        val isBig = withdrawResultBean?.isIs_big ?: false
        var withdrawType = 2
        if (isBig) {
            withdrawType = -1
        }
        activity?.let {
            val dialog = XPopup.Builder(it)
            dialog.shadowBgColor(Color.parseColor("#cc000000"))
            val showType = if (payType != 2) 1 else 0
            val tipText = withdrawResultBean?.withdraw_tips2 ?: ""
            val adTip = WithdrawTextUtils.getWithdrawName() + "成功弹窗底部"
            val finishBtnText = withdrawResultBean?.detx_btn_text ?: ""
            dialog.asCustom(
                MakePaymentDialog(
                    it,
                    money.toString(),
                    showType,
                    tipText,
                    adTip,
                    true,
                    withdrawType,
                    finishBtnText,
                    isBig
                ) { closedBy ->
                    Log.e("WithdrawLog", "type:" + closedBy)
                    mViewModel.setWithdrawSuccess(true)
                    withdrawId = ""
                    // Close type 1 on a big withdrawal opens the customer-feedback web page with
                    // waiter_url. Otherwise the follow-up depends on needVideo: if the selected
                    // rule needs more than one video, the extra dialog opens. If not, the grid is
                    // scanned, and the last rule needing more than one video becomes selectedRule
                    // and opens the task-video dialog; with no such rule, the extra dialog opens
                    // instead.
                    if (closedBy == 1) {
                        if (isBig) {//跳转客服反馈
                            initNetworkHelper()
                            val intent =
                                Intent(activity, WebViewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("Url", withdrawResultBean?.waiter_url ?: "")
                            bundle.putString("Task", "Login")
                            bundle.putString("Title", "客服反馈")
                            intent.putExtras(bundle)
                            activity?.startActivity(intent)
                        } else {
                            if (selectedRule?.needVideo!! > 1) {
                                showExtraDialog()
                            } else {
                                //如果没有可以提现的额度，显示额外额度的弹窗
                                var isHas = false
                                withdrawAdapter.data.forEach { rule ->
                                    if (rule.needVideo!! > 1) {
                                        selectedRule = rule
                                        isHas = true
                                    }
                                }
                                if (isHas) {
                                    showTaskVideoDialog()
                                } else {
                                    showExtraDialog()
                                }
                            }
                        }
                    } else {
                        // Any other close type plays a reward video instead. Both paths then
                        // reload tasks and user info so the grid and balance reflect the payout.
                        mViewModel.loadRewardVideo(requireActivity(), 1011)
                    }
                    mViewModel.getExtraTasks("1")
                    mViewModel.getWithdrawInfo(
                        AppInfo.getInstance().userId,
                        "1",
                        "userInfo"
                    )

                }).show()
        }
    }

    /**
     * Checks blockers in a fixed order and stops at the first one: missing data, video quota,
     * account status "2", the random-unlock videos, amounts outside 0.1 to 200 without Alipay, no
     * bound account, then verification. If none applies, it sends the request with the current
     * prepayState.
     */
    private fun refreshWithdrawState() {
        val userInfoModel = userInfo
        if (userInfoModel == null || userInfoModel.withdrawNoteRules == null || selectedRule == null) {
            showErrorTipDialog(2, "数据异常")
            return
        }
        // Example: needVideo 3 and dayVideo 1 opens the task-video dialog. payType is set from
        // bindWx first so that the dialog shows the matching bind type.
        if (selectedRule?.needVideo!! > 0 && selectedRule?.dayVideo!! < selectedRule?.needVideo!!) {
            payType = if (userInfo?.bindWx == true) 1 else 2
            showTaskVideoDialog()
            return
        }
        if (userInfo?.status == "2") {
            showErrorTipDialog(5, "")
            return
        }
        // A random rule is first unlocked by the jhjiesuo video. Once jhjiesuo is false, a
        // still-set qdjiesuo asks for the sign video.
        if ("random" == selectedRule?.type && selectedRule?.jhjiesuo == true) {
            showAdTransitionDialog("random")
            return
        }
        if ("random" == selectedRule?.type && selectedRule?.jhjiesuo == false && selectedRule?.qdjiesuo == true) {
            showAdTransitionDialog("sign")
            return
        }
        // Amounts below 0.1 or above 200 can only go to Alipay. Example: 0.05 with bindZfb false
        // opens the Alipay bind dialog with payType 2.
        if (selectedRule?.money!! < 0.1 || selectedRule?.money!! > 200.0) {
            if (userInfo?.bindZfb == false) {
                payType = 2
                showPayBindDialog()
                return
            }
        }
        // Within range, an account with neither method bound picks one in a dialog. Otherwise
        // WeChat is preferred when bound, for example 0.3 with bindWx true sends payType "1".
        if (!(selectedRule?.money!! < 0.1 || selectedRule?.money!! > 200.0)) {
            if (userInfo?.bindWx == false && userInfo?.bindZfb == false) {
                showPayTypeSelectDialog(selectedRule?.money)
                return
            }
            payType = if (userInfo?.bindWx == true) 1 else 2
            // prepayState is "1" after any selection change (set in refreshButtonState) and "2"
            // once the first phase has returned.
            if (!handleVerification()) {
                requestWithdraw(
                    selectedRule?.money.toString(),
                    selectedRule?.withdrawId.toString(),
                    selectedRule?.type.toString(),
                    mViewModel.prepayState.value!!,
                    payType.toString()
                )
            }
            return
        }
        // Only out-of-range amounts with Alipay bound, or with bindZfb null, reach this point, so
        // payType is forced to 2.
        if (!handleVerification()) {
            payType = 2
            requestWithdraw(
                selectedRule?.money.toString(),
                selectedRule?.withdrawId.toString(),
                selectedRule?.type.toString(),
                mViewModel.prepayState.value!!,
                payType.toString()
            )
        }
    }

    /**
     * 需要先完成验证时返回 true
     */
    private fun handleVerification(): Boolean {
        // Returns true while the request must wait. Order: a captcha-out flag toasts and blocks;
        // then captcha; then phone. A null isVerifyPhone counts as needing phone verification. For
        // big rules, the first blocked step in a tap shows the explanation dialog instead of
        // starting the SDK.
        val verifyOut = userInfo?.captchaVerifyOut == true
        if (verifyOut) {
            ToastUtils.showToast(
                userInfo?.captchaVerifyOutText!!
            )
            return true
        }

        val verifyCaptcha = selectedRule?.isVerifyCaptcha == true
        if (verifyCaptcha) {
            if (selectedRule?.isBig == true && !captchaShown) {
                captchaShown = true
                showVerifyDialog(2)
            } else {
                mViewModel.startCaptchaVerify(requireActivity(), selectedRule)
            }

            return true
        }
        val noVerifyPhone = selectedRule?.isVerifyPhone == 0
        if (!noVerifyPhone) {
            if (selectedRule?.isBig == true && !captchaShown) {
                captchaShown = true
                showVerifyDialog(1)
            } else {
                mViewModel.startPhoneVerify(requireActivity())
            }

            return true
        }
        return false
    }

    /**
     * A pick of 0 is ignored. For payType 1, a null bindWx counts as bound.
     */
    private fun showPayTypeSelectDialog(money: Double?) {
        // payType is stored before any bind dialog opens, so the bind-result observers resubmit
        // with the method the user picked.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(
                    WithdrawSelectPayTypeDialog(
                        it,
                        money!!
                    ) { picked ->
                        if (picked != 0) {
                            payType = picked
                            Log.e("WithdrawLog", "payType:" + payType)
                            Log.e("WithdrawLog", "withdrawUserInfo?.bindZfb:" + userInfo?.bindZfb)
                            if (payType == 2 && userInfo?.bindZfb == false) {
                                showPayBindDialog()
                            } else {
                                if (payType != 1) {
                                    submitWithdrawAfterVerify()
                                } else {
                                    //微信授权绑定
                                    if (userInfo?.bindWx != false) {
                                        submitWithdrawAfterVerify()
                                    } else {
                                        showPayBindDialog()
                                    }
                                }
                            }
                        }
                    })
                .show()
        }
    }

    /**
     * The helper is created once and reused, and a request with an empty callback is sent on every
     * call.
     */
    private fun initNetworkHelper() {
        if (networkHelper == null) {
            networkHelper = NetworkHelper()
        }
        networkHelper?.request(object : NetworkHelper.Callback {})
    }

    /**
     * 显示额外提现弹窗
     */
    private fun showExtraDialog() {
        // Returns without showing anything when AppConfig.instance.getSytxcs() is 0.
        if (AppConfig.instance.getSytxcs() == 0) return
        WithdrawExtraDialogFragment.newInstance()
            .showDialog(activity?.supportFragmentManager)
    }

    /**
     * 显示广告类型弹窗
     */
    private fun showAdTransitionDialog(name: String) {
        // name is the unlock key passed to startUnlockVideo. "random" and "sign" results come back
        // as those strings on withdrawEvent.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(
                    ADTransitionDialog(it, listener = {
                        mViewModel.startUnlockVideo(requireActivity(), name)
                    })
                )
                .show()
        }
    }

    /**
     * 领取动态金币
     */
    private fun showGoldDialog() {
        // The click guard keeps a repeated tap from stacking dialogs. The video button starts the
        // two-video chain in initRewardPresenter.
        if (ClickUtils.isValidClick()) {
            val goldDialog = WithdrawGoldDialogFragment.newInstance()
            goldDialog.setOnVideoClickListener {
                initRewardPresenter()
            }
            goldDialog.show(requireFragmentManager(), {}.toString())
        }
    }

    /**
     * 显示额外金币
     */
    private fun showExtraGoldDialog(isContinue: Boolean = false) {
        // Continue dismisses dialog and plays the extra-gold reward video; close calls
        // dismissWith. isContinue is passed through to the dialog unchanged.
        if (ClickUtils.isValidClick()) {
            val goldDialog =
                NineLotteryGoldDialogFragment.newInstance()
            goldDialog.isWithdraw = true
            goldDialog.setListener(object :
                NineLotteryGoldDialogFragment.ResultActionListener {
                override fun onContinue() {
                    dialog?.dismiss()
                    mViewModel.showRewardVideo(
                        requireActivity(),
                        AdPosition.EXTRA_GOLD_VIDEO
                    )
                }

                override fun onClose() {
                    dismissWith(Any())
                }
            })
            goldDialog.isContinue = isContinue
            goldDialog.show(requireFragmentManager(), {}.toString())
        }
    }

    /**
     * Resets prepayState to "1", so any selection change starts the two-phase withdraw over, and
     * publishes the rule. It then sets the submit image, enabled state, animation and earn area
     * for one of four cases: random awaiting jhjiesuo, random awaiting qdjiesuo, random with
     * neither (disabled), or a normal rule. With no userInfo, only the first two steps run.
     */
    private fun refreshButtonState() {
        mViewModel.prepayState.value = "1"
        mViewModel.selectedRuleLiveData.value = selectedRule
        if (userInfo != null) {
            mDatabind.bottomLayout.tipLayout.visibility = View.VISIBLE
            val anim: Animation =
                AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            if ("random" == selectedRule?.type && selectedRule?.jhjiesuo == true) {
                mDatabind.ivSubmit.isEnabled = true
                mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_locked_submit_video)
                mDatabind.earnLayout.visibility = View.GONE
                mDatabind.ivSubmit.animation = anim
            } else if ("random" == selectedRule?.type && selectedRule?.qdjiesuo == true && selectedRule?.jhjiesuo == false) {
                mDatabind.ivSubmit.isEnabled = true
                mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_submit_video)
                mDatabind.earnLayout.visibility = View.GONE
                mDatabind.ivSubmit.animation = anim
            } else if ("random" == selectedRule?.type && selectedRule?.jhjiesuo == false) {
                mDatabind.ivSubmit.isEnabled = false
                mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_daily_submit)
                mDatabind.earnLayout.visibility = View.GONE
                mDatabind.bottomLayout.tipLayout.visibility = View.GONE
                mDatabind.ivSubmit.animation = null
            } else {
                // A null money becomes 0.0 so that the balance comparison below works; a balance
                // of 0 or more then enables the normal submit.
                if (selectedRule?.money == null) {
                    selectedRule?.money = 0.0
                }
                // Example: rule 0.5 and balance 0.3 shows the earn-money button. If
                // yundong_red_remain is 0, the button is disabled instead. Balance 1.0 shows the
                // normal submit.
                if (userInfo?.money!!.toDouble() < selectedRule?.money!!) {
                    mDatabind.ivSubmit.isEnabled = true
                    if (userInfo?.yundong_red_remain == 0) {
                        mDatabind.earnLayout.visibility = View.GONE
                        mDatabind.ivSubmit.isEnabled = false
                        mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_money_submit_unable)
                        mDatabind.ivSubmit.animation = null
                        mDatabind.bottomLayout.tipLayout.visibility = View.GONE
                        return
                    }
                    mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_money_submit_video)
                    mDatabind.earnLayout.visibility = View.VISIBLE
                    mDatabind.ivSubmit.animation = anim
                } else {
                    mDatabind.ivSubmit.isEnabled = true
                    mDatabind.ivSubmit.setImageResource(R.mipmap.withdraw_submit)
                    mDatabind.earnLayout.visibility = View.GONE
                    mDatabind.ivSubmit.animation = anim
                }
            }
        }
    }

    /**
     * Three-column grid with 8 dp spacing. A tap selects only that cell and clears isTaskWithdraw,
     * so the success dialog shows the rule's money.
     */
    private fun initRecycler() {
        mDatabind.recycler.initRecyclerView(
            GridLayoutManager(context, 3),
            withdrawAdapter, false
        )
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtils.dp2px(activity, 8f), DensityUtils.dp2px(
                    activity, 8f
                ), false
            )
        )
        withdrawAdapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            for (i in 0 until withdrawAdapter.data.size) {
                withdrawAdapter.data[i].select = position == i
            }
            withdrawAdapter.notifyDataSetChanged()
            mViewModel.isTaskWithdraw.value = false
            selectedRule = withdrawAdapter.data[position]
            refreshButtonState()
        }
    }

    /**
     * type 2 leads to the captcha and 1 to phone verification, matching the calls in
     * handleVerification. The text is userInfo.yzsm rendered as HTML. Closing with the X only
     * dismisses, so nothing resumes until the next cash-out tap.
     */
    private fun showVerifyDialog(type: Int) {
        if (isFragmentInvalid()) {
            return
        }
        if (activity == null) return
        val verifyDialog = CommonDialog(activity, true)
        verifyDialog.setCanceledOnTouchOutside(true)
        val view: View =
            View.inflate(activity, R.layout.dialog_new_withdraw_verify, null)
        val tvMsg =
            view.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = view.findViewById<Button>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        val flAdContainer =
            view.findViewById<FrameLayout>(R.id.fl_ad_container)
        // The bottom banner is bound only while the config switch is on; otherwise its container
        // is hidden.
        if (AppConfig.instance.isDialog_bottom_ad_switch()) {
            SdkBridge.bindOrRefreshBanner(
                activity,
                flAdContainer, BannerAdParams(
                    scene = "安全验证弹窗底部"
                )
            )
        } else {
            flAdContainer.gone()
        }
        tvMsg.movementMethod =
            ScrollingMovementMethod.getInstance()
        tvMsg.text = Html.fromHtml(userInfo?.yzsm, Html.FROM_HTML_MODE_COMPACT)
        verifyBtn.setOnClickListener {
            verifyDialog.dismiss()
            if (type == 2) {
                mViewModel.startCaptchaVerify(requireActivity(), selectedRule)
            } else {
                mViewModel.startPhoneVerify(requireActivity())
            }
        }
        closeIv.setOnClickListener { verifyDialog.dismiss() }
        verifyDialog.setView(view)
        if (!verifyDialog.isShowing) verifyDialog.show()
    }

    /**
     * bindType is 0 for Alipay and 1 otherwise. Close type 1 retries the withdraw once dayVideo
     * has reached needVideo, otherwise it plays another task video.
     */
    private fun showTaskVideoDialog() {
        var bindType = 1
        if (payType == 2) {
            bindType = 0
        }
        val taskDialogBuilder = WithdrawTaskDialog.Build()
        taskDialogBuilder.setBindType(bindType)
        taskDialogBuilder.setListener { closedBy ->
            if (closedBy == 1) {
                if (selectedRule?.dayVideo!! >= selectedRule?.needVideo!!) {
                    refreshWithdrawState()
                } else {
                    requestRewardAd()
                }
            }
        }
        val popupView: BasePopupView =
            taskDialogBuilder.create(
                requireActivity(),
                selectedRule?.money.toString(),
                selectedRule?.dayVideo!!,
                selectedRule?.needVideo!!
            )

        val builder = XPopup.Builder(requireContext())
        builder.ૹ(true)
        builder.ቑ(true)
        builder.asCustom(popupView)
        popupView.show()
    }

    /**
     * Runs after a bind or verify step succeeds, or a bound account is picked. It checks
     * verification again and sends the payType chosen before.
     */
    private fun submitWithdrawAfterVerify() {
        if (handleVerification()) return
        requestWithdraw(
            selectedRule?.money.toString(),
            selectedRule?.withdrawId.toString(),
            selectedRule?.type.toString(),
            mViewModel.prepayState.value!!,
            payType.toString()
        )
    }

    private fun requestRewardAd() {
        mViewModel.showRewardVideo(requireActivity(), AdPosition.WITHDRAW_TASK_VIDEO)
    }

    /**
     * The parameter withdrawId shadows the field, so this wrapper leaves the pending-id field
     * untouched.
     */
    private fun requestWithdraw(money: String, withdrawId: String, type: String, prepay: String, payType: String) {
        mViewModel.withdraw(money, withdrawId, type, prepay, payType)
    }

    /**
     * Chains two reward videos. The first plays at GOLD_FIRST_VIDEO with closing disabled; when it
     * reports any position other than GOLD_SECOND_VIDEO, the skip-0 presenter plays
     * GOLD_SECOND_VIDEO. Closing either ad reopens the gold dialog and closes the page 100 ms
     * later.
     */
    private fun initRewardPresenter() {
        if (rewardSkip5Presenter == null) {
            rewardSkip5Presenter =
                RewardSingleSkip5Presenter.getInstance(requireActivity())
        }
        rewardSkip5Presenter?.setCloseEnabled(false)
        rewardSkip5Presenter?.setTaskInfo(AdPosition.GOLD_FIRST_VIDEO, "", "")
        rewardSkip5Presenter?.setExtraInfo(null)
        rewardSkip5Presenter?.setCloseListener(object :
            RewardSingleSkip5Presenter.AdCloseListener {
            override fun onAdClose() {
                Log.e(TAG, "5,onAdClose----")
                showGoldDialog()
                TaskUtils.postDelayed({
                    closeWithdraw()
                }, 100L)
            }

            override fun onRewardPosition(position: Int) {
                Log.e(TAG, "5,onAdShow----" + position)
                if (position == AdPosition.GOLD_FIRST_VIDEO) {
                    Log.e(TAG, "第一个视频展示了，开始展示第二个视频")
                }
                if (position == AdPosition.GOLD_SECOND_VIDEO) {
                    Log.e(TAG, "开始展示第二个视频")
                } else {
                    if (rewardSkip0Presenter == null) {
                        rewardSkip0Presenter = RewardSingleSkip0Presenter.getInstance(
                            requireActivity()
                        )
                    }
                    rewardSkip0Presenter?.setSkipAllowed(false)
                    rewardSkip0Presenter?.setTaskInfo(
                        AdPosition.GOLD_SECOND_VIDEO,
                        "",
                        ""
                    )
                    rewardSkip0Presenter?.setExtraInfo(null)
                    rewardSkip0Presenter?.setCloseListener(object :
                        RewardSingleSkip0Presenter.AdCloseListener {
                        override fun onAdClose() {
                            showGoldDialog()
                            TaskUtils.postDelayed(
                                {
                                    closeWithdraw()
                                },
                                100L
                            )
                        }
                    })
                    Log.e("RewardSingleSkip0Presenter", "开始展示0s跳过---")
                    rewardSkip0Presenter?.showRewardVideo(5000, activity!!)
                }
            }

        })
        rewardSkip5Presenter?.showRewardVideo(5000, requireActivity())
    }

    /**
     * With WithdrawActivity as host, it clears the singleton and finishes the activity; otherwise
     * it dismisses the dialog, which fires the finish listener through onDismiss. The extra popup
     * is dismissed in both cases.
     */
    private fun closeWithdraw() {
        if (activity is WithdrawActivity) {
            instance = null
            activity?.finish()
        } else {
            dismissSafely()
        }

        extraDialog?.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The callback is registered on YiDunAuthManager here without reading grantResults. Its
        // tokens then reach the view model through permissionEvent.
        when (requestCode) {
            1001 -> {
                YiDunAuthManager.getInstance().setPermissionCallback { imsi: String, iccid: String ->
                    val list = ArrayList<String>()
                    Log.e("WithdrawLog", "授权成功s:$imsi")
                    Log.e("WithdrawLog", "授权成功s2:$iccid")
                    // An empty list is posted when either token is empty, which sends the observer
                    // to startYiDunAuth.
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
    }

    override fun onResume() {
        super.onResume()
        // Pauses the home step view while this page is shown. The value found on the first resume
        // is restored in onDestroy.
        previousStepState = previousStepState ?: NewHomeStepView.isPaused
        NewHomeStepView.isPaused = true
        EventTracker.getInstance().track(
            AppGlobal.application,
            "cashoutpage_view"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the pause flag captured on the first resume and clears it, so a later resume
        // captures a fresh value. The same tracking event name as in onResume is sent.
        previousStepState?.let { NewHomeStepView.isPaused = it }
        previousStepState = null
        EventTracker.getInstance().track(
            AppGlobal.application,
            "cashoutpage_view"
        )
    }

    /**
     * type 2 is used for missing data and 5 for user status "2"; the dialog's callback does
     * nothing.
     */
    fun showErrorTipDialog(type: Int, tipMsg: String) {
        activity?.let {
            XPopup.Builder(it).asCustom(
                WithdrawTipDialog(
                    it,
                    type,
                    tipMsg
                ) { }
            ).show()
        }
    }

    /**
     * Closes any open sheet first, then shows the singleton, not this object; if closeWithdraw has
     * just cleared the singleton, nothing is shown. withdrawId is reset, so index selection
     * applies unless the overload sets an id afterwards.
     */
    fun showInManager(manager: FragmentManager?) {
        if (manager == null) {
            return
        }
        closeWithdraw()
        instance?.show(manager, TAG)
        withdrawId = null
    }

    /**
     * The dialog opens at the current payType. Choice 2 records the bind start time and binds
     * Alipay, and any other choice binds WeChat; results come back through alipayBindEvent and
     * bindWxEvent.
     */
    fun showPayBindDialog() {
        activity?.let {
            XPopup.Builder(it)
                .asCustom(
                    PayBindDialog(
                        it,
                        payType,
                        { type ->
                            if (type == 2) {//支付宝绑定
                                lastPayBindTime =
                                    TimeUtils.now()
                                mViewModel.bindAlipay()
                            } else { //微信绑定
                                mViewModel.bindWechat(AdPosition.WECHAT_BIND)
                            }
                        }, { })
                )
                .show()
        }
    }

    /**
     * Shown after a random unlock; its callback does nothing.
     */
    fun showRandomTxUnlockedDialog() {
        activity?.let {
            XPopup.Builder(it).asCustom(
                RandomTxGoldDialog(
                    it
                ) {
                }).show()
        }
    }

    fun setDismissListener(listener: WithdrawFinishListener) {
        this.dismissListener = listener
    }

    /**
     * The id has to be set after the base showInManager, because that call resets withdrawId to
     * null. The next user-info load then selects the rule with this id.
     */
    fun showInManager(manager: FragmentManager?, withdrawId: Int) {
        showInManager(manager)
        this.withdrawId = withdrawId.toString()
    }

    /**
     * Bound to the layout through setClick, so each method here answers one button and reads the
     * fragment's fields directly.
     */
    inner class WithdrawClickHandler {

        fun openWithdrawRule() {
            if (!ClickUtils.isValidClick()) return
            WebViewActivity.start(
                activity, userInfo?.txguizeUrl,
                "", false
            )
        }

        /**
         * 点击提现浏览记录
         */
        fun openDataPage() {
            if (!ClickUtils.isValidClick()) return
            startActivity(
                Intent(
                    activity,
                    NewWithDrawDataActivity::class.java
                )
            )
        }

        /**
         * Close button. Once the rules have loaded and needRefresh is false, CountLimitUtils
         * decides, by the key "withdraw_close" and the configured count, whether to play a no-skip
         * video that closes the page when it ends; otherwise the page closes at once.
         */
        fun onWithdrawClick() {
            if (userInfo != null && userInfo?.withdrawNoteRules?.isNotEmpty() == true && !needRefresh) {
                if (CountLimitUtils.shouldTrigger(
                        "withdraw_close",
                        AppConfig.instance.getPre_x_times_close_withdraw_0_jlsp()
                    )
                ) {
                    if (rewardSkip0Presenter == null) {
                        rewardSkip0Presenter =
                            RewardSingleSkip0Presenter.getInstance(
                                activity!!
                            )
                    }
                    rewardSkip0Presenter?.setSkipAllowed(false)
                    rewardSkip0Presenter?.setTaskInfo(
                        AdPosition.WITHDRAW_CLOSE_VIDEO,
                        "",
                        ""
                    )
                    rewardSkip0Presenter?.setExtraInfo(null)
                    rewardSkip0Presenter?.setCloseListener(object :
                        RewardSingleSkip0Presenter.AdCloseListener {
                        override fun onAdClose() {
                            closeWithdraw()
                        }
                    })
                    rewardSkip0Presenter?.showRewardVideo(
                        5000,
                        activity!!
                    )
                } else {
                    closeWithdraw()
                }
            } else {
                closeWithdraw()
            }
        }

        /**
         * Does nothing until extra tasks have loaded; then it tracks the tap and opens the extra
         * dialog.
         */
        fun onVideoClick() {
            if (!ClickUtils.isValidClick()) return
            val taskList = mViewModel.extraTaskList.value
            if (taskList != null && taskList.isNotEmpty()) {
                EventTracker.getInstance().track(
                    activity,
                    "cashoutpg-vedio-click"
                )
                showExtraDialog()
            }
        }

        /**
         * captchaShown is reset so that this tap can show the big-rule explanation dialog again
         * before running every check.
         */
        fun onCashoutClick() {
            if (selectedRule != null && userInfo != null) {
                EventTracker.getInstance().track(
                    activity,
                    "cashoutpg-click"
                )
                captchaShown = false
                refreshWithdrawState()
            }
        }

        fun onCoinClick() {
            showAdTransitionDialog("coin")
        }

        /**
         * The earn area is visible only when the balance is below the selected amount, so a tap
         * then leads to the coin-unlock video instead of the cashout checks.
         */
        fun onEarnClick() {
            if (!ClickUtils.isValidClick()) return
            if (mDatabind.earnLayout.visibility == View.VISIBLE) {
                EventTracker.getInstance().track(
                    activity,
                    "cashoutpg-earnmoney-click"
                )
                onCoinClick()
                return
            }
            onCashoutClick()
        }

    }

    /**
     * Called from onDismiss each time the dialog is dismissed; it is set through
     * setDismissListener.
     */
    interface WithdrawFinishListener {
        fun onFinish()
    }

}
