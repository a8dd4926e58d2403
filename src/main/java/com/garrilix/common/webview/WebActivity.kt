package com.garrilix.common.webview

typealias WebActivity = WebViewActivity
