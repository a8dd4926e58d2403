/*
 * Abstract data binding for the sleep record result page. It exposes the page's views, including
 * the included title bar's binding, as final fields that the Impl's constructor sets once. It also
 * holds the click handler and view model behind getters, and the Impl supplies their setters.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.sleep.ui.fragment.SleepRecordResultFragment;
import com.garrilix.walk.sleep.viewmodel.RecordViewModel;

public abstract class FragmentSleepRecordResultBinding extends ViewDataBinding {

  @NonNull
  public final ImageView emptyIv;

  @NonNull
  public final TextView emptyTv;

  /**
   * This is a binding of its own, not a view, and the title bar sits at includeTitle.titleBar.
   */
  @NonNull
  public final LayoutTitleBarBinding includeTitle;

  @NonNull
  public final RecyclerView resultRv;

  @NonNull
  public final TextView soundTitle;

  @NonNull
  public final View statusBar;

  @NonNull
  public final RecyclerView topRv;

  @NonNull
  public final FrameLayout ttExpressContainer;

  /**
   * Read only through getClick, and the Impl's setter stores it without binding it to any view.
   */
  @Nullable
  protected SleepRecordResultFragment.ProxyClick mClick;

  @Nullable
  protected RecordViewModel mVm;

  protected FragmentSleepRecordResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyIv, TextView emptyTv, LayoutTitleBarBinding includeTitle, RecyclerView resultRv,
      TextView soundTitle, View statusBar, RecyclerView topRv, FrameLayout ttExpressContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIv = emptyIv;
    this.emptyTv = emptyTv;
    this.includeTitle = includeTitle;
    // Marks the included binding as contained in this one, and the Impl then invalidates, checks
    // and executes it along with itself.
    setContainedBinding(this.includeTitle);
    this.resultRv = resultRv;
    this.soundTitle = soundTitle;
    this.statusBar = statusBar;
    this.topRv = topRv;
    this.ttExpressContainer = ttExpressContainer;
  }

  public abstract void setClick(@Nullable SleepRecordResultFragment.ProxyClick click);

  @Nullable
  public SleepRecordResultFragment.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable RecordViewModel vm);

  @Nullable
  public RecordViewModel getVm() {
    return mVm;
  }
}
