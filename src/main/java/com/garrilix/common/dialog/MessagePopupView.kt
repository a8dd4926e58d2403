package com.garrilix.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.wnjb.R
import com.lxj.xpopup.core.CenterPopupView

/** A popup with a title, a message and an action; the action and the close icon dismiss it first. */
open class MessagePopupView(
    context: Context,
    private val title: String,
    private val message: String,
    private val action: String,
    private val onAction: () -> Unit,
    private val onClose: () -> Unit = {}
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_message

    override fun onCreate() = bindMessage(this, title, message, action, {
        dismiss()
        onAction()
    }, {
        dismiss()
        onClose()
    })
}

/** Fills dialog_message's views in view. */
fun bindMessage(view: View, title: String, message: String, action: String, onAction: () -> Unit, onClose: () -> Unit) {
    view.findViewById<TextView>(R.id.tvTitle).text = title
    view.findViewById<TextView>(R.id.tvContent).text = message
    view.findViewById<TextView>(R.id.tvAction).apply {
        text = action
        setOnClickListener { onAction() }
    }
    view.findViewById<View>(R.id.ivClose).setOnClickListener { onClose() }
}
