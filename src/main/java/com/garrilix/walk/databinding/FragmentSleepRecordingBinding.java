/*
 * Abstract data binding for the sleep recording page. It exposes the alarm row, status bar and
 * text views as final fields that the Impl fills once. It keeps the click handler and view model
 * behind getters, and the Impl supplies their setters; the Impl binds the click handler to the
 * alarm row and the stop button.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.sleep.ui.fragment.SleepRecordingFragment;
import com.garrilix.walk.sleep.viewmodel.RecordViewModel;

public abstract class FragmentSleepRecordingBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout alarmLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView wakeupText;

  @Nullable
  protected SleepRecordingFragment.ProxyClick mClick;

  /**
   * Stored for getViewModel, and no view reads it during binding.
   */
  @Nullable
  protected RecordViewModel mViewModel;

  protected FragmentSleepRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alarmLayout, View statusBar, TextView timeText, TextView tipText, TextView wakeupText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmLayout = alarmLayout;
    this.statusBar = statusBar;
    this.timeText = timeText;
    this.tipText = tipText;
    this.wakeupText = wakeupText;
  }

  public abstract void setClick(@Nullable SleepRecordingFragment.ProxyClick click);

  @Nullable
  public SleepRecordingFragment.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setViewModel(@Nullable RecordViewModel viewModel);

  @Nullable
  public RecordViewModel getViewModel() {
    return mViewModel;
  }
}
