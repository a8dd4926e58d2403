/*
 * A bottom popup built and shown through XPopup's builder, which owns its showing and dismissing.
 * The view only wires its EditText and send button to the two callbacks the host passes in.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

/**
 * The message box, docked at the bottom over the input bar while the page stays usable: each change
 * goes to onChange; 发送 hands the text to onSend and empties the box.
 */
class ChatGroupInputDialog(context: Context, private val onChange: (String) -> Unit, private val onSend: (String) -> Unit) :
    BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_chat_group_input

    override fun onCreate() {
        // A transparent background leaves the page visible around the input box.
        setBackgroundColor(Color.TRANSPARENT)
        isClickable = false
        val input = findViewById<EditText>(R.id.et_chat_input)
        // Fires on every edit, including the clear after sending, so onChange then receives an
        // empty string.
        input.doAfterTextChanged { onChange(it.toString()) }
        findViewById<View>(R.id.tv_chat_send).setOnClickListener {
            // The text goes out as typed, even empty or blank; onSend decides what to do with it.
            onSend(input.text.toString())
            input.text.clear()
        }
    }

    companion object {
        /**
         * A null activity throws at the !! before anything is shown.
         */
        fun show(activity: FragmentActivity?, onChange: (String) -> Unit, onSend: (String) -> Unit): BasePopupView =
            XPopup.Builder(activity).asCustom(ChatGroupInputDialog(activity!!, onChange, onSend)).show()
    }
}
