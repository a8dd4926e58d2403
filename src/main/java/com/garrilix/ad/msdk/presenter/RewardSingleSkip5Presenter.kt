/*
 * Shows rewarded-video ads through the TTAdNative mediation SDK and, once a viewing is verified,
 * posts the EventBus event picked by the caller's callback type so that screen can grant its
 * reward. showRewardVideo resets the per-show state and calls showRewardAd. If a cached ad is
 * ready, showRewardAd attaches an interaction listener and plays it. Otherwise it opens a loading
 * dialog and starts a load, and the onRewardVideoCached callback calls showRewardAd again while
 * rewardShowing is set. SDK callbacks and three CountDownTimers share the flags loadSuccess,
 * rewardShowing and rewardCallbackSent, which decide whether an ad is reloaded, shown
 * automatically, or rewarded at most once. Callers should call setTaskInfo and setCallback before
 * showRewardVideo, because dispatching reads position, taskId and deviceId and double rewards
 * report through the callback.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.HomeRewardVideoTaskEvent
import com.garrilix.common.bean.walk.RedPackRewardEvent
import com.garrilix.common.bean.walk.TaskWithdrawEvent
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.event.DailyVideoTaskEvent
import com.garrilix.common.event.ExitAppRewardEvent
import com.garrilix.common.event.GenericRewardEvent
import com.garrilix.common.event.HomeVideoRewardEvent
import com.garrilix.common.event.MusicUnlockEvent
import com.garrilix.common.event.MyApplyEvent
import com.garrilix.common.event.NewUserEvent
import com.garrilix.common.event.NewUserGiftEvent
import com.garrilix.common.event.QuizApplyEvent
import com.garrilix.common.event.QuizFreeEnergyEvent
import com.garrilix.common.event.QuizSignInEvent
import com.garrilix.common.event.RainRewardEvent
import com.garrilix.common.event.RewardNotVerifiedEvent
import com.garrilix.common.event.RewardPositionEvent
import com.garrilix.common.event.SleepRecordUnlockEvent
import com.garrilix.common.event.SleepResultUnlockEvent
import com.garrilix.common.event.TaskPositionEvent
import com.garrilix.common.event.VideoFeedRewardEvent
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.SingletonHolder
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.utils.WordUtils

import unnamed.ActivityUtils
import unnamed.AdManagerHolder
import unnamed.AppInfo
import unnamed.EcpmReporter
import unnamed.EventTracker
import unnamed.GoldRequest
import unnamed.IToolView
import unnamed.LogUtils
import unnamed.RemoteConfig
import unnamed.RewardCacheManager
import unnamed.RewardCallback
import unnamed.UserUtils

import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so instances come only from the companion singleton holder. activity
 * is a var because each showRewardVideo call replaces it, so shows and dialogs use the latest
 * Activity. adNative, however, stays bound to whichever Activity was current when it was first
 * created.
 */
class RewardSingleSkip5Presenter private constructor(private var activity: Activity) {
    private val TAG = "RewardSinglePresenter"

    /**
     * onRewardPosition is called from the SDK's onAdShow with the current position. onAdClose runs
     * at the start of the SDK's onAdClose, before any reward is dispatched.
     */
    interface AdCloseListener {
        fun onAdClose()
        fun onRewardPosition(position: Int)
    }

    /**
     * Label rebuilt by setModuleType on every show and sent with every ecpm report, so click and
     * finish reports carry the label of the current show.
     */
    private var moduleType = ""
    private var adRequestId = ""
    private var closeEnabled = false
    private var callback: RewardCallback? = null
    /**
     * position, taskId and deviceId come from setTaskInfo and stay in place across shows until
     * replaced. They feed both the module label and the dispatched events.
     */
    private var position = 0
    private var taskId = ""
    private var deviceId = ""
    /**
     * Set from onRewardArrived, or forced to true on the ad-free path. dispatchCallback consumes
     * it and resets it.
     */
    private var rewardVerified = false
    /**
     * Chooses both the module label in setModuleType and the event posted in dispatchCallback.
     */
    private var callBackType = 0
    private var closeListener: AdCloseListener? = null

    // 奖励视频广告
    private var rewardVideoAd: TTRewardVideoAd? = null
    // The ad being shown; rewardVideoAd may already hold the next one, preloaded while it plays.
    private var shownAd: TTRewardVideoAd? = null
    private var adNative: TTAdNative? = null
    /**
     * True only while a loaded ad has not yet been consumed. onAdShow, the show and timeout
     * timers, load errors and a dead activity all clear it.
     */
    private var loadSuccess = false//广告缓存是否成功
    /**
     * Raised by each startLoad and reset to 0 when a load succeeds or is cached. onError uses it
     * to stop retrying after three failed requests in a row.
     */
    private var loadTryCount = 0
    /**
     * Means a user is waiting for an ad. While it is true, onRewardVideoCached shows the freshly
     * cached ad at once instead of only keeping it.
     */
    private var rewardShowing = false
    /**
     * Counts the load-and-wait attempts within one showRewardVideo request. It is reset there and
     * capped in showRewardAd.
     */
    private var retryCount = 0
    private var isOldUser = false
    private var loadingDialog: LoadingDialog? = null
    private var forceShow = false//是否是等待广告加载完成
    private var ecpmReporter: EcpmReporter? = null//中台上报ecpm
    /**
     * rewardClicked and rewardShown make the click and show ecpm reports fire once per show.
     * rewardClicked is reset in showRewardAd and rewardShown in showRewardVideo.
     */
    private var rewardClicked = false
    private var rewardShown = false
    /**
     * Guards the reward dispatch, which can be reached from onRewardArrived, onAdClose or the 30s
     * timeout, so that at most one of them sends it per show. showRewardVideo resets it.
     */
    private var rewardCallbackSent = false
    private var showTimer: CountDownTimer? = null//展示后20s未就绪则重新加载
    private var timeOutTimer: CountDownTimer? = null//快手广告展示后30s超时
    private var loadingTimer: CountDownTimer? = null//加载中等待20s超时

