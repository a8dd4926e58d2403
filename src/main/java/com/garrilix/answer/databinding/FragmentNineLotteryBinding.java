/*
 * Base binding for the nine-grid lottery layout: six views with ids are fixed as final fields, and
 * static factories inflate or bind the layout. Every factory ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.fragment_nine_lottery. That call goes through the app's
 * mapper to this module's FragmentNineLotteryBindingImpl, so the casts hold.
 */
package com.garrilix.answer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.answer.R;

public abstract class FragmentNineLotteryBinding extends ViewDataBinding {

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView startIv;

  @NonNull
  public final TextView tipView;

  /**
   * This binding has no bindable variables, so no setters or getters follow.
   */
  protected FragmentNineLotteryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeIv, TextView countDownTv, RecyclerView recyclerView, FrameLayout rootLayout,
      ImageView startIv, TextView tipView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.countDownTv = countDownTv;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.startIv = startIv;
    this.tipView = tipView;
  }

  public static FragmentNineLotteryBinding bind(@NonNull View view) {
    // The default component comes from DataBindingUtil and is null unless the app has set one.
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent still supplies layout params for the root, but the root is
    // not added to it.
    return inflateWithComponentAndParent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNineLotteryBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // view must be this layout's root carrying the layout/fragment_nine_lottery_0 tag; the mapper
    // throws on a missing or different tag.
    return (FragmentNineLotteryBinding)bind(component, view, R.layout.fragment_nine_lottery);
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root's XML layout params are not applied against any
    // container.
    return (FragmentNineLotteryBinding)inflateInternal(inflater, R.layout.fragment_nine_lottery, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNineLotteryBinding inflateWithComponentAndParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (FragmentNineLotteryBinding)inflateInternal(inflater, R.layout.fragment_nine_lottery, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentNineLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
