package com.garrilix.common.bean.tx

/** The server's answer to a bound WeChat account. */
class WechatBean(val nickname: String? = null)
