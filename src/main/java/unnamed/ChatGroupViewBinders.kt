/*
 * Binds chat-group messages into RecyclerView rows for a multitype adapter. Every binder builds
 * the same kind of holder, which fills avatar, name and bubble text; each message type picks its
 * layout and text. The ad row hides the bubble and shows an ad in its frame, and the red-envelope
 * row restyles the bubble and forwards taps to a RedEnvelopeClickListener.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.utils.KeyWordsUtils
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.ChatGroupMessageBean
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import me.drakeet.multitype.ItemViewBinder

/**
 * Called with the bean of the envelope bubble that was tapped.
 */
interface RedEnvelopeClickListener {
    fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean)
}

/** A chat row: the sender's avatar and name over a bubble (or, on an ad row, the ad). */
class ChatRowHolder(parent: ViewGroup, layout: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {
    /**
     * Kept as a field because the ad and envelope binders hide or restyle the bubble after bind.
     */
    val msg: TextView = itemView.findViewById(R.id.tv_chat_msg)

    fun bind(item: ChatGroupMessageBean, text: String?) {
        itemView.findViewById<TextView>(R.id.tv_chat_name).text = item.name
        val avatar = itemView.findViewById<ImageView>(R.id.iv_chat_avatar)
        // The placeholder avatar fills the view while the URL loads.
        Glide.with(avatar).load(item.touxiang).placeholder(R.drawable.ic_tool_avatar).into(avatar)
        // A null text, as on ad rows, leaves the bubble empty.
        msg.text = text
    }
}

/**
 * The default layout is the left-side message row; a subclass passes another layout to change
 * side.
 */
abstract class ChatRowBinder<T : ChatGroupMessageBean>(private val layout: Int = R.layout.item_chat_group_message) :
    ItemViewBinder<T, ChatRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = ChatRowHolder(parent, layout)
}

/**
 * Plain text message on the default left layout.
 */
class MessageLeftTextBeanViewBinder : ChatRowBinder<MessageLeftTextBean>() {
    override fun onBindViewHolder(holder: ChatRowHolder, item: MessageLeftTextBean) = holder.bind(item, item.msg)
}

/** The user's own messages, on the right. */
class MessageRightTextBeanViewBinder : ChatRowBinder<MessageRightTextBean>(R.layout.item_chat_group_message_right) {
    override fun onBindViewHolder(holder: ChatRowHolder, item: MessageRightTextBean) = holder.bind(item, item.msg)
}

class MessageLeftADBeanViewBinder : ChatRowBinder<MessageLeftADBean>() {
    override fun onBindViewHolder(holder: ChatRowHolder, item: MessageLeftADBean) {
        // Name and avatar still come from the message; the text is null because the bubble is
        // hidden below.
        holder.bind(item, null)
        holder.msg.visibility = View.GONE
        // The ad is placed in this frame, which is turned visible on every bind of an ad row.
        val ad = holder.itemView.findViewById<FrameLayout>(R.id.fl_chat_ad).apply { visibility = View.VISIBLE }
        (holder.itemView.context as? Activity)?.let { AdPresenter.getInstance(it).show(it, ad) }
    }
}

/** An envelope: its wish and its state; a tap goes to the listener. */
class MessageLeftRedEnvelopeBeanViewBinder(private val listener: RedEnvelopeClickListener) : ChatRowBinder<MessageLeftRedEnvelopeBean>() {
    override fun onBindViewHolder(holder: ChatRowHolder, item: MessageLeftRedEnvelopeBean) {
        // Status 2 puts 已 before the KeyWordsUtils word, 3, 4 and 5 give fixed labels (expired,
        // void, all taken), and any other value falls back to the two KeyWordsUtils words joined.
        val state = when (item.hb_status) {
            2 -> "已${KeyWordsUtils.receive()}"
            3 -> "已过期"
            4 -> "已失效"
            5 -> "已领完"
            else -> "${KeyWordsUtils.receive()}${KeyWordsUtils.redPacket()}"
        }
        // Types 3 and 4 get the 新人 (newcomer) prefix; for example type 3 with status 3 reads 新人,
        // the envelope word, the fixed greeting, then 已过期 on a second line.
        val newer = if (item.hb_type == 3 || item.hb_type == 4) "新人" else ""
        holder.bind(item, "${newer}${KeyWordsUtils.redPacket()}：恭喜发财，大吉大利\n$state")
        holder.msg.setBackgroundResource(R.drawable.shape_red_envelope)
        holder.msg.setTextColor(holder.itemView.context.getColor(R.color.tool_card))
        // Only the bubble takes taps; the lambda captures this bind's item, so a rebound holder
        // reports the new message.
        holder.msg.setOnClickListener { listener.openRedEnvelope(item) }
    }
}
