/*
 * Concrete binding for fragment_tool_sport_type_list. A static table gives each of the nineteen
 * child ids a slot from 1 to 19 in a twenty-slot array, with slot 0 holding the root. The private
 * constructor casts every slot to its view type and passes the views up in the parent's parameter
 * order. No variables are declared, so a rebind only clears the dirty flag.
 */
package com.garrilix.wnjb.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.wnjb.R;

public class FragmentToolSportTypeListBindingImpl extends FragmentToolSportTypeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts mIncludes;

    @Nullable
    private static final SparseIntArray mViewsWithIds;
    /**
     * -1 means dirty at creation; invalidateAll sets 1 and executeBindings sets 0, and
     * hasPendingBindings reports any nonzero value.
     */
    private long pendingFlags = -1;

    static {
        mIncludes = null;
        mViewsWithIds = new SparseIntArray();
        // Slot numbers follow the table order, not the parent constructor's order; for example
        // tvStartSport sits in slot 1 yet is passed as the nineteenth view argument.
        mViewsWithIds.put(R.id.tvStartSport, 1);
        mViewsWithIds.put(R.id.guideline, 2);
        mViewsWithIds.put(R.id.textView10, 3);
        mViewsWithIds.put(R.id.shapeView, 4);
        mViewsWithIds.put(R.id.shapeConstraintLayout, 5);
        mViewsWithIds.put(R.id.tvMileage, 6);
        mViewsWithIds.put(R.id.textView13, 7);
        mViewsWithIds.put(R.id.imageView5, 8);
        mViewsWithIds.put(R.id.tvTime, 9);
        mViewsWithIds.put(R.id.textView12, 10);
        mViewsWithIds.put(R.id.tvCalories, 11);
        mViewsWithIds.put(R.id.textView14, 12);
        mViewsWithIds.put(R.id.guideline2, 13);
        mViewsWithIds.put(R.id.guideline3, 14);
        mViewsWithIds.put(R.id.clSportHistory, 15);
        mViewsWithIds.put(R.id.imageView3, 16);
        mViewsWithIds.put(R.id.tvSportType, 17);
        mViewsWithIds.put(R.id.tvSportHistory, 18);
        mViewsWithIds.put(R.id.imageView4, 19);
    }

    public FragmentToolSportTypeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
        // Twenty slots: nineteen table entries plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, mIncludes, mViewsWithIds));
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
        // Returns true for any id and keeps nothing, because the layout has no variables.
        return true;
    }
    private FragmentToolSportTypeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the table above, for example tvCalories from bindings[11] and
        // tvTime from bindings[9]; a wrong index or type throws ClassCastException here or binds
        // the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[8]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[5]
            , (com.hjq.shape.view.ShapeView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        // Because the root is exposed as rootLayout, its tag is cleared through that field instead
        // of a separate root field, and setRootTag then records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty and schedules the first rebind once construction is complete.
        invalidateAll();
    }

}
