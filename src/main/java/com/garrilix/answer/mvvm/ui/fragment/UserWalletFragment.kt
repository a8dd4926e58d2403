/*
 * Shows the user's balance and a list of level withdrawal rules loaded through
 * UserWalletViewModel, and drives a multi-step withdrawal for the rule the user taps. refreshData
 * asks the view model to load, and the withdrawInfo observer fills the views and the
 * WithdrawTaskAdapter. A tap on a rule's button stores selectedRule and selectedPosition, then
 * checkWithdrawConditions checks the balance, then account binding, then phone verification. Each
 * async step (binding, captcha, phone check, ad) reports back through a LiveData observer, an
 * EventBus subscriber or an AlipayBindListener callback, which updates the shared withdrawInfo and
 * selectedRule flags and re-enters the chain. The withdrawal itself is two requests keyed on
 * isCheckPassed, and needRefresh makes onResume reload once after the user returns from another
 * screen.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.adapter.WithdrawTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.viewmodel.UserWalletViewModel
import com.garrilix.common.app.AppConfig
import com.garrilix.common.auth.yidun.YiDunAuthManager
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.RefreshWithdrawCoinEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.event.FinishNewWithdrawEvent
import com.garrilix.common.event.PageIds
import com.garrilix.common.event.UserWalletWithdrawEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.Status
import com.garrilix.common.network.Reloadable
import com.garrilix.common.network.DataResource
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.RouterUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.WithdrawTextUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

import me.hgj.jetpackmvvm.ext.view.gone

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AlipayBindListener
import unnamed.BannerAdParams
import unnamed.DpUtil
import unnamed.KeyboardUtils
import unnamed.LogUtils
import unnamed.SdkBridge
import unnamed.StatusBarUtils
import unnamed.ViewUtils
import unnamed.VmpConfig
import unnamed.WithdrawHelper
import unnamed.onClick

/**
 * 等级提现 Fragment
 */
