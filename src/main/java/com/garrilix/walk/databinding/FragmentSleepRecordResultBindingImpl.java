/*
 * Concrete binding for the sleep record result page. The public constructor maps the inflated tree
 * into nine slots and passes them to the base class in its parameter order: slot 0 is the root
 * LinearLayout, slot 1 the included title bar's binding, and slots 2 to 8 the views with ids. The
 * layout has no expressions, so the dirty flags only track pending passes, and each pass simply
 * runs the included binding.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;
import com.garrilix.walk.sleep.ui.fragment.SleepRecordResultFragment;
import com.garrilix.walk.sleep.viewmodel.RecordViewModel;

public class FragmentSleepRecordResultBindingImpl extends FragmentSleepRecordResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root (slot 0) includes layout_title_bar as slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"layout_title_bar"}, new int[] {1}, new int[] {R.layout.layout_title_bar});
        // Maps each view id to the slot where mapBindings stores the view, and the base
        // constructor's casts depend on these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 2);
        sViewsWithIds.put(R.id.topRv, 3);
        sViewsWithIds.put(R.id.soundTitle, 4);
        sViewsWithIds.put(R.id.emptyIv, 5);
        sViewsWithIds.put(R.id.emptyTv, 6);
        sViewsWithIds.put(R.id.resultRv, 7);
        sViewsWithIds.put(R.id.ttExpressContainer, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    public FragmentSleepRecordResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 must equal the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentSleepRecordResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.garrilix.walk.databinding.LayoutTitleBarBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once the view is mapped, and setRootTag then lets the root
        // be looked up back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks a full pass and requests a rebind, so the first pass runs without any setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidating the included binding keeps both on the same pass, and hasPendingBindings
        // checks the two of them.
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return includeTitle.hasPendingBindings();
    }

    /** The module has no BR ids: variables are set through their setters. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setClick(@Nullable SleepRecordResultFragment.ProxyClick click) {
        // Stores the value for getClick only: no dirty bit or rebind follows, and executeBindings
        // never reads it.
        this.mClick = click;
    }

    @Override
    public void setVm(@Nullable RecordViewModel vm) {
        this.mVm = vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, since the base was built with zero local fields.
        return false;
    }

    /** The layout has no expressions of its own; the included title bar binds in turn. */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTitle);
    }
}
