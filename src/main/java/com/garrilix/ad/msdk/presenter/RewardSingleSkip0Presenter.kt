/*
 * Loads, caches and plays rewarded-video ads through the openadsdk mediation API, and turns a
 * verified reward into an EventBus event or a gold request chosen by callBackType. A caller sets
 * task data with setTaskInfo and listeners with setCallback and setCloseListener, then calls
 * showRewardVideo. That call either dispatches the reward at once or goes through showRewardAd,
 * which plays a ready ad or starts a load; onRewardVideoCached re-enters showRewardAd while
 * rewardShowing is set. The SDK listener callbacks, three CountDownTimers and the flags
 * loadSuccess, rewardShowing, rewardVerifyPending and rewardCallbackSent are shared state.
 * Together they decide whether a reward is dispatched when it arrives, when the ad closes or when
 * a timer runs out. Ecpm data from the shown ad is reported for show, click and watch finish, and
 * tracking counts loads, shows and completions split into old and new users.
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

import org.greenrobot.eventbus.EventBus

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
import unnamed.RewardViewCallback
import unnamed.UserUtils

/**
 * 穿山甲-激励视频
 */
class RewardSingleSkip0Presenter private constructor(context: Activity) {
    /**
     * The constructor is private, so instances come only through the companion, which hands the
     * constructor reference to SingletonHolder with an Activity argument.
     */
    companion object : SingletonHolder<RewardSingleSkip0Presenter, Activity>(::RewardSingleSkip0Presenter)

    private val tag = "RewardSinglePresenter"
    /**
     * Set by the constructor and replaced on each accepted showRewardVideo call. It is used to
     * create adNative, play the ad and build the loading dialog, and it is checked for liveness
     * before showing and before requesting gold.
     */
    private var activity: Activity
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first loadRewardVideo call and reused for later loads. If creation throws, it
     * stays null and that load returns without any listener callback.
     */
    private var adNative: TTAdNative? = null
    /**
     * The latest loaded ad, set in onRewardVideoAdLoad. showRewardAd plays it only when
     * loadSuccess is true and its mediation manager reports isReady. The no-ready branch sets it
     * to null before loading again.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    // The ad being shown; rewardVideoAd may already hold the next one, preloaded while it plays.
    private var shownAd: TTRewardVideoAd? = null
    /**
     * startLoad increments this and a load or cache success resets it to 0. Starting from 0, the
     * first failed load leaves it at 1 and onError retries; the next failure leaves it at 2 and
     * onError retries again; the third failure leaves it at 3, which is above 2, so onError gives
     * up and resets it. That makes three load attempts per run of failures.
     */
    private var loadTryCount = 0
    /**
     * Counts no-ready passes through showRewardAd and is reset by showRewardVideo. The values 0,
     * 1, 2 and 3 each allow a load, and at 4 the branch returns. One request therefore gets at
     * most four loads from this branch.
     */
    private var showRetryCount = 0
    /**
     * Set true by onRewardVideoAdLoad and onRewardVideoCached. Cleared on load error, on ad show,
     * when the show guard or reward guard fires, and when showRewardAd finds the activity gone,
     * which sends the next showRewardAd to the load branch.
     */
    private var loadSuccess = false
    /**
     * Read by the loading timeout. When it is true, rewardShowing is kept and a waiting toast
     * appears; when it is false, rewardShowing is cleared and a not-ready toast appears.
     */
    private var forceShow = false
    /**
     * Means a show was requested while no ad was ready. onRewardVideoCached clears it and calls
     * showRewardAd, so a newly cached ad plays without a second tap. The timeouts clear it to drop
     * the pending show.
     */
    private var rewardShowing = false
    /**
     * The label rebuilt by setModuleType before each play and sent with every ecpm report.
     */
    private var moduleType: String = ""
    /**
     * Refreshed from UserUtils.isOldUser on each show, and turned into the "old" or "new" value of
     * every tracking event.
     */
    private var oldUserFlag = false
    /**
     * position, taskId and deviceId come from setTaskInfo and keep their values across shows until
     * that method is called again.
     */
    private var position: Int = 0
    private var taskId: String = ""
    private var deviceId: String = ""
    /**
     * Set by showRewardVideo. It picks the event branch in dispatchCallback and the label branch
     * in setModuleType.
     */
    private var callBackType: Int = 0
    private var requestId: String = ""
    /**
     * Receives only the result of requestDoubleGold.
     */
    private var viewCallback: RewardViewCallback? = null
    private var ecpmReporter: EcpmReporter? = null
    /**
     * Notified from the SDK listener when the ad shows, with position, and when it closes.
     */
    private var closeCallback: AdCloseListener? = null
    /**
     * Cleared by showRewardVideo and again by onAdShow, so a verification left from an earlier
     * play cannot count for this one.
     */
    private var rewardVerifyPending = false
    /**
     * Reset by showRewardVideo and set when dispatchCallback posts a reward. The arrival, close
     * and reward-guard paths all check it, so the first of them to run dispatches.
     */
    private var rewardCallbackSent = false
    /**
     * Passed to AppConfig.setRewardCloseEnabled at each showRewardAd. It is false until init
     * finishes, and after that it is set true again after show, close, skip or a final failed
     * load.
     */
    private var skipAllowed = false

