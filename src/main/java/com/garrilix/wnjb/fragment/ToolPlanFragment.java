/*
 * Shows today's plans as a grid of cards followed by an add tile, and lets the user clock in, edit
 * or delete a plan. onCreateView calls initViews, which opens ToolPlanDao and calls loadData.
 * loadData may pass today's date to the DAO, seeds default plans on first use, reloads planList,
 * and calls setupAdapter, which appends the add tile and binds the adapter. Tapping a card runs
 * clockIn and tapping its icon opens the option dialog. The add tile and the edit option open
 * ToolCreateClockInActivity, whose return triggers loadData again. The type field drives both the
 * drawing and clock-in: 2 marks the add tile and 1 marks a plan already clocked in.
 */
package com.garrilix.wnjb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.DimenUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.dialog.CommonDialog;
import com.garrilix.common.utils.DateCheckUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.widget.GridSpacingItemDecoration;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonRecyclerAdapter;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.activity.ToolCreateClockInActivity;
import com.garrilix.wnjb.bean.ToolPlanBean;

import java.util.List;

import unnamed.OnPlanOptionListener;
import unnamed.PlanOptionDialog;
import unnamed.DateUtils;
import unnamed.LogUtils;
import unnamed.SpUtils;
import unnamed.TaskUtils;
import unnamed.ToolPlanDao;
import unnamed.UiTask;

public class ToolPlanFragment extends BaseFragment implements View.OnClickListener {

    private TextView dateTv;

    private List<ToolPlanBean> planList;

    private CommonRecyclerAdapter<ToolPlanBean> planAdapter;

    private RecyclerView recyclerView;

    private ToolPlanDao planDao;

    private FragmentActivity activity;

    /**
     * The plan the option dialog acts on. The dialog's listener is registered once and reads this
     * field when tapped, so it must be set before each show.
     */
    private ToolPlanBean selectedPlan;

    /**
     * Created on first use and reused for every plan afterwards.
     */
    private PlanOptionDialog optionDialog;

    private CommonDialog errorDialog;

    /**
     * Replaced by a new dialog on each showSuccessDialog call.
     */
    private CommonDialog successDialog;

