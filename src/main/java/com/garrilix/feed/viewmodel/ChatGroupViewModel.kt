/*
 * Every chat group request goes through ask, which marks its path as in flight until the answer
 * arrives; the isXxxLoading checks read that mark. Each answer is written to its LiveData inside
 * the request's callback. refresh fetches the refreshed page state, runs an optional follow-up,
 * and then reschedules itself on the main looper while polling is on. takeRed and takeNewerRed
 * pass their result to refresh as that follow-up.
 */
package com.garrilix.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.DataResource
import com.garrilix.common.utils.DialogUtils
import com.garrilix.feed.chat_group.bean.ChatGroupMessagesBean
import com.garrilix.feed.chat_group.bean.ChatGroupNewerRedExpireBean
import com.garrilix.feed.chat_group.bean.ChatGroupPageBean
import com.garrilix.feed.chat_group.bean.ChatGroupPageRefreshBean
import com.garrilix.feed.chat_group.bean.ChatGroupResultBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The chat group's requests. Each answer lands in its LiveData; a failed envelope take is toasted
 * and reported through redExpireData. A taken envelope's result comes after the balance and tasks
 * it changed; while polling, they are asked for every 3 s.
 */
class ChatGroupViewModel : BaseViewModel() {
    val pageData = MutableLiveData<DataResource<ChatGroupPageBean>>()
    val messageBackData = MutableLiveData<ChatGroupMessagesBean?>()
    val redResultData = MutableLiveData<ChatGroupResultBean?>()
    val redExpireData = MutableLiveData<Boolean>()
    val pageRefreshData = MutableLiveData<ChatGroupPageRefreshBean?>()
    val newerRedExpireData = MutableLiveData<ChatGroupNewerRedExpireBean?>()
    val newerRedResultData = MutableLiveData<ChatGroupResultBean?>()
    val feedMessageData = MutableLiveData<ChatGroupMessagesBean?>()
    val randomMessageData = MutableLiveData<ChatGroupMessagesBean?>()
    val nextRedData = MutableLiveData<ChatGroupMessagesBean?>()
    val userMoney = MutableLiveData<String>()
    val inputContent = MutableLiveData<String>()

    /**
     * Entries are keyed by path, not by call. Two overlapping requests to one path share a single
     * entry, and the first answer removes it, so the loading check reads false while the second
     * request is still pending.
     */
    private val inFlight = HashSet<String>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable object is posted every time, so removeCallbacks(poll) can drop whichever
     * round is pending before a new one is scheduled.
     */
    private val poll = Runnable { refresh() }
    /**
     * requestPageData either resets this to 1 or steps it up by one.
     */
    private var page = 1
    private var polling = false

    private fun <T> ask(path: String, type: Class<T>, vararg params: String, onResult: (T?, String?) -> Unit) {
        inFlight += path
        ApiClient.request(path, type, *params) { data, msg ->
            inFlight -= path
            onResult(data, msg)
        }
    }

    /** Action "1" loads the latest page, "2" the page before the last one loaded. */
    fun requestPageData(pageActionType: String, groupType: String, status: Int?) {
        // Example: one call with action "1" followed by three with "2" asks for pages 1, 2, 3 and
        // 4; any other action returns to page 1. The counter moves before the answer arrives, so a
        // failed load still advances it.
        page = if (pageActionType == "2") page + 1 else 1
        ask("/chat_group/page", ChatGroupPageBean::class.java, "action", pageActionType, "group_type", groupType,
            "page", page.toString(), "status", status.toString()) { data, msg ->
            pageData.value = if (data != null) DataResource.success(data) else DataResource.error(msg)
        }
    }

    /** type "2" asks for a text only, "0" for a text or an envelope. */
    fun requestRandomMessage(groupType: String, type: String) =
        ask("/chat_group/random", ChatGroupMessagesBean::class.java, "group_type", groupType, "type", type) { data, _ ->
            randomMessageData.value = data
        }

    fun requestFeedMessage() = ask("/chat_group/feed", ChatGroupMessagesBean::class.java) { data, _ -> feedMessageData.value = data }

    fun requestNextRed(groupType: String) =
        ask("/chat_group/next_red", ChatGroupMessagesBean::class.java, "group_type", groupType) { data, _ -> nextRedData.value = data }

    fun takeRed(hongbaoId: String, groupType: String) =
        ask("/chat_group/take", ChatGroupResultBean::class.java, "hongbao_id", hongbaoId, "group_type", groupType) { data, msg ->
            DialogUtils.dismissLoadingDialog()
            if (data != null) {
                // then() runs in every refresh callback, so the envelope result is posted even
                // when the refresh itself returns no data.
                refresh { redResultData.value = data }
            } else {
                ToastUtils.showToast(msg ?: "")
                // true is set on every failure; LiveData notifies observers on each setValue, so
                // every failure is seen even though the value never changes.
                redExpireData.value = true
            }
        }

    fun checkNewerRedExpire() =
        ask("/chat_group/newer/check", ChatGroupNewerRedExpireBean::class.java) { data, _ ->
            DialogUtils.dismissLoadingDialog()
            // A failed check posts null, which the observer has to handle.
            newerRedExpireData.value = data
        }

    fun takeNewerRed() =
        ask("/chat_group/newer/take", ChatGroupResultBean::class.java) { data, msg ->
            DialogUtils.dismissLoadingDialog()
            // Unlike takeRed, a failure here only shows a toast; nothing is posted to an expire
            // flag.
            if (data != null) refresh { newerRedResultData.value = data } else ToastUtils.showToast(msg ?: "")
        }

    /** The group answers the user's message. */
    fun sendMessage(groupType: String) =
        ask("/chat_group/send", ChatGroupMessagesBean::class.java, "group_type", groupType) { data, _ -> messageBackData.value = data }

    fun startRefreshPolling() {
        // The flag is set before refresh so that the first answer schedules the next round.
        polling = true
        // This drops any round already queued, so calling start twice does not leave two poll
        // chains running.
        handler.removeCallbacks(poll)
        refresh()
    }

    fun stopPolling() {
        // Clearing the flag also stops a refresh that is already in flight from scheduling another
        // round when it answers.
        polling = false
        handler.removeCallbacks(poll)
    }

    /**
     * Every refresh, whether polled or called from a take, reposts the poll while polling is on,
     * so a take also restarts the 3 s wait.
     */
    private fun refresh(then: () -> Unit = {}): Unit = ask("/chat_group/refresh", ChatGroupPageRefreshBean::class.java) { data, _ ->
        pageRefreshData.value = data
        then()
        // Removing first keeps at most one round pending, even when polled and manual refreshes
        // overlap.
        handler.removeCallbacks(poll)
        if (polling) handler.postDelayed(poll, POLL_MS)
    }

    fun isRandomMessageLoading() = "/chat_group/random" in inFlight

    fun isFeedMessageLoading() = "/chat_group/feed" in inFlight

    fun isCheckingNewerRed() = "/chat_group/newer/check" in inFlight

    fun isTakingRed() = "/chat_group/take" in inFlight

    fun isTakingNewerRed() = "/chat_group/newer/take" in inFlight

    /**
     * Stopping the chain here means no queued Runnable runs refresh after the view model is
     * cleared.
     */
    override fun onCleared() = stopPolling()

    companion object {
        private const val POLL_MS = 3000L
    }
}
