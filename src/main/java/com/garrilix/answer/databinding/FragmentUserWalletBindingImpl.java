/*
 * Binding for the user wallet page. The constructor finds thirteen views through mapBindings,
 * wraps the included title in its own binding and hands the views to the base class. The two
 * setters only store their values. invalidateAll sets one dirty flag and requests a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean;
import com.garrilix.common.network.DataResource;

/** The layout has no expressions: the page sets its views itself. */
public class FragmentUserWalletBindingImpl extends FragmentUserWalletBinding {

    @Nullable
    private static final SparseIntArray mViewsWithIds;

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 1; it is 0 after executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        mViewsWithIds = new SparseIntArray();
        // Values are bindings-array slots; slot 0 is the root, so ids 1 to 12 plus the root need
        // the 13 passed to mapBindings.
        mViewsWithIds.put(R.id.fl_status_bar, 1);
        mViewsWithIds.put(R.id.include_title, 2);
        mViewsWithIds.put(R.id.iv_back, 3);
        mViewsWithIds.put(R.id.tv_withdraw_detail, 4);
        mViewsWithIds.put(R.id.refresh_layout, 5);
        mViewsWithIds.put(R.id.tv_money, 6);
        mViewsWithIds.put(R.id.tv_btn_withdraw, 7);
        mViewsWithIds.put(R.id.tv_level_title, 8);
        mViewsWithIds.put(R.id.tv_level_desc, 9);
        mViewsWithIds.put(R.id.layout_rules, 10);
        mViewsWithIds.put(R.id.recycler_view, 11);
        mViewsWithIds.put(R.id.tv_no_data, 12);
    }

    public FragmentUserWalletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, mViewsWithIds));
    }

    private FragmentUserWalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , IncludeWalletTitleBinding.bind((View) bindings[2])
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first, empty pass; hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void setClick(@Nullable UserWalletFragment click) {
        // No rebind is requested and no view reads this, so setting it changes nothing on screen.
        this.mClick = click;
    }

    @Override
    public void setResult(@Nullable DataResource<AnswerWithdrawBean.Result> result) {
        this.mResult = result;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
