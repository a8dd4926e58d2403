/*
 * Each request posts its answer to a LiveData, and failures go to withdrawEvent as a
 * RequestFailModel. Every reward video plays through the shared RewardSingleSkip0Presenter, and
 * this view model, which stays on EventBus for its whole life, hears completions in onRewardVideo.
 * Only events with callback type 5000 at a position listed in SCENES are paid. For those, the
 * scene and the selected rule's id go to the server, and the answer is routed by scene either to
 * reload data or to signal the page's next step.
 */
package com.garrilix.jxjb.withdraw.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.answer.mvvm.viewmodel.WithdrawBaseViewModel
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.common.bean.tx.WithdrawTaskBean
import com.garrilix.common.bean.tx.WithdrawUserInfo
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.AdPosition
import com.garrilix.common.event.GenericRewardEvent
import com.garrilix.common.network.ApiClient
import com.garrilix.common.utils.WordUtils
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AppInfo
import unnamed.SpUtils

/**
 * The withdraw page's requests: the user's balance and rules, the extra tasks, the two-pass
 * withdrawal, and the reward videos the page plays, each paid by the server once its reward
 * arrives: a rule's task videos, the random and sign unlocks, earning, the gold and extra gold.
 */
class WithdrawViewModel : WithdrawBaseViewModel() {

    val withdrawUserInfo = MutableLiveData<WithdrawUserInfo?>()
    val extraTaskList = MutableLiveData<List<WithdrawTaskBean>?>()
    val taskProgressEvent = MutableLiveData<Any>()
    val extraGoldEvent = MutableLiveData<Any>()
    val showTaskVideoEvent = MutableLiveData<Any>()
    val retryWithdrawEvent = MutableLiveData<Any>()
    val adCompleteEvent = MutableLiveData<Int>()
    val showGoldEvent = MutableLiveData<Any>()
    val feedbackWithdrawEvent = MutableLiveData<Any>()
    val isTaskWithdraw = MutableLiveData(false)
    val prepayState = MutableLiveData("1")
    val selectedRuleLiveData = MutableLiveData<WithdrawNoteRuleBean?>()

