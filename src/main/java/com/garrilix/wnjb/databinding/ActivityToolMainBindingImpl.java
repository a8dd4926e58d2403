/*
 * Concrete binding for activity_tool_main. A static table maps the ids of the translucent frame,
 * the pager and the bottom navigation bar to slots 1 to 3, with slot 0 holding the root
 * ConstraintLayout. mapBindings fills a four-slot array, and the private constructor casts each
 * slot and passes it up. The layout declares no variables, so a rebind only clears the dirty flag.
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

public class ActivityToolMainBindingImpl extends ActivityToolMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts mIncludes;

    @Nullable
    private static final SparseIntArray mViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Dirty bits: -1 marks everything dirty at creation, invalidateAll sets 1, executeBindings
     * resets to 0, and hasPendingBindings reports any nonzero value.
     */
    private long pendingFlags = -1;

    static {
        mIncludes = null;
        // The slot numbers are indices into the array from mapBindings, and the private
        // constructor must cast the same indices; for example viewPager is read from bindings[2].
        mViewsWithIds = new SparseIntArray();
        mViewsWithIds.put(R.id.flTranslucent, 1);
        mViewsWithIds.put(R.id.viewPager, 2);
        mViewsWithIds.put(R.id.bottomNavigation, 3);
    }

    public ActivityToolMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
        // Four slots: the three ids in the table plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, mIncludes, mViewsWithIds));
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
        // Returns true for every id without storing anything, because this layout has no variables
        // to set.
        return true;
    }
    private ActivityToolMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on root so a later bind on
        // the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind as soon as construction ends.
        invalidateAll();
    }

}