    //点击上报标识
    private var clickReported: Boolean = false
    //展示上报标识
    private var showReported: Boolean = false
    //超时任务
    private var timeOutTimer: CountDownTimer? = null
    //激励视频等待展示超时
    private var showTimer: CountDownTimer? = null
    //加载超时
    private var loadingTimer: CountDownTimer? = null

    /**
     * The first load starts as soon as the instance is built, so an ad may already be cached when
     * the first show is requested.
     */
    init {
        activity = context
        startLoad()
        skipAllowed = true
    }

    private fun cancelTimeOutTimer() {
        LogUtils.d(tag, "Video cancelTimerOut")
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    /**
     * The reporter is created on first use. The action strings used in this class are "1" for show,
     * "2" for click and "3" for watch finish.
     */
    private fun reportEcpm(adEcpmInfo: MediationAdEcpmInfo, action: String) {
        if (null == ecpmReporter) {
            ecpmReporter = EcpmReporter()
        }
        // moduleType was set by setModuleType in showRewardAd before the ad played, so every
        // report for that play carries the same label.
        ecpmReporter?.report(adEcpmInfo, "激励视频", action, moduleType)
    }

    private fun cancelShowTimer() {
        LogUtils.d(tag, "Video cancelShowTimer")
        showTimer?.cancel()
        showTimer = null
    }

    /**
     * Uses shownAd, not rewardVideoAd, because a preload may have replaced the latter. It does
     * nothing when no ad was shown or the ad has no showEcpm. Unlike onRewardedAdShow, it does not
     * check or set showReported.
     */
    private fun reportShowEcpm() {
        shownAd?.apply {
            mediationManager?.let {
                it.showEcpm?.let {
                    reportEcpm(it, "1")
                }
            }
        }

    }

    private fun cancelLoadingTimer() {
        LogUtils.d(tag, "Video cancelLoadingTimer")
        loadingTimer?.cancel()
        loadingTimer = null
    }

    /**
     * A 20 s guard (20 × 1000 ms, ticking each second), started after showRewardVideoAd for
     * networks whose sdkName is not "ks"; onAdShow cancels it. If no show is reported in time, it
     * drops the ad, shows a toast, closes the dialog and loads a fresh ad. A second call while it
     * runs does nothing.
     */
    private fun startShowTimeOut() {
        if (null != showTimer) {
            return
        }
        LogUtils.d(tag, "Video startShowTimeOut")
        showTimer = (object : CountDownTimer(20.times(1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelShowTimer()
                EventTracker.getInstance().track(
                    AppConfig.instance,
                    "count_reward_video_time_out",
                    if (oldUserFlag) "old" else "new"
                )
                // With both flags cleared, the reload below caches a new ad but does not play it
                // automatically.
                loadSuccess = false
                rewardShowing = false
                ToastUtils.showToast("状态准备未就绪，请稍后再试")
                dismissLoadingDialog()
                startLoad()
            }
        }).start()
    }


    /**
     * 累计加载次数并请求广告
     */
    private fun startLoad() {
        // Loads that should count toward onError's retry limit go through here. The preload in
        // onAdShow calls loadRewardVideo directly and does not add to the count.
        loadTryCount++
        loadRewardVideo()
    }

    /**
     * Reports at most one click per play, because showRewardAd resets clickReported. A null ecpm
     * info is ignored and leaves the flag unset.
     */
    private fun onRewardedAdClick(adEcpmInfo: MediationAdEcpmInfo?) {
        adEcpmInfo?.let {
            if (!clickReported) {
                clickReported = true
                LogUtils.d(tag, "onRewardedAdClick")
                reportEcpm(it, "2")
            }
        }

    }

    /**
     * A 30 s guard (30 × 1000 ms, ticking each second), started only when sdkName is "ks". If it
     * fires before the reward is sent, dispatchCallback runs anyway. The result then depends
     * on whether onRewardArrived has set the pending flag. A second call while a timer is running
     * does not restart the countdown.
     */
    private fun startTimeOut() {
        if (null != timeOutTimer) {
            return
        }
        LogUtils.d(tag, "Video startTimeOut")
        timeOutTimer = (object : CountDownTimer(30.times(1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                loadSuccess = false
                rewardShowing = false
                // The reload starts before the reward is dispatched. Because rewardShowing is now
                // false, the newly cached ad is kept, not played.
                startLoad()
                if (!rewardCallbackSent) {
                    reportShowEcpm()
                    dispatchCallback()
                }
                dismissLoadingDialog()
                cancelTimeOutTimer()
            }
        }).start()
    }

    /**
     * Reports and tracks the show once per showRewardVideo call. showReported is reset there and
     * not in showRewardAd, so a second play inside the same request, for example after
     * onVideoError, is not reported again.
     */
    private fun onRewardedAdShow(adEcpmInfo: MediationAdEcpmInfo?) {
        adEcpmInfo?.let {
            if (!showReported) {
                showReported = true
                LogUtils.d(
                    tag,
                    "onRewardedAdShow ad RequestId = " + requestId + " getReqBiddingType() = " + it.reqBiddingType
                )
                reportEcpm(it, "1")
                EventTracker.getInstance()
                    .track(AppConfig.instance, "count_reward_video_load_show", if (oldUserFlag) "old" else "new")
            }
        }


    }

    /**
     * Either plays the cached ad or shows a loading dialog and loads one, with rewardShowing set
     * so it plays once cached. Once the activity is gone, the cached ad is dropped and nothing is
     * shown.
     */
    private fun showRewardAd() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            LogUtils.e(tag, "showRewardAd 设置缓存失效 loadSuccess = false")
            loadSuccess = false
            return
        }
        RewardCacheManager.clearCache()
        // Reward-playing stays on until dispatchCallback turns it off, on either the reward path
        // or the not-verified path.
        AppConfig.instance.setRewardPlaying(true)
        AppConfig.instance.setRewardCloseEnabled(skipAllowed)
        oldUserFlag = UserUtils.isOldUser()
        // moduleType is emptied and then rebuilt by setModuleType below from callBackType and
        // position, and the AppConfig ad position is reset to 0 for this play.
        moduleType = ""
        AppConfig.instance.setAdPosition(0)
        clickReported = false
        // Set before the branch. In the load branch it makes onRewardVideoCached play the ad; in
        // the play branch onAdShow clears it.
        rewardShowing = true
        setModuleType()
        LogUtils.e(tag, "showRewardAd loadSuccess = " + loadSuccess)
        // Plays only when all four conditions hold. Example: an ad that has loaded but not cached
        // has loadSuccess true from onRewardVideoAdLoad; if isReady is false, the else branch
        // nulls it and loads again.
        if (loadSuccess && rewardVideoAd != null && rewardVideoAd?.mediationManager != null && rewardVideoAd!!.mediationManager.isReady) {//有广告缓存就直接展示
            LogUtils.d(tag, "showRewardAd 展示")
            rewardVideoAd?.apply {
                // Recorded before the listener is attached, so the callbacks and
                // reportVideoWatchFinish keep using this ad after onAdShow starts a preload that
                // overwrites rewardVideoAd.
                shownAd = this
                setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        Log.e("dev_user", "reward-onAdShow:$closeCallback")
                        // A play starts with no verified reward. Only onRewardArrived can set the
                        // flag here; a reward-guard timeout without it posts
                        // RewardNotVerifiedEvent.
                        rewardVerifyPending = false
                        cancelShowTimer()
                        cancelTimeOutTimer()
                        dismissLoadingDialog()
                        // The played ad is not reused, so loadSuccess drops. Unless RemoteConfig's
                        // isUseRewardSdkCache is set, the next ad starts loading during playback.
                        loadSuccess = false
                        onRewardedAdShow(mediationManager?.showEcpm)
                        RewardCacheManager.markShown()
                        RewardCacheManager.clearCache()
                        rewardShowing = false
                        if (!RemoteConfig.config.isUseRewardSdkCache) {
                            loadRewardVideo()
                        }
                        // position is the value last passed to setTaskInfo.
                        closeCallback?.onRewardVideoShow(position)
                        setSkipAllowed(true)
                    }

                    override fun onAdVideoBarClick() {
                        onRewardedAdClick(mediationManager?.showEcpm)
                    }

                    // Left empty; the reward state is taken from onRewardArrived instead.
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                    }

