/*
 * Events passed between pages about WeChat binding, refreshing the withdraw coins and phone
 * checks.
 */
package com.garrilix.common.bean.walk

/** WeChat handed back an authorisation code for the page at [position]. */
class BindWXEvent(val code: String?, val position: String?)

/**
 * Carries no fields; its type alone is the message.
 */
class RefreshWithdrawCoinEvent

/** The phone check on the message-auth page ended. */
class UserVerityEvent(val isSuccess: Boolean)
