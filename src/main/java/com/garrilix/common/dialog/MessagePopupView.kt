/*
 * A centred XPopup popup whose binding lives in the top-level bindMessage, so any view inflated
 * from dialog_message can be filled the same way. The popup wraps every callback so that dismiss
 * runs before the caller's code.
 */
package com.garrilix.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.garrilix.wnjb.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * A popup with a title, a message, an action and an optional second button (each shown when its text is given)
 * and a close icon (hidden when onClose is null); a button or the close icon dismisses it first.
 */
open class MessagePopupView(
    context: Context,
    private val title: String,
    private val message: String,
    private val action: String?,
    private val onAction: () -> Unit = {},
    private val onClose: (() -> Unit)? = {},
    private val second: String? = null,
    private val onSecond: () -> Unit = {}
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_message

    override fun onCreate() = bindMessage(this, title, message, action, {
        dismiss()
        onAction()
    }, onClose?.let { close ->
        {
            dismiss()
            close()
        }
    }, second) {
        dismiss()
        onSecond()
    }
}

/** Fills dialog_message's views in view; a button without text and the close icon without onClose are hidden. */
fun bindMessage(view: View, title: String, message: String, action: String?, onAction: () -> Unit, onClose: (() -> Unit)?,
                second: String? = null, onSecond: () -> Unit = {}) {
    view.findViewById<TextView>(R.id.tvTitle).text = title
    view.findViewById<TextView>(R.id.tvContent).text = message
    button(view.findViewById(R.id.tvAction), action, onAction)
    button(view.findViewById(R.id.tvSecond), second, onSecond)
    view.findViewById<View>(R.id.ivClose).apply {
        isVisible = onClose != null
        // With a null onClose the ?. turns a click into nothing, though the icon is hidden then
        // anyway.
        setOnClickListener { onClose?.invoke() }
    }
}

private fun button(view: TextView, text: String?, onClick: () -> Unit) = view.run {
    // Only null hides a button; an empty string still shows it, with no text.
    isVisible = text != null
    setText(text)
    setOnClickListener { onClick() }
}
