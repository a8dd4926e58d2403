/*
 * Gson classes for the chat group's backend answers. Gson fills fields by name, so the snake_case
 * names must match the server's JSON keys exactly, and renaming a field silently leaves it null.
 * Every field is nullable with a default, so a missing key keeps that default, and code tests
 * values with == rather than unwrapping them.
 */
package com.garrilix.feed.chat_group.bean

/**
 * One message of a group. type: 1 a red envelope, 2 a member's text, 3 the user's text, 4 an ad.
 * hb_type: 1 an envelope opened after an ad, 2 a small one (after an ad when ad_status is 1), 3 a
 * newcomer's envelope after an ad, 4 a newcomer's envelope. hb_status: 1 open, 2 taken, 3 expired,
 * 4 invalid, 5 all taken by others. expire: seconds left to grab it (group 3).
 */
open class ChatGroupMessageBean {
    var type: Int? = null
    var name: String? = null
    var touxiang: String? = null
    var msg: String? = null
    var group_type: Int? = null
    var hongbao_id: String? = null
    var hb_type: Int? = null
    var ad_status: Int? = null
    var hb_status: Int? = null
    var expire: Int? = null
}

/**
 * Adds nothing to the base; the subclass alone marks the message's kind.
 */
class MessageLeftTextBean : ChatGroupMessageBean()

class MessageRightTextBean : ChatGroupMessageBean()

class MessageLeftRedEnvelopeBean : ChatGroupMessageBean()

class MessageLeftADBean : ChatGroupMessageBean()

/** Envelopes to take before withdrawing (total_num) and taken so far (lq_num). */
class HbTxTask(val total_num: Int? = null, val lq_num: Int? = null)

/** Videos to watch (video_num) and watched (user_video_num) for a withdrawal chance; sy_dk_num chances left today. */
class EwTxTask(var sy_dk_num: Int? = null, var user_video_num: Int? = null, var video_num: Int? = null, var has_de_tx: Int? = null)

/** A page of a group's history with the user's balance and tasks and the group's settings. */
class ChatGroupPageBean(
    val people_num: Int? = null,
    val user_money: String? = null,
    val sy_dk_num: Int? = null,
    val user_video_num: Int? = null,
    val video_num: Int? = null,
    val has_de_tx: Int? = null,
    val hb_tx_task: HbTxTask? = null,
    val pageActionType: Int? = null,
    val pullMoreAddPosition: Int? = null,
    val list: List<ChatGroupMessageBean>? = null,
    val finish: Boolean? = null,
    val cpad_switch_mrscjrhbqym: Int? = null,
    val ad_msg_rate: Int? = null,
    val appear_ad_msg_num: Int? = null,
    val static_oper_time: Int? = null,
    val cpad_switch_reward_run_view: Int? = null,
)

/**
 * ew_tx_task starts as an empty EwTxTask rather than null when the key is missing. A key that is
 * explicitly null still sets it to null through Gson.
 */
class ChatGroupPageRefreshBean(var user_money: String? = null, var ew_tx_task: EwTxTask? = EwTxTask(), var hb_tx_task: HbTxTask? = null)

/** New messages for the list; finish: the day's envelopes are all gone. */
class ChatGroupMessagesBean(val list: List<ChatGroupMessageBean>? = null, val finish: Boolean? = null)

/**
 * is_expire is null when the answer lacks the key, so read it with == true.
 */
class ChatGroupNewerRedExpireBean(val is_expire: Boolean? = null)

/** An opened envelope; xehb_num counts the small envelopes taken. */
class ChatGroupResultBean(var hongbao_money: String? = null, var xehb_num: String? = null, var is_newer_red: Boolean? = null, var group_type: Int? = null)
