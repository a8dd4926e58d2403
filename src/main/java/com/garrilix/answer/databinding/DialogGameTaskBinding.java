/*
 * Base binding for the game-task dialog: it holds the list and refresh views, fixed at
 * construction, and four bindable variables that the subclass turns into view state. The setters
 * are abstract so the subclass can schedule a rebind; the getters return the stored field, which
 * is null until set.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel;
import com.garrilix.common.network.DataResource;

/** Typed view references and variables for dialog_game_task. */
public abstract class DialogGameTaskBinding extends ViewDataBinding {

  /**
   * Passed in by the subclass from its bindings array and never reassigned.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /** The selected tab: 1 or 2. */
  @Bindable
  protected Integer mType;

  @Bindable
  protected AnswerHomeViewModel mVm;

  /**
   * While this is null, the tab views get no click listeners.
   */
  @Bindable
  protected GameTaskDialog.TabClickHandler mClick;

  /**
   * Only its status is read when binding; the data it carries is not.
   */
  @Bindable
  protected DataResource<?> mResource;

  protected DialogGameTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setType(@Nullable Integer type);

  @Nullable
  public Integer getType() {
    return mType;
  }

  public abstract void setVm(@Nullable AnswerHomeViewModel vm);

  @Nullable
  public AnswerHomeViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable GameTaskDialog.TabClickHandler click);

  @Nullable
  public GameTaskDialog.TabClickHandler getClick() {
    return mClick;
  }

  public abstract void setResource(@Nullable DataResource<?> resource);

  @Nullable
  public DataResource<?> getResource() {
    return mResource;
  }
}
