/*
 * Abstract data binding for layout_title_bar, exposing only its TitleBar view, which the Impl
 * fills once from its mapped slot; it declares no variables.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

public abstract class LayoutTitleBarBinding extends ViewDataBinding {

  @NonNull
  public final TitleBar titleBar;

  protected LayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }
}
