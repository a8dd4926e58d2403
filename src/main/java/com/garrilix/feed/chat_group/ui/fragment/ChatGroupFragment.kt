/*
 * Runs a group-chat screen whose list mixes member text, the user's own messages, red envelopes
 * and ad rows, all fed by ChatGroupViewModel through LiveData observers registered in
 * createObserver. A full page load (action 1) rebuilds the list, while pull-to-refresh (action 2)
 * inserts a block of extra messages. Each incoming message passes through addMessageItem, which
 * converts it with Gson into the row class registered with the MultiTypeAdapter. Tapping an
 * envelope runs availability checks, an optional ad transition and a take request. Its result
 * opens a result activity or an arrival dialog, which then requests more random messages or the
 * next envelope. Coroutine jobs and posted runnables pace random messages, ad bubbles, auto-scroll
 * and the group type 3 countdown, while shared flags such as redEnvelopeBusy, needRandomMessage
 * and pendingNextRed gate the requests.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.DataResource
import com.garrilix.common.network.Reloadable
import com.garrilix.common.network.Status
import com.garrilix.common.utils.AppStatusUtils
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.DateCheckUtils
import com.garrilix.common.utils.DialogUtils
import com.garrilix.common.utils.KeyWordsUtils
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.ChatGroupMessageBean
import com.garrilix.feed.chat_group.bean.ChatGroupMessagesBean
import com.garrilix.feed.chat_group.bean.ChatGroupNewerRedExpireBean
import com.garrilix.feed.chat_group.bean.ChatGroupPageBean
import com.garrilix.feed.chat_group.bean.ChatGroupPageRefreshBean
import com.garrilix.feed.chat_group.bean.ChatGroupResultBean
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import me.drakeet.multitype.MultiTypeAdapter
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import unnamed.AppConfig
import unnamed.CpAdHelper
import unnamed.CpAdPosition
import unnamed.DpUtil
import unnamed.LogUtils
import unnamed.MessageLeftADBeanViewBinder
import unnamed.MessageLeftRedEnvelopeBeanViewBinder
import unnamed.MessageLeftTextBeanViewBinder
import unnamed.MessageRightTextBeanViewBinder
import unnamed.NetworkReceiver
import unnamed.RedEnvelopeClickListener
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.UserInfoHelper
import unnamed.ViewUtils

/**
 * Reloadable lets the host ask for the page again, which here is always a full load (action 1).
 */
