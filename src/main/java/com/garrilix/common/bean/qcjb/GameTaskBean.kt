/*
 * Server answer model of one task tab's list, each task with an id, type, title, red text and
 * status.
 */
package com.garrilix.common.bean.qcjb

class GameTaskBean {

    /** type: the task tab the list was asked for. */
    class Result(var taskList: MutableList<TaskItemBean>? = null, var type: Int? = null) {

        /** status: 0 unfinished, 1 ready to claim, 2 claimed. type: 1 sign in, 2/4/7 answer, 8 withdraw. */
        class TaskItemBean {
            var id: String? = null
            /**
             * Non-null with default 0, so a missing type or status reads as 0; for status that
             * means unfinished.
             */
            var type: Int = 0
            var title: String? = null
            var red: String? = null
            var status: Int = 0
        }
    }
}
