package com.garrilix.common.app

import android.content.Context

object AppHolder {
    val context: Context get() = AppGlobal.application
}
