package com.garrilix.common.bean.qcjb

/** The server's answer to a passed phone check: the number, masked. */
class YIDunAuthBean(val phone: String?)
