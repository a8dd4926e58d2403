/*
 * Holds typed references to the eight id'd views of fragment_chat_group, three of them as bindings
 * of included layouts, plus the three @Bindable variables. The setters are abstract, so
 * FragmentChatGroupBindingImpl decides what setting each variable triggers. The getters only read
 * the fields.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.network.DataResource;
import com.garrilix.common.widget.RefreshLayout;
import com.garrilix.feed.chat_group.bean.ChatGroupPageBean;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

/** Typed view references and variables for fragment_chat_group. */
public abstract class FragmentChatGroupBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flStatusBar;

  @NonNull
  public final IncludeChatGroupInputBarBinding includeInputBar;

  @NonNull
  public final IncludeChatGroupProgressBinding includeMoneyWithdrawProgress;

  @NonNull
  public final IncludeChatGroupMoneyBinding includeUserMoney;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final TextView tvGroupName;

  @Bindable
  protected ChatGroupFragment.Controller mController;

  @Bindable
  protected ChatGroupViewModel mViewModel;

  @Bindable
  protected DataResource<ChatGroupPageBean> mPageResource;

  protected FragmentChatGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStatusBar, IncludeChatGroupInputBarBinding includeInputBar,
      IncludeChatGroupProgressBinding includeMoneyWithdrawProgress, IncludeChatGroupMoneyBinding includeUserMoney,
      ImageView ivBack, RefreshLayout refreshLayout, RecyclerView rvMessage, TextView tvGroupName) {
    // _localFieldCount is how many observables the binding can watch; the subclass passes 1, for
    // the userMoney LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.includeInputBar = includeInputBar;
    this.includeMoneyWithdrawProgress = includeMoneyWithdrawProgress;
    this.includeUserMoney = includeUserMoney;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
    this.tvGroupName = tvGroupName;
  }

  /**
   * Implementations store the controller and schedule rewiring of the click listeners.
   */
  public abstract void setController(@Nullable ChatGroupFragment.Controller controller);

  @Nullable
  public ChatGroupFragment.Controller getController() {
    return mController;
  }

  /**
   * Implementations store the view model and schedule a fresh read of the balance.
   */
  public abstract void setViewModel(@Nullable ChatGroupViewModel viewModel);

  @Nullable
  public ChatGroupViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPageResource(@Nullable DataResource<ChatGroupPageBean> pageResource);

  @Nullable
  public DataResource<ChatGroupPageBean> getPageResource() {
    return mPageResource;
  }
}
