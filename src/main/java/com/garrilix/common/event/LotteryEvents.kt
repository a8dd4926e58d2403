/*
 * Events of the nine-grid lottery page and its reward positions. RefreshEvent and ReloadEvent
 * carry no data; their type is the message.
 */
package com.garrilix.common.event

import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_GRID_0S
import com.garrilix.common.event.RewardPositionEvent.Companion.POSITION_GRID_5S

/** Closing the lottery; fromClose is true when its close button did it. */
class CloseEvent(val fromClose: Boolean)

/** A dialog over the page opened (false) or closed (true): the floating button hides while one is open. */
class DialogStateEvent(val closed: Boolean)

class RefreshEvent

class ReloadEvent

/** The nine-grid lottery's reward positions. */
object RewardScene {
    /**
     * The first and second draw videos map to the 5S and 0S grid codes.
     */
    const val FIRST = POSITION_GRID_5S
    const val SECOND = POSITION_GRID_0S
    /**
     * 43 and 44 lie past the 1 to 42 range of RewardPositionEvent's constants, so they clash with
     * none of them.
     */
    const val BIND = 43
    const val WITHDRAW = 44
}
