package com.garrilix.common.dialog

import android.content.Context
import android.widget.TextView
import com.garrilix.wnjb.R
import com.lxj.xpopup.core.CenterPopupView

/** A card in the middle of the window: a title, a message and buttons for the texts given; a button closes it, then acts. */
open class CardPopupView(
    context: Context,
    private val title: String,
    private val message: String,
    private val okText: String? = null,
    private val onOk: () -> Unit = {},
    private val secondText: String? = null,
    private val onSecond: () -> Unit = {},
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_card

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_card_title).text = title
        findViewById<TextView>(R.id.tv_card_message).text = message
        button(R.id.tv_card_ok, okText, onOk)
        button(R.id.tv_card_second, secondText, onSecond)
    }

    private fun button(id: Int, text: String?, action: () -> Unit) = findViewById<TextView>(id).run {
        visibility = if (text == null) GONE else VISIBLE
        setText(text)
        setOnClickListener {
            dismiss()
            action()
        }
    }
}
