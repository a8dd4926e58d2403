/*
 * View binding over an already inflated balance section. bind wraps the given view without
 * inflating anything, and the constructor finds tvMoney inside it once, so later reads are plain
 * field access.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.walk.R;

/** View binding of layout_withdraw_money, the balance. */
public final class LayoutWithdrawMoneyBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMoney;

  private LayoutWithdrawMoneyBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvMoney = rootView.findViewById(R.id.tvMoney);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWithdrawMoneyBinding bind(@NonNull View rootView) {
    return new LayoutWithdrawMoneyBinding(rootView);
  }
}