                    override fun onRewardArrived(
                        rewardVerify: Boolean,
                        rewardType: Int,
                        rewardBundle: Bundle?
                    ) {
                        // Marks whether the reward was earned; dispatchCallback acts only while
                        // this is true. When the showing network's sdkName is "ks", the reward is
                        // dispatched here at once. Other networks wait for onAdClose. The
                        // rewardCallbackSent check stops a second dispatch if the 30 s timeout already
                        // sent one.
                        rewardVerifyPending = rewardVerify
                        LogUtils.d(tag, "onRewardVerify")
                        mediationManager?.let {
                            it.showEcpm?.let {
                                if (it.sdkName == "ks") {
                                    if (!rewardCallbackSent) {
                                        dispatchCallback()
                                        reportVideoWatchFinish()
                                    }
                                }
                            }
                        }

                    }

                    // closeCallback.onAdClose runs before the dispatch below, so a listener sees
                    // the close before the reward event is posted. If showEcpm is null, nothing is
                    // dispatched here.
                    override fun onAdClose() {
                        closeCallback?.onAdClose()
                        LogUtils.d(tag, "onRewardedAdClosed")
                        mediationManager?.let {
                            it.showEcpm?.let {
                                if (it.sdkName != "ks" && !rewardCallbackSent) {
                                    dispatchCallback()
                                    reportVideoWatchFinish()
                                }
                            }
                        }
                        // The listener is removed from this ad. shownAd still points at it, so the
                        // watch-finish report above can use its ecpm data.
                        this@apply.setRewardAdInteractionListener(null)
                        setSkipAllowed(true)
                    }

