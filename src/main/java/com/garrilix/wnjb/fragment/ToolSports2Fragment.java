/*
 * Shows today's step count with distance, calories and progress toward 5000 steps, plus a daily
 * check-in. onCreateView inflates the layout, starts and binds the step service, then draws the
 * check-in state. When the service connects, the count is read once with AppGlobal.stepOffset
 * added and a timer begins polling every 3 seconds, redrawing only when the count changes. The
 * check-in button saves an entry for today through CheckInManager and redraws. The connection is
 * released in onDestroyView and the timer in onDestroy.
 */
package com.garrilix.wnjb.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppGlobal;
import com.garrilix.common.base.BaseFragment;
import com.garrilix.common.utils.NumberUtils;
import com.garrilix.wnjb.R;
import com.garrilix.wnjb.bean.ToolItemBean;
import com.garrilix.wnjb.view.HalfProgressBar;
import com.today.step.lib.TodayStepService;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.SportStepJsonUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.TaskUtils;
import unnamed.SpUtils;
import unnamed.CheckInManager;
import unnamed.UiTask;
import unnamed.DateUtils;
import unnamed.LogUtils;

public class ToolSports2Fragment extends BaseFragment implements View.OnClickListener {
    private TextView caloriesTv, stepMileageTv, stepCountTv, dayStepTv, checkDateTv, checkBtnTv, checkStepTv, checkDayTv;
    private HalfProgressBar progressBar;
    private FragmentActivity activity;
    /**
     * Service count plus AppGlobal.stepOffset, as last drawn.
     */
    private int stepCount;

    /**
     * Set once the timer starts, so later connection callbacks do not schedule a second timer.
     */
    private boolean stepTimerStarted;

    private Timer timer;
    /**
     * Null until the service connects; the timer task skips its work while it is null.
     */
    private ISportStepInterface stepService;
    /**
     * Kept so onDestroyView unbinds the same connection that was bound.
     */
    private ServiceConnection stepConnection;

    private String logTag = "DT-MainFragment";

    /**
     * Created lazily by refreshCheckIn; onCheckInClick does nothing while it is null.
     */
    private CheckInManager checkInManager;

    private void initViews(View root) {
        dayStepTv = root.findViewById(R.id.dayStepTv);
        progressBar = root.findViewById(R.id.hProBar);
        stepMileageTv = root.findViewById(R.id.stepMileageTv);
        stepCountTv = root.findViewById(R.id.stepCountTv);
        caloriesTv = root.findViewById(R.id.caloriesTv);
        checkDateTv = root.findViewById(R.id.checkDateTv);
        checkBtnTv = root.findViewById(R.id.checkBtnTv);
        checkStepTv = root.findViewById(R.id.checkStepTv);
        checkDayTv = root.findViewById(R.id.checkDayTv);
        checkBtnTv.setOnClickListener(this);

    }

    /**
     * Does nothing when no timer exists; cancel stops later runs, purge drops the cancelled task,
     * and clearing the field lets the check succeed only once.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void startStepService() {
        // The manager is initialised with the application before the service intent is built.
        TodayStepManager.init(AppGlobal.application);
        final Intent stepIntent = new Intent(this.activity, TodayStepService.class);
        // The notification preference defaults to true when never stored.
        stepIntent.putExtra("enableNotification", SpUtils.getBoolean("KEY_SHOW_NOTIFICATION_BAR",true));

        // Any exception from starting the service is ignored, and binding below still runs.
        try {
            this.activity.startService(stepIntent);
        } catch (Exception e) {
        }

        // BIND_AUTO_CREATE creates the service if it is not running. Step polling only starts
        // after this connects. onDestroyView unbinds it.
        this.activity.bindService(stepIntent, stepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                stepService = ISportStepInterface.Stub.asInterface(service);
                try {
                    // The offset is added here and on every poll, so both paths draw the same
                    // figure.
                    stepCount = stepService.getCurrentTimeSportStep() + AppGlobal.stepOffset;
                    updateStepViews();
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
                LogUtils.d(logTag, "----initSetp----onServiceConnected 服务已启动");
                // Repeated connections do not add a second timer because startStepTimer checks
                // stepTimerStarted.
                startStepTimer();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);

    }

    /**
     * Does nothing if any of the checked views is null. Example: 2500 steps shows 2500 on a bar
     * whose maximum is 5000, so the bar is half full.
     */
    private void updateStepViews() {
        LogUtils.d(logTag, "----initSetp----onServiceConnected mStepSum = +" + stepCount);

        if (stepCountTv != null && stepMileageTv != null && caloriesTv != null && dayStepTv != null && progressBar != null && checkStepTv != null) {
            stepMileageTv.setText(Html.fromHtml(getString(R.string.tool_step_item, NumberUtils.format(SportStepJsonUtils.getDistanceByStep(stepCount)), "里程(公里)")));
            stepCountTv.setText(Html.fromHtml(getString(R.string.tool_step_item, stepCount + "", "步数(步)")));
            caloriesTv.setText(Html.fromHtml(getString(R.string.tool_step_item, NumberUtils.format(SportStepJsonUtils.getCalorieByStep(stepCount)), "热量(千卡)")));
            dayStepTv.setText(stepCount + "");
            progressBar.setMax(5000);
            progressBar.setProgress(stepCount);
            checkStepTv.setText(Html.fromHtml(getString(R.string.tool_step_item_walk, stepCount + "")));
        }
    }

