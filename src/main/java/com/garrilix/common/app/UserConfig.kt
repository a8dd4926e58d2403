package com.garrilix.common.app

typealias UserConfig = AppConfig
