/*
 * Runs one lottery round in a fixed order: drawLottery step "1" fills lotteryData and any other
 * step fills lotteryBean. startHighlight then walks the highlight on the main-thread handler and
 * ends with dataRefresh, and loadAdAndReward counts reward events from EventBus until closeEvent
 * fires. The drawing flag spans the round, from the draw request until the highlight stops, the
 * request fails or resetDrawState runs. Failures of the grid, draw and withdraw requests all
 * arrive as a RequestFailModel on the inherited withdrawEvent.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.ad.msdk.presenter.RewardSingleSkip0Presenter
import com.garrilix.ad.msdk.presenter.RewardSingleSkip5Presenter
import com.garrilix.common.bean.LotteryInfo
import com.garrilix.common.bean.LotteryResult
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.GenericRewardEvent
import com.garrilix.common.event.RewardNotVerifiedEvent
import com.garrilix.common.event.RewardScene
import com.garrilix.common.network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AppConfigStore

/**
 * The nine-grid lottery: loads the grid, draws, runs the highlight round the grid to the prize, and
 * plays the reward videos a draw asks for. After the videos a cash prize goes to withdrawal
 * (closeEvent with the draw) and a gold one to the gold dialog (closeEvent true).
 */
class NineLotteryViewModel : WithdrawBaseViewModel() {

    private val lotteryData = MutableLiveData<LotteryInfo>()
    private val lotteryBean = MutableLiveData<LotteryResult>()
    private val notifyAdapter = MutableLiveData<Int>()
    private val dataRefresh = MutableLiveData<Int>()
    private val countDown = MutableLiveData<Int>()
    private val closeEvent = MutableLiveData<Any>()
    private val goldDialogEvent = MutableLiveData<Any>()
    private val resumeEvent = MutableLiveData<Any>()
    /**
     * A main-looper handler, so the highlight and countdown runnables set LiveData values on the
     * main thread, which setValue needs.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The last type passed to drawLottery; the countdown draws again with it and with the goType
     * from initGoType.
     */
    private var type = "0"
    private var goType = 0
    private var drawing = false
    private var position = 0
    private var stepsLeft = 0
    private var secondsLeft = 0
    /**
     * The reward videos still to be paid in the current run; while it is 0, reward events are
     * ignored.
     */
    private var videosLeft = 0
    private var nextVideo: (() -> Unit)? = null
    private var onVideoFail: (() -> Unit)? = null

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Undoes the EventBus registration made in init, and drops pending highlight and countdown
     * runnables so none of them fire after the model is cleared.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    fun lotteryData(): LiveData<LotteryInfo> = lotteryData

    fun lotteryBean(): LiveData<LotteryResult> = lotteryBean

    fun notifyAdapter(): LiveData<Int> = notifyAdapter

    fun dataRefresh(): LiveData<Int> = dataRefresh

    fun countDown(): LiveData<Int> = countDown

    fun closeEvent(): LiveData<Any> = closeEvent

    fun goldDialogEvent(): LiveData<Any> = goldDialogEvent

    fun resumeEvent(): LiveData<Any> = resumeEvent

    fun selectedIndex(): Int = lotteryBean.value?.index ?: 0

    /**
     * A missing or non-numeric money reads as 0.0, which sends the flow down the gold path.
     */
    fun withdrawAmount(): Double = lotteryBean.value?.money?.toDoubleOrNull() ?: 0.0

    fun initGoType(goType: Int) {
        this.goType = goType
    }

    /** step "1" loads the grid, "2" draws; a draw under way is not started again. */
    fun drawLottery(type: String, step: String, goType: Int) {
        this.type = type
        if (step == "1") {
            ApiClient.request("/answer/lottery/info", LotteryInfo::class.java, "type", type, "go_type", goType.toString()) { data, msg ->
                if (data != null) lotteryData.value = data else withdrawEvent.value = RequestFailModel(msg)
            }
            return
        }
        // A successful draw leaves drawing true; only the end of the highlight or resetDrawState
        // clears it, so without one of them every later draw is skipped.
        if (drawing) return
        drawing = true
        ApiClient.request("/answer/lottery/draw", LotteryResult::class.java, "type", type, "go_type", goType.toString()) { data, msg ->
            if (data != null) {
                lotteryBean.value = data
            } else {
                drawing = false
                withdrawEvent.value = RequestFailModel(msg)
            }
        }
    }

    /** Starts the highlight: two rounds, then on to the prize cell, where it rests before dataRefresh. */
    fun startHighlight() {
        val cells = lotteryData.value?.dataList ?: return
        // The highlight makes two full rounds, then covers the forward distance to the prize. With
        // 8 cells, position 3 and prize 1, that is 16 + (1 - 3 + 8) % 8 = 22 steps, and (3 + 22) %
        // 8 = 1 ends on the prize.
        stepsLeft = 2 * cells.size + (selectedIndex() - position + cells.size) % cells.size
        cells[position].setSelect(true)
        notifyAdapter.value = position
        handler.postDelayed(highlight, STEP_MS)
    }

