/*
 * Exposes one process-wide AppViewModel, whose EventViewModel carries Int events through LiveData
 * to observers bound to an activity's lifecycle.
 */
package com.garrilix.common.app

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

/**
 * Built lazily on the first getAppViewModel call and not through a ViewModelProvider, so no
 * activity clears it.
 */
private val sharedAppViewModel by lazy { AppViewModel() }

fun getAppViewModel(): AppViewModel = sharedAppViewModel

class AppViewModel : ViewModel() {
    val eventViewModel = EventViewModel()
}

class EventViewModel {
    val event = MutableLiveData<Int>()

    fun observeInActivity(activity: AppCompatActivity, onEvent: (Int) -> Unit) {
        event.observe(activity, Observer { onEvent(it) })
    }
}
