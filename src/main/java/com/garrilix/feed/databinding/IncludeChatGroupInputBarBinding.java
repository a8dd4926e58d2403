/*
 * Wraps an inflated input-bar view. bind hands the root to the private constructor, which looks up
 * the send text view once, so callers can read tvSend and getRoot without searching the view tree
 * again.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrilix.feed.R;

/** View binding of include_chat_group_input_bar, the bar that opens the message box. */
public final class IncludeChatGroupInputBarBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvSend;

  private IncludeChatGroupInputBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The lookup runs once here, and the field then holds the same view for as long as the binding
    // exists.
    this.tvSend = rootView.findViewById(R.id.tv_send);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatGroupInputBarBinding bind(@NonNull View rootView) {
    return new IncludeChatGroupInputBarBinding(rootView);
  }
}