    private void initViews(View root) {
        dateTv = root.findViewById(R.id.dateTv);
        recyclerView = root.findViewById(R.id.recyclerView);
        // 设置等宽网格
        final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, DimenUtil.dp2px(activity, 15), DimenUtil.dp2px(activity, 13), false);
        recyclerView.addItemDecoration(itemDecoration);
        planDao = new ToolPlanDao(activity);
        loadData();
    }

    /**
     * Passing null opens the activity for a new plan. The request code is the one onActivityResult
     * checks before reloading.
     */
    private void startCreatePlan(ToolPlanBean plan) {
        Intent intent = new Intent(activity, ToolCreateClockInActivity.class);
        intent.putExtra("ToolPlanBean", plan);
        startActivityForResult(intent, 10011);
    }

    private void showOptionDialog(ToolPlanBean plan) {
        selectedPlan = plan;
        if (optionDialog == null) {
            optionDialog = new PlanOptionDialog(activity);
            optionDialog.setCanceledOnTouchOutside(true);
            optionDialog.setOnPlanOptionListener(new OnPlanOptionListener() {
                @Override
                public void onDelete() {
                    deletePlan(selectedPlan);
                }

                @Override
                public void onEdit() {
                    startCreatePlan(selectedPlan);
                }
            });
        }
        if (!optionDialog.isShowing()) {
            optionDialog.show();
        }
    }

    /**
     * Deletes by the id converted to a string, then reloads the whole list so the grid and the add
     * tile are rebuilt.
     */
    private void deletePlan(ToolPlanBean plan) {
        if (planDao != null) {
            planDao.deletePlanById("" + plan.getId());
            ToastUtils.showToast("删除成功！");
            loadData();
        }
    }

    /**
     * Built and wired once, then reused; its confirm button only dismisses it.
     */
    private void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new CommonDialog(activity, true);
            errorDialog.setCanceledOnTouchOutside(true);
            final View view = View.inflate(activity, R.layout.dialog_tool_plan_err, null);
            view.findViewById(R.id.submitTv).setOnClickListener((View v) -> {
                dismissErrorDialog(v);
            });
            errorDialog.setView(view);
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    private void dismissErrorDialog(View v) {
        errorDialog.dismiss();
    }


    private void savePlan(ToolPlanBean plan) {
        if (planDao != null) {
            planDao.addPlan(plan);
        }
    }

    /**
     * Joins the plan's date with each time, parses both with DateUtils.DATE_FORMAT, and checks the
     * current time against the window, inclusive at both ends. For example, a plan dated today
     * from 12:00 to 13:00 and tapped at 12:30 is inside the window. A plan not yet clocked in is
     * then set to type 1, saved with updatePlanState and redrawn, while one already at type 1 only
     * gets a message. Outside the window the error dialog shows and nothing changes.
     */
    private void clockIn(ToolPlanBean plan) {
        final String startDate = plan.getDate() + " " + plan.getStartTime();
        final String endDate = plan.getDate() + " " + plan.getEndTime();
        final long startMillis = DateUtils.parseDate(startDate, DateUtils.DATE_FORMAT).getTime();
        final long endMillis = DateUtils.parseDate(endDate, DateUtils.DATE_FORMAT).getTime();
        final long time = System.currentTimeMillis();
        if (startMillis <= time && time <= endMillis) {
            if (plan.getType() == 1) {
                showSuccessDialog("已打卡");
            } else {
                showSuccessDialog("打卡成功");
                if (planDao != null) {
                    plan.setType(1);
                    planDao.updatePlanState(plan);
                }
                // The plan came from the card's tag, which holds the adapter's own item, so
                // redrawing picks up the new type.
                if (planAdapter != null) {
                    planAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showErrorDialog();
        }
    }

    /**
     * Appends a type-2 placeholder to planList before binding, so the add tile is the last cell.
     * loadData fetches a fresh list before each call, so each load adds exactly one placeholder.
     */
    private void setupAdapter() {
        dateTv.setText(DateUtils.today());
        final ToolPlanBean bean = new ToolPlanBean();
        bean.setType(2);
        bean.setTitle("新建计划");
        planList.add(bean);
        if (planAdapter == null) {
            planAdapter = new CommonRecyclerAdapter<ToolPlanBean>(activity, R.layout.item_tool_plan) {

                private void onIconClick(View v) {
                    showOptionDialog((ToolPlanBean) v.getTag(R.id.tagId));
                }

                private void onAddClick(View v) {
                    startCreatePlan(null);
                }

                private void onItemClick(View v) {
                    clockIn((ToolPlanBean) v.getTag(R.id.tagId));
                }

                @Override
                public void onUpdate(BaseAdapterHelper helper, ToolPlanBean item, int position) {
                    final View itemViewLay = helper.getView(R.id.itemViewLay);
                    final View itemLay = helper.getView(R.id.itemLay);
                    final ImageView iconIv = helper.getView(R.id.iconIv);
                    final TextView titleTv = helper.getView(R.id.titleTv);
                    final TextView timeTv = helper.getView(R.id.timeTv);
                    final TextView addTv = helper.getView(R.id.addTv);
                    // The add tile hides the plan layout, shows only the add label on the selector
                    // background, and opens a new plan when clicked.
                    if (item.getType() == 2) {
                        itemViewLay.setBackgroundResource(R.drawable.selector_tool_plan_item);
                        itemLay.setVisibility(View.INVISIBLE);
                        addTv.setVisibility(View.VISIBLE);
                        itemViewLay.setOnClickListener((View v) -> {
                            onAddClick(v);
                        });
                    } else {
                        // Real plan cards clear the background resource and use the selected state
                        // to mark plans of type 1.
                        itemViewLay.setBackgroundResource(0);
                        addTv.setVisibility(View.GONE);
                        itemLay.setVisibility(View.VISIBLE);
                        LogUtils.d("是否打卡", item.getType() + "   " + item.getTitle());
                        itemLay.setSelected(item.getType() == 1);
                        iconIv.setSelected(item.getType() == 1);

                        titleTv.setText(item.getTitle());
                        // An end time containing "24" is displayed as 00:00, so 18:00 to 24:00
                        // reads 18:00～00:00; the stored value is left unchanged.
                        if (item.getEndTime().contains("24")) {
                            timeTv.setText(item.getStartTime() + "～00:00");
                        } else {
                            timeTv.setText(item.getStartTime() + "～" + item.getEndTime());
                        }
                        // The item is stored as a tag so the click handlers act on the plan
                        // currently bound to this recycled view.
                        itemLay.setTag(R.id.tagId, item);
                        itemLay.setOnClickListener((View v) -> {
                            onItemClick(v);
                        });
                        iconIv.setTag(R.id.tagId, item);
                        iconIv.setOnClickListener((View v) -> {
                            onIconClick(v);
                        });
                    }
                }
            };
        }
        recyclerView.setAdapter(planAdapter);
        planAdapter.replaceAll(planList);
    }

    private void loadData() {
        final String today = DateUtils.today();
        // The stored date is read before it may be rewritten below, so the seed check sees the
        // value from before this call.
        final String date = SpUtils.getString("KEY_CLOCK_IN_DATE", "");
        // When DateCheckUtils reports the day as not yet checked, the current day is stored under
        // the key and today is passed to planDao.updateDate.
        if (!DateCheckUtils.isDayChecked(65)) {
            SpUtils.putString("KEY_CLOCK_IN_DATE", DateCheckUtils.getCurrentDay());
            planDao.updateDate(today);
        }
        final List<ToolPlanBean> dataList = planDao.getAllPlans();
        // Seeds four default plans only when no date had been stored and the table is empty. Once
        // a date is stored, deleting every plan does not bring the defaults back.
        if (TextUtils.isEmpty(date) && (dataList == null || dataList.isEmpty())) {
            savePlan(new ToolPlanBean(0, "跑步", today, "6:00", "8:00"));
            savePlan(new ToolPlanBean(0, "午休", today, "12:00", "13:00"));
            savePlan(new ToolPlanBean(0, "健身", today, "17:00", "18:00"));
            savePlan(new ToolPlanBean(0, "阅读", today, "18:00", "24:00"));
        }
        // The old list is emptied and then replaced by a fresh query result, which setupAdapter
        // extends with the add tile.
        if (planList != null) {
            planList.clear();
        }
        planList = planDao.getAllPlans();
        setupAdapter();
    }

    /**
     * Builds a new dialog on every call, so the isShowing check passes for it. The delayed task
     * reads the successDialog field when it runs, so it dismisses whichever dialog was made last.
     * It skips the dismiss when isPageFinished reports the page gone.
     */
    private void showSuccessDialog(String text) {
        successDialog = new CommonDialog(activity, true);
        successDialog.setCanceledOnTouchOutside(true);
        final View view = View.inflate(activity, R.layout.dialog_set_success, null);
        final TextView textTv = view.findViewById(R.id.textTv);
        textTv.setText(text);
        successDialog.setView(view);
        if (!successDialog.isShowing()) {
            successDialog.show();
            // 延迟2秒后，自动关闭
            TaskUtils.postDelayed(new UiTask() {
                @Override
                public void run() {
                    if (isPageFinished()) {
                        return;
                    }
                    successDialog.dismiss();
                }
            }, 2000L);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the create screen returns, whatever the result code, so additions and
        // edits appear in the grid.
        if (requestCode == 10011) {
            loadData();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        final View root = inflater.inflate(R.layout.fragment_tool_plan, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the DAO opened in initViews, which runs again with the next view.
        if (planDao != null) {
            planDao.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .navigationBarDarkIcon(true, 0.2f)
                .init();
    }


}