                    override fun onVideoComplete() {
                    }

                    // A playback error is treated as a request to play another ad. rewardShowing
                    // makes the next cached ad play, and the loading dialog is reopened while it
                    // loads. No reward or not-verified event is posted here.
                    override fun onVideoError() {
                        rewardShowing = true
                        startLoad()
                        dismissLoadingDialog()
                        showLoadingDialog()
                        LogUtils.d(tag, "onRewardedAdShowFail message = ")
                    }

                    override fun onSkippedVideo() {
                        setSkipAllowed(true)
                    }
                })
                showRewardVideoAd(activity)
                // After play starts, a guard timer is chosen by the showing network: the 30 s
                // reward guard for "ks", the 20 s show guard otherwise. If showEcpm is null, no
                // timer starts.
                mediationManager?.let {

                    it.showEcpm?.let {
                        if (it.sdkName=="ks") {
                            startTimeOut()
                        }else{
                            startShowTimeOut()
                        }
                        forceShow = false
                        LogUtils.d(
                            tag,
                            "showRewardAd adNetworkPlatformId: " + it.sdkName + "   adNetworkRitId：" + it.slotId + "   ecpm: " + it.ecpm
                        )


                    }
                }
            }
        } else {//没有就加载
            // No ready ad: the loading dialog opens and the unready ad is dropped, then a load
            // starts unless the retry limit has been reached.
            showLoadingDialog()
            LogUtils.d(tag, "showRewardAd Loading 加载并展示 forceShow = " + forceShow)
            rewardVideoAd = null
            // Example: the fifth no-ready pass in one request finds showRetryCount at 4, closes
            // the dialog and returns. rewardShowing is still true from above.
            if (showRetryCount > 3) {
                LogUtils.e(tag, "---广告加载失败重试次数大于3次---")
                dismissLoadingDialog()
                return
            }
            showRetryCount++
            startLoadingTimeOut()
            rewardShowing = true
            startLoad()
        }

    }



    /**
     * Replaces any open dialog, so at most one is referenced. Nothing is shown when the activity
     * is no longer alive.
     */
    private fun showLoadingDialog() {
        LogUtils.d(tag, "initDialog show 0")
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        dismissLoadingDialog()
        loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        loadingDialog?.run {
            show()
            LogUtils.d(tag, "initDialog show 1")
        }
    }

    /**
     * Only logs when no dialog is open, so timeouts and callbacks can all call it.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
        LogUtils.d(tag, "shutDialog onDismiss")
    }

    /**
     * Needs rewardVerifyPending to be true. Otherwise it only posts
     * RewardNotVerifiedEvent(position), clears the reward flag and returns. The flag is consumed
     * here, and rewardCallbackSent is set, so each show yields at most one reward event. A callBackType
     * with no matching branch posts no reward event but is still tracked as play complete.
     */
    private fun dispatchCallback() {
        if (!rewardVerifyPending) {
            LogUtils.e(tag, "setCallback isRewardVerify = false")
            EventBus.getDefault().post(RewardNotVerifiedEvent(position))
            AppConfig.instance.setRewardPlaying(false)
            return
        }
        rewardVerifyPending = false
        AppConfig.instance.setRewardPlaying(false)
        rewardCallbackSent = true
        LogUtils.e(tag, "setCallback type = $callBackType mPosition = $position")
        // Several values share a branch: 21000 with 23000, 12000 with 13000, 14000 and 18000, the
        // seven-value 20010 group, and 4001 with 4002. Value 2000 alone calls the server instead
        // of posting.
        when (callBackType) {
            24000 -> {
                EventBus.getDefault().post(TaskWithdrawEvent(position, taskId))
            }
            24001 -> {
                // Unlike 24000, the first argument here is callBackType itself, not position.
                EventBus.getDefault().post(TaskWithdrawEvent(callBackType, taskId))
            }
            1018 -> {//每日看3次视频
                EventBus.getDefault().post(DailyVideoTaskEvent(taskId, position))
            }
            24100 -> {//睡眠记录解锁
                EventBus.getDefault().post(SleepRecordUnlockEvent())
            }
            24101 -> {//睡眠结果解锁
                EventBus.getDefault().post(SleepResultUnlockEvent())
            }
            24201 -> {//音乐冥想解锁
                EventBus.getDefault().post(MusicUnlockEvent())
            }
            21000, 23000 -> {
                // The event price is the shown ad's ecpm string. It falls back to "0" when there
                // is no shown ad, no mediation data or no ecpm, as on the ad-free path.
                var eventPrice = shownAd?.mediationManager?.showEcpm?.ecpm?:"0"
                EventBus.getDefault().post(YunDongEvent(taskId, true, position, eventPrice))
            }
            23001 -> {
                // deviceId is not a constructor argument, so it is set on the event after
                // construction.
                var event = RewardPositionEvent(false, "", RewardPositionEvent.POSITION_ZERO_THRESHOLD, "")
                event.deviceId = deviceId
                EventBus.getDefault().post(event)
            }
            9000 -> {
                EventBus.getDefault().post(
                    RewardPositionEvent(
                        true,
                        "ad",
                        RewardPositionEvent.POSITION_AD_REWARD,
                        ""
                    )
                )
            }
            11000, 11001 -> {
                // 11000 posts NewUserGiftEvent(false) and 11001 posts NewUserGiftEvent(true).
                val eventData: Boolean = if (callBackType == 11000) {
                    false
                } else {
                    true
                }
                EventBus.getDefault().post(NewUserGiftEvent(eventData))
            }
            5000, 7000 -> {
                EventBus.getDefault().post(GenericRewardEvent(callBackType, position))
            }
            8000 -> {
                EventBus.getDefault().post(TaskPositionEvent(position))
            }
            12000, 13000, 14000, 18000 -> {
                EventBus.getDefault().post(RainRewardEvent(taskId, position))
            }

            20010, 20020,20050,20060,20070,20080,20120 -> {
                EventBus.getDefault().post(NewUserEvent(taskId, position))
            }
            20000 -> {
                EventBus.getDefault().post(HomeRewardVideoTaskEvent(taskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 1))
            }
            19000 -> {
                EventBus.getDefault().post(RedPackRewardEvent(position, "adReward"))
            }
            20090 -> {
                EventBus.getDefault().post(HomeVideoRewardEvent())
            }
            17000 -> {
                EventBus.getDefault().post(ExitAppRewardEvent())
            }
            2000 -> {
                // This branch does not post an event; the server result reaches viewCallback.
                requestDoubleGold()
            }
            4000 -> {
                EventBus.getDefault().post(GenericRewardEvent(GenericRewardEvent.TYPE_GUESS_IDIOM, position))
            }
            16000 -> {
                EventBus.getDefault().post(VideoFeedRewardEvent(position, 1, true))
            }
            22000 -> {
                // 22000 posts two events, the rain reward first and then the home video task.
                EventBus.getDefault().post(RainRewardEvent(taskId, position))
                EventBus.getDefault().post(HomeRewardVideoTaskEvent(taskId, HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, 1))
            }
            4001, 4002 -> {
                EventBus.getDefault().post(NewUserEvent(taskId, position))
            }
            1005 -> {//答题签到
                EventBus.getDefault().post(QuizSignInEvent(taskId, position))
            }
            1006 -> {
                EventBus.getDefault().post(QuizFreeEnergyEvent(taskId, position))
            }
            1007 -> {
                EventBus.getDefault().post(QuizApplyEvent(taskId, position))
            }
            1014 -> {
                EventBus.getDefault().post(MyApplyEvent(taskId, position))
            }
        }
        // Play complete is tracked for every verified dispatch, including the ad-free path where
        // no ad played.
        EventTracker.getInstance()
            .track(AppConfig.instance, "count_reward_video_play_complete", if (oldUserFlag) "old" else "new")
        LogUtils.e(tag, "rewardVideoAd Callback")
    }

    /**
     * A 20 s guard (20 × 1000 ms) for a load started by showRewardAd's no-ready branch. If no ad
     * caches in time, it shows a toast, resets forceShow and closes the dialog. The load itself is
     * not cancelled, so a later cache still plays if rewardShowing remained set.
     */
    private fun startLoadingTimeOut() {
        if (null != loadingTimer) {
            return
        }
        LogUtils.d(tag, "Video startLoadingTimeOut")
        loadingTimer = (object : CountDownTimer(20.times(1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (forceShow) {
                    ToastUtils.showToast("正在加载视频，请稍等")
                } else {
                    rewardShowing = false
                    ToastUtils.showToast("状态准备未就绪，请稍后再试")
                }
                LogUtils.d(tag, "Video startLoadingTimeOut onFinish forceShow = $forceShow")
                forceShow = false
                cancelLoadingTimer()
                dismissLoadingDialog()
            }
        }).start()
    }


    /**
     * 加载广告
     */
    private fun loadRewardVideo() {
        // adNative is built once from AdManagerHolder and then reused for every load.
        if (adNative == null) {
            try {
                adNative = AdManagerHolder.get().createAdNative(activity)
            } catch (e: Exception) {
                return
            }
        }
        // A new slot is built for each load, so the code id, user id and extra objects are read at
        // load time. The reward amount is 3, the orientation is 1, and mediation playback is
        // unmuted with volume 0f.
        val adSlot: AdSlot = AdSlot.Builder().setCodeId(UserUtils.getRewardCodeId())
            .setAdLoadType(TTAdLoadType.LOAD)
            .setRewardName(WordUtils.rewardName()) //奖励名称
            .setRewardAmount(3) //奖励数量
            .setUserID(AppConfig.instance.getUserId()) //用户唯一标识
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
                    .setExtraObject("gromoreExtra", UserUtils.getGromoreExtra())
                    .build()
            )
            .build()
        // oldUserFlag is still false before the first show, so loads started by init are tracked
        // as "new".
        EventTracker.getInstance().track(AppConfig.instance, "count_reward_video_load", if (oldUserFlag) "old" else "new")
        adNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // When it gives up, loadTryCount is reset to 0 so the next request gets a full set of
            // retries. The dialog closes only if a show was waiting.
            override fun onError(code: Int, msg: String?) {
                loadSuccess = false
                if (loadTryCount > 2) {
                    loadTryCount = 0
                    setSkipAllowed(true)
                    if (rewardShowing) {
                        dismissLoadingDialog()
                    }
                    EventTracker.getInstance()
                        .track(AppConfig.instance, "count_reward_video_load_fail", "$code $msg")
                } else {
                    startLoad()
                }
                Log.e(tag, "load RewardVideo ad error : $code, $msg loadTryCount = $loadTryCount")
            }

            // loadSuccess is set here before the media is cached, which is why showRewardAd also
            // checks isReady. The multi-bidding loop below only logs.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                loadSuccess = true
                loadTryCount = 0
                Log.e(tag, "load RewardVideo ad success !")
                rewardVideoAd?.mediationManager?.let {
                    if (it.multiBiddingEcpm == null || it.multiBiddingEcpm.isEmpty()) {
                    } else {
                        for (infoItem: MediationAdEcpmInfo in it.multiBiddingEcpm) {
                            infoItem?.let {
                                LogUtils.d(
                                    tag, "多阶+client相关信息 " + "AdNetworkPlatformId" +
                                            it.slotId + "  ReqBiddingType:" + it.reqBiddingType + "  ecpm:" +
                                            it.ecpm + "  LevelTag:" +
                                            it.levelTag + "  ErrorMsg:" + it.errorMsg
                                )
                            }

                        }
                    }
                    LogUtils.e(tag, "reward ad loadinfos: ${it.adLoadInfo}")
                }
            }

            // Caching ends the loading guard and resets the retry count. If a show was waiting, it
            // plays now through showRewardAd.
            override fun onRewardVideoCached() {
                cancelLoadingTimer()
                loadTryCount = 0
                EventTracker.getInstance()
                    .track(AppConfig.instance, "count_reward_video_load_success", if (oldUserFlag) "old" else "new")
                Log.d(tag, "onRewardVideoCached....缓存成功:$rewardShowing")
                ClickUtils.reset()
                loadSuccess = true
                if (rewardShowing) {
                    rewardShowing = false
                    showRewardAd()
                }
            }

            // This overload is empty; the no-argument onRewardVideoCached does the work.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            }

        })
    }


    /**
     * Both have empty defaults, so implementers override only what they need.
     */
    interface AdCloseListener {
        fun onRewardVideoShow(position: Int) {}
        fun onAdClose() {

        }
    }

    /**
     * Takes effect only at the next showRewardAd, which passes the value to
     * AppConfig.setRewardCloseEnabled.
     */
    fun setSkipAllowed(allowed: Boolean) {
        skipAllowed = allowed
    }

    fun setCallback(callback: RewardViewCallback?) {
        viewCallback = callback
    }

    /**
     * Pass null to stop show and close notifications.
     */
    fun setCloseListener(callback: AdCloseListener?) {
        closeCallback = callback
    }

    fun setExtraInfo(extraInfo: Any?) {}

    /**
     * Continues only when showReported is true, ClickUtils.isValidClick() returns true, or the user
     * is ad-free; otherwise the call is only logged. It resets all per-show state before
     * anything else, so the callbacks of the previous play cannot leak into this one.
     */
    fun showRewardVideo(type: Int, activity: Activity) {
        LogUtils.d(tag, "showRewardVideo callBackType = $type")
        if (showReported || ClickUtils.isValidClick() || AppConfig.instance.isAdFree()) {
            rewardVerifyPending = false
            oldUserFlag = UserUtils.isOldUser()
            // From here on, the activity passed in is used for dialogs, for playing and for
            // liveness checks.
            this.activity = activity
            showReported = false
            shownAd = null
            showRetryCount = 0
            callBackType = type
            rewardCallbackSent = false
            // When ad-free, or when the remote switch equals 1, no ad is shown. The pending flag
            // is forced true so dispatchCallback posts the reward event directly.
            if (AppConfig.instance.isAdFree() || RemoteConfig.config.getRewardGoldAdSwitch() == 1) {
                rewardVerifyPending = true
                dispatchCallback()
            } else {
                showRewardAd()
            }
        } else {
            LogUtils.d(tag, "2 点击太快 showType = ")
        }


    }

    /**
     * Requests doubled gold with the AppInfo user id plus deviceId and taskId from setTaskInfo. A
     * what of 200 passes the bean to viewCallback.showGold with "double"; any other code shows
     * bean.msg as a toast and as an error. A null bean is ignored, and a failure shows a fixed
     * network error. Nothing is requested once the activity is gone.
     */
    fun requestDoubleGold() {
        LogUtils.e(tag, "---------- did =" + deviceId + " mTaskId = " + taskId)
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        GoldRequest(object : IToolView<GoldBean> {
            override fun onSuccess(bean: GoldBean?, what: Int) {
                if (bean == null) {
                    return
                }
                if (what == 200) {
                    viewCallback?.showGold(bean, "double")
                } else {
                    ToastUtils.showLongToast(bean.msg)
                    viewCallback?.showError(bean.msg)
                }

            }

            override fun onFail(reason: String, what: Int) {
                viewCallback?.showError("网络错误、请稍后重试")
            }
        }).requestDoubleGold(AppInfo.getInstance().userId, deviceId, taskId)
    }

    /**
     * Builds the report label from callBackType, and for 1000, 21000, 5000 and 2000 also from
     * position. Values with no branch leave it empty. Most labels join fixed text with WordUtils
     * pieces, so the final text depends on WordUtils.
     */
    private fun setModuleType() {
        moduleType = ""
        when (callBackType) {
            1000 -> {
                if (position == RewardPositionEvent.POSITION_FLIP_CARD) {
                    moduleType = "翻牌"
                }
            }
            21000 -> {
                // Only four positions get a label; any other position leaves moduleType empty.
                when (position) {
                    YunDongEvent.POSITION_STEP -> {
                        moduleType = "步数" + WordUtils.trafficWord() + WordUtils.redPacketWord()
                    }
                    YunDongEvent.POSITION_MONEY_RED -> {
                        moduleType = "零门槛" + WordUtils.redPacketWord()
                    }
                    YunDongEvent.POSITION_RED -> {
                        moduleType = "运动" + WordUtils.redPacketWord()
                    }
                    YunDongEvent.POSITION_RED_TWICE -> {
                        moduleType = "二次领运动" + WordUtils.redPacketWord()
                    }
                }
            }
            23000 -> {
                moduleType = "零门槛" + WordUtils.redPacketWord()
            }
            23001 -> {
                moduleType = "零门槛" + WordUtils.redPacketWord() + WordUtils.prizeWord()
            }
            16000 -> {
                moduleType = "刷视频" + WordUtils.prizeWord() + WordUtils.extraWord()
            }
            15000, 19000 -> {
                moduleType = "随机" + WordUtils.redPacketWord() + WordUtils.taskWord()
            }
            17000 -> {
                moduleType = "退出App" + WordUtils.redPacketWord()
            }
            7000 -> {
                moduleType = "流量" + WordUtils.trafficWord()
            }
            11000 -> {//新人好礼
                moduleType = "新人好礼"
            }
            4000 -> {
                moduleType = "猜成语"
            }
            4001 -> {
                moduleType = "新人" + WordUtils.redPacketWord() + WordUtils.prizeWord()
            }
            4002 -> {
                moduleType = "新人" + WordUtils.redPacketWord()
            }
            14000 -> {
                moduleType = WordUtils.redPacketWord() + "雨界面"
            }
            1005 -> {
                //答题签到
                moduleType = "答题首页签到"
            }
            1006 -> {
                moduleType = "答题首页免费能量"
            }
            1007 -> {
                moduleType = "答题申请" + WordUtils.cashWord()
            }
            1014 -> {
                moduleType = "我的" + WordUtils.walletWord() + "申请" + WordUtils.cashWord()
            }
            1018 -> {
                moduleType = "每日" + WordUtils.taskWord() + "看3次视频"
            }
            1019 -> {
                moduleType = "关闭零门槛" + WordUtils.redPacketWord() + WordUtils.rewardWord() + "弹窗插屏"
            }
            20120 -> {
                moduleType = "签到明日可" + WordUtils.cashWord() + "弹窗后"
            }

            20010 -> {
                moduleType = WordUtils.treasureWord() + "宝签到第一次" + WordUtils.cashWord()
            }
            20020 -> {
                moduleType = WordUtils.treasureWord() + "宝签到第二次" + WordUtils.cashWord()
            }
            20050 -> {
                moduleType = WordUtils.homeWord() + "千" + WordUtils.coinWord() + "首页" + WordUtils.cashWord()
            }
            20060 -> {
                moduleType = "同城" + WordUtils.redPacketWord() + "群" + WordUtils.cashWord()
            }
            20070 -> {
                moduleType = "答题九宫格" + WordUtils.lotteryWord()
            }
            20080 -> {
                moduleType = WordUtils.gridWord() + WordUtils.bonusWord() + "首页九宫格" + WordUtils.lotteryWord()
            }

            20090 -> {
                moduleType = "首页看视频领100" + WordUtils.coinWord()
            }
            22000 -> {
                moduleType = WordUtils.redPacketWord() + "群界面"
            }
            5000 -> {
                // A position with no branch here leaves moduleType empty.
                when (position) {
                    RewardPositionEvent.POSITION_CASH_PAGE -> moduleType = WordUtils.cashWord() + "界面"
                    RewardPositionEvent.POSITION_CASH_INTERFACE -> moduleType = WordUtils.cashWord() + "界面"
                    RewardPositionEvent.POSITION_CRAZY_QUIZ_KING -> moduleType = "疯狂答题王"
                    RewardPositionEvent.POSITION_GUESS_IDIOM -> moduleType = "猜成语" + WordUtils.claimWord() + "快"
                    RewardPositionEvent.POSITION_ADVANCED_SIGN -> moduleType = "高级签到"
                    RewardPositionEvent.POSITION_HOME_FLOAT -> moduleType = "首页漂浮" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_RAIN_HOME -> moduleType = WordUtils.redPacketWord() + "雨首页-" + WordUtils.taskWord()
                    RewardPositionEvent.POSITION_RAIN_REWARD -> moduleType =
                            WordUtils.extraWord() + WordUtils.redPacketWord() + "雨" + WordUtils.rewardName() + WordUtils.rewardWord()
                    RewardPositionEvent.POSITION_RAIN_CASH -> moduleType =
                            WordUtils.extraWord() + WordUtils.redPacketWord() + "雨" + WordUtils.cashWord() + WordUtils.rewardWord()
                    RewardPositionEvent.POSITION_EXTRA_VIDEO -> moduleType = "额外" + WordUtils.rewardWord() + "视频"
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
                    RewardPositionEvent.POSITION_DRAW_PRIVILEGE -> moduleType = "抽" + WordUtils.cashWord() + "特权"
                    RewardPositionEvent.POSITION_RANDOM_BANNER -> moduleType = "解锁随机" + WordUtils.videoTypeWord() + "视频"
                    RewardPositionEvent.POSITION_RANDOM_SIGN -> moduleType = "看视频获得随机" + WordUtils.cashWord()
                    RewardPositionEvent.POSITION_REWARD_VIDEO_DIALOG -> moduleType = WordUtils.cashWord() + WordUtils.taskWord() + "视频"
                    RewardPositionEvent.POSITION_PAGE_INSTANT -> moduleType = WordUtils.cashWord() + "页-立即" + WordUtils.claimWord()
                    RewardPositionEvent.POSITION_GRID_SPORT -> moduleType = "九宫格-运动" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_EXTRA_SPORT -> moduleType = "额外" + WordUtils.rewardWord() + "-运动" + WordUtils.redPacketWord()
                    RewardPositionEvent.POSITION_BEFORE_REWARD_VIDEO -> moduleType = WordUtils.cashWord() + "前-激励视频"

                    RewardPositionEvent.POSITION_RAIN_GRAB, RewardPositionEvent.POSITION_RAIN_GRAB_SECOND, RewardPositionEvent.POSITION_RAIN_GRAB_THIRD ->
                        moduleType = WordUtils.redPacketWord() + "雨抢" + WordUtils.redPacketWord()

                    RewardPositionEvent.POSITION_FREE_STAMINA -> moduleType = "答题页免费增加体力值"

                    RewardPositionEvent.POSITION_CLOSE_PAGE_REWARD -> moduleType = "关闭" + WordUtils.cashWord() + "页0秒激励"

                    RewardPositionEvent.POSITION_INSTANT_5S -> moduleType = "立即" + WordUtils.claimWord() + "5秒激励"

                    RewardPositionEvent.POSITION_INSTANT_0S -> moduleType = "立即" + WordUtils.claimWord() + "0秒激励"

                    RewardPositionEvent.POSITION_GRID_5S -> moduleType = "九宫格" + WordUtils.lotteryWord() + "5秒激励"

                    RewardPositionEvent.POSITION_GRID_0S -> moduleType = "九宫格" + WordUtils.lotteryWord() + "0秒激励"

                }
            }
            2000 -> {
                // The prizeWord label is the default for type 2000; positions 4, 5 and 6 overwrite it.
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
            24000 -> {
                moduleType = "每日" + WordUtils.taskWord() + WordUtils.cashWord()
            }
            24001 -> {
                moduleType = "看视频" + WordUtils.cashWord() + WordUtils.taskWord()
            }
            24100 -> {
                moduleType = "睡眠记录功能解锁"
            }
            24101 -> {
                moduleType = "睡眠记录结果解锁"
            }
            24201 -> {
                moduleType = "音乐冥想解锁"
            }
        }
        Log.d(tag, "setModuleType  module_type = $moduleType callBackType = $callBackType")
    }

    /**
     * Reports watch finish as action "3" using the ecpm info of the ad being shown.
     */
    private fun reportVideoWatchFinish() {
        // Nothing is reported when no ad was shown or it has no showEcpm.
        shownAd?.mediationManager?.showEcpm?.apply {
            LogUtils.e(tag, "adReportVideoWatchFinish adReport click id = $slotId")
            reportEcpm(this, "3")
        }
    }

    /**
     * Call before showRewardVideo. position, taskId and deviceId feed dispatchCallback,
     * setModuleType and requestDoubleGold, and null ids become empty strings.
     */
    fun setTaskInfo(position: Int, taskId: String?, deviceId: String?) {
        this.position = position
        this.taskId = taskId ?: ""
        this.deviceId = deviceId ?: ""
        LogUtils.d(tag, "Position = ${this.position} taskId = ${this.taskId}")
    }
}