class ChatGroupFragment : BaseVmDbFragment<ChatGroupViewModel, FragmentChatGroupBinding>() ,
    Reloadable {
    //网络监听
    private var networkReceiver: NetworkReceiver? = null

    //延时请求随机消息的任务
    private var delayedRandomTask: Job? = null

    //ActivityResultLauncher
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Last interstitial interval read from cpad_switch_reward_run_view; when the page reports a
     * different value, handleBackFromResult restarts its stored count.
     */
    private var lastReturnsPerAd = 0
    /**
     * Window y coordinate of the money area, measured on the first arrival dialog and reused
     * afterwards; 0 or less means it has not been measured yet.
     */
    private var moneyRegionTop = 0
    /**
     * Latest successful page payload; null until the first success, and read throughout for rates,
     * thresholds, switches and the money figures.
     */
    private var pageBean: ChatGroupPageBean? = null
    /**
     * Set when a result page is opened for a newer envelope or in group type 3, so that the
     * returning result asks for new messages after the arrival dialog closes.
     */
    private var backFromResultPage = false
    /**
     * Marks a next-envelope request that is still owed; only requestPendingNextRed clears it, and
     * only when it actually sends the request.
     */
    private var pendingNextRed = false
    /**
     * Set when a take result arrives while the fragment is not resumed; onResume then shows the
     * stored result from redResultData.
     */
    private var pendingResumeUpdate = false

    //插入广告的计数
    private var insertedMsgCount = 0

    //当前红包信息
    private var currentRedEnvelope: MessageLeftRedEnvelopeBean? = null

    /**
     * Forces showInputDialog to build a new popup instead of reshowing the old one; send(1) sets
     * it and showInputDialog clears it.
     */
    private var inputDialogReset = false

    /**
     * True from opening an envelope in group types 1 and 2 until its result, expiry or
     * newer-envelope outcome arrives. While it is set, random message requests use type "2".
     */
    @Volatile
    private var redEnvelopeBusy = false

    //拼手速群红包倒计时任务
    private var spellSpeedJob: Job? = null
    /**
     * Set during a full load in group type 1 when a type 3 or 4 envelope is listed; refreshPageUi
     * consumes it at once to post delayedRandomRunnable.
     */
    private var pendingCountDown = false
    /**
     * The input popup is kept and reshown, so typed state survives between openings unless
     * inputDialogReset forces a rebuild.
     */
    private var inputPopup : BasePopupView? = null

    //是否允许请求随机消息
    private var needRandomMessage = false

    /**
     * Its items are replaced with the same itemList object after each load, so later appends to
     * itemList only need item notifications.
     */
    private val mAdapter by lazy { MultiTypeAdapter() }
    /**
     * The first onResume triggers the full page load; later resumes only retry random messages and
     * deliver pending results.
     */
    private var firstResume = true
    /**
     * Read in initGroupArguments, with -1 when absent. The values 1, 2 and 3 select separate
     * behaviour for envelopes, random messages and countdowns.
     */
    private var groupType :Int? = -1
    private var groupName : String? = ""

    //条目数据
    private var itemList: MutableList<Any>? = ArrayList()
    /**
     * Used to copy a message into its row class and to pass the take result to the result page as
     * JSON.
     */
    private val gson by lazy { Gson() }

    /**
     * Holds the money and withdraw task figures, filled from the page payload or from
     * pageRefreshData. Both updateWithdrawProgress and Controller read it.
     */
    private var refreshBean: ChatGroupPageRefreshBean? = ChatGroupPageRefreshBean()

    /**
     * Posted 10 s after a full load in group type 1 when a type 3 or 4 envelope is present;
     * opening such an envelope removes it before it runs.
     */
    private val delayedRandomRunnable = Runnable {
        needRandomMessage = true
        startDelayOneRandomMessage(1)
    }

    /**
     * Cleared while a finger is on the list so that new rows do not yank the view; Volatile
     * because it is read from several callbacks.
     */
    @Volatile
    private var autoScrollEnabled = true

    /**
     * Runs static_oper_time seconds after the finger lifts. It re-enables auto-scroll and catches
     * up by scrolling to the last row.
     */
    private val enableScrollTask = Runnable {
        LogUtils.d("ChatGroupFragment", "list_up_count_down_can_scroll")
        autoScrollEnabled = true
        val size = mAdapter.items.size
        if (size > 0) {
            mDatabind.rvMessage.smoothScrollToPosition(size - 1)
        }
    }

    //待插入气泡信息的位置
    private var pendingInsertPosition = -1

    //红包的点击监听
    private val groupRedEnvelopeListener = object : RedEnvelopeClickListener {
        // The tap goes through isRedEnvelopeAvailable, then becomes the current envelope.
        // Depending on hb_type, it is taken directly, behind an ad transition, or after a
        // newer-envelope expiry check. The numbers passed to takeCurrentRed and
        // checkNewerRedExpire are only logged.
        override fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean) {
            if (isViewInvalid()) return
            // 检查红包可用性
            if (!isRedEnvelopeAvailable(redEnvelopeBean)) return
            currentRedEnvelope = redEnvelopeBean
            // Polling starts only on the first open while not busy, so a second tap before the
            // result arrives does not start it again; stopPolling runs when the arrival dialog
            // closes.
            if (groupType == 1 || groupType == 2) {
                if (!redEnvelopeBusy) {
                    mViewModel.startRefreshPolling()
                }
                redEnvelopeBusy = true
            }

            // Envelope types 3 and 4 take the newer path; in group type 1, opening one cancels the
            // pending 10 s random-message runnable.
            val isNewer = redEnvelopeBean.hb_type == 3 || redEnvelopeBean.hb_type == 4
            LogUtils.d("ChatGroupFragment", "is_newer:${isNewer}  red_type:${redEnvelopeBean.hb_type}")

            // 根据群类型执行特定逻辑
            when (groupType) {
                1 -> {
                    if (isNewer) {
                        //新人红包
                        mDatabind.rvMessage.removeCallbacks(delayedRandomRunnable)
                        // Type 4 skips the ad transition and goes straight to the expiry check,
                        // whose outcome either takes the newer envelope or marks it expired.
                        if (redEnvelopeBean.hb_type == 4) {
                            checkNewerRedExpire(1)
                            return
                        }
                    }
                }
                3 -> {
                    //取消倒计时任务
                    if (spellSpeedJob?.isCancelled == false || spellSpeedJob?.isCompleted == false || spellSpeedJob?.isActive == true) {
                        spellSpeedJob?.cancel()
                    }
                }
            }
            // Types 1 and 3 show an ad transition first; a type 3 envelope then checks expiry,
            // while a type 1 envelope is taken directly.
            if (redEnvelopeBean.hb_type == 1 || redEnvelopeBean.hb_type == 3) {
                ADTransitionDialog.show(mActivity) {
                    if (isNewer) {
                        checkNewerRedExpire(3)
                    } else {
                        takeCurrentRed(1)
                    }
                }
                return
            }
            // A type 2 envelope with ad_status 1 asks for a short ad before taking; with any other
            // ad_status it falls through to the direct take below.
            if (redEnvelopeBean.hb_type == 2) {
                if (redEnvelopeBean.ad_status == 1) {
                    ADTransitionDialog.showWithText(mActivity, "观看5s广告即可${KeyWordsUtils.reward()}") {
                        takeCurrentRed(1)
                    }
                    return
                }
            }
            // Reached by type 2 without an ad, by unknown types, and by type 4 outside group type
            // 1.
            takeCurrentRed(2)
        }
    }

    private fun initGroupArguments(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the arguments for every value read here; a key it
        // lacks falls back to the arguments, which the fragment keeps across recreation.
        groupType = if (savedInstanceState != null) {
            // When the saved state lacks the key, the argument value is used, and -1 is used when
            // neither has it.
            savedInstanceState.getInt("chat_group_type", arguments?.getInt("chat_group_type", -1) ?: -1)
        } else {
            arguments?.getInt("chat_group_type", -1)
        }
        groupName = if (savedInstanceState != null) {
            savedInstanceState.getString("chat_group_name") ?: arguments?.getString("chat_group_name", "")
        } else {
            arguments?.getString("chat_group_name", "")
        }

        val isLegalJump = if (savedInstanceState != null) {
            savedInstanceState.getString("chat_group_is_legal_jump", "")
                ?: arguments?.getBoolean("chat_group_is_legal_jump", false)
        } else {
            arguments?.getBoolean("chat_group_is_legal_jump", false)
        }
        // A false flag in the arguments stops creation with an error, so the screen must be opened
        // with chat_group_is_legal_jump set to true.
        if (isLegalJump == false) {
            throw IllegalAccessError("Please use 'ChatGroupJumpHelper' to jump!")
        }
    }

    /**
     * Applies pageBean to the screen. It enables refresh, copies money figures, and rebuilds or
     * extends the list. It then scrolls, schedules random messages or the group type 3 countdown,
     * and may show an entry interstitial.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun refreshPageUi() {
        mDatabind.refreshLayout.apply {
            setEnabledRefresh(true)
            setRefreshing(false)
        }
        // Shows the group name with the member count, for example "Lobby(120)"; a missing count
        // prints "null".
        mDatabind.tvGroupName.text = "$groupName(${pageBean?.people_num})"

        // Copying the page figures into refreshBean lets updateWithdrawProgress and Controller
        // read one object, whether the data came from a full load or from a later refresh.
        refreshBean?.apply {
            user_money = pageBean?.user_money
            ew_tx_task?.apply {
                sy_dk_num = pageBean?.sy_dk_num
                user_video_num = pageBean?.user_video_num
                video_num = pageBean?.video_num
                has_de_tx = pageBean?.has_de_tx
            }
            hb_tx_task = pageBean?.hb_tx_task
        }
        updateWithdrawProgress()

        val pageActionType = pageBean?.pageActionType
        var scrollPosition = 0
        // A full load discards every existing row and rebuilds the list from the page messages in
        // order.
        if (pageActionType == 1) {
            itemList?.clear()
            val dataList = pageBean?.list
            if (!dataList.isNullOrEmpty()) {
                for (i in dataList.indices) {
                    itemList = addMessageItem(dataList[i], itemList!!)
                }
            }
        } else if (pageActionType == 2) {
            // When the extra messages contain an envelope, the first still-unclaimed envelope
            // already listed is marked as finished (groups 1 and 2 only).
            val redEnvelopeIndex = pageBean?.list?.indexOfFirst { it.type == 1 }
            if (redEnvelopeIndex != -1) {
                updateLastRedEnvelope()
            }

            // The new rows are built in a separate list so that they can be inserted as one block.
            var updateDataList: MutableList<Any>? = ArrayList()
            val dataList = pageBean?.list
            if (!dataList.isNullOrEmpty()) {
                for (i in dataList.indices) {
                    updateDataList = addMessageItem(dataList[i], updateDataList!!)
                }
                val updateSize = updateDataList?.size ?: 0
                if (updateSize > 0) {
                    // The view jumps to the last row of the inserted block; for example, four rows
                    // inserted at the top give scrollPosition 3.
                    scrollPosition = updateSize - 1
                    itemList?.let {
                        //下拉加载更多的数据添加到数据源最开始
                        val pullMoreAddPosition = if (pageBean?.pullMoreAddPosition == 1) {
                            0
                        } else {
                            mAdapter.items.size
                        }
                        it.addAll(pullMoreAddPosition, updateDataList!!)
                    }
                }
            }
        }

        // The adapter and itemList share one list object, which the incremental updates elsewhere
        // rely on.
        mAdapter.items = itemList!!
        mAdapter.notifyDataSetChanged()

        if (pageActionType == 1) {
            if (pageBean?.finish == true) {
                val toastTip = getString(R.string.chat_group_tip_red_run_out, KeyWordsUtils.redPacket())
                ToastUtils.showToast(toastTip)
            }

            // Scrolls to the newest row after a full load.
            mDatabind.rvMessage.smoothScrollToPosition((itemList?.size ?: 0) - 1)
            // Groups other than 1 start random messages at once. Group 1 delays them by 10 s when
            // a type 3 or 4 envelope is shown, so that the newer envelope stays in view first.
            if (groupType != 1) {
                startDelayOneRandomMessage(6)
            } else {
                if (hasRedEnvelopeOfTypes(intArrayOf(3, 4))) {
                    pendingCountDown = true
                } else {
                    needRandomMessage = true
                    startDelayOneRandomMessage(5)
                }

                if (pendingCountDown) {
                    pendingCountDown = false
                    mDatabind.rvMessage.postDelayed(delayedRandomRunnable, 10000L)
                }
            }
        } else if (pageActionType == 2) {
            mDatabind.rvMessage.scrollToPosition(scrollPosition)
        }

        // In group type 3, a page containing an envelope starts or keeps its countdown toward the
        // next envelope.
        val redEnvelopeIndex = pageBean?.list?.indexOfFirst { it.type == 1 }
        if (groupType == 3 && redEnvelopeIndex != -1) {
            goCountDownForSpellSpeedGroup()
        }

        // The interstitial is shown when the switch is on, unless DateCheckUtils.isDayChecked(66)
        // holds and a date is already stored. The current date is then stored.
        if (pageBean?.cpad_switch_mrscjrhbqym == 1 &&
            (!DateCheckUtils.isDayChecked(66) || TextUtils.isEmpty(SpUtils.getString("KEY_ENTER_CHAT_GROUP", "")))
        ) {
            CpAdHelper.showCpAd(mActivity, 10020)
            SpUtils.putString("KEY_ENTER_CHAT_GROUP", DateCheckUtils.getCurrentDay())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateWithdrawProgress() {
        // The money string is published to the view model for the binding, even when the progress
        // block is then hidden.
        mViewModel.userMoney.value = refreshBean?.user_money.toString()
        val ewTxTask = refreshBean?.ew_tx_task

        // A has_de_tx of 1 hides the progress block whatever the video counts are.
        if (ewTxTask?.has_de_tx == 1) {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
            return
        }

        val total = ewTxTask?.video_num ?: 0
        val watchedNum = ewTxTask?.user_video_num ?: 0

        // For example, video_num 5 and user_video_num 3 show a bar with max 5, progress 3 and the
        // text "3/5"; a total of 0 hides the block.
        if (total > 0) {
            // 有进度任务，显示并设置进度
            mDatabind.includeMoneyWithdrawProgress.run {
                if (root.visibility != View.VISIBLE) {
                    root.visible()
                }

                pbWithdraw.max = total
                pbWithdraw.progress = watchedNum
                // The text reads back from the bar, and ProgressBar clamps progress to max, so 7
                // watched of 5 shows "5/5".
                tvWithdrawProgress.text = "${pbWithdraw.progress}/${pbWithdraw.max}"
            }
        } else {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
        }
    }

    //延时请求一条随机消息
    @Synchronized
    private fun startDelayOneRandomMessage(callPosition: Int) {
        if (mActivity == null) {
            return
        }
        LogUtils.d("ChatGroupFragment", "start_one_random_message_call_position:$callPosition")

        LogUtils.d("ChatGroupFragment", "start_one_random_message:${mViewModel.isRandomMessageLoading()} ${mViewModel.pageData.value?.data != null}   isVisible=${isVisible}  isResumed=${isResumed} isHidden=${isHidden}${AppStatusUtils.isForeground(
            mActivity!!)}  $needRandomMessage")
        if (!isViewInvalid() && !mViewModel.isRandomMessageLoading()) {
            if (mViewModel.pageData.value?.data != null && isVisible) {
                if (AppStatusUtils.isForeground(mActivity!!) && needRandomMessage) {
                    // 先确保取消之前的任务
                    if (delayedRandomTask?.isCancelled == false || delayedRandomTask?.isCompleted == false || delayedRandomTask?.isActive == true) {
                        delayedRandomTask?.cancel()
                    }
                    // 启动新任务
                    delayedRandomTask = lifecycleScope.launch {
                        // ad_msg_rate is in seconds, defaulting to 5; for example, 8 waits 8000
                        // ms.
                        delay((pageBean?.ad_msg_rate ?: 5) * 1000L)
                        // Checked again because the fragment may have been hidden or its view
                        // destroyed during the delay.
                        if (isVisible && !isViewInvalid()) {
                            // Type "2" is requested while an envelope is being taken and always in
                            // group type 3; otherwise type "0" is used.
                            val type = if (redEnvelopeBusy) {
                                "2"
                            } else if (groupType == 3) {
                                "2"
                            } else {
                                "0"
                            }
                            // The answer arrives in onRandomMessageLoaded, which schedules the
                            // next call, so random messages keep coming in a chain.
                            mViewModel.requestRandomMessage(groupType.toString(), type)
                        }
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {
        // Each row class gets its own binder; only the envelope binder receives the click
        // listener.
        mAdapter.run {
            // 注册消息类型
            register(MessageLeftTextBean::class.java, MessageLeftTextBeanViewBinder())          // 左侧消息
            register(MessageRightTextBean::class.java, MessageRightTextBeanViewBinder())        // 右侧消息
            register(MessageLeftRedEnvelopeBean::class.java, MessageLeftRedEnvelopeBeanViewBinder(groupRedEnvelopeListener))        // 红包消息
            register(MessageLeftADBean::class.java, MessageLeftADBeanViewBinder())          // 广告消息

            // This observer counts inserted non-ad rows toward the ad-bubble threshold.
            // notifyDataSetChanged does not call onItemRangeInserted, so full reloads and batches
            // add nothing to the count.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // 新增数据时调用
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    LogUtils.d("ChatGroupFragment", "has_data_insert:itemCount=$positionStart  itemCount=$itemCount currentInsertMsgCount=$insertedMsgCount appear_ad_msg_num=${pageBean?.appear_ad_msg_num}")
                    //插入的是广告消息时不计数
                    val item = mAdapter.items[positionStart]
                    val isADType = item is MessageLeftADBean
                    if (!isADType) {
                        insertedMsgCount += itemCount
                        LogUtils.d("ChatGroupFragment", "final_currentInsertMsgCount=$insertedMsgCount")

                        // With appear_ad_msg_num 3 (the default), single inserts at 10, 11 and 12
                        // reach the threshold at 12. A bubble is then requested for position 13
                        // and the count restarts.
                        if (insertedMsgCount >= (pageBean?.appear_ad_msg_num ?: 3)) {
                            LogUtils.d("ChatGroupFragment", "final_current_insert_position=$insertedMsgCount")
                            pendingInsertPosition = positionStart + 1
                            requestOneFeedMessage()
                            insertedMsgCount = 0
                        }
                    }
                }
            })
        }
        mDatabind.rvMessage.run {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // With no item animator, the frequent insert and change notifications redraw without
            // animation.
            itemAnimator = null
            adapter = mAdapter
        }
    }

    /**
     * Returns false so the list still handles the touch and scrolls normally.
     */
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d("ChatGroupFragment", "list_down_can_not_scroll")
                // Removing the pending task keeps an earlier lift from re-enabling auto-scroll
                // while the finger is down again.
                mDatabind.root.removeCallbacks(enableScrollTask)
                autoScrollEnabled = false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.d("ChatGroupFragment", "list_up_can_not_scroll")
                // For example, static_oper_time 3 restores auto-scroll 3000 ms after the lift, and
                // a missing value posts it with no delay.
                mDatabind.root.postDelayed(enableScrollTask, (pageBean?.static_oper_time ?: 0) * 1000L)
            }
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addMessageItem(messageData: ChatGroupMessageBean?, itemList : MutableList<Any>): MutableList<Any>? {
        if (messageData == null) {
            return null
        }
        if (messageData.type == 1) {
            // Incoming envelopes always start as status 1, the unclaimed state that the countdown
            // and updateLastRedEnvelope look for.
            messageData.hb_status = 1
        }
        messageData.group_type = groupType
        // A round trip through JSON copies the shared fields into the row class picked by type;
        // for example, type 3 becomes a MessageRightTextBean.
        val itemJson = gson.toJson(messageData)
        val clazz : Class<out Any> = when (messageData.type) {
            1 -> MessageLeftRedEnvelopeBean::class.java
            2 -> MessageLeftTextBean::class.java
            3 -> MessageRightTextBean::class.java
            4 -> MessageLeftADBean::class.java
            // A kind the list has no row for shows as a member's text.
            else -> MessageLeftTextBean::class.java
        }
        // A message that cannot be parsed into its row class is skipped, and the list is returned
        // unchanged.
        runCatching {
            val itemBean: Any = gson.fromJson(itemJson, clazz)
            itemList.add(itemBean)
        }
        return itemList
    }

    /**
     * The dialog animates toward the money area. On close it stops polling, checks the
     * small-envelope ad for type 2 envelopes and counts the return for the result ad. It then
     * continues with random messages (group 1) or the next envelope (group 3) when needSendNewMsg
     * is true.
     */
    private fun showRedArrivedDialog(getMoney: String, needSendNewMsg: Boolean? = false, backFromResultPage: Boolean? = false) {
        //记录金额区域的位置
        if (moneyRegionTop <= 0) {
            val moneyRegionLocation = intArrayOf(0, 0)
            mDatabind.includeUserMoney.root.getLocationInWindow(moneyRegionLocation)
            moneyRegionTop = moneyRegionLocation[1]
            // The measured position is also stored in SpUtils under
            // KEY_CHAT_GROUP_MONEY_REGION_TOP.
            SpUtils.putInt("KEY_CHAT_GROUP_MONEY_REGION_TOP", moneyRegionTop)
            LogUtils.d("ChatGroupFragment", "money_region_x:${DpUtil.px2dp(moneyRegionLocation[0])},y:${DpUtil.px2dp(moneyRegionLocation[1])}")
        }
        // The balance shown before the arrival defaults to "0.00" when no refresh figures are held
        // yet.
        val moneyValue = refreshBean?.user_money ?: "0.00"
        ChatGroupRedArrivedDialog.show(
            mActivity,
            moneyValue,
            getMoney,
            moneyRegionTop,
            {
                //停止轮询
                stopPolling()
                if (currentRedEnvelope?.hb_type == 2) {
                    checkSmallRedReward()
                }
                if (backFromResultPage == true) {
                    handleBackFromResult()
                }
                if (needSendNewMsg == true) {
                    when (groupType) {
                        1 -> {
                            needRandomMessage = true
                            startDelayOneRandomMessage(7)
                        }
                        3 -> {
                            pendingNextRed = true
                            requestPendingNextRed()
                        }
                    }
                }
            },
            {
                // The dialog's second callback opens the withdraw flow through the binding's
                // controller.
                mDatabind.controller?.withdraw()
            })
    }

    private fun onPageDataChanged(resource: DataResource<ChatGroupPageBean>?) {
        // The binding receives every status so that its loading and error states can render. Only
        // a success reaches refreshPageUi.
        mDatabind.pageResource = resource
        if (isViewInvalid() || resource == null) return
        pageBean = resource.data
        when (resource.status) {
            Status.SUCCESS -> refreshPageUi()
            else -> {}
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        //页面接口请求
        mViewModel.pageData.observe(this) { resource -> onPageDataChanged(resource) }
        //消息分页返回
        mViewModel.messageBackData.observe(this) { bean -> onMessageBackLoaded(bean) }
        //领取红包的结果
        mViewModel.redResultData.observe(this) { bean -> onRedEnvelopeResult(bean) }
        //红包过期
        mViewModel.redExpireData.observe(this) { expired ->
            if (!isViewInvalid() && expired) {
                LogUtils.d("ChatGroupFragment", "get_one_random_msg333:expire")
                // Expiry only matters in groups 1 and 2. There the first unclaimed envelope
                // becomes finished and the busy flag is cleared, so random requests go back to
                // type "0".
                if (groupType != 1 && groupType != 2) {
                    return@observe
                }
                updateLastRedEnvelope()
                redEnvelopeBusy = false
            }
        }
        //页面刷新
        mViewModel.pageRefreshData.observe(this) { bean -> onPageRefreshed(bean) }
        //新人红包是否过期
        mViewModel.newerRedExpireData.observe(this) { bean -> onNewerRedExpireLoaded(bean) }
        //领取新人红包的结果
        mViewModel.newerRedResultData.observe(this) { bean ->
            if (!isViewInvalid() && bean != null) {
                // A newer envelope result marks the current envelope received. backFromResultPage
                // is set so that the returning arrival dialog asks for new messages.
                redEnvelopeBusy = false
                currentRedEnvelope?.hb_status = 2
                updateRedEnvelopeStatus(currentRedEnvelope, 2)
                backFromResultPage = true
                bean.is_newer_red = true
                showResultPage(bean)
            }
        }
        //气泡信息请求结果返回
        mViewModel.feedMessageData.observe(this) { bean -> onFeedMessageLoaded(bean) }
        //随机消息请求结果返回
        mViewModel.randomMessageData.observe(this) { bean -> onRandomMessageLoaded(bean) }
        //下一个红包
        mViewModel.nextRedData.observe(this) { bean -> onNextRedLoaded(bean) }
    }

    override fun initData() {
        mDatabind.run {
            // The binding needs a lifecycle owner so that its LiveData expressions update.
            lifecycleOwner = this@ChatGroupFragment
            controller = Controller()
            viewModel = mViewModel
            tvGroupName.text = groupName
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume retries the random chain, which stops while the app is hidden or
        // backgrounded.
        startDelayOneRandomMessage(2)
        if (firstResume) {
            firstResume = false
            requestPageData(1)
        }
        if (pendingResumeUpdate) {
            pendingResumeUpdate = false
            // A result that arrived while the fragment was paused is shown now.
            showRedEnvelopeResult(mViewModel.redResultData.value)
        }
        StatusBarUtils.setLightMode(activity)
    }

    override fun layoutId(): Int = R.layout.fragment_chat_group

    override fun initView(savedInstanceState: Bundle?) {
        // Arguments must be read before anything else because nearly every later step branches on
        // groupType.
        initGroupArguments(savedInstanceState)
        LogUtils.d("ChatGroupFragment", "groupType:$groupType  groupName:$groupName")
        // Groups other than 1 allow random messages from the start; group 1 waits until the first
        // page decides.
        if (groupType != 1) {
            needRandomMessage = true
        }
        // Pull-to-refresh stays disabled until refreshPageUi applies the first page.
        mDatabind.refreshLayout.setEnabledRefresh(false)
        // The registration check keeps a recreated view from registering the same subscriber
        // twice.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
        setupStatusBar()
        registerResultLauncher()
        registerNetworkReceiver()
        setupListeners()
        initRecyclerView()
        setupTouchListener()
    }

    //初始化状态栏
    private fun setupStatusBar() {
        StatusBarUtils.setTransparent(activity)
        ViewUtils.setViewHeight(mDatabind.flStatusBar, StatusBarUtils.getStatusBarHeight(activity))
    }

    //初始化 ActivityResultLauncher
    private fun registerResultLauncher() {
        // The launcher is registered during initView, because registerForActivityResult must be
        // called before the fragment is started.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onResultLauncherResult(it)
        }
    }

    //网络监听
    private fun registerNetworkReceiver() {
        // The receiver is registered on the host activity and unregistered in onDestroyView.
        networkReceiver = NetworkReceiver()
        networkReceiver?.setOnNetworkChangeListener { onNetworkChange() }
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        mActivity?.registerReceiver(networkReceiver, intentFilter)
    }

    private fun onNetworkChange() {
        // Changes are acted on only when ClickUtils.canClick allows the "networkChange" key with
        // 800. The handler retries the random chain and, in group type 3, a pending next envelope.
        if (!ClickUtils.canClick("networkChange", 800)) {
            return
        }
        startDelayOneRandomMessage(8)
        if (groupType == 3) {
            requestPendingNextRed()
        }
    }

    //所有的点击
    private fun setupListeners() {
        mDatabind.refreshLayout.setOnRefreshListener {
            if (!isViewInvalid()) {
                // Pull-to-refresh always requests action 2, the path that inserts extra messages.
                requestPageData(2)
            }
        }
        mDatabind.includeInputBar.root.setOnClickListener {
            // The input dialog needs loaded page data first because sending relies on groupType
            // and the page state.
            if (mViewModel.pageData.value?.data == null) {
                ToastUtils.showToast("请耐心等待页面数据加载完成！")
                return@setOnClickListener
            }
            showInputDialog()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        mDatabind.rvMessage.setOnTouchListener { v, event -> onListTouch(v, event) }
    }

    /**
     * Both numbers are sent as strings, and status defaults to 1.
     */
    private fun requestPageData(pageActionType: Int, status: Int? = 1) {
        mViewModel.requestPageData(pageActionType.toString(), groupType.toString(), status)
    }

    @Synchronized
    private fun hasRedEnvelopeOfTypes(targetTypes: IntArray): Boolean {
        var exists = false
        for (i in 0 until mAdapter.items.size) {
            val entity = mAdapter.items[i] as? MessageLeftRedEnvelopeBean
            if (entity != null) {
                for (type in targetTypes) {
                    if (entity.hb_type == type) {
                        exists = true
                    }
                }
            }
        }
        return exists
    }

    /**
     * Only the money and task figures change; the message list is left as it is.
     */
    private fun onPageRefreshed(bean: ChatGroupPageRefreshBean?) {
        if (isViewInvalid() || bean == null) return
        refreshBean = bean
        updateWithdrawProgress()
    }

    /**
     * 看视频任务结束的事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatGroupFinishEvent(event: ChatGroupFinishEvent?) {
        if (isViewInvalid()) {
            return
        }
        if (event == null) {
            return
        }
        val pageCallerHashCode = event.pageHashCode
        if (pageCallerHashCode == null || pageCallerHashCode != hashCode()) {
            return
        }
        if (!ClickUtils.canClick("ChatGroupFinishEvent", 800)) {
            return
        }

        LogUtils.d("ChatGroupFragment", "finish_video_event:${gson.toJson(event)}")
        if (!isRedEnvelopeAvailable(currentRedEnvelope)) return

        if (event.type != 24002) return
        if (currentRedEnvelope == null) return

        // eventCode 10001 with extraTag "take_newer_red" goes to the newer expiry check. Other
        // 10001 events and codes 10002 to 10004 take the current envelope, and any other code is
        // ignored.
        when (event.eventCode) {
            10001 -> {
                if (TextUtils.equals(event.extraTag, "take_newer_red")) {
                    checkNewerRedExpire(2)
                } else {
                    takeCurrentRed(3)
                }
            }

            10002, 10003, 10004 -> {
                takeCurrentRed(4)
            }
        }
    }

    /**
     * Returns false with a toast when the tapped envelope has the same id as the current one and
     * that one's status is 2 to 5. It also refuses while a newer check runs for a type 3 or 4
     * current envelope, or while any take request is pending.
     */
    private fun isRedEnvelopeAvailable(bean: MessageLeftRedEnvelopeBean?): Boolean {
        // When called from openRedEnvelope, currentRedEnvelope still holds the previous tap, so
        // tapping the same envelope again after it was received shows the "received" toast.
        val isMatchRedEnvelope = bean?.hongbao_id == currentRedEnvelope?.hongbao_id

        if (isMatchRedEnvelope) {
            val errorMsg = when (currentRedEnvelope?.hb_status) {
                2 -> "该${KeyWordsUtils.redPacket()}已${KeyWordsUtils.receive()}！"
                3 -> "该${KeyWordsUtils.redPacket()}已过期！"
                4 -> "该${KeyWordsUtils.redPacket()}已失效！"
                5 -> "该${KeyWordsUtils.redPacket()}已领完！"
                else -> ""
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(errorMsg)
                return false
            }
        }

        if (currentRedEnvelope?.hb_type == 3 || currentRedEnvelope?.hb_type == 4) {
            if (mViewModel.isCheckingNewerRed()) {
                ToastUtils.showToast("该${KeyWordsUtils.redPacket()}检测中，请勿重复操作！")
                return false
            }
        }

        if (!mViewModel.isTakingRed() && !mViewModel.isTakingNewerRed()) {
            return true
        }
        ToastUtils.showToast("该${KeyWordsUtils.redPacket()}${KeyWordsUtils.receive()}中，请勿重复${KeyWordsUtils.receive()}！")
        return false
    }

    /**
     * Marks the current envelope received, then shows the result now or, if the fragment is not
     * resumed, when it next resumes.
     */
    private fun onRedEnvelopeResult(bean: ChatGroupResultBean?) {
        if (isViewInvalid() || bean == null) return
        currentRedEnvelope?.hb_status = 2
        updateRedEnvelopeStatus(currentRedEnvelope, 2)

        if (isResumed) {
            showRedEnvelopeResult(bean)
        } else {
            pendingResumeUpdate = true
        }
        if (groupType == 1 || groupType == 2) {
            redEnvelopeBusy = false
        }
    }

    //小额红包领取数量达标后展示插屏广告
    private fun checkSmallRedReward() {
        val resultBean = mViewModel.redResultData.value ?: return
        val storedSmallRedNum = SpUtils.getInt("KEY_GET_SMALL_RED_PACKET_CPAD", 0)
        val cpAdRate = AppConfig.instance.xehb_ad_cp_rate.toIntOrNull()
        val smallRedNum = (resultBean.xehb_num ?: "0").toIntOrNull()
        if (cpAdRate == null || smallRedNum == null) {
            return
        }
        if (storedSmallRedNum == smallRedNum) {
            return
        }
        if (smallRedNum - storedSmallRedNum >= cpAdRate) {
            SpUtils.putInt("KEY_GET_SMALL_RED_PACKET_CPAD", smallRedNum)
            CpAdHelper.showCpAd(requireActivity(), CpAdPosition.SMALL_RED_PACKET)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onMessageBackLoaded(bean: ChatGroupMessagesBean?) {
        if (isViewInvalid() || bean == null) return

        val messageList = bean.list

        // 判断是否存在红包
        val redEnvelopeIndex = bean.list?.indexOfFirst { it.type == 1 }
        // An envelope in the batch retires the first still-unclaimed envelope (groups 1 and 2
        // only).
        if (redEnvelopeIndex != -1) {
            updateLastRedEnvelope()
        }
        if (!messageList.isNullOrEmpty()) {
            for (i in messageList.indices) {
                itemList = addMessageItem(messageList[i], itemList!!)
            }
        }

        mAdapter.items = itemList!!
        mAdapter.notifyDataSetChanged()
        mDatabind.rvMessage.scrollToPosition((itemList?.size ?: 0) - 1)

        if (groupType == 3 && redEnvelopeIndex != -1) {
            goCountDownForSpellSpeedGroup()
        }
    }

    /**
     * Type 2 envelopes skip the result page and show the arrival dialog with the amount, for
     * example "0.30". In group type 3 that dialog then requests the next envelope.
     */
    private fun showRedEnvelopeResult(resultBean: ChatGroupResultBean?) {
        val bean = resultBean ?: return
        if (currentRedEnvelope?.hb_type == 2) {
            val getMoney = (bean.hongbao_money ?: "0.00").toBigDecimal().toPlainString()
            showRedArrivedDialog(getMoney, groupType == 3)
        } else {
            if (groupType == 3) {
                backFromResultPage = true
            }
            showResultPage(bean)
        }
    }

    private fun showResultPage(bean: ChatGroupResultBean) {
        if (resultLauncher == null) return

        // The result fragment receives the group type inside the JSON it is given.
        bean.group_type = groupType
        val resultFragment = ChatGroupResultFragment()
        resultFragment.arguments = bundleOf(Pair("chat_group_take_red_result", gson.toJson(bean)))

        // The result activity reports back through resultLauncher into onResultLauncherResult.
        BaseReplaceFragmentActivity.startForResult(
            resultFragment,
            mActivity,
            resultLauncher!!
        )
    }

    private fun handleBackFromResult() {
        val returnsPerAd = pageBean?.cpad_switch_reward_run_view ?: 0
        if (returnsPerAd <= 0) {
            return
        }
        // The interstitial appears on every Nth return, where N is cpad_switch_reward_run_view.
        // When N differs from the last value seen (lastReturnsPerAd starts at 0 in each
        // instance), the stored count restarts. With N = 3, the first two returns store 1 and 2,
        // and the third shows the ad and stores 0.
        var backCount = SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0)
        if (lastReturnsPerAd != returnsPerAd) {
            lastReturnsPerAd = returnsPerAd
            backCount = 0
        }

        backCount++
        LogUtils.d("ChatGroupFragment", "back_from_count=$backCount  curBackFromResultNum=$returnsPerAd")

        if (backCount >= returnsPerAd) {
            CpAdHelper.showCpAd(mActivity, 10015)
            backCount = 0
        }
        // The count is kept in SpUtils, so returns accumulate across screens until the ad shows.
        SpUtils.putInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", backCount)
    }

    /**
     * Reuses the popup and reshows it only if dismissed, unless inputDialogReset asks for a fresh
     * one. Typing updates inputContent, and submitting calls send(2).
     */
    private fun showInputDialog() {
        inputPopup?.requestFocus()
        if (inputPopup != null && !inputDialogReset) {
            if (inputPopup?.isDismiss() == true) {
                inputPopup?.show()
            }
        } else {
            inputDialogReset = false
            inputPopup = ChatGroupInputDialog.show(
                activity,
                { value ->
                    mDatabind.includeInputBar.tvSend.isActivated = !TextUtils.isEmpty(value)
                    // The trimmed text is stored while the send button shows active for any
                    // non-empty raw value, so whitespace-only input is rejected later in send.
                    mViewModel.inputContent.value = value.trim()
                },
                { content ->
                    mDatabind.controller?.send(2)
                    LogUtils.d("ChatGroupFragment", "send_content:${content}")
                }
            )
        }
    }

    /**
     * Holds the actions the layout binding invokes; it reads refreshBean and itemList from the
     * enclosing fragment.
     */
    inner class Controller {

        fun back() {
            LogUtils.d("ChatGroupFragment", "click_back")
            activity?.finish()
        }

        fun videoWithdraw() {
            // Uses the same "send_msg" key with ClickUtils.canClick as send.
            if (!ClickUtils.canClick("send_msg", 800)) return
            val videoNum = refreshBean?.ew_tx_task?.video_num ?: 0
            val userVideoNum = refreshBean?.ew_tx_task?.user_video_num ?: 0
            val dkNum = refreshBean?.ew_tx_task?.sy_dk_num ?: 0
            //剩余次数没有的提示
            if (dkNum <= 0) {
                ToastUtils.showToast("今日${KeyWordsUtils.withdraw()}机会已用完，请明日再来！")
                return
            }
            //总视频数量没有的提示
            if (videoNum <= 0) {
                mDatabind.includeMoneyWithdrawProgress.root.gone()
                ToastUtils.showToast("暂无${KeyWordsUtils.money()}${KeyWordsUtils.withdraw()}${KeyWordsUtils.task()}！")
                return
            }
            // Once all videos are watched, a lottery dialog opens, and closing it triggers a full
            // reload. Otherwise the tip shows what is left; for example, 5 videos with 3 watched
            // shows 2.
            if (userVideoNum >= videoNum) {
                val lotteryFragment = NineLotteryFragment.newInstance()
                lotteryFragment.withCloseListener(object : NineLotteryFragment.CloseListener { override fun onResult(result: Int) = requestPageData(1) })
                lotteryFragment.showDialog(parentFragmentManager)
            } else {
                ChatGroupMoneyWithdrawTipDialog.show(mActivity, videoNum - userVideoNum, dkNum)
            }
        }

        fun withdraw() {
            LogUtils.d("ChatGroupFragment", "click_withdraw")
            // Without hb_tx_task there is nothing to pass to the withdraw flow, so the tap is
            // ignored.
            if (refreshBean?.hb_tx_task == null) return
            LogUtils.d("ChatGroupFragment", "withdraw_info_json:${gson.toJson(refreshBean?.hb_tx_task)}")
            WithdrawEntryHelper.getInstance().startWithdraw(
                mActivity,
                this@ChatGroupFragment,
                refreshBean?.user_money?.toDouble() ?: 0.0,
                refreshBean?.hb_tx_task?.total_num ?: 0,
                refreshBean?.hb_tx_task?.lq_num ?: 0
            ) {
                // After the withdraw flow finishes, a full reload refreshes the money and the task
                // figures.
                requestPageData(1)
            }
        }

        /**
         * Type 1 makes the next input dialog a fresh one, and type 2 comes from the dialog's
         * submit. The message is added locally before the view model sends it.
         */
        fun send(type: Int) {
            if (!ClickUtils.canClick("send_msg", 800)) return
            LogUtils.d("ChatGroupFragment", "click_send")

            val messageTrimString = mViewModel.inputContent.value?.trim()
            if (TextUtils.isEmpty(messageTrimString)) {
                ToastUtils.showToast(getString(R.string.chat_group_what_you_say))
                return
            }

            if (itemList == null || isViewInvalid()) return
            val rightBean = MessageRightTextBean()
            rightBean.msg = messageTrimString
            val userName = UserInfoHelper.getInstance().userName
            rightBean.name = if (TextUtils.isEmpty(userName)) "我" else userName
            rightBean.touxiang = UserInfoHelper.getInstance().avatar
            rightBean.type = 3
            if (type == 1) {
                inputDialogReset = true
            }

            // Clearing the input before the row is added leaves the dialog and the send button
            // reset even if the send step returns early.
            mViewModel.inputContent.value = ""
            mDatabind.includeInputBar.tvSend.isActivated = false
            itemList?.add(rightBean)
            val count = itemList?.size ?: 0
            if (count > 0) {
                // This insert notification also counts toward the ad-bubble threshold in the
                // adapter observer.
                mAdapter.notifyItemInserted(count - 1)
                mAdapter.notifyItemRangeChanged(count - 2, count - 1)
                mDatabind.rvMessage.scrollToPosition(count - 1)
                mViewModel.sendMessage(groupType.toString())
            }
        }
    }

    /**
     * Shows a loading dialog, and the answer arrives in onNewerRedExpireLoaded. The number passed
     * in is only logged.
     */
    private fun checkNewerRedExpire(callPosition: Int) {
        LogUtils.d("ChatGroupFragment", "check_newer_red_expire:call_position=$callPosition")
        mActivity?.let { act ->
            DialogUtils.showLoadingDialog(act, "检测中")
        }
        mViewModel.checkNewerRedExpire()
    }

    /**
     * Appends only the first returned message. A finish flag shows the run-out toast and leaves
     * pendingNextRed false, so no more envelopes are requested.
     */
    private fun onNextRedLoaded(bean: ChatGroupMessagesBean?) {
        if (isViewInvalid()) return

        if (bean?.finish == true) {
            val toastTip = getString(R.string.chat_group_tip_red_run_out, KeyWordsUtils.redPacket())
            ToastUtils.showToast(toastTip)
            return
        }
        val dataSize = bean?.list?.size ?: 0
        if (bean != null && dataSize > 0) {
            itemList = addMessageItem(bean.list?.get(0), itemList!!)
            mAdapter.items = itemList!!
            val newCount = itemList?.size ?: 0
            if (newCount > 1) {
                mAdapter.notifyItemInserted(newCount - 1)
                mAdapter.notifyItemRangeChanged(newCount - 2, newCount - 1)
                if (autoScrollEnabled) {
                    mDatabind.rvMessage.smoothScrollToPosition(newCount - 1)
                }
            }

            val redEnvelopeIndex = bean.list?.indexOfFirst { it.type == 1 }
            // In group type 3, each new envelope starts the countdown toward the one after it.
            if (groupType == 3 && redEnvelopeIndex != -1) {
                goCountDownForSpellSpeedGroup()
            }
            return
        }
        // An empty answer leaves the request pending, so requestPendingNextRed retries it on the
        // next network change or dialog dismissal.
        pendingNextRed = true
    }

    //请求一条气泡消息
    private fun requestOneFeedMessage() {
        // Requests are made only when the view is valid, no feed request is loading, page data
        // exists, the fragment is visible and the app is in the foreground.
        if (mActivity == null) {
            return
        }
        LogUtils.d("ChatGroupFragment", "request_one_feed_message:${mViewModel.isFeedMessageLoading()} ${mViewModel.pageData.value?.data != null}   ${isVisible}  ${AppStatusUtils.isForeground(mActivity!!)}")
        if (!isViewInvalid() && !mViewModel.isFeedMessageLoading()) {
            if (mViewModel.pageData.value?.data != null && isVisible) {
                if (AppStatusUtils.isForeground(mActivity!!) && isVisible && !isViewInvalid()) {
                    mViewModel.requestFeedMessage()
                }
            }
        }
    }

    /**
     * 停止轮询任务
     */
    private fun stopPolling() {
        mViewModel.stopPolling()
    }

    //返回结果的launcher到账回调
    private fun onResultLauncherResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as a back press, shows no dialog.
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing amount defaults to "0.00"; BigDecimal keeps the returned scale, so "1.50"
            // stays "1.50".
            val returnGetMoney = result.data?.getStringExtra("chat_group_get_money") ?: "0.00"
            val getMoney = BigDecimal(returnGetMoney).toPlainString()

            // Only a flagged return continues with new messages. Both paths count toward the
            // result-return interstitial.
            if (backFromResultPage) {
                backFromResultPage = false
                showRedArrivedDialog(getMoney, needSendNewMsg = true, backFromResultPage = true)
            } else {
                showRedArrivedDialog(getMoney, backFromResultPage = true)
            }
        }
    }

    //新人红包是否过期
    private fun onNewerRedExpireLoaded(bean: ChatGroupNewerRedExpireBean?) {
        if (isViewInvalid() || bean == null) return
        // Only an explicit false proceeds to take the envelope; any other value, including null,
        // is treated as expired.
        if (bean.is_expire == false) {
            activity?.let { act ->
                DialogUtils.showLoadingDialog(act, "正在${KeyWordsUtils.receive()}中")
            }
            mViewModel.takeNewerRed()
        } else {
            redEnvelopeBusy = false
            // An expired newer envelope is marked 3, busy is cleared and the random chain resumes.
            updateRedEnvelopeStatus(currentRedEnvelope, 3)
            needRandomMessage = true
            startDelayOneRandomMessage(9)
        }
    }

    //领取当前红包
    private fun takeCurrentRed(callPosition: Int) {
        LogUtils.d("ChatGroupFragment", "get_one_random_msg222:${callPosition}  ${currentRedEnvelope?.hongbao_id}")
        mActivity?.let { act ->
            DialogUtils.showLoadingDialog(act, "正在${KeyWordsUtils.receive()}中")
        }
        // Without a current envelope an empty id is sent. The answer arrives in
        // onRedEnvelopeResult.
        mViewModel.takeRed(currentRedEnvelope?.hongbao_id ?: "", groupType.toString())
    }

    /**
     * Finds the bean with indexOf, so nothing happens when it is null or no longer in the list.
     * Otherwise it sets the status and redraws that row only.
     */
    private fun updateRedEnvelopeStatus(targetBean: MessageLeftRedEnvelopeBean?, newStatus: Int) {
        val positionToUpdate = mAdapter.items.indexOf(targetBean)
        if (positionToUpdate != -1 && mAdapter.items[positionToUpdate] is MessageLeftRedEnvelopeBean) {
            val item = mAdapter.items[positionToUpdate] as MessageLeftRedEnvelopeBean
            item.hb_status = newStatus
            mAdapter.notifyItemChanged(positionToUpdate)
        }
    }

    //把列表中第一个未领取的红包置为已领完
    private fun updateLastRedEnvelope() {
        if (groupType != 1 && groupType != 2) {
            return
        }
        LogUtils.d("ChatGroupFragment", "finish_took_last_red start")
        val size = mAdapter.items.size
        for (i in 0 until size) {
            val item = mAdapter.items[i]
            if (item is MessageLeftRedEnvelopeBean && item.hb_status == 1) {
                LogUtils.d("ChatGroupFragment", "finish_took_last_red position=$i")
                updateRedEnvelopeStatus(item, 5)
                break
            }
        }
    }

    //拼手速群红包倒计时，结束后请求下一个红包
    private fun goCountDownForSpellSpeedGroup() {
        LogUtils.d("ChatGroupFragment", "spell_speed_group_count_down_job:${spellSpeedJob?.isCompleted}  ${spellSpeedJob?.isCancelled} ${spellSpeedJob?.isActive}")
        if (spellSpeedJob?.isCompleted == false) {
            return
        }
        var redEnvelope: MessageLeftRedEnvelopeBean? = null
        for (i in 0 until mAdapter.items.size) {
            val bean = mAdapter.items[i] as? MessageLeftRedEnvelopeBean
            if (bean != null && bean.hb_status == 1 && (bean.expire ?: 0) > 0) {
                redEnvelope = bean
                break
            }
        }
        // The remaining seconds are written back into the bean, so a countdown cancelled and
        // restarted later resumes from what was left. For example, expire 10 finishes after about
        // 10 s.
        var countDown = redEnvelope?.expire ?: 0
        LogUtils.d("ChatGroupFragment", "spell_speed_group_count_down:$countDown")
        if (redEnvelope != null && countDown > 0) {
            spellSpeedJob = lifecycleScope.launch(Dispatchers.Main) {
                while (countDown > 0) {
                    delay(1000L)
                    countDown--
                    redEnvelope?.expire = countDown
                }
            }
            spellSpeedJob?.invokeOnCompletion { e ->
                LogUtils.d("ChatGroupFragment", "start_next_red:${e?.localizedMessage}  ${e?.message}")
                // Only a normal finish requests the next envelope; a cancellation, from a tap or
                // onDestroyView, does not.
                if (e == null) {
                    pendingNextRed = true
                    requestPendingNextRed()
                }
            }
        }
    }

    //请求下一个红包
    @Synchronized
    private fun requestPendingNextRed() {
        if (pendingNextRed && !isViewInvalid() && isVisible) {
            if (AppStatusUtils.isForeground(mActivity!!)) {
                pendingNextRed = false
                mViewModel.requestNextRed(groupType.toString())
            }
        }
    }

    override fun onDestroyView() {
        // Dialogs, jobs, the event bus and the receiver are all released before the base class
        // tears the view down.
        DialogUtils.dismissLoadingDialog()
        if (spellSpeedJob?.isCancelled == false) {
            spellSpeedJob?.cancel()
        }
        if (delayedRandomTask?.isCancelled == false) {
            delayedRandomTask?.cancel()
        }
        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
        mActivity?.unregisterReceiver(networkReceiver)
        super.onDestroyView()
    }

    override fun reload() {
        // Any reload is a full reload.
        requestPageData(1)
    }

    // 接收气泡消息的数据
    private fun onFeedMessageLoaded(bean: ChatGroupMessagesBean?) {
        if (isViewInvalid() || bean == null) return
        if ((bean.list?.size ?: 0) <= 0) {
            return
        }
        itemList = addMessageItem(bean.list?.get(0), itemList!!)
        mAdapter.items = itemList!!
        val size = itemList?.size ?: 0
        if (size > 1) {
            var position = pendingInsertPosition
            // -1 means no position was recorded, and one past the list is stale (the list was
            // reloaded meanwhile), so the last row is used.
            if (position == -1 || position >= size) {
                position = size - 1
            }
            // The bubble was appended; it moves to the position it is reported at.
            itemList?.add(position, itemList!!.removeAt(size - 1))
            if (position < mAdapter.items.size) {
                mAdapter.notifyItemInserted(position)
                mAdapter.notifyItemRangeChanged(position - 1, size - 1)
            }
            if (autoScrollEnabled) {
                mDatabind.rvMessage.smoothScrollToPosition(size - 1)
            }
        }
    }

    // 接收随机消息的数据
    private fun onRandomMessageLoaded(bean: ChatGroupMessagesBean?) {
        if (isViewInvalid()) return
        val dataSize = bean?.list?.size ?: 0
        if (bean != null && dataSize > 0) {
            val redEnvelopeIndex = bean.list?.indexOfFirst { it.type == 1 }
            if (redEnvelopeIndex != -1) {
                updateLastRedEnvelope()
            }
            itemList = addMessageItem(bean.list?.get(0), itemList!!)
            mAdapter.items = itemList!!
            val size = itemList?.size ?: 0
            if (size > 1) {
                mAdapter.notifyItemInserted(size - 1)
                mAdapter.notifyItemRangeChanged(size - 2, size - 1)
                if (autoScrollEnabled) {
                    mDatabind.rvMessage.smoothScrollToPosition(size - 1)
                }
            }
            if (groupType == 3 && redEnvelopeIndex != -1) {
                // In group type 3, a random envelope starts its countdown toward the next
                // envelope.
                goCountDownForSpellSpeedGroup()
            }
            startDelayOneRandomMessage(4)
            return
        }
        startDelayOneRandomMessage(3)
    }
}
