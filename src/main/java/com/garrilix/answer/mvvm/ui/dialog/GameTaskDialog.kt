/*
 * A bottom popup lists game tasks under two tabs and caches each tab's list in viewModel.taskMap.
 * Lists load through viewModel.loadTaskList, and taskState delivers them back to be shown.
 * Unfinished tasks close the popup and call a navigation callback, while tasks with status 1 are
 * claimed through viewModel.takeTask, whose takeResult marks the row as status 2. onCreate binds
 * the layout, sets up the list and observers, and then loads tab 1. onShow decides whether the
 * current tab reloads and flags the other tab for a reload when it is next selected.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.app.AppConstants
import com.garrilix.common.network.DataResource
import com.garrilix.common.network.Reloadable
import com.garrilix.common.network.Status
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.UnitUtils
import com.lxj.xpopup.core.BottomPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.DpUtil
import unnamed.EventTracker

@SuppressLint("ViewConstructor")
class GameTaskDialog(
    context: Context,
    vm: AnswerHomeViewModel,
    private val goAnswerListener: () -> Unit,
    private val goAnswerWithdraw: () -> Unit,
    private val takeSuccessListener: (Boolean) -> Unit,
    private val goSignInListener: () -> Unit
) : BottomPopupView(context), Reloadable {
    /**
     * Stays null until onCreate binds the layout, so every access goes through a safe call.
     */
    private var binding: DialogGameTaskBinding? = null

    private val viewModel = vm

    private val gameTaskAdapter: GameTaskAdapter by lazy { GameTaskAdapter() }

    // 当前点击领取的任务
    private var selectedTask: GameTaskBean.Result.TaskItemBean? = null

    // 当前点击领取任务的位置
    private var selectedPosition: Int = -1

    // 当前点击领取任务所在的tab
    private var selectedType: Int? = null

    // 任务数据是否需要在onShow时主动刷新
    private var needInitialLoad = true

    // 任务一数据是否需要刷新
    private var needRefreshTab1 = false

    // 任务二数据是否需要刷新
    private var needRefreshTab2 = false

    /**
     * Set as the layout's click variable in onCreate, so the tab views call selectTab with 1 or 2.
     */
    inner class TabClickHandler {
        fun onClickTab1() {
            selectTab(1)
        }

        fun onClickTab2() {
            selectTab(2)
        }
    }

    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // 分割线
            addItemDecoration(LinearSpacingItemDecoration(DpUtil.dp2px(8)))
            adapter = gameTaskAdapter
        }
        gameTaskAdapter.addChildClickViewIds(R.id.stv_btn)
        gameTaskAdapter.setOnItemChildClickListener { _, v, position ->
            if (!ClickUtils.isValidClick()) return@setOnItemChildClickListener
            val item = gameTaskAdapter.getItem(position)
            if (v.id == R.id.stv_btn) {
                // Status 0 leads to another screen, status 1 claims the reward, and any other
                // status does nothing.
                when (item.status) {
                    // 未完成
                    0 -> {
                        when (item.type) {
                            // 答题
                            2, 4, 7 -> {
                                dismiss()
                                goAnswerListener.invoke()
                            }
                            // 提现
                            8 -> {
                                dismiss()
                                goAnswerWithdraw.invoke()
                            }
                            // 签到
                            1 -> {
                                dismiss()
                                // Forces a reload on the next onShow, so the list shows the task
                                // after the user comes back from signing in.
                                needInitialLoad = true
                                goSignInListener.invoke()
                            }
                        }
                    }
                    // 待领取
                    1 -> {
                        // The task, row and tab are kept so the takeResult observer updates the
                        // right row and cache entry even if the user switches tabs before the
                        // reply.
                        selectedTask = item
                        selectedPosition = position
                        selectedType = binding?.type
                        EventTracker.getInstance().track(
                            AppConstants.TRACK_MODULE, "cgtasklist_dlqbutton_click"
                        )
                        viewModel.takeTask(selectedTask?.id.toString())
                    }
                }
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // The selected tab is sent as text, so tab 1 requests "1".
        viewModel.loadTaskList(binding?.type.toString())
    }

    /**
     * The order is a flagged refresh first, then the cached list, and a remote load only when the
     * cache for that tab is empty.
     */
    private fun selectTab(type: Int) {
        // 点击相同的tab返回
        if (binding?.type == type) return
        binding?.type = type
        // 任务数据是否需要刷新
        if ((type == 1 && needRefreshTab1) || (type == 2 && needRefreshTab2)) {
            // Both flags are cleared, so entering tab 2 with needRefreshTab2 set also drops a
            // pending tab 1 refresh.
            needRefreshTab1 = false
            needRefreshTab2 = false
            getData()
            return
        }
        // 从Map中获取数据, 保存了任务的数据
        val localData = viewModel.taskMap[type]
        // 存在加载本地数据
        if (!localData.isNullOrEmpty()) {
            // The cached list goes through taskState so the same observer renders it.
            viewModel.taskState.value = DataResource.success(GameTaskBean.Result(localData))
            return
        }
        // 不存在隐藏数据显示则获取远程数据
        binding?.recyclerView?.gone()
        getData()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_game_task
    }

    override fun onShow() {
        super.onShow()
        // 任务再次弹出时，需要主动进行刷新
        if (gameTaskAdapter.data.filter { it.status == 0 }.isNotEmpty()) {
            needInitialLoad = true
        }
        if (needInitialLoad) {
            needInitialLoad = false
            getData()
        }
        // 其他任务的数据未刷新，切换tab的时候需要处理
        val otherType = if (binding?.type == 1) 2 else 1
        if (viewModel.taskMap.isNotEmpty()) {
            val data = viewModel.taskMap[otherType]?.filter { it.status == 0 }
            if (data != null && data.isNotEmpty()) {
                if (otherType == 1) {
                    needRefreshTab1 = true
                } else {
                    needRefreshTab2 = true
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.let {
            it.lifecycleOwner = this
            it.type = 1
            it.vm = viewModel
            it.click = TabClickHandler()
            it.refreshLayout.setOnRefreshListener {
                getData()
                // The spinner is cleared after 4000 ms even if no reply comes; a reply clears it
                // earlier in the observer.
                it.root.postDelayed({ it.refreshLayout.isRefreshing = false }, 4000)
            }
        }
        initRecyclerView()
        observeViewModel()
        getData()
    }

    private fun observeViewModel() {
        viewModel.taskState.observe(this) {
            binding?.refreshLayout?.isRefreshing = false
            binding?.resource = it
            when (it.status) {
                Status.EMPTY -> {
                    // On an empty reply, the current tab keeps showing its cached list when one
                    // exists.
                    val localData = viewModel.taskMap[binding?.type]
                    if (!localData.isNullOrEmpty()) {
                        gameTaskAdapter.setList(viewModel.taskMap[binding?.type])
                        binding?.recyclerView?.visible()
                    }
                }

                Status.SUCCESS -> {
                    val result = it.data
                    val data = result?.taskList
                    // A list is kept under the tab it was asked for, and shown only while that tab
                    // is selected.
                    val type = result?.type ?: binding?.type
                    viewModel.taskMap[type] = data
                    if (type == binding?.type) {
                        binding?.recyclerView?.visible()
                        gameTaskAdapter.setList(data)
                    }
                }

                else -> {}
            }
        }
        viewModel.takeResult.observe(this) { result ->
            if (result == null) return@observe
            // The claimed task becomes status 2 in the selected object and in the cache at the
            // same index. This relies on the adapter row index matching the index in the cached
            // list.
            selectedTask?.status = 2
            // 同步更新缓存中的任务状态
            viewModel.taskMap[selectedType]?.get(selectedPosition)?.status = 2
            // Setting the result back to null makes this observer run again with null and return
            // at the check above. A re-attached observer therefore never claims or toasts the same
            // reward twice. The row is replaced only while the task's own tab is shown.
            if (selectedType == binding?.type) gameTaskAdapter.setData(selectedPosition, selectedTask!!)
            viewModel.takeResult.value = null
            ToastUtils.showToast("恭喜您领了" + result.red + UnitUtils.unit())

            // The check runs on the rows currently shown. While any row still has status 1, the
            // popup stays open and the callback gets false. Otherwise the popup closes and the
            // callback gets true.
            if (gameTaskAdapter.data.filter { it.status == 1 }.isNotEmpty()) {
                takeSuccessListener.invoke(false)
            } else {
                dismiss()
                takeSuccessListener.invoke(true)
            }
        }
    }

    /**
     * A retry from the Reloadable interface reloads the currently selected tab.
     */
    override fun reload() {
        getData()
    }
}