    /**
     * Starts a load as soon as the instance exists, so the first request can use a cached ad.
     * startLoad counts this as load try 1.
     */
    init {
        startLoad()
        closeEnabled = true
    }

    /**
     * Each cancel method also nulls its timer. That is required because the matching start method
     * returns early whenever the field is non-null, so a timer left set could never be started
     * again.
     */
    private fun cancelTimeOutTimer() {
        LogUtils.d(TAG, "Video cancelTimerOut")
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    private fun cancelShowTimer() {
        LogUtils.d(TAG, "Video cancelShowTimer")
        showTimer?.cancel()
        showTimer = null
    }

    private fun cancelLoadingTimer() {
        LogUtils.d(TAG, "Video cancelLoadingTimer")
        loadingTimer?.cancel()
        loadingTimer = null
    }

    /**
     * Creates one EcpmReporter lazily and reuses it. Callers pass action "1" on show, "2" on the
     * first click and "3" after the reward is dispatched.
     */
    private fun reportEcpm(adEcpmInfo: MediationAdEcpmInfo, action: String) {
        if (ecpmReporter == null) {
            ecpmReporter = EcpmReporter()
        }
        ecpmReporter?.report(adEcpmInfo, "激励视频",  action, moduleType)
    }

    /**
     * Reads shownAd rather than rewardVideoAd so the report names the ad that played, not a newer
     * preloaded one. It does nothing when no ad was shown or the SDK gives no show ecpm.
     */
    private fun reportShowEcpm() {
        shownAd?.mediationManager?.showEcpm
            ?.let { reportEcpm(it, "1") }
    }

    //加载中dialog
    private fun showLoadingDialog() {
        LogUtils.d(TAG, "initDialog show 0")
        // A dialog cannot be shown for a finishing or destroyed activity, so the call is skipped
        // and no dialog reference is kept.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        // Dismisses any earlier dialog first, so only one loading dialog is ever referenced and a
        // later dismiss closes the visible one.
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        loadingDialog?.show()
        LogUtils.d(TAG,"initDialog show 1")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
        LogUtils.d(TAG, "shutDialog onDismiss")
    }

    fun setCallback(callback: RewardCallback?) {
        this.callback = callback
    }

    fun setCloseListener(listener: AdCloseListener?) {
        this.closeListener = listener
    }

    fun setExtraInfo(extraInfo: Any?) {}

    //设置回调
    private fun dispatchCallback() {
        //验证是否看完视频
        if (!rewardVerified) {
            LogUtils.e(TAG, "setCallback isRewardVerify = false")
            EventBus.getDefault().post(RewardNotVerifiedEvent(position))
            AppConfig.instance.setRewardPlaying(false)
            return
        }
        // Consumes the verification, so a finished viewing cannot carry over into the next show.
        rewardVerified = false
        AppConfig.instance.setRewardPlaying(false)
        rewardCallbackSent = true
        LogUtils.e(TAG, "setCallback type = $callBackType mPosition = $position")
        // Each code posts one event, or two for 22000. Codes with no branch, such as 1000, 1019 or
        // 15000, which do get labels in setModuleType, post nothing but are still tracked as
        // complete below.
        when (callBackType) {
            1005 -> EventBus.getDefault()
                .post(QuizSignInEvent(taskId, position))
            1006 -> EventBus.getDefault()
                .post(QuizFreeEnergyEvent(taskId, position))
            1007 -> EventBus.getDefault()
                .post(QuizApplyEvent(taskId, position))
            1014 -> EventBus.getDefault()
                .post(MyApplyEvent(taskId, position))
            1018 -> EventBus.getDefault()
                .post(DailyVideoTaskEvent(taskId, position))
            // Code 2000 grants its reward through a server request instead of an event. The
            // outcome reaches the RewardCallback set by setCallback.
            2000 -> requestDoubleReward()
            4000 -> EventBus.getDefault()
                .post(GenericRewardEvent(
                    GenericRewardEvent.TYPE_GUESS_IDIOM,
                    position
                ))
            // These codes all post the same NewUserEvent with taskId and position.
            4001, 4002, 20010, 20020, 20050, 20060, 20070, 20080, 20120 -> EventBus.getDefault()
                .post(NewUserEvent(taskId, position))
            5000 -> EventBus.getDefault()
                .post(GenericRewardEvent(5000, position))
            7000 -> EventBus.getDefault()
                .post(GenericRewardEvent(7000, position))
            8000 -> EventBus.getDefault()
                .post(TaskPositionEvent(position))
            9000 -> EventBus.getDefault()
                .post(RewardPositionEvent(true, "ad", RewardPositionEvent.POSITION_AD_REWARD, ""))
            11000 -> EventBus.getDefault()
                .post(NewUserGiftEvent(false))//新人好礼
            11001 -> EventBus.getDefault()
                .post(NewUserGiftEvent(true))//新人好礼
            12000, 13000, 14000, 18000 -> EventBus.getDefault()
                .post(RainRewardEvent(taskId, position))
            16000 -> EventBus.getDefault()
                .post(VideoFeedRewardEvent(position, 1, true))
            17000 -> EventBus.getDefault()
                .post(ExitAppRewardEvent())
            19000 -> EventBus.getDefault()
                .post(RedPackRewardEvent(position, "adReward"))
            20000-> EventBus.getDefault().post(HomeRewardVideoTaskEvent(taskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 1))
            20090 -> EventBus.getDefault()
                .post(HomeVideoRewardEvent())
            21000, 23000 -> EventBus.getDefault()
                .post(YunDongEvent(taskId, true, position, shownAd?.mediationManager?.showEcpm?.ecpm ?: "0"))
            22000 -> {
                EventBus.getDefault().post(RainRewardEvent(taskId, position))
                EventBus.getDefault().post(HomeRewardVideoTaskEvent(taskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 1))
            }
            23001 -> {
                // This event gets its deviceId after construction, from the value stored by
                // setTaskInfo.
                val withdrawEvent = RewardPositionEvent(false, "", RewardPositionEvent.POSITION_ZERO_THRESHOLD, "")
                withdrawEvent.deviceId = deviceId
                EventBus.getDefault()
                    .post(withdrawEvent)
            }
            24000 -> EventBus.getDefault()
                .post(TaskWithdrawEvent(
                    position,
                    taskId
                ))
            24001 -> EventBus.getDefault().post(TaskWithdrawEvent(
                callBackType,
                taskId
            ))
            24100 -> EventBus.getDefault()
                .post(SleepRecordUnlockEvent())
            24101 -> EventBus.getDefault()
                .post(SleepResultUnlockEvent())
            24201 -> EventBus.getDefault()
                .post(MusicUnlockEvent())
        }
        // Completion is tracked after every verified dispatch, including the ad-free path and
        // codes that post no event.
        EventTracker.getInstance().track(
            AppConfig.instance,
            "count_reward_video_play_complete",
            if (isOldUser) "old" else "new"
        )
        LogUtils.e(TAG, "rewardVideoAd Callback")
    }

    /**
     * Armed after showing a non-"ks" ad. onAdShow cancels it, so it only fires when the SDK never
     * reports the show within 20s. It then treats the cached ad as unusable, clears loadSuccess
     * and rewardShowing so the reload is kept rather than popped up, and starts a fresh load.
     */
    private fun startShowTimer() {
        if (showTimer != null) {
            return
        }
        LogUtils.d(TAG, "Video startShowTimeOut")
        showTimer = object : CountDownTimer((20 * 1000).toLong(), 1000) {
            override fun onFinish() {
                cancelShowTimer()
                EventTracker.getInstance().track(
                    AppConfig.instance,
                    "count_reward_video_time_out",
                    if (isOldUser) "old" else "new"
                )
                loadSuccess = false
                rewardShowing = false
                ToastUtils.showToast("状态准备未就绪，请稍后再试")
                dismissLoadingDialog()
                startLoad()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    /**
     * Every load request goes through here so loadTryCount counts it. For example, the init load
     * makes it 1, two errors retry at 2 and 3, and the third error sees 3 > 2, resets it to 0 and
     * stops.
     */
    private fun startLoad() {
        //一次广告播放完成，然后加载下一次广告
        loadTryCount++
        loadRewardVideoAd()
    }

    /**
     * Armed after showing an ad whose sdkName is "ks". onAdShow cancels it, so it only fires if
     * the show is never reported within 30s. It reloads, reports the show ecpm and runs
     * dispatchCallback once. Since no reward arrived, rewardVerified is normally false and
     * RewardNotVerifiedEvent is posted.
     */
    private fun startTimeOut() {// 快手广告等待奖励回调的超时，30s
        if (timeOutTimer != null) {
            return
        }
        LogUtils.d(TAG, "Video startTimeOut")
        timeOutTimer = object : CountDownTimer((30 * 1000).toLong(), 1000) {
            override fun onFinish() {
                loadSuccess = false
                rewardShowing = false
                startLoad()
                if (!rewardCallbackSent) {
                    reportShowEcpm()
                    dispatchCallback()
                }
                dismissLoadingDialog()
                cancelTimeOutTimer()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    /**
     * Ignores a missing ecpm info and every click after the first in a show.
     */
    private fun onRewardedAdClick(adEcpmInfo: MediationAdEcpmInfo?) {
        adEcpmInfo?.let {
            if (rewardClicked) return
            rewardClicked = true
            LogUtils.d(TAG, "onRewardedAdClick")
            reportEcpm(it, "2")
        }
    }

    /**
     * Reports the show and tracks it once per showRewardVideo call, because rewardShown is only
     * cleared there. A true rewardShown also lets the next showRewardVideo bypass the click
     * throttle.
     */
    private fun onRewardedAdShow(adEcpmInfo: MediationAdEcpmInfo?) {
        adEcpmInfo?.let {
            if (rewardShown) return
            rewardShown = true
            LogUtils.d(TAG, "onRewardedAdShow ad RequestId = $adRequestId getReqBiddingType() = ${it.reqBiddingType}")
            reportEcpm(it, "1")
            EventTracker.getInstance().track(AppConfig.instance, "count_reward_video_load_show", if (isOldUser) "old" else "new")
        }
    }

    private fun showRewardAd() {
        // Once the activity is gone, the cached ad is dropped and nothing is shown.
        if (!ActivityUtils.isActivityAlive(activity)) {
            LogUtils.e(TAG, "showRewardAd 设置缓存失效 loadSuccess = false")
            loadSuccess = false
            return
        }
        // Per-show setup comes before the readiness check, so even the loading path starts with a
        // fresh label, the playing flag set and the close setting copied into AppConfig.
        RewardCacheManager.clearCache()
        AppConfig.instance.setRewardPlaying(true)
        AppConfig.instance.setRewardCloseEnabled(closeEnabled)
        isOldUser = UserUtils.isOldUser()
        moduleType = ""
        AppConfig.instance.setAdPosition(0)
        rewardClicked = false
        rewardShowing = true
        // Runs after callBackType and position have been set by showRewardVideo and setTaskInfo,
        // which the label depends on.
        setModuleType()
        LogUtils.e(TAG, "showRewardAd loadSuccess = $loadSuccess")
        // Needs both the local flag and the SDK's own isReady, so an ad that was loaded but has
        // since expired in the SDK goes down the loading path instead.
        if (loadSuccess && rewardVideoAd?.mediationManager?.isReady == true) {
            Log.e("666666", "5s-使用缓存展示:")
            LogUtils.d(TAG, "showRewardAd 展示")
            rewardVideoAd?.let {ad->
                shownAd = ad
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    // The ad is now consumed. Timers and the dialog are cleared, loadSuccess
                    // drops, and rewardShowing is set to false so the next ad, preloaded here when
                    // isUseRewardSdkCache is off, is only cached and not shown over this one.
                    override fun onAdShow() {
                        Log.e("reward_debug","reward-onAdShow:"+closeListener)
                        rewardVerified = false
                        cancelShowTimer()
                        cancelTimeOutTimer()
                        dismissLoadingDialog()
                        loadSuccess = false
                        onRewardedAdShow(ad.mediationManager?.showEcpm)
                        RewardCacheManager.markShown()
                        RewardCacheManager.clearCache()
                        rewardShowing = false
                        if (!RemoteConfig.config.isUseRewardSdkCache()) {
                            loadRewardVideoAd()
                        }
                        closeListener?.onRewardPosition(position)
                        setCloseEnabled(true)
                    }

                    // For ads whose sdkName is "ks", the reward is dispatched as soon as the SDK
                    // reports it. For other networks it only records validity, and dispatch waits
                    // for onAdClose.
                    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                        rewardVerified = isRewardValid // 播放完整的视频
                        LogUtils.d(TAG, "onRewardVerify")
                        ad.mediationManager?.showEcpm
                            ?.let {showEcpm->
                                if (showEcpm.sdkName == "ks") {
                                    if (!rewardCallbackSent) {
                                        dispatchCallback()
                                        reportVideoWatchFinish()
                                    }
                                }
                            }
                    }

                    override fun onAdVideoBarClick() {
                        onRewardedAdClick(ad.mediationManager?.showEcpm)
                    }

                    override fun onVideoComplete() {}
                    // The close listener is told before the reward is dispatched. The interaction
                    // listener is then detached so late callbacks from this ad no longer touch the
                    // shared state.
                    override fun onAdClose() {
                        closeListener?.onAdClose()
                        LogUtils.d(TAG, "onRewardedAdClosed")
                        ad.mediationManager?.showEcpm
                            ?.let {
                                if (it.sdkName != "ks") {//快手单独验证
                                    if (!rewardCallbackSent) {
                                        dispatchCallback()
                                        reportVideoWatchFinish()
                                    }
                                }
                            }
                        ad.setRewardAdInteractionListener(null)
                        setCloseEnabled(true)
                    }

                    // Sets rewardShowing so the reload triggered here shows itself as soon as it
                    // is cached. The old dialog is replaced by a new loading dialog while the user
                    // waits.
                    override fun onVideoError() {
                        rewardShowing = true
                        startLoad()
                        dismissLoadingDialog()
                        showLoadingDialog()
                        LogUtils.d(TAG, "onRewardedAdShowFail message = ")
                    }

                    override fun onSkippedVideo() {
                        setCloseEnabled(true)
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    }
                })
                // The timer is picked after the show call by the serving network. "ks" gets the
                // 30s reward timeout and others get the 20s show timer. When the SDK gives no show
                // ecpm, neither timer starts and forceShow is left as is.
                ad.showRewardVideoAd(activity)
                ad.mediationManager?.showEcpm?.let { showEcpm ->
                    if (showEcpm.sdkName=="ks") {
                        startTimeOut()
                    } else {
                        startShowTimer()
                    }
                    forceShow = false
                    LogUtils.d(
                        TAG,
                        "showRewardAd adNetworkPlatformId: " + showEcpm.sdkName + "   adNetworkRitId：" + showEcpm.slotId + "   ecpm: " + showEcpm.ecpm
                    )
                }
            }

        } else {
            // Loading path. rewardVideoAd is dropped so an ad that failed the readiness check
            // cannot be reused, and a load is started with a 20s loading timer.
            showLoadingDialog()
            LogUtils.d(TAG, "showRewardAd Loading 加载并展示 forceShow = $forceShow")
            rewardVideoAd = null
            // Entries with retryCount 0 to 3 go ahead. The fourth one raises it to 4, so a fifth
            // entry in the same request only closes the dialog and gives up.
            if (retryCount > 3) {
                LogUtils.e(
                    TAG,
                    "---广告加载失败重试次数大于3次---"
                )
                dismissLoadingDialog()
                return
            }
            retryCount++
            startLoadingTimer()
            // Marks the user as waiting, so onRewardVideoCached calls showRewardAd again when the
            // load is cached.
            rewardShowing = true
            startLoad()
        }
    }

    /**
     * onRewardVideoCached cancels it. If 20s pass first, the dialog closes and, unless forceShow
     * is set, rewardShowing is cleared so a late cache no longer pops an ad up unasked.
     */
    private fun startLoadingTimer() {
        if (loadingTimer != null) {
            return
        }
        LogUtils.d(TAG, "Video startLoadingTimeOut")
        loadingTimer = object : CountDownTimer((20 * 1000).toLong(), 1000) {
            override fun onFinish() {
                if (forceShow) {
                    ToastUtils.showToast("正在加载视频，请稍等")
                } else {
                    rewardShowing = false
                    ToastUtils.showToast("状态准备未就绪，请稍后再试")
                }
                LogUtils.d(TAG, "Video startLoadingTimeOut onFinish forceShow = $forceShow")
                forceShow = false
                cancelLoadingTimer()
                dismissLoadingDialog()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    private fun loadRewardVideoAd() {
        // adNative is created once and reused. If creation throws, no request is made and no SDK
        // callback follows, so only a running loading timer ends the wait.
        if (adNative == null) {
            try {
                adNative = AdManagerHolder.get().createAdNative(activity)
            } catch (e: Exception) {
                return
            }
        }
        val userId = AppConfig.instance.getUserId()
        val name = WordUtils.rewardName()
        val amount = 3
        // The slot uses the rewarded code id and the gromore extra from UserUtils, the user id
        // from AppConfig and a reward name from WordUtils with amount 3.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(UserUtils.getRewardCodeId())
            .setAdLoadType(TTAdLoadType.LOAD)
            .setRewardName(name)
            .setRewardAmount(amount)
            .setUserID(userId)
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(0f)
                    .setBidNotify(true)
                    .setUseSurfaceView(false)
                    .setExtraObject("pangle", "pangle media_extra")
                    .setExtraObject("gdt", "gdt custom data")
                    .setExtraObject("ks", "ks custom data")
                    .setExtraObject(
                        "gromoreExtra",
                        UserUtils.getGromoreExtra()
                    )
                    .build()
            )
            .build()
        // Every request is tracked, including retries from onError and reloads from the timers.
        EventTracker.getInstance().track(
            AppConfig.instance,
            "count_reward_video_load",
            if (isOldUser) "old" else "new"
        )
        adNative?.loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                // Retries through startLoad until loadTryCount passes 2. It then resets the count,
                // re-enables close, closes the dialog if a user was waiting, and tracks the
                // failure with the SDK code and message.
                override fun onError(code: Int, message: String?) {
                    loadSuccess = false
                    if (loadTryCount > 2) {
                        loadTryCount = 0
                        setCloseEnabled(true)
                        if (rewardShowing) {
                            dismissLoadingDialog()
                        }
                        EventTracker.getInstance().track(
                            AppConfig.instance,
                            "count_reward_video_load_fail",
                            "$code $message"
                        )
                    } else {
                        startLoad()
                    }
                    Log.e(
                        TAG,
                        "load RewardVideo ad error : $code, $message loadTryCount = $loadTryCount"
                    )
                }

                // A successful cache ends the loading wait and resets loadTryCount. If a user is
                // waiting and ClickUtils allows it, the ad is shown now, and showRewardAd still
                // checks isReady before playing it.
                override fun onRewardVideoCached() {
                    cancelLoadingTimer()
                    loadTryCount = 0
                    EventTracker.getInstance().track(
                        AppConfig.instance,
                        "count_reward_video_load_success",
                        if (isOldUser) "old" else "new"
                    )
                    Log.d(TAG, "onRewardVideoCached....缓存成功:" + rewardShowing)
                    ClickUtils.reset()
                    loadSuccess = true
                    if (rewardShowing && ClickUtils.canShow()) {
                        rewardShowing = false
                        showRewardAd()
                    }
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                }

                // Replaces rewardVideoAd with the new ad even while an earlier one is playing.
                // That earlier one stays reachable through shownAd for its reports. The bidding
                // details are only logged.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    rewardVideoAd = ad
                    loadSuccess = true
                    loadTryCount = 0
                    Log.e(TAG, "load RewardVideo ad success !")
                    //获取激励视频广告相关信息
                    val manager: MediationBaseManager? =
                        rewardVideoAd?.mediationManager
                    if (manager != null) {
                        if (manager.multiBiddingEcpm?.isNotEmpty() == true) {
                            val multiEcpm: List<MediationAdEcpmInfo?> =
                                manager.multiBiddingEcpm
                            for (ecpmInfo in multiEcpm) {
                                ecpmInfo?.let {
                                    LogUtils.d(TAG, "多阶+client相关信息 AdNetworkPlatformId"
                                                + it.slotId + "  ReqBiddingType:" + it.reqBiddingType
                                                + "  ecpm:" + it.ecpm + "  LevelTag:" + it.levelTag
                                                + "  ErrorMsg:" + it.errorMsg
                                    )
                                }
                            }
                        }
                        LogUtils.e(TAG, "reward ad loadinfos: " + manager.adLoadInfo)
                    }
                }
            })
    }

    /**
     * Public entry point. When the previous show was not recorded as shown and the ad is not free,
     * a click ClickUtils rejects as too fast is dropped. Otherwise the per-show state is reset and
     * the Activity is replaced.
     */
    fun showRewardVideo(callbackType: Int, activity: Activity) {
        LogUtils.d(TAG, "showRewardVideo callBackType = $callbackType")
        if (!rewardShown && !ClickUtils.isValidClick() && !AppConfig.instance.isAdFree()) {
            LogUtils.d(TAG, "2 点击太快 showType = ")
            return
        }
        rewardVerified = false
        isOldUser = UserUtils.isOldUser()
        this.activity = activity
        rewardShown = false
        shownAd = null
        retryCount = 0
        callBackType = callbackType
        rewardCallbackSent = false
        // An ad is shown only when ads are not free and the remote gold-ad switch is anything but
        // 1. Otherwise the reward is dispatched at once with no show, no ecpm report and no
        // watch-finish report.
        if (!AppConfig.instance.isAdFree() && RemoteConfig.config
                .getRewardGoldAdSwitch() != 1
        ) {
            showRewardAd()
            return
        }
        // 免广告时直接发放奖励
        rewardVerified = true
        dispatchCallback()
    }

    /**
     * Called from dispatchCallback for code 2000. It sends the user id with the deviceId and
     * taskId stored by setTaskInfo and returns quietly if the activity is gone.
     */
    fun requestDoubleReward() {
        LogUtils.e(TAG, "---------- did =$deviceId mTaskId = $taskId")
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        GoldRequest(object : IToolView<GoldBean> {
            // Every request failure reaches the callback as one fixed network-error message,
            // whatever the reason or code.
            override fun onFail(reason: String, what: Int) {
                callback?.onRequestFail("网络错误、请稍后重试")
            }

            override fun onSuccess(bean: GoldBean?, what: Int) {
                // A null body is ignored, and the callback gets neither success nor failure.
                if (bean == null) return
                // A what of 200 counts as success. Any other value shows the server message and
                // reports it as a failure.
                if (what == 200) {
                    callback?.onRequestSuccess(bean, "double")
                } else {
                    ToastUtils.showLongToast(bean.msg)
                    callback?.onRequestFail(bean.msg)
                }
            }
        }).requestDoubleGold(
            AppInfo.getInstance().userId,
            deviceId, taskId
        )
    }

    /**
     * Null task or device ids become empty strings, so later events and requests never get null
     * for them.
     */
    fun setTaskInfo(position: Int, taskId: String?, deviceId: String?) {
        this.position = position
        this.taskId = taskId ?: ""
        this.deviceId = deviceId ?: ""
        LogUtils.d(TAG, "Position = ${this.position} taskId = ${this.taskId}")
    }

    /**
     * Only stores the value. showRewardAd copies it into AppConfig at the start of each show.
     */
    fun setCloseEnabled(closeEnabled: Boolean) {this.closeEnabled = closeEnabled}

    /**
     * The label is reset first, so a code or position with no branch here, such as 1000 with any
     * position but POSITION_FLIP_CARD, is reported with an empty label. Each label is built from
     * fixed text plus WordUtils pieces.
     */
    private fun setModuleType() {
        moduleType = ""
        when (callBackType) {
            1000 -> {
                if (position == RewardPositionEvent.POSITION_FLIP_CARD) {
                    moduleType = "翻牌"
                }
            }
            1005 -> {
                moduleType = "答题首页签到"
            }
            1006 -> {
                moduleType = "答题首页免费能量"
            }
            1007 -> {
                moduleType = "答题申请"+ WordUtils.cashWord()
            }
            1014 -> {
                moduleType = "我的"+ WordUtils.walletWord() + "申请"+ WordUtils.cashWord()
            }
            1018 -> {
                moduleType = "每日"+ WordUtils.taskWord() +"看3次视频"
            }
            1019 -> {
                moduleType = "关闭零门槛"+ WordUtils.redPacketWord() + WordUtils.rewardWord() + "弹窗插屏"
            }
            2000 -> {
                moduleType = WordUtils.prizeWord()
                if (position == RewardPositionEvent.POSITION_NEW_USER_GIFT) {
                    moduleType = "新人好礼" + WordUtils.prizeWord()
                }
                if (position == RewardPositionEvent.POSITION_BIG_WHEEL) {
                    moduleType = "大转盘" + WordUtils.prizeWord()
                }
                if (position == RewardPositionEvent.POSITION_DAILY_DRAW) {
                    moduleType = "天天抽" + WordUtils.redPacketWord()
                }
            }
            4000 -> moduleType = "猜成语"
            4001 -> {
                moduleType = "新人" + WordUtils.redPacketWord() + WordUtils.prizeWord()
            }
            4002 -> {
                moduleType = "新人" + WordUtils.redPacketWord()
            }
            5000 -> {
                // For code 5000 the label depends only on position. When several branches list the
                // same position, Kotlin's when takes the first match.
                when (position) {
                    RewardPositionEvent.POSITION_CASH_PAGE -> moduleType = WordUtils.cashWord() + "界面"
                    RewardPositionEvent.POSITION_CASH_INTERFACE -> moduleType = WordUtils.cashWord() + "界面"
                    RewardPositionEvent.POSITION_CRAZY_QUIZ_KING -> moduleType = "疯狂答题王"
                    RewardPositionEvent.POSITION_GUESS_IDIOM -> moduleType = "猜成语" + WordUtils.claimWord() + "快"
                    RewardPositionEvent.POSITION_ADVANCED_SIGN -> moduleType = "高级签到"
                    RewardPositionEvent.POSITION_HOME_FLOAT -> moduleType = "首页漂浮" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_DAILY_COLLECT -> moduleType = "百" + WordUtils.coinWord() + WordUtils.bonusWord() + "天天领"
                    RewardPositionEvent.POSITION_RANDOM_DIALOG -> moduleType = "随机" + WordUtils.cashWord() + "弹窗"
                    RewardPositionEvent.POSITION_REWARD_VIDEO_DIALOG -> moduleType = WordUtils.cashWord() + "激励视频" + WordUtils.taskWord() + "弹窗"
                    RewardPositionEvent.POSITION_RANDOM_BANNER -> moduleType = WordUtils.cashWord() + "界面随机" + WordUtils.cashWord() + "banner"
                    RewardPositionEvent.POSITION_RANDOM_SIGN -> moduleType = WordUtils.cashWord() + "界面随机" + WordUtils.cashWord() + "签到"
                    RewardPositionEvent.POSITION_SKIP_LEVELS -> moduleType = "千" + WordUtils.coinWord() + "闯关看广告免3关"
                    RewardPositionEvent.POSITION_ZERO_THRESHOLD -> moduleType = "零门槛" + WordUtils.redPacketWord() + WordUtils.prizeWord()
                    RewardPositionEvent.POSITION_PROP_ENERGY -> moduleType = "抽道具能量" + WordUtils.prizeWord()
                    RewardPositionEvent.POSITION_PROP_BUTTON -> moduleType = "抽道具" + WordUtils.lotteryWord() + "按钮"
                    RewardPositionEvent.POSITION_LEVEL_SIGN -> moduleType = "千" + WordUtils.coinWord() + "闯关签到"
                    RewardPositionEvent.POSITION_LEVEL_PASS -> moduleType = "千" + WordUtils.coinWord() + "闯关答题过关" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_CLASSIC_PASS -> moduleType = "经典答题过关" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_SPEED_DIALOG -> moduleType = "闯关极速" + WordUtils.cashWord() + "弹窗"
                    RewardPositionEvent.POSITION_RAIN_HOME -> moduleType = WordUtils.redPacketWord() + "雨首页-" + WordUtils.taskWord()
                    RewardPositionEvent.POSITION_RAIN_REWARD -> moduleType = WordUtils.extraWord() + WordUtils.redPacketWord() + "雨" + WordUtils.rewardName() + WordUtils.rewardWord()
                    RewardPositionEvent.POSITION_RAIN_CASH -> moduleType = WordUtils.extraWord() + WordUtils.redPacketWord() + "雨" + WordUtils.cashWord() + WordUtils.rewardWord()
                    RewardPositionEvent.POSITION_DRAW_PRIVILEGE -> moduleType = "抽" + WordUtils.cashWord() + "特权"
                    RewardPositionEvent.POSITION_RANDOM_BANNER -> moduleType = "解锁随机" + WordUtils.videoTypeWord() + "视频"
                    RewardPositionEvent.POSITION_RANDOM_SIGN -> moduleType = "看视频获得随机" + WordUtils.cashWord()
                    RewardPositionEvent.POSITION_EXTRA_VIDEO -> moduleType = "额外" + WordUtils.rewardWord() + "视频"
                    RewardPositionEvent.POSITION_REWARD_VIDEO_DIALOG -> moduleType = WordUtils.cashWord() + WordUtils.taskWord() + "视频"
                    RewardPositionEvent.POSITION_PAGE_INSTANT -> moduleType = WordUtils.cashWord() + "页-立即" + WordUtils.claimWord()
                    RewardPositionEvent.POSITION_GRID_SPORT -> moduleType = "九宫格-运动" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_EXTRA_SPORT -> moduleType = "额外" + WordUtils.rewardWord() + "-运动" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_BEFORE_REWARD_VIDEO -> moduleType = WordUtils.cashWord() + "前-激励视频"
                    RewardPositionEvent.POSITION_RAIN_GRAB,
                    RewardPositionEvent.POSITION_RAIN_GRAB_SECOND,
                    RewardPositionEvent.POSITION_RAIN_GRAB_THIRD -> moduleType = WordUtils.redPacketWord() + "雨抢" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_FREE_STAMINA -> moduleType = "答题页免费增加体力值"
                    RewardPositionEvent.POSITION_CLOSE_PAGE_REWARD -> moduleType = "关闭" + WordUtils.cashWord() + "页0秒激励"
                    RewardPositionEvent.POSITION_INSTANT_5S -> moduleType = "立即" + WordUtils.claimWord() + "5秒激励"
                    RewardPositionEvent.POSITION_INSTANT_0S -> moduleType = "立即" + WordUtils.claimWord() + "0秒激励"
                    RewardPositionEvent.POSITION_GRID_5S -> moduleType = "九宫格" + WordUtils.lotteryWord() + "5秒激励"
                    RewardPositionEvent.POSITION_GRID_0S -> moduleType = "九宫格" + WordUtils.lotteryWord() + "0秒激励"
                }
            }
            7000 -> {
                moduleType = "流量"+ WordUtils.trafficWord()
            }
            11000 -> moduleType = "新人好礼"
            14000 -> {
                moduleType = WordUtils.redPacketWord() + "雨界面"
            }
            15000, 19000 -> moduleType = "随机"+ WordUtils.redPacketWord() + WordUtils.taskWord()
            16000 -> {
                moduleType = "刷视频" + WordUtils.prizeWord() + WordUtils.extraWord()
            }
            17000 -> {
                moduleType = "退出App"+WordUtils.redPacketWord()
            }
            20010 -> {
                moduleType = WordUtils.treasureWord()+"宝签到第一次"+WordUtils.cashWord()
            }
            20020 -> {
                moduleType = WordUtils.treasureWord()+"宝签到第二次"+WordUtils.cashWord()
            }
            20050 -> {
                moduleType = WordUtils.homeWord()+"千"+WordUtils.coinWord()+"首页"+WordUtils.cashWord()
            }
            20060 -> {
                moduleType = "同城"+WordUtils.redPacketWord()+"群"+WordUtils.cashWord()
            }
            20070 -> {
                moduleType = "答题九宫格"+WordUtils.lotteryWord()
            }
            20080 -> {
                moduleType = WordUtils.gridWord()+WordUtils.bonusWord()+"首页九宫格"+WordUtils.lotteryWord()
            }
            20090 -> moduleType = "首页看视频领100" + WordUtils.coinWord()
            20120 -> moduleType = "签到明日可" + WordUtils.cashWord() + "弹窗后"
            21000 -> {
                // For code 21000 the label comes from YunDongEvent positions. Any other position
                // leaves the label empty.
                when (position) {
                    YunDongEvent.POSITION_STEP -> moduleType = "步数" + WordUtils.trafficWord() + WordUtils.redPacketWord()
                    YunDongEvent.POSITION_MONEY_RED -> moduleType = "零门槛" + WordUtils.redPacketWord()
                    YunDongEvent.POSITION_RED -> moduleType = "运动" + WordUtils.redPacketWord()
                    YunDongEvent.POSITION_RED_TWICE -> moduleType = "二次领运动" + WordUtils.redPacketWord()
                }
            }
            22000 -> moduleType = WordUtils.redPacketWord() + "群界面"
            23000 -> {
                moduleType = "零门槛"+ WordUtils.redPacketWord()
            }
            23001 -> moduleType = "零门槛"+ WordUtils.redPacketWord()+ WordUtils.prizeWord()
            24000 -> moduleType = "每日"+ WordUtils.taskWord() + WordUtils.cashWord()
            24001 -> moduleType = "看视频"+ WordUtils.cashWord() + WordUtils.taskWord()
            24100 -> moduleType = "睡眠记录功能解锁"
            24101 -> moduleType = "睡眠记录结果解锁"
            24201 -> moduleType = "音乐冥想解锁"
        }
        Log.d(TAG, "setModuleType  module_type = $moduleType callBackType = $callBackType")
    }

    /**
     * 视频播放完成后观看广告完成，向中台上报 action = "3" 事件
     */
    private fun reportVideoWatchFinish() {
        // Does nothing when no ad was shown, so the ad-free path reports no watch-finish event.
        shownAd?.mediationManager?.showEcpm?.let {
            LogUtils.e(TAG, "adReportVideoWatchFinish adReport click id = ${it.slotId}")
            reportEcpm(it, "3")
        }
    }

    // 单例，首次获取时用传入的 Activity 创建
    companion object : SingletonHolder<RewardSingleSkip5Presenter, Activity>(::RewardSingleSkip5Presenter)
}
