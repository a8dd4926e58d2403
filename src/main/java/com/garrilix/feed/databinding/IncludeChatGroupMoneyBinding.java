/*
 * Wraps an inflated balance view. bind passes the root to the private constructor, which finds the
 * balance text and the withdraw button once, so callers set the amount and the click handler
 * through these fields.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.feed.R;

/** View binding of include_chat_group_money, the balance and its withdraw button. */
public final class IncludeChatGroupMoneyBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvUserMoney;

  @NonNull
  public final TextView tvWithdraw;

  private IncludeChatGroupMoneyBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Both lookups search only below rootView, so both ids must lie inside the included layout.
    this.tvUserMoney = rootView.findViewById(R.id.tv_user_money);
    this.tvWithdraw = rootView.findViewById(R.id.tv_withdraw);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatGroupMoneyBinding bind(@NonNull View rootView) {
    return new IncludeChatGroupMoneyBinding(rootView);
  }
}
