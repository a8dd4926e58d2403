/*
 * Holds the home page's sign-in days as adapter items.
 */
package com.garrilix.common.bean.walk

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The sign-in days of the home page; itemType 1 is the big last day. */
class SignInDataHomeBean(val daily_gold: List<DailyGold> = emptyList()) {

    class DailyGold(val day: Int = 0, val is_today: Boolean = false, val jlsp_num: Int = 0) : MultiItemEntity {

        /**
         * 0 unless code sets it, which gives the ordinary day layout.
         */
        override var itemType = 0

        /** Days before today are signed. */
        var signed = false
            private set

        fun setToday(today: Int) {
            // A strict less-than: with today 3, days 1 and 2 count as signed and day 3 does not.
            signed = day < today
        }
    }
}
