/*
 * Typed view binding for the fragment_tool_sport_type_list layout. The protected constructor takes
 * twenty views but keeps eight in fields: the root layout, the history container, and six text
 * views for calories, mileage, history, sport type, start and time. The guidelines, images, shape
 * views and plain label text views are dropped. Every static entry point reaches ViewDataBinding's
 * bind or inflateInternal with this layout id.
 */
package com.garrilix.wnjb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;
import com.garrilix.wnjb.R;

public abstract class FragmentToolSportTypeListBinding extends ViewDataBinding {

  /**
   * The layout's root view itself, filled from slot 0 by the concrete subclass.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeConstraintLayout clSportHistory;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvSportHistory;

  @NonNull
  public final TextView tvSportType;

  @NonNull
  public final TextView tvStartSport;

  @NonNull
  public final TextView tvTime;

  /**
   * The arguments are positional, so the subclass must pass array entries in exactly this order;
   * swapping two TextView arguments would bind the wrong view to a field without any error.
   */
  protected FragmentToolSportTypeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ShapeConstraintLayout clSportHistory,
      Guideline guideline, Guideline guideline2, Guideline guideline3, ImageView imageView3,
      ImageView imageView4, ImageView imageView5, ShapeConstraintLayout shapeConstraintLayout,
      ShapeView shapeView, TextView textView10, TextView textView12, TextView textView13,
      TextView textView14, TextView tvCalories, TextView tvMileage, TextView tvSportHistory,
      TextView tvSportType, TextView tvStartSport, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.clSportHistory = clSportHistory;
    this.tvCalories = tvCalories;
    this.tvMileage = tvMileage;
    this.tvSportHistory = tvSportHistory;
    this.tvSportType = tvSportType;
    this.tvStartSport = tvStartSport;
    this.tvTime = tvTime;
  }

  /**
   * Wraps a hierarchy already inflated from this layout instead of inflating a new one.
   */
  public static FragmentToolSportTypeListBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentToolSportTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; otherwise parent is used for
    // layout params alone.
    return inflateWithComponentAndParent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolSportTypeListBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (FragmentToolSportTypeListBinding)bind(component, view, R.layout.fragment_tool_sport_type_list);
  }

  @Deprecated
  @NonNull
  public static FragmentToolSportTypeListBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root comes back detached and its XML layout params are not
    // resolved.
    return (FragmentToolSportTypeListBinding)inflateInternal(inflater, R.layout.fragment_tool_sport_type_list, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentToolSportTypeListBinding inflateWithComponentAndParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Passes both parent and attachToParent straight to inflateInternal with the
    // fragment_tool_sport_type_list layout id.
    return (FragmentToolSportTypeListBinding)inflateInternal(inflater, R.layout.fragment_tool_sport_type_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentToolSportTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form, using no parent and the default component.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
