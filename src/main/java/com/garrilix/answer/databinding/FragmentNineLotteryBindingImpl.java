/*
 * Binding for the nine-grid lottery, which has no expressions. It finds the root and six views
 * with ids once, then only tracks a pending flag. invalidateAll sets the flag and requests a
 * rebind, and executeBindings clears it with nothing to evaluate.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.answer.R;

public class FragmentNineLotteryBindingImpl extends FragmentNineLotteryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts mIncludes;

    @Nullable
    private static final SparseIntArray mViewsWithIds;

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Stays -1 until the constructor's invalidateAll sets it to 1; any non-zero value means a pass
     * is pending.
     */
    private long pendingFlags = -1;

    static {
        mIncludes = null;
        mViewsWithIds = new SparseIntArray();
        // Values are slots in the seven-entry bindings array; slot 0 is the root, and the private
        // constructor reads slots 1 to 6 by these numbers.
        mViewsWithIds.put(R.id.rootLayout, 1);
        mViewsWithIds.put(R.id.closeIv, 2);
        mViewsWithIds.put(R.id.recyclerView, 3);
        mViewsWithIds.put(R.id.startIv, 4);
        mViewsWithIds.put(R.id.countDownTv, 5);
        mViewsWithIds.put(R.id.tipView, 6);
    }

    public FragmentNineLotteryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mIncludes is null, so no included layout is bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, mIncludes, mViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    private FragmentNineLotteryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind of the same view returns it.
        setRootTag(root);
        invalidateAll();
    }
}
