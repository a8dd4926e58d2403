package com.garrilix.common.bean.qcjb

/** A bottom banner: shown only when [show]; [scene] names where, for the log. */
class BottomADParam(val show: Boolean, val scene: String, val codeId: String)
