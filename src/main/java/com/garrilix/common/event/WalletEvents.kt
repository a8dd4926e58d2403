/*
 * Events of the wallet pages, and the page ids that UserWalletWithdrawEvent carries.
 */
package com.garrilix.common.event

/** The withdraw flow opened with skip_from_new_withdraw_dialog = tag finished. */
class FinishNewWithdrawEvent(val tag: String?)

/** An ad shown for the page [type] (a PageIds value) is over. */
class UserWalletWithdrawEvent(val type: Int)

object PageIds {
    /**
     * Four-digit ids, apart from the reward position codes.
     */
    const val MESSAGE_AUTH = 3001
    const val WITHDRAW_PAGE = 3002
}