    init {
        // Registration here is paired with unregistering in onCleared, so reward events reach this
        // instance only while it is alive.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The cast throws unless context is an Activity.
     */
    fun init(context: Context) = initPayConfig(context as Activity)

    fun getWithdrawInfo(uid: String, type: String, refreshType: String) {
        // A failure goes to withdrawEvent, and withdrawUserInfo keeps its last value.
        ApiClient.request("/withdraw/info", WithdrawUserInfo::class.java, "uid", uid, "type", type, "refresh_type", refreshType) { data, msg ->
            if (data == null) withdrawEvent.value = RequestFailModel(msg) else withdrawUserInfo.value = data
        }
    }

    fun getExtraTasks(type: String) {
        ApiClient.request("/withdraw/tasks", Array<WithdrawTaskBean>::class.java, "type", type) { data, _ ->
            extraTaskList.value = data?.toList()
        }
    }

    /**
     * Only the first task is described; when there are no tasks, or none have loaded, the title is
     * empty.
     */
    fun getTaskTitle(): CharSequence = extraTaskList.value?.firstOrNull()?.let {
        "看${it.needNum}个视频额外${WordUtils.cashWord()}${it.money}元"
    } ?: ""

    /** The same rule in a new list, by its id. */
    fun matchSelectedRule(rule: WithdrawNoteRuleBean?, info: WithdrawUserInfo?) =
        info?.withdrawNoteRules?.firstOrNull { it.withdrawId == rule?.withdrawId }

    /** Building the presenters starts loading their ads. */
    fun preloadAd(activity: Activity) {
        RewardSingleSkip5Presenter.getInstance(activity)
        RewardSingleSkip0Presenter.getInstance(activity)
    }

    /** prepay "1" checks and holds the rule, "2" pays it; payType "1" WeChat, "2" Alipay. */
    fun withdraw(money: String, withdrawId: String, type: String, prepay: String, payType: String) {
        // Success and failure both arrive on withdrawEvent, as a WithdrawResult or as a
        // RequestFailModel carrying msg.
        ApiClient.request(
            "/withdraw/submit", WithdrawResult::class.java,
            "money", money, "withdraw_id", withdrawId, "type", type, "prepay", prepay, "pay_type", payType
        ) { data, msg -> withdrawEvent.value = data ?: RequestFailModel(msg) }
    }

    /**
     * The flag is kept under a fixed preferences key, so it outlasts this page.
     */
    fun setWithdrawSuccess(success: Boolean) = SpUtils.putBoolean("KEY_WITHDRAW_SUCCESS", success)

    /**
     * A null rule passes a null captcha id and a null mode on.
     */
    fun startCaptchaVerify(activity: Activity, rule: WithdrawNoteRuleBean?) = showCaptchaVerify(activity, rule?.captchaId, rule?.verifyMode)

    /** The page answers request 1001. */
    fun startPhoneVerify(activity: Activity) = showPhoneVerify(activity, 1001)

    /** name: "random", "sign" or "coin". */
    fun startUnlockVideo(activity: Activity, name: String) =
        showRewardVideo(activity, SCENES.entries.first { it.value == name }.key)

    /**
     * Tags the video with callback type 5000, so onRewardVideo pays for it when its position is in
     * SCENES.
     */
    fun showRewardVideo(activity: Activity, position: Int) = loadRewardVideo(activity, REWARD_CALLBACK, position)

    /** A video with no reward to the page unless callbackType is 5000 and position one of its scenes. */
    fun loadRewardVideo(activity: Activity, callbackType: Int, position: Int = 0) =
        RewardSingleSkip0Presenter.getInstance(activity).run {
            // Each call resets the shared presenter's skip setting, task info and close listener,
            // so settings from an earlier video do not carry over.
            setSkipAllowed(false)
            setTaskInfo(position, "", "")
            setCloseListener(null)
            showRewardVideo(callbackType, activity)
        }

    @Subscribe
    fun onRewardVideo(event: GenericRewardEvent) {
        // The lookup comes before the type check; a position missing from SCENES gives null and
        // ends the handling here.
        val scene = SCENES[event.position]
        if (event.type != REWARD_CALLBACK || scene == null) return
        // This is posted before the server answers, so the page learns the video finished even if
        // the payment request fails.
        adCompleteEvent.value = event.position
        // The rule is read when the event arrives; if it is null, withdraw_id is sent as the text
        // "null".
        val rule = selectedRuleLiveData.value
        ApiClient.request("/withdraw/reward", JsonObject::class.java, "scene", scene, "withdraw_id", rule?.withdrawId.toString()) { data, msg ->
            if (data == null) {
                withdrawEvent.value = RequestFailModel(msg)
                return@request
            }
            // The gold scene has no branch: the server is still called, but nothing is posted when
            // it succeeds.
            when (scene) {
                "task" -> rule?.let {
                    // The count is written onto the selected rule object itself, so any list
                    // holding that same object sees the new value.
                    it.dayVideo = data["dayVideo"].asInt
                    // Example: with needVideo 3, a server count of 3 posts retryWithdrawEvent,
                    // while a count of 2 posts showTaskVideoEvent so another video plays.
                    if (it.dayVideo!! >= it.needVideo!!) retryWithdrawEvent.value = it else showTaskVideoEvent.value = it
                }
                "extra" -> {
                    // Reloads the task list so the progress shown comes from the server.
                    getExtraTasks("1")
                    taskProgressEvent.value = data
                    extraGoldEvent.value = data
                }
                "coin" -> {
                    // Reloads the balance and the rules for the current user.
                    getWithdrawInfo(AppInfo.getInstance().userId, "1", "userInfo")
                    showGoldEvent.value = data
                }
                "random", "sign" -> withdrawEvent.value = scene
            }
        }
    }

    companion object {
        /**
         * Events carrying any other callback type are ignored by onRewardVideo.
         */
        private const val REWARD_CALLBACK = 5000

        /** What the server pays for a reward at each position. */
        private val SCENES = mapOf(
            AdPosition.WITHDRAW_TASK_VIDEO to "task",
            AdPosition.RANDOM_UNLOCK_VIDEO to "random",
            AdPosition.SIGN_UNLOCK_VIDEO to "sign",
            AdPosition.COIN_VIDEO to "coin",
            AdPosition.EXTRA_GOLD_VIDEO to "extra",
            AdPosition.GOLD_FIRST_VIDEO to "gold",
            AdPosition.GOLD_SECOND_VIDEO to "gold"
        )
    }
}
