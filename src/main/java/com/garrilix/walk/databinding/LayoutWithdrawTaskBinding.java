/*
 * View binding over an already inflated task card. bind wraps the view, and the constructor finds
 * each of the card's five child views by id once, so callers read fields instead of searching. The
 * withdraw page reaches taskContainer through its bottom section's binding to attach the card's
 * click listener.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.walk.R;

/** View binding of layout_withdraw_task, the extra task's card. */
public final class LayoutWithdrawTaskBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTaskStatus;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View taskContainer;

  @NonNull
  public final TextView tvTaskTitle;

  private LayoutWithdrawTaskBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // Each lookup searches the subtree under rootView, rootView itself included.
    this.ivTaskStatus = rootView.findViewById(R.id.ivTaskStatus);
    this.leftIcon = rootView.findViewById(R.id.leftIcon);
    this.progressBar = rootView.findViewById(R.id.progressBar);
    this.taskContainer = rootView.findViewById(R.id.taskContainer);
    this.tvTaskTitle = rootView.findViewById(R.id.tvTaskTitle);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWithdrawTaskBinding bind(@NonNull View rootView) {
    return new LayoutWithdrawTaskBinding(rootView);
  }
}
