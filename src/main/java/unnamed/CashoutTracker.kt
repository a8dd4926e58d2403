/*
 * The counter rises before each log, so after reset() the first step is 1; without reset numbering
 * carries on.
 */
package unnamed

/** Tracks the steps of one cash-out, numbered from its start. */
object CashoutTracker {

    private var step = 0

    fun track(event: String, status: String, duration: String = "") {
        step++
        EventTracker.getInstance().track(null, event, "$step $status $duration")
    }

    fun reset() {
        step = 0
    }
}
