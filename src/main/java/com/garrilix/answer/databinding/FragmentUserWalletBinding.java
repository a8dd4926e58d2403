/*
 * Base binding for the user wallet page. Twelve views, one of them the included title as its own
 * binding, are fixed at construction, and two bindable variables hold the click target and the
 * withdraw result. Subclasses implement the setters; the getters return the stored values, which
 * are null until set.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean;
import com.garrilix.common.network.DataResource;

/** Typed view references and variables for fragment_user_wallet. */
public abstract class FragmentUserWalletBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flStatusBar;

  /**
   * Not a view but a ViewBinding of the include, built by the subclass from that include's root.
   */
  @NonNull
  public final IncludeWalletTitleBinding includeTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutRules;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvBtnWithdraw;

  @NonNull
  public final TextView tvLevelDesc;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvWithdrawDetail;

  @Bindable
  protected UserWalletFragment mClick;

  @Bindable
  protected DataResource<AnswerWithdrawBean.Result> mResult;

  /**
   * Parameters follow field order, not the subclass's slot order, so each view must reach its
   * matching parameter; swapping two TextViews would still compile.
   */
  protected FragmentUserWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStatusBar, IncludeWalletTitleBinding includeTitle, ImageView ivBack,
      LinearLayout layoutRules, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      TextView tvBtnWithdraw, TextView tvLevelDesc, TextView tvLevelTitle, TextView tvMoney,
      TextView tvNoData, TextView tvWithdrawDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.includeTitle = includeTitle;
    this.ivBack = ivBack;
    this.layoutRules = layoutRules;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvBtnWithdraw = tvBtnWithdraw;
    this.tvLevelDesc = tvLevelDesc;
    this.tvLevelTitle = tvLevelTitle;
    this.tvMoney = tvMoney;
    this.tvNoData = tvNoData;
    this.tvWithdrawDetail = tvWithdrawDetail;
  }

  public abstract void setClick(@Nullable UserWalletFragment click);

  @Nullable
  public UserWalletFragment getClick() {
    return mClick;
  }

  public abstract void setResult(@Nullable DataResource<AnswerWithdrawBean.Result> result);

  @Nullable
  public DataResource<AnswerWithdrawBean.Result> getResult() {
    return mResult;
  }
}
