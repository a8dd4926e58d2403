package com.garrilix.common.auth.yidun

typealias YiDunLoginHelper = YiDunAuthManager
