/*
 * Exposes SwipeRefreshLayout's enabled flag under a name of its own. Turning it off stops the pull
 * gesture while the child still gets its touches.
 */
package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** A pull-to-refresh layout whose pull can be switched off. */
class RefreshLayout(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    fun setEnabledRefresh(enabled: Boolean) {
        isEnabled = enabled
    }
}
