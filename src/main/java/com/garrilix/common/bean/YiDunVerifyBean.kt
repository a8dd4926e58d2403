package com.garrilix.common.bean

typealias YiDunVerifyBean = com.garrilix.common.bean.qcjb.YiDunVerifyBean
