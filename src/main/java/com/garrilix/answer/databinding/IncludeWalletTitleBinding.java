/*
 * Wraps the title bar's root FrameLayout so the wallet binding can hold it as a typed field; it
 * looks up no child views.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of include_wallet_title, the wallet's title bar. */
public final class IncludeWalletTitleBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private IncludeWalletTitleBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWalletTitleBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout throws ClassCastException.
    return new IncludeWalletTitleBinding((FrameLayout) rootView);
  }
}