    private val highlight = object : Runnable {
        override fun run() {
            val cells = lotteryData.value?.dataList ?: return
            // The ending branch clears drawing so the next draw is accepted, then reports the
            // prize cell.
            if (stepsLeft == 0) {
                drawing = false
                dataRefresh.value = position
                return
            }
            cells[position].setSelect(false)
            position = (position + 1) % cells.size
            cells[position].setSelect(true)
            notifyAdapter.value = position
            // The count drops before the delay is chosen, so the wait after the final move is
            // REST_MS and the ending branch runs only after that pause.
            stepsLeft--
            handler.postDelayed(this, if (stepsLeft == 0) REST_MS else STEP_MS)
        }
    }

    /** Stops the highlight and puts it on a cell for the next draw. */
    fun resetDrawState(position: Int) {
        // Removing the pending step stops the loop mid-round, and drawing is cleared so a new draw
        // is accepted.
        handler.removeCallbacks(highlight)
        this.position = position
        drawing = false
    }

    fun resetState() {
        resetDrawState(0)
        cancelCountDown()
        videosLeft = 0
    }

    /** Counts down the configured seconds, then draws by itself. */
    fun startAutoCountDown() {
        // A missing auto_jump_time reads as 0, so the first tick draws at once.
        secondsLeft = AppConfigStore.config.auto_jump_time ?: 0
        handler.post(tick)
    }

    private val tick = object : Runnable {
        override fun run() {
            countDown.value = secondsLeft
            // The check comes before the decrement: starting at 3, the tick posts 3, 2, 1 and 0 a
            // second apart and draws on the 0 tick. That draw is dropped if another is already
            // under way.
            if (secondsLeft-- <= 0) drawLottery(type, "2", goType) else handler.postDelayed(this, 1000)
        }
    }

    fun cancelCountDown() {
        handler.removeCallbacks(tick)
    }

    /** Plays count reward videos one after another; a video closed before it paid calls onFail. */
    fun loadAdAndReward(activity: FragmentActivity, count: Int, onFail: () -> Unit) {
        videosLeft = count
        onVideoFail = onFail
        // nextVideo reads videosLeft when it is called, so the first video, played while
        // videosLeft still equals count, gets RewardScene.FIRST, and every later one gets SECOND.
        nextVideo = {
            val presenter = RewardSingleSkip0Presenter.getInstance(activity)
            presenter.setSkipAllowed(false)
            presenter.setTaskInfo(if (videosLeft == count) RewardScene.FIRST else RewardScene.SECOND, "", "")
            presenter.setCallback(null)
            presenter.setCloseListener(null)
            presenter.showRewardVideo(REWARD_CALLBACK, activity)
        }
        nextVideo?.invoke()
    }

    @Subscribe
    fun onRewardVideo(event: GenericRewardEvent) {
        // Only events typed REWARD_CALLBACK count, and none once the run has ended or failed.
        if (event.type != REWARD_CALLBACK || videosLeft == 0) return
        // With count 2, the first reward leaves 1 and plays the second video, and the second
        // reward leaves 0 and ends the run on closeEvent.
        if (--videosLeft > 0) nextVideo?.invoke() else closeEvent.value = if (withdrawAmount() > 0) lotteryBean.value else true
    }

    @Subscribe
    fun onRewardNotVerified(event: RewardNotVerifiedEvent) {
        if (videosLeft == 0) return
        // Zeroed before onFail is called, so rewards still in flight for this run are ignored.
        videosLeft = 0
        onVideoFail?.invoke()
    }

    /** After the cash-out videos: a cash prize goes to withdrawal, a gold one to the gold dialog that goes on. */
    fun refreshAfterAd() {
        if (withdrawAmount() > 0) closeEvent.value = lotteryBean.value else goldDialogEvent.value = true
    }

    /** The gold dialog's way on: the withdraw scene's reward video; once it is closed, so is the lottery. */
    fun goToWithdraw(activity: Activity, scene: Int) {
        val presenter = RewardSingleSkip5Presenter.getInstance(activity)
        presenter.setTaskInfo(scene, "", "")
        presenter.setCallback(null)
        presenter.setCloseListener(object : RewardSingleSkip5Presenter.AdCloseListener {
            override fun onAdClose() {
                // adDismiss is null until setAdDismissListener is called, and until then nothing
                // happens on close.
                adDismiss?.onDismissed()
            }

            override fun onRewardPosition(position: Int) {}
        })
        presenter.showRewardVideo(REWARD_CALLBACK, activity)
    }

    /** prepay "1" checks the drawn prize, "2" pays it; payType 1 WeChat, 2 Alipay. */
    fun requestWithdraw(money: String, withdrawId: String, type: String, prepay: String, payType: String) {
        // withdrawEvent gets the WithdrawResult itself on success, so observers tell the outcomes
        // apart by type.
        ApiClient.request(
            "/answer/lottery/withdraw", WithdrawResult::class.java,
            "money", money, "withdraw_id", withdrawId, "type", type, "prepay", prepay, "pay_type", payType
        ) { data, msg ->
            withdrawEvent.value = data ?: RequestFailModel(msg)
        }
    }

    companion object {
        private const val REWARD_CALLBACK = 5000
        private const val STEP_MS = 80L
        private const val REST_MS = 400L
    }
}
