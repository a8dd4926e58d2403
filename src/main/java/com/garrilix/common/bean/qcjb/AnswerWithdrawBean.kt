/*
 * Server answer model of the answer module's withdraw page: the balance, a levelled withdraw block
 * with its rules, the bound accounts, lives, the day's video count and texts. All fields are
 * nullable and mutable except the rule's status and video count.
 */
package com.garrilix.common.bean.qcjb

class AnswerWithdrawBean {

    class Result {
        var money: String? = null
        var level_withdraw: LevelWithdraw? = null
        var bind_wx: Boolean? = null
        var bind_zfb: Boolean? = null
        /** 0 no limited challenge, 1 running and not signed up, 2 signed up. */
        var bmCgStatus: Int? = null
        var lives: Int? = null
        var video_day_num: Int? = null
        var yzsm: String? = null
        var ctivity_rules_link: String? = null

        class LevelWithdraw {
            var title: String? = null
            var desc: String? = null
            var rule_list: MutableList<Rule_list>? = null
        }

        /** withdraw_status: 1 go earn, 2 can withdraw, 3 withdrawn. */
        class Rule_list {
            var withdraw_id: String? = null
            var money: Float? = null
            var desc: String? = null
            /**
             * Non-null with default 0, so a rule without a status reads as 0, which is none of the
             * three listed statuses.
             */
            var withdraw_status: Int = 0
            /**
             * Also 0 when absent.
             */
            var jlsp_num: Int = 0
            var is_big: Boolean? = null
            /**
             * An Int, while is_verify_captcha next to it is a Boolean.
             */
            var is_verify_phone: Int? = null
            var is_verify_captcha: Boolean? = null
            var captcha_id: String? = null
            var verify_mode: String? = null
        }
    }
}
