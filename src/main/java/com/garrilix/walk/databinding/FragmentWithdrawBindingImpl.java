/*
 * Concrete binding for the withdraw page. The constructor maps nine slots: slot 0 is the root, 1
 * to 3 are views reached only through their slots, and 4 to 8 are the views with ids. It wraps the
 * money and bottom sections in their view bindings and schedules a first pass. Every pass,
 * whatever the dirty flags, gives six views listeners that call the current click handler.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment;
import com.garrilix.walk.R;

public class FragmentWithdrawBindingImpl extends FragmentWithdrawBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.moneyLayout, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.bottomLayout, 6);
        sViewsWithIds.put(R.id.earnLayout, 7);
        sViewsWithIds.put(R.id.ivSubmit, 8);
    }

    @NonNull
    private final View mboundView1;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView3;
    private long mDirtyFlags = -1;

    public FragmentWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets no include table, so the two sections are plain views here, wrapped by
        // bind in the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , LayoutWithdrawBottomBinding.bind((View) bindings[6])
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , LayoutWithdrawMoneyBinding.bind((View) bindings[4])
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClick(@Nullable WithdrawFragment.WithdrawClickHandler click) {
        this.mClick = click;
        // Any handler change, including null, marks a full pass and requests a rebind.
        invalidateAll();
    }

    /** The close icon, the records and rules links, the task card, the submit button and the earn hint go to click. */
    @Override
    protected void executeBindings() {
        // The flags are not read, and clearing them is what ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Copied to a local so the listeners keep this pass's handler, and a null handler removes
        // all six listeners.
        WithdrawFragment.WithdrawClickHandler click = mClick;
        mboundView1.setOnClickListener(click == null ? null : v -> click.onWithdrawClick());
        mboundView2.setOnClickListener(click == null ? null : v -> click.openDataPage());
        mboundView3.setOnClickListener(click == null ? null : v -> click.openWithdrawRule());
        // Reached through the bottom section's task card binding, this is the only listener set on
        // a view inside a view binding here.
        bottomLayout.taskLayout.taskContainer.setOnClickListener(click == null ? null : v -> click.onVideoClick());
        ivSubmit.setOnClickListener(click == null ? null : v -> click.onEarnClick());
        earnLayout.setOnClickListener(click == null ? null : v -> click.onCoinClick());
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
            // There is a single flag value, because executeBindings rebinds everything on each
            // pass.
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
