package com.garrilix.common.utils

typealias AppTextUtils = WithdrawTextUtils
