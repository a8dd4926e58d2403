/*
 * Wraps an inflated progress view. bind hands the root to the private constructor, which finds the
 * progress bar and its text label once, so callers update both through the fields instead of
 * searching the tree.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.feed.R;

/** View binding of include_chat_group_progress, the video-withdraw progress. */
public final class IncludeChatGroupProgressBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar pbWithdraw;

  @NonNull
  public final TextView tvWithdrawProgress;

  private IncludeChatGroupProgressBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The bar and its label are separate views, so updating one does not change the other.
    this.pbWithdraw = rootView.findViewById(R.id.pb_withdraw);
    this.tvWithdrawProgress = rootView.findViewById(R.id.tv_withdraw_progress);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatGroupProgressBinding bind(@NonNull View rootView) {
    return new IncludeChatGroupProgressBinding(rootView);
  }
}
