/*
 * View binding over an already inflated bottom section. bind wraps the view, and the constructor
 * looks up the tip view and wraps the task card in its own binding, so the task card's views are
 * reached through taskLayout.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.walk.R;

/** View binding of layout_withdraw_bottom, the task card and the tip under the grid. */
public final class LayoutWithdrawBottomBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final LayoutWithdrawTaskBinding taskLayout;

  @NonNull
  public final View tipLayout;

  private LayoutWithdrawBottomBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Nested binding of the view with id taskLayout inside this root.
    this.taskLayout = LayoutWithdrawTaskBinding.bind(rootView.findViewById(R.id.taskLayout));
    this.tipLayout = rootView.findViewById(R.id.tipLayout);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWithdrawBottomBinding bind(@NonNull View rootView) {
    return new LayoutWithdrawBottomBinding(rootView);
  }
}
