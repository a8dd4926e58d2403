/*
 * Concrete binding for fragment_tool_sport_type. A static table puts the indicator in slot 1 and
 * the fragment container in slot 2 of a three-slot array, with the root ConstraintLayout in slot
 * 0. The private constructor casts those slots in the order the parent constructor expects. No
 * variables exist, so a rebind only resets the dirty flag.
 */
package com.garrilix.wnjb.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.wnjb.R;

public class FragmentToolSportTypeBindingImpl extends FragmentToolSportTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts mIncludes;

    @Nullable
    private static final SparseIntArray mViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings sets it to 0;
     * invalidateAll sets it back to 1.
     */
    private long pendingFlags = -1;

    static {
        mIncludes = null;
        mViewsWithIds = new SparseIntArray();
        // Each index here must match the cast in the private constructor: the indicator is read
        // from bindings[1] and the container from bindings[2].
        mViewsWithIds.put(R.id.magicIndicator, 1);
        mViewsWithIds.put(R.id.fragmentContainer, 2);
    }

    public FragmentToolSportTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
        // Three slots: two table entries plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, mIncludes, mViewsWithIds));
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and ignores the value, since the layout defines none.
        return true;
    }
    private FragmentToolSportTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container is passed before the indicator, matching the parent constructor's
        // parameter order rather than the slot order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it, so a later bind call
        // on root finds this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