    public void startStepTimer() {
        if (this.stepTimerStarted)
            return;
        LogUtils.d(logTag, "countdown== startStepTime");
        this.stepTimerStarted = true;
        timer = new Timer();
        // First run immediately, then every 3000 ms; the view work is wrapped in a UiTask handed
        // to TaskUtils.runOnUi.
        timer.schedule(new TimerTask() {
            public void run() {
                TaskUtils.runOnUi(new UiTask() {
                    @Override
                    public void run() {
                        if (stepService != null) {
                            int step = 0;
                            try {
                                // If the read fails, the display keeps the last count.
                                step = stepService.getCurrentTimeSportStep() + AppGlobal.stepOffset;
                            } catch (RemoteException remoteException) {
                                remoteException.printStackTrace();
                                return;
                            }

                            LogUtils.d(logTag, "----initSetp----onServiceConnected step = " + step);

                            // Redraws only on change: a poll returning 1200 when 1200 is shown
                            // does nothing, while 1210 updates the views.
                            if (stepCount != step) {
                                stepCount = step;
                                updateStepViews();
                            }
                        }
                    }
                });
            }
        }, 0L, 3000L);
    }

    /**
     * Saves an entry keyed by today's date, then redraws so the button reflects it at once.
     */
    private void onCheckInClick() {
        if (checkInManager != null) {
            checkInManager.save(new ToolItemBean(DateUtils.today()));
            refreshCheckIn();
        }
    }

    /**
     * The day count is the size of all saved entries, and the button state depends on whether one
     * exists for today. Example: three saved entries with one dated today give a count of 3 and a
     * disabled 已打卡 button.
     */
    private void refreshCheckIn() {
        if (checkInManager == null) {
            checkInManager = new CheckInManager(activity);
        }
        String today = DateUtils.today();
        List<ToolItemBean> checkIns = checkInManager.getAll();

        if (checkDateTv != null)
            checkDayTv.setText(Html.fromHtml(getString(R.string.tool_step_item_check, checkIns.size() + "")));
        if (checkDateTv != null)
            checkDateTv.setText(today);

        if (checkBtnTv != null) {
            ToolItemBean achieved = checkInManager.findByDate(today);
            // Disabling the button after today's check-in stops a second entry for the same day
            // from this screen.
            if (achieved != null) {
                checkBtnTv.setText("已打卡");
                checkBtnTv.setEnabled(false);
            } else {
                checkBtnTv.setText("健康打卡");
                checkBtnTv.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.checkBtnTv) {
            onCheckInClick();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_sports2, container, false);

        initViews(view);

        // Views are found first so the connection callback has views to draw into.
        startStepService();
        refreshCheckIn();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the connection stored by startStepService; the timer keeps running until
        // onDestroy.
        activity.unbindService(stepConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the polling timer created when the service connected.
        stopTimer();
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
    public void setStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .navigationBarDarkIcon(true, 0.2f)
                .init();
    }
}
