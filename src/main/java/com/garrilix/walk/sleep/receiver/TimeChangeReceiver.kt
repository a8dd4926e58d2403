/*
 * Turns time broadcasts into a LiveData pulse. Every minute tick, clock change or time zone change
 * sets timeChanged to true, which notifies active observers again even though the value repeats.
 */
package com.garrilix.walk.sleep.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData

/** Each minute's tick, and each change of the clock, while registered. */
class TimeChangeReceiver : BroadcastReceiver() {

    val timeChanged = MutableLiveData<Boolean>()

    override fun onReceive(context: Context, intent: Intent) {
        timeChanged.value = true
    }

    fun register(context: Context) {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
        // The minute tick reaches only receivers registered at runtime, as here. Pair each
        // register with an unregister on the same context.
        context.registerReceiver(this, filter)
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
