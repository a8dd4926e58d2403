/*
 * Abstract data binding for the withdraw page. It exposes the root FrameLayout, the earn hint, the
 * submit icon and the list, plus the balance and bottom sections as view bindings, all as final
 * fields the Impl fills once. It also holds the click handler behind a getter, and the Impl
 * supplies its setter.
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

import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment;

public abstract class FragmentWithdrawBinding extends ViewDataBinding {

  /**
   * A view binding the Impl builds from its slot view, not a contained data binding, so it has no
   * pending bindings of its own.
   */
  @NonNull
  public final LayoutWithdrawBottomBinding bottomLayout;

  @NonNull
  public final TextView earnLayout;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final LayoutWithdrawMoneyBinding moneyLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout rootLayout;

  @Nullable
  protected WithdrawFragment.WithdrawClickHandler mClick;

  protected FragmentWithdrawBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutWithdrawBottomBinding bottomLayout, TextView earnLayout, ImageView ivSubmit,
      LayoutWithdrawMoneyBinding moneyLayout, RecyclerView recycler, FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.earnLayout = earnLayout;
    this.ivSubmit = ivSubmit;
    this.moneyLayout = moneyLayout;
    this.recycler = recycler;
    this.rootLayout = rootLayout;
  }

  public abstract void setClick(@Nullable WithdrawFragment.WithdrawClickHandler click);

  @Nullable
  public WithdrawFragment.WithdrawClickHandler getClick() {
    return mClick;
  }
}
