/*
 * Lets the user create a plan, or edit one passed in the arguments under "ToolPlanBean", by typing
 * a title and picking one of six fixed time slots. onCreateView calls initViews, which wires the
 * listeners, opens ToolPlanDao, reads the argument and hands it to fillData. fillData builds the
 * slot list, marks the matching slot, fills the title, and then calls initRecyclerView to bind the
 * list. The chosen slot is held both in selectedTime and in each bean's select flag. The text
 * watcher and the slot click both recompute whether save is enabled, and savePlan writes through
 * the DAO before going back.
 */
package com.garrilix.wnjb.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.DimenUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.utils.ClickUtils;
import com.garrilix.common.utils.ToastUtils;
import com.garrilix.common.widget.GridSpacingItemDecoration;
import com.garrilix.common.widget.adapter.BaseAdapterHelper;
import com.garrilix.common.widget.adapter.CommonRecyclerAdapter;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.bean.ToolPlanBean;
import com.garrilix.wnjb.bean.ToolPlanTimeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ToolPlanDao;

public class ToolAddPlanFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private EditText inputTitleEt;
    private CommonRecyclerAdapter<ToolPlanTimeBean> timeAdapter;
    private RecyclerView recyclerView;
    private FragmentActivity activity;
    private TextView saveTv;
    private ImageView cleanIv;
    private ImageView backIv;
    /**
     * The slot picked by the user or matched from the edited plan. It stays null until one is
     * chosen, and savePlan refuses to save while it is null.
     */
    private ToolPlanTimeBean selectedTime;
    /**
     * Built once by initTimeList and then reused, so the select flags on its beans outlive a
     * fillData call and must be reset there.
     */
    private List<ToolPlanTimeBean> timeList;
    private ToolPlanDao planDao;
    /**
     * Non-null only when editing; savePlan then updates this same object instead of inserting a
     * new one.
     */
    private ToolPlanBean plan;

    /**
     * Creates the adapter only once, but sets it and its item click listener again on every call.
     * replaceAll loads the slot list with the select flags that fillData has just set.
     */
    private void initRecyclerView() {
        if (timeAdapter == null) {
            timeAdapter = new CommonRecyclerAdapter<ToolPlanTimeBean>(activity, R.layout.item_tool_plan_time) {

                @Override
                public void onUpdate(BaseAdapterHelper helper, ToolPlanTimeBean item, int position) {
                    final FrameLayout itemLay = helper.getView(R.id.itemLay);
                    final TextView titleTv = helper.getView(R.id.titleTv);
                    final TextView timeTv = helper.getView(R.id.timeTv);
                    // The highlight comes from the bean's flag, so onTimeItemClick must change the
                    // flags and then notify the adapter for the highlight to move.
                    itemLay.setSelected(item.isSelect());
                    titleTv.setText(item.getTitle());
                    timeTv.setText(item.getStartTime() + "～" + item.getEndTime());
                }
            };
        }
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.replaceAll(timeList);
        timeAdapter.setOnItemClickListener((RecyclerView.ViewHolder holder, View v, int pos) -> {
            onTimeItemClick(holder, v, pos);
        });
    }

    private void initViews(View root) {
        final TextView titleTv = root.findViewById(R.id.titleTv);
        backIv = root.findViewById(R.id.addPlanBackIv);
        inputTitleEt = root.findViewById(R.id.addPlanInputTitleEt);
        recyclerView = root.findViewById(R.id.addPlanRecyclerView);
        saveTv = root.findViewById(R.id.addPlanSaveTv);
        cleanIv = root.findViewById(R.id.addPlanTitleCleanIv);
        backIv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        cleanIv.setOnClickListener(this);
        // The watcher is attached before fillData runs, so the setText in fillData fires
        // afterTextChanged and sets the starting state of the save button and the clear icon.
        inputTitleEt.addTextChangedListener(this);
        planDao = new ToolPlanDao(activity);
        final GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, DimenUtil.dp2px(activity, 15), DimenUtil.dp2px(activity, 12), false);
        recyclerView.addItemDecoration(itemDecoration);
        if (getArguments() != null) {
            plan = (ToolPlanBean) getArguments().getSerializable("ToolPlanBean");
        }
        titleTv.setText(plan != null ? "编辑计划" : "制定计划");
        fillData(plan);
    }

    /**
     * Checks the title first and then the slot, showing a toast and stopping at the first one
     * missing. Editing copies the title and slot times onto plan and calls updatePlan; creating
     * builds a bean with id 0 and today's date. The screen only goes back after a write, so when
     * planDao is null nothing happens past validation.
     */
    private void savePlan() {
        final String title = inputTitleEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入计划名称");
            return;
        }
        if (selectedTime == null) {
            ToastUtils.showToast("请选择计划时间段");
            return;
        }
        if (planDao != null) {
            if (plan != null) {
                plan.setTitle(title);
                plan.setStartTime(selectedTime.getStartTime());
                plan.setEndTime(selectedTime.getEndTime());
                planDao.updatePlan(plan);
                ToastUtils.showToast("修改计划成功！");
            } else {
                final ToolPlanBean bean = new ToolPlanBean(0, title, DateUtils.today(), selectedTime.getStartTime(), selectedTime.getEndTime());
                planDao.addPlan(bean);
                ToastUtils.showToast("添加计划成功！");
            }
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Sets the flag only at the clicked position and clears all others, so one slot ends up
     * selected. For example, tapping position 2 selects the 12:00 to 13:00 slot. Clicks that
     * ClickUtils.isValidClick rejects do nothing.
     */
    private void onTimeItemClick(RecyclerView.ViewHolder holder, View v, int pos) {
        if (ClickUtils.isValidClick()) {
            if (timeList != null && !timeList.isEmpty()) {
                for (int i = 0; i < timeList.size(); i++) {
                    final ToolPlanTimeBean bean = timeList.get(i);
                    bean.setSelect(i == pos);
                    if (i == pos) {
                        selectedTime = bean;
                    }
                }
                if (saveTv != null && inputTitleEt != null) {
                    saveTv.setEnabled(inputTitleEt.length() > 0 && selectedTime != null);
                }
                if (timeAdapter != null) {
                    timeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * When editing, a slot is selected only if both its start and end strings equal the plan's. A
     * plan whose times match no slot leaves selectedTime null, so the user must pick a slot before
     * saving. For example, a plan from 6:00 to 8:00 selects the first slot.
     */
    private void fillData(ToolPlanBean plan) {
        initTimeList();
        if (plan != null) {
            for (ToolPlanTimeBean time : timeList) {
                if (TextUtils.equals(plan.getStartTime(), time.getStartTime()) && TextUtils.equals(plan.getEndTime(), time.getEndTime())) {
                    selectedTime = time;
                    time.setSelect(true);
                } else {
                    time.setSelect(false);
                }
            }
            inputTitleEt.setText(plan.getTitle());
        } else {
            inputTitleEt.setText("");
            for (ToolPlanTimeBean time : timeList) {
                time.setSelect(false);
            }
        }
        initRecyclerView();
    }

    /**
     * fillData compares these strings exactly with a stored plan's times, so changing their text
     * stops existing plans from matching a slot.
     */
    private void initTimeList() {
        if (timeList == null) {
            timeList = new ArrayList<>();
            timeList.add(new ToolPlanTimeBean("早晨", "6:00", "8:00"));
            timeList.add(new ToolPlanTimeBean("上午", "8:00", "12:00"));
            timeList.add(new ToolPlanTimeBean("中午", "12:00", "13:00"));
            timeList.add(new ToolPlanTimeBean("下午", "13:00", "17:00"));
            timeList.add(new ToolPlanTimeBean("傍晚", "17:00", "18:00"));
            timeList.add(new ToolPlanTimeBean("夜晚", "18:00", "24:00"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Applies the same rule as onTimeItemClick: save is enabled only with a non-empty title and a
     * chosen slot. The clear icon shows whenever there is text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (inputTitleEt != null && saveTv != null && cleanIv != null) {
            saveTv.setEnabled(inputTitleEt.length() > 0 && selectedTime != null);
            cleanIv.setVisibility(inputTitleEt.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.addPlanTitleCleanIv) {
            if (inputTitleEt != null) {
                // Setting empty text also fires afterTextChanged, which disables save.
                inputTitleEt.setText("");
                cleanIv.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.addPlanSaveTv) {
            savePlan();
        } else if (id == R.id.addPlanBackIv) {
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        final View root = inflater.inflate(R.layout.fragment_tool_add_plan, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the DAO created in initViews.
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