class UserWalletFragment : BaseVmDbFragment<UserWalletViewModel, FragmentUserWalletBinding>(),
    Reloadable, AlipayBindListener {

    /**
     * Both popups are built on first show and then reused. withdrawHelper is created in initView
     * with this fragment, which implements AlipayBindListener.
     */
    private var limitedActivityPopup: BasePopupView? = null
    private var energyOverPopup: BasePopupView? = null
    private var withdrawHelper: WithdrawHelper? = null

    /**
     * Built on the first showYiDunCaptcha call and reused by every later captcha.
     */
    private var captchaListener: CaptchaListener? = null

    /**
     * Set only by a status-2 tap, and -1 until then. Later callbacks change both this rule and the
     * adapter item at selectedPosition, so the row and the held rule agree.
     */
    private var selectedRule: AnswerWithdrawBean.Result.Rule_list? = null
    private var selectedPosition: Int = -1

    /**
     * False until the first withdraw request returns a non-null result. It picks "1" or "2" as the
     * first argument in requestWithdraw.
     */
    private var isCheckPassed = false
    /**
     * Set before steps that leave this screen, so that onResume reloads the data once on return
     * and then clears it.
     */
    private var needRefresh = false
    /**
     * -1 until checkWithdrawConditions sets it: 2 on the bind_zfb path, 1 on the bind_wx path. It
     * goes as a string with the request and into WithdrawAccountDialog.
     */
    private var withdrawType: Int = -1
    /**
     * The last loaded result. Bind flags and bmCgStatus are changed on this object locally until
     * the next load replaces it.
     */
    private var withdrawInfo: AnswerWithdrawBean.Result? = null

    private var presenter: BestInterFullRewardAdPresenter? = null

    private val withdrawTaskAdapter: WithdrawTaskAdapter by lazy { WithdrawTaskAdapter() }

    override fun layoutId(): Int = R.layout.fragment_user_wallet

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // run while the view exists.
        EventBus.getDefault().register(this)
        mDatabind.includeTitle.root.setBackgroundColor(Color.WHITE)
        // Created before any rule tap, because checkWithdrawConditions calls
        // withdrawHelper?.show() and skips it silently while null.
        withdrawHelper = WithdrawHelper(context, this)
        initStatusBar()
        initYiDunAuth()
        initRecyclerView()
        initEvent()
    }

    override fun initData() {
        // Makes the fragment available to the layout's data-binding variable before the first load
        // starts.
        mDatabind.click = this
        refreshData()
    }

    /**
     * Every async result in the withdrawal chain comes back through one of these observers. Each
     * is bound to the fragment's lifecycle, so callbacks stop after it is destroyed.
     */
    override fun createObserver() {
        mViewModel.withdrawInfo.observe(this) { result ->
            onWithdrawInfoLoaded(result)
        }
        mViewModel.withdrawResultLive.observe(this) { result ->
            onWithdrawResult(result)
        }
        mViewModel.bmCgStatusLive.observe(this) { status ->
            onBmCgStatusResult(status)
        }
        mViewModel.freeEnergyLive.observe(this) { result ->
            onFreeEnergyResult(result)
        }
        mViewModel.bindWxLive.observe(this) { success ->
            onBindWxResult(success)
        }
        mViewModel.bindPhoneLive.observe(this) { success ->
            onBindPhoneResult(success)
        }
        mViewModel.yiDunVerifyLive.observe(this) { result ->
            onYiDunVerifyResult(result)
        }
        mViewModel.captchaOutLive.observe(this) { result ->
            onCaptchaVerifyOut(result)
        }
    }

    private fun initStatusBar() {
        StatusBarUtils.setTransparent(activity)
        StatusBarUtils.setLightMode(activity)
        // Pushes the header down by the status bar height, because the status bar is made
        // transparent and would otherwise overlap it.
        ViewUtils.setMarginTop(mDatabind.flStatusBar, StatusBarUtils.getStatusBarHeight(activity))
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initRecyclerView() {
        mDatabind.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                LinearSpacingItemDecoration(
                    DpUtil.dp2px(13),
                    0,
                    false,
                )
            )
            adapter = withdrawTaskAdapter
        }

        // Only the status button is registered, so child clicks reach the listener only from that
        // view.
        withdrawTaskAdapter.addChildClickViewIds(R.id.stv_status_btn)
        withdrawTaskAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = withdrawTaskAdapter.getItem(position)
                when (view.id) {
                    R.id.stv_status_btn -> {
                        // Status 1 starts the play flow through onWithdrawClick. Status 2 starts a
                        // new withdrawal with isCheckPassed reset. Any other value is ignored.
                        when (item.withdraw_status) {
                            1 -> {
                                needRefresh = true
                                onWithdrawClick()
                            }

                            2 -> {
                                isCheckPassed = false
                                selectedRule = item
                                selectedPosition = position
                                checkWithdrawConditions()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initEvent() {
        mDatabind.ivBack.onClick {
            // Finishes the host activity only while it exists and is not already destroyed.
            if (activity != null && !requireActivity().isDestroyed) {
                activity?.finish()
            }
        }

        mDatabind.tvWithdrawDetail.onClick {
            RouterUtils.navigate("/b_walk_feed/NewWithDrawDataActivity")
        }

        mDatabind.tvBtnWithdraw.onClick {
            if (activity == null) return@onClick
            // The "UserWalletFragment" value here matches the tag that onFinishNewWithdrawEvent
            // checks, so that screen closing with this tag triggers a reload here.
            val bundle = Bundle().apply {
                putString(
                    "skip_from_new_withdraw_dialog",
                    "UserWalletFragment"
                )
            }
            RouterUtils.navigate("/b_walk_feed/NewWithDrawActivity", bundle)
        }

        mDatabind.refreshLayout.setOnRefreshListener {
            onRefreshLayoutRefresh()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        if (activity == null) return
        // Runs the verify step once at view setup. Its callback opens message auth, but only while
        // the view is still valid.
        YiDunAuthManager.getInstance().verify(requireActivity()) {
            if (isViewInvalid()) return@verify
            jumpToMessageAuth()
        }
    }

    private fun refreshData() {
        mViewModel.loadWithdrawInfo()
    }

    private fun onRefreshLayoutRefresh() {
        refreshData()
        // Clears the spinner after 4000 ms even if no result arrives. onWithdrawInfoLoaded clears
        // it earlier when a load finishes.
        mDatabind.root.postDelayed({ stopRefreshing() }, 4000)
    }

    private fun stopRefreshing() {
        if (isViewInvalid()) return
        mDatabind.refreshLayout.isRefreshing = false
    }

    /**
     * Hands the resource to the binding and stops the spinner before the validity check. A null
     * result changes nothing else.
     */
    private fun onWithdrawInfoLoaded(result: DataResource<AnswerWithdrawBean.Result>?) {
        mDatabind.result = result
        mDatabind.refreshLayout.isRefreshing = false
        if (isViewInvalid()) return
        if (result == null) return
        withdrawInfo = result.data
        // The balance text is set for every status, so a failed load still shows whatever money
        // its data carries.
        mDatabind.tvMoney.text = withdrawInfo?.money

        when (result.status) {
            Status.SUCCESS -> {
                val levelWithdraw = withdrawInfo?.level_withdraw
                mDatabind.tvLevelTitle.text = levelWithdraw?.title
                mDatabind.tvLevelDesc.text = levelWithdraw?.desc
                val list = levelWithdraw?.rule_list
                // For example, an empty or null rule_list hides layoutRules and shows tvNoData.
                // One or more rules do the reverse.
                mDatabind.layoutRules.visibility = if (
                    list != null && list.isNotEmpty()
                ) View.VISIBLE else View.GONE
                withdrawTaskAdapter.setNewData(levelWithdraw?.rule_list)
                mDatabind.tvNoData.visibility = if (list == null || list.isEmpty()) View.VISIBLE
                else View.GONE
            }

            else -> mDatabind.tvNoData.gone()
        }
    }

    /**
     * Withdrawal runs in two passes keyed on isCheckPassed. A status-2 tap clears the flag. The
     * first non-null result sets it, and a null result leaves it false. The rule then either shows
     * an interstitial (jlsp_num == 1) or goes straight to the second request, which sends "2".
     */
    private fun onWithdrawResult(result: WithdrawResultBean.Result?) {
        // Returns early if the view is gone, so a result arriving after the view is destroyed does
        // not advance either pass.
        if (isViewInvalid()) return
        if (!isCheckPassed) {
            isCheckPassed = result != null
            if (result != null) {
                if (selectedRule?.jlsp_num == 1) {
                    // The ad path continues in onUserWalletWithdrawEvent, which clears jlsp_num
                    // and sends the second request.
                    showInterstitialAd()
                } else {
                    requestWithdraw(true)
                }
            }
        } else {
            if (result != null) {
                needRefresh = true
                // Passes withdrawType from the last checkWithdrawConditions run, and reloads so
                // the balance and rule states show the completed withdrawal.
                showWithdrawAccountDialog(withdrawType)
                refreshData()
            } else {
                val error: String = ""
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showToast("")
                }
            }
        }
    }

    /**
     * With checkCaptcha true and is_verify_captcha set, no request is sent. Captcha runs first, via the
     * verify dialog when is_big. A passed check clears is_verify_captcha and re-enters through
     * checkWithdrawConditions, so the retry gets past this branch.
     */
    private fun requestWithdraw(checkCaptcha: Boolean = false) {
        if (checkCaptcha && selectedRule?.is_verify_captcha == true) {
            if (selectedRule?.is_big == true) {
                showWithdrawVerifyDialog(2)
            } else {
                showYiDunCaptcha()
            }
            return
        }
        // The first argument follows isCheckPassed, not the checkCaptcha parameter: "1" on the first
        // pass, "2" after a non-null result has set the flag.
        mViewModel.requestWithdraw(
            if (isCheckPassed) "2" else "1",
            selectedRule?.withdraw_id.toString(),
            withdrawType.toString()
        )
    }

    private fun onBindWxResult(success: Boolean?) {
        // On success, bind_wx is set locally and the whole condition chain runs again from the
        // balance check. A null value counts as failure.
        if (success == true) {
            ToastUtils.showToast("绑定微信成功")
            withdrawInfo?.bind_wx = true
            checkWithdrawConditions()
        } else {
            ToastUtils.showToast("绑定微信失败")
        }
    }

    private fun onBindPhoneResult(success: Boolean?) {
        if (isViewInvalid()) return
        if (success == true) {
            // Both the adapter row and selectedRule drop the phone flag. This relies on
            // selectedPosition having been set by a status-2 tap.
            withdrawTaskAdapter.getItem(selectedPosition).is_verify_phone = 0
            selectedRule?.is_verify_phone = 0
            ToastUtils.showToast("手机号${WithdrawTextUtils.getBindName()}成功")
            // Goes straight to the request, not back through checkWithdrawConditions, so the
            // balance and binding checks are not repeated here.
            requestWithdraw()
        } else {
            // A failed or null phone check falls back to the verify flow, and from there to
            // message auth.
            YiDunAuthManager.getInstance().verify(requireActivity()) {
                if (isViewInvalid()) return@verify
                jumpToMessageAuth()
            }
        }
    }

    private fun onYiDunVerifyResult(result: YiDunVerifyBean.Result?) {
        if (isViewInvalid()) return
        // Only a true result counts. Clearing is_verify_captcha lets the re-entered chain reach
        // the request without another captcha.
        if (result?.result == true) {
            withdrawTaskAdapter.getItem(selectedPosition).is_verify_captcha = false
            selectedRule?.is_verify_captcha = false
            checkWithdrawConditions()
        }
    }

    private fun onCaptchaVerifyOut(result: YiDunVerifyErrorBean.Result?) {
        if (isViewInvalid()) return
        if (result != null) {
            // Destroys the shared Captcha instance when the server reports captcha_verify_out. Any
            // exception from destroy is printed and ignored.
            if (result.captcha_verify_out == true) {
                try {
                    Captcha.getInstance().destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The server text is shown whenever it is non-empty, whether or not captcha_verify_out
            // is set.
            if (!TextUtils.isEmpty(result.captcha_verify_out_text)) {
                ToastUtils.showToast("${result.captcha_verify_out_text}")
            }
        }
    }


    /**
     * type 2 comes from requestWithdraw for a captcha-gated is_big rule. type 1 comes from
     * handlePhoneVerify. The button routes to the captcha or to the phone check to match.
     */
    private fun showWithdrawVerifyDialog(type: Int) {
        if (isViewInvalid()) return
        if (activity == null) return
        val dialog = CommonDialog(activity, true)
        dialog.setCanceledOnTouchOutside(true)
        val dialogView = View.inflate(activity, R.layout.dialog_new_withdraw_verify, null)
        val tvMsg = dialogView.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = dialogView.findViewById<Button>(R.id.verify_btn)
        val closeIv = dialogView.findViewById<ImageView>(R.id.closeIv)
        val flAdContainer = dialogView.findViewById<FrameLayout>(R.id.fl_ad_container)

        // A banner is bound into the dialog only when the remote config switch is on. Otherwise
        // its container is removed.
        if (VmpConfig.configBean.isDialog_bottom_ad_switch) {
            SdkBridge.bindOrRefreshBanner(
                activity, flAdContainer,
                BannerAdParams(scene = "安全验证弹窗底部")
            )
        } else {
            flAdContainer.gone()
        }

        // withdrawInfo.yzsm is rendered as compact HTML in a scrollable TextView, so long
        // explanations fit the dialog.
        tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        tvMsg.text = Html.fromHtml(
            withdrawInfo?.yzsm,
            Html.FROM_HTML_MODE_COMPACT
        )
        // The dialog closes before the next step starts, so the captcha or permission prompt is
        // not shown on top of it.
        verifyBtn.setOnClickListener {
            dialog.dismiss()
            if (type == 2) {
                showYiDunCaptcha()
            } else {
                checkPhoneAndRequestPermission()
            }
        }
        closeIv.setOnClickListener { dialog.dismiss() }
        dialog.setView(dialogView)
        // show() is called only when the newly built dialog is not already showing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Returns true when bmCgStatus is 1, after showing the sign-up dialog. A missing withdrawInfo
     * or a null status (read as 0) returns false.
     */
    private fun handleActivityLimit(): Boolean {
        val withdrawInfo = this.withdrawInfo ?: return false
        if ((withdrawInfo.bmCgStatus ?: 0) == 1) {
            showLimitedActivityDialog()
            return true
        }
        return false
    }

    private fun onWithdrawClick() {
        // For example, with bmCgStatus 1 the dialog opens and nothing else runs. After sign-up,
        // onBmCgStatusResult sets it to 2 and calls this again.
        if (handleActivityLimit()) return

        // The energy gate is skipped when bmCgStatus is 2. Otherwise lives of 0 or less stops
        // here: a positive video_day_num offers the energy dialog, and 0 shows the used-up toast.
        if (withdrawInfo?.bmCgStatus != 2 && (withdrawInfo?.lives
                ?: 0) <= 0
        ) {
            if ((withdrawInfo?.video_day_num ?: 0) <= 0) {
                ToastUtils.showToast(
                    "可${WithdrawTextUtils.getCoinName()}的体力值已${WithdrawTextUtils.getCoinName()}完毕！"
                )
            } else {
                showEnergyOverDialog()
            }
            return
        }

        // bmCgStatus 2 opens AnswerQYActivity. Every other state that passed the gate opens
        // AnswerIdiomNewFragment in a replace-fragment host.
        if (withdrawInfo?.bmCgStatus == 2) {
            startActivity(Intent(activity, AnswerQYActivity::class.java))
        } else {
            BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(), activity)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showLimitedActivityDialog() {
        // The popup is built once and cached. Its rules link is read from withdrawInfo at click
        // time, so it reflects the latest load.
        if (limitedActivityPopup == null && activity != null) {
            limitedActivityPopup = createPopupBuilder()
                .popupWidth(ScreenUtils.getScreenWidth(context))
                .asCustom(
                    LimitedActivityDialog(
                        activity!!,
                        object : LimitedActivityDialog.Listener {
                            override fun onConfirm() {
                                // The sign-up result comes back through bmCgStatusLive to
                                // onBmCgStatusResult.
                                mViewModel.signUpLimitedActivity()
                            }

                            override fun onCancel() {
                            }

                            override fun onRulesClick() {
                                val link = withdrawInfo?.ctivity_rules_link
                                if (!TextUtils.isEmpty(link)) {
                                    val intent = Intent(context, WebViewActivity::class.java)
                                    intent.putExtras(
                                        bundleOf(
                                            "web_url" to link,
                                            "web_titlebar_bg_is_alpha" to true
                                        )
                                    )
                                    activity?.startActivity(intent)
                                } else {
                                    ToastUtils.showToast("暂无链接")
                                }
                            }
                        }
                    )
                )
        }
        limitedActivityPopup?.show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawAccountDialog(type: Int?) {
        if (activity == null) return
        // A new popup is built on each call and gets the current withdrawResultLive value. Its
        // callback sets needRefresh and restarts the play flow.
        createPopupBuilder()
            .popupWidth(ScreenUtils.getScreenWidth(context))
            .asCustom(
                WithdrawAccountDialog(
                    activity!!,
                    mViewModel.withdrawResultLive.value,
                    type,
                ) {
                    needRefresh = true
                    onWithdrawClick()
                }
            ).show()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        if (activity == null) return
        // Built once. Its button asks the view model for free energy, and the reply arrives in
        // onFreeEnergyResult.
        if (energyOverPopup == null) {
            energyOverPopup = createPopupBuilder()
                .popupWidth(ScreenUtils.getScreenWidth(context) - DpUtil.dp2px(40))
                .asCustom(
                    EnergyOverDialog(activity!!) {
                        mViewModel.freeEnergy()
                    }
                )
        }
        energyOverPopup?.show()
    }

    private fun onFreeEnergyResult(result: TakeLivesBean.Result?) {
        // The energy popup is dismissed on every reply. A toast is shown only when the result is
        // non-null.
        energyOverPopup?.dismiss()
        if (result != null) {
            ToastUtils.showToast("免费领能量成功")
        }
    }

    /**
     * Balance gate, then account binding, then the phone check, in that order. Every bind callback
     * re-enters here, so the chain restarts from the top each time. withdrawInfo.money must
     * parse as a float, or toFloat throws.
     */
    private fun checkWithdrawConditions() {
        // A missing rule money counts as 0. For example, a rule money of 5.0 against a balance of
        // "3.2" shows the shortfall toast and stops here.
        val money = selectedRule?.money ?: 0.0f
        val availableMoney = withdrawInfo?.money?.toFloat() ?: 0.0f
        if (money > availableMoney) {
            ToastUtils.showToast(
                "${WithdrawTextUtils.getCashName()}${WithdrawTextUtils.getCashUnit()}不足\n无法${WithdrawTextUtils.getWithdrawName()}"
            )
            return
        }

        val isWxBound = withdrawInfo?.bind_wx
        val isAlipayBound = withdrawInfo?.bind_zfb

        if (activity == null) return

        // A flag is treated as unbound only when it equals false, so a null flag takes the bound
        // path. With neither account bound, a rule money below 0.3 shows withdrawHelper and any
        // other amount starts bindWx.
        if (isAlipayBound == false && isWxBound == false) {
            AppConfig.setCaptchaEnabled(true)
            if (money < 0.3f) {
                withdrawHelper?.show()
            } else {
                mViewModel.bindWx(requireActivity())
            }
            return
        }
        // With bind_zfb false and bind_wx true, a rule money of 0.3 or more continues with
        // withdrawType 1, while a smaller one still asks for the bind_zfb binding.
        if (isAlipayBound == false) {
            if (money < 0.3f) {
                // 绑定支付宝
                withdrawType = 2
                AppConfig.setCaptchaEnabled(true)
                withdrawHelper?.show()
                return
            } else {
                withdrawType = 1
                if (isWxBound == false) {
                    // 绑定微信
                    AppConfig.setCaptchaEnabled(true)
                    mViewModel.bindWx(requireActivity())
                    return
                }
            }
        } else {
            // 已绑支付宝直接提现
            withdrawType = 2
        }

        // 已绑微信 、已绑支付宝直接提现
        if (selectedRule?.is_verify_phone == 1) {
            // 是否绑定手机号
            handlePhoneVerify()
            return
        }

        // Reached only after all gates pass. It sends the first-pass request, because
        // isCheckPassed was cleared by the status-2 tap.
        requestWithdraw()
    }

    private fun handlePhoneVerify() {
        // An is_big rule shows the explanation dialog first. Other rules go straight to the
        // permission and phone check.
        if (selectedRule?.is_big == true) {
            showWithdrawVerifyDialog(1)
        } else {
            checkPhoneAndRequestPermission()
        }
    }

    private fun checkPhoneAndRequestPermission() {
        if (isViewInvalid()) return
        // Returns when ClickUtils.isValidClick reports false, so repeated taps do not start
        // several permission flows.
        if (!ClickUtils.isValidClick()) return
        requestPhonePermission()
    }

    private fun onBmCgStatusResult(status: String?) {
        if (isViewInvalid()) return
        // Only the string "1" counts as a successful sign-up. Any other value leaves the dialog
        // open.
        if (TextUtils.equals(status, "1")) {
            limitedActivityPopup?.dismiss()
            // Setting bmCgStatus to 2 makes the re-entered onWithdrawClick skip the energy gate
            // and open AnswerQYActivity.
            withdrawInfo?.bmCgStatus = 2
            onWithdrawClick()
        }
    }

    private fun jumpToMessageAuth() {
        try {
            // The target activity is loaded by class name. If the class cannot be found, the
            // exception is printed and nothing opens.
            val intent = Intent(
                activity,
                Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity")
            )
            // The position extra is the same value that onBindWxEvent compares against, so only
            // bind events from this auth screen are handled here.
            intent.putExtra("position", PageIds.MESSAGE_AUTH)
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showYiDunCaptcha() {
        // The flag is set before the captchaId check, so it stays set even when validation is
        // skipped.
        AppConfig.setCaptchaEnabled(true)
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    LogUtils.d(TAG, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtils.d(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // A non-empty validate token is sent with the rule's captcha_id, and the reply
                    // arrives in onYiDunVerifyResult. An empty token calls onCaptchaFailed
                    // instead.
                    if (!TextUtils.isEmpty(validate)) {
                        LogUtils.d(TAG, "YiDunVerify 验证成功 ")
                        selectedRule?.let {
                            mViewModel.verifyCaptcha(validate, it.captcha_id ?: "")
                        }
                    } else {
                        LogUtils.d(TAG, "YiDunVerify 验证失败 ")
                        mViewModel.onCaptchaFailed()
                    }
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        LogUtils.d(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        LogUtils.d(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        LogUtils.d(TAG, "YiDunVerify onClose loading关闭")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtils.d(TAG, "YiDunVerify code = $code msg = $msg")
                }
            }
        }
        val captchaId = selectedRule?.captcha_id
        // A rule without a captcha_id returns here, and no captcha is shown.
        if (captchaId.isNullOrEmpty()) return
        // verify_mode is compared with the string form of MODE_CAPTCHA. Any other value, including
        // null, selects MODE_INTELLIGENT_NO_SENSE.
        val isModeCaptcha =
            CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == selectedRule?.verify_mode
        LogUtils.d(TAG, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
        val configuration = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .size("small")
            .mode(
                if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            )
            .listener(captchaListener)
            .timeout(10000L) // 设置超时时间
            .debug(AppConfig.isDebug)
            .build(activity)

        // Replaces the singleton's configuration with this rule's settings before validating, so
        // each captcha uses the current rule's id and mode.
        Captcha.getInstance().init(configuration).validate() // 开始验证
    }

    override fun onBindAlipaySuccess() {
        if (isViewInvalid()) return
        ToastUtils.showToast("绑定" + WithdrawTextUtils.getAlipayName() + "宝成功")
        // Shows the toast first, but re-enters the chain only when a rule was tapped. Otherwise
        // the bind only has its toast.
        if (selectedRule == null) return
        withdrawInfo?.bind_zfb = true
        checkWithdrawConditions()
    }

    override fun onBindAlipayFail(msg: String?) {
        if (isViewInvalid()) return
        ToastUtils.showToast("绑定" + WithdrawTextUtils.getAlipayName() + "宝失败，请稍后再试！")
    }

    private fun showInterstitialAd() {
        if (presenter == null)
            presenter = BestInterFullRewardAdPresenter.getInstance(requireActivity())
        // The request is tagged with PageIds.WITHDRAW_PAGE, the same type that
        // onUserWalletWithdrawEvent checks before sending the second withdraw request.
        val request = AdRequestBuilder(requireActivity(), 1014)
        request.setParams(PageIds.WITHDRAW_PAGE, "", "")
        request.setListener(null)
        presenter?.show(requireActivity(), request.build(), AdListener(request))
    }

    fun requestPhonePermission() {
        val permissions = mutableListOf<String>()
        if (context == null) return
        // API 30 and above checks READ_PHONE_NUMBERS. Older versions check READ_PHONE_STATE.
        val phonePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Manifest.permission.READ_PHONE_NUMBERS
        } else {
            Manifest.permission.READ_PHONE_STATE
        }
        try {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    phonePermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(phonePermission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When the permission is already granted, a callback is given to YiDunAuthManager.
        // Non-empty imsi and iccid go to checkPhoneVerify, whose reply reaches onBindPhoneResult.
        // Anything else opens message auth.
        if (permissions.isEmpty()) {
            YiDunAuthManager.getInstance().setPermissionCallback { imsi, iccid ->
                if (imsi.isNotEmpty() && iccid.isNotEmpty()) {
                    // 验证手机号
                    if (isViewInvalid()) return@setPermissionCallback
                    mViewModel.checkPhoneVerify(imsi, iccid)
                } else {
                    if (isViewInvalid()) return@setPermissionCallback
                    jumpToMessageAuth()
                }
            }
        } else {
            // Request code 1000 is the code that onRequestPermissionsResult checks.
            requestPermissions(permissions.toTypedArray(), 1000)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Sets the same imsi/iccid callback as requestPhonePermission, whatever the grant results
        // were.
        if (requestCode == 1000) {
            YiDunAuthManager.getInstance().setPermissionCallback { imsi, iccid ->
                if (imsi.isNotEmpty() && iccid.isNotEmpty()) {
                    // 验证手机号
                    if (isViewInvalid()) return@setPermissionCallback
                    mViewModel.checkPhoneVerify(imsi, iccid)
                } else {
                    if (isViewInvalid()) return@setPermissionCallback
                    jumpToMessageAuth()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(entity: BindWXEvent?) {
        if (isViewInvalid()) return
        // Ignores events with an empty code or a position other than PageIds.MESSAGE_AUTH. A
        // matching code is exchanged through bindWxByCode and answered in onBindWxResult.
        if (entity != null && !TextUtils.isEmpty(entity.code)) {
            if (TextUtils.equals(entity.position, "" + PageIds.MESSAGE_AUTH)) {
                mViewModel.bindWxByCode(entity.code)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserWalletWithdrawEvent(event: UserWalletWithdrawEvent?) {
        if (event == null) return
        // Clearing jlsp_num on the rule and on its row stops a later pass from showing the ad
        // again. Once the first pass has set isCheckPassed, the request sends "2".
        if (event.type == PageIds.WITHDRAW_PAGE) {
            selectedRule?.jlsp_num = 0
            withdrawTaskAdapter.getItem(selectedPosition).jlsp_num = 0
            requestWithdraw()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (isViewInvalid()) return
        // A successful verification reloads the data and retries the withdrawal for the held rule,
        // while the data load is still running.
        if (event != null && event.isSuccess) {
            refreshData()
            requestWithdraw()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishNewWithdrawEvent(event: FinishNewWithdrawEvent?) {
        if (isViewInvalid() || event == null) return
        // Reloads only when the closing screen carries this fragment's tag, which was set by the
        // tvBtnWithdraw navigation.
        if (TextUtils.equals(event.tag, "UserWalletFragment")) {
            LogUtils.d(TAG, "close_new_withdraw_dialog  " + event.tag)
            refreshData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCoinEvent(event: RefreshWithdrawCoinEvent?) {
        // Any non-null coin refresh event reloads the data, with no filtering by source.
        if (isViewInvalid() || event == null) return
        LogUtils.d(TAG, "refresh_coin_from_withdraw_page")
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads once and clears the flag, so resuming again without a new trigger does not
        // reload again.
        if (needRefresh) {
            refreshData()
            needRefresh = false
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, matching the registration in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides any keyboard left open by the previous screen as soon as the view exists.
        KeyboardUtils.hideKeyboard()
    }

    companion object {
        private const val TAG = "UserWalletFragment"
    }

    override fun reload() {
        // Reloadable entry point, which runs the same load as pull-to-refresh but without the 4000
        // ms spinner fallback.
        refreshData()
    }
}
