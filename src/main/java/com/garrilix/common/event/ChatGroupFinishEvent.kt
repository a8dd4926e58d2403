package com.garrilix.common.event

/** A video task of the chat group page whose hashCode is pageHashCode has ended with eventCode. */
class ChatGroupFinishEvent(val pageHashCode: Int? = null, val type: Int? = null, val eventCode: Int? = null, val extraTag: String? = null)
