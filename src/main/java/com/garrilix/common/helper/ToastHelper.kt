package com.garrilix.common.helper

typealias ToastHelper = com.garrilix.common.utils.ToastUtils
