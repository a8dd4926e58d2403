package com.garrilix.common.dialog

import android.app.Activity

/** Tells that a video comes next; its button starts it (listener). */
class ADTransitionDialog(activity: Activity, listener: () -> Unit) :
    MessagePopupView(activity, "观看视频", "观看完整视频即可解锁", "立即观看", listener)
