/*
 * Typed view binding for the activity_tool_main layout that exposes its bottom navigation bar and
 * its ViewPager2 as final fields. Every static entry point ends in ViewDataBinding's bind or
 * inflateInternal with the activity_tool_main layout id. The one-argument forms use
 * DataBindingUtil's default component. The concrete subclass finds the views and passes them into
 * the protected constructor.
 */
package com.garrilix.wnjb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrilix.wnjb.R;

public abstract class ActivityToolMainBinding extends ViewDataBinding {

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The FrameLayout argument is accepted but not stored, so this binding gives no direct reference
   * to the translucent frame, while the navigation bar and pager are kept.
   */
  protected ActivityToolMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, FrameLayout flTranslucent, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.viewPager = viewPager;
  }

  /**
   * Wraps a view hierarchy that is already inflated from this layout instead of inflating a new
   * one.
   */
  public static ActivityToolMainBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityToolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the inflated root is added to parent; parent also supplies the
    // layout params for the root, so a null parent leaves them unresolved.
    return inflateWithComponentAndParent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolMainBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ActivityToolMainBinding)bind(component, view, R.layout.activity_tool_main);
  }

  @Deprecated
  @NonNull
  public static ActivityToolMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and its XML layout params
    // are not resolved against any container.
    return (ActivityToolMainBinding)inflateInternal(inflater, R.layout.activity_tool_main, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityToolMainBinding inflateWithComponentAndParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityToolMainBinding)inflateInternal(inflater, R.layout.activity_tool_main, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityToolMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent and the default component, the same as calling inflateWithComponent
    // with DataBindingUtil's default.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
