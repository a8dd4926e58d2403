/*
 * The receiver does not register itself, and only the last listener set is called.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Tells its listener when a connectivity change leaves the device connected. */
class NetworkReceiver : BroadcastReceiver() {
    private var listener: (() -> Unit)? = null

    fun setOnNetworkChangeListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // No active network gives null, which the == true check treats as disconnected, so losing
        // the network calls nothing.
        if (context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true) {
            listener?.invoke()
        }
    }
}
