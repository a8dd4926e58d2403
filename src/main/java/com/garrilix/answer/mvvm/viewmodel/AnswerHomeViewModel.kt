/*
 * Loads a tab's answer tasks and claims a task, posting the results to LiveData that the page
 * observes.
 */
package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.qcjb.TakeTaskBean
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.DataResource
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class AnswerHomeViewModel : BaseViewModel() {

    val taskState = MutableLiveData<DataResource<GameTaskBean.Result>>()

    /**
     * Set only on success; a failed claim toasts the server message and leaves the last value in
     * place.
     */
    val takeResult = MutableLiveData<TakeTaskBean.Result?>()

    /** Each task tab's last list, by tab type. */
    val taskMap = HashMap<Int?, MutableList<GameTaskBean.Result.TaskItemBean>?>()

    /**
     * Posts loading first, then error when no data came back, empty when the task list is null or
     * empty, and success otherwise.
     */
    fun loadTaskList(type: String) {
        taskState.value = DataResource.loading()
        // On success the data is tagged with type parsed as an Int (null when it is not numeric),
        // the same nullable key that taskMap uses.
        ApiClient.request("/answer/task/list", GameTaskBean.Result::class.java, "type", type) { data, msg ->
            taskState.value = when {
                data == null -> DataResource.error(msg)
                data.taskList.isNullOrEmpty() -> DataResource.empty()
                else -> DataResource.success(data.also { it.type = type.toIntOrNull() })
            }
        }
    }

    fun takeTask(id: String) {
        ApiClient.request("/answer/task/take", TakeTaskBean.Result::class.java, "id", id) { data, msg ->
            if (data == null) ToastUtils.showToast(msg) else takeResult.value = data
        }
    }
}
