/*
 * Typed view binding for the fragment_tool_sport_type layout that exposes its MagicIndicator view
 * as a field. The static bind and inflate methods all reach ViewDataBinding's bind or
 * inflateInternal with the fragment_tool_sport_type layout id. The shorter overloads pass
 * DataBindingUtil's default component. The concrete subclass locates the views and hands them to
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

import com.garrilix.wnjb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentToolSportTypeBinding extends ViewDataBinding {

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * The fragmentContainer FrameLayout is a parameter but is not kept in a field, so this binding
   * exposes only the indicator.
   */
  protected FragmentToolSportTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, MagicIndicator magicIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
  }

  /**
   * Attaches to a view already inflated from this layout rather than inflating it again.
   */
  public static FragmentToolSportTypeBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentToolSportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the given parent; with attachToParent false the root gets the parent's layout
    // params but is not added to it.
    return inflateWithComponentAndParent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolSportTypeBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (FragmentToolSportTypeBinding)bind(component, view, R.layout.fragment_tool_sport_type);
  }

  @Deprecated
  @NonNull
  public static FragmentToolSportTypeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attachment returns a detached root whose XML layout params are not
    // resolved.
    return (FragmentToolSportTypeBinding)inflateInternal(inflater, R.layout.fragment_tool_sport_type, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentToolSportTypeBinding inflateWithComponentAndParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (FragmentToolSportTypeBinding)inflateInternal(inflater, R.layout.fragment_tool_sport_type, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentToolSportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to inflateWithComponent with the default component, so the result is detached from
    // any parent.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
