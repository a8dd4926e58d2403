/*
 * Binds the game-task dialog with one dirty flag. Every setter and invalidateAll mark it and
 * request a rebind. executeBindings clears it, then restyles the two tabs, wires their clicks and
 * shows or hides the empty text from the current fields. mapBindings finds the views once: the
 * list and refresh views by id, the three text views by their layout tags.
 */
package com.garrilix.answer.databinding;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel;
import com.garrilix.common.network.DataResource;
import com.garrilix.common.network.Status;

public class DialogGameTaskBindingImpl extends DialogGameTaskBinding {

    @Nullable
    private static final SparseIntArray mViewsWithIds;

    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * Starts at -1 so hasPendingBindings is true before the first pass; it is 1 after any change
     * and 0 once bound.
     */
    private long mDirtyFlags = -1;

    static {
        mViewsWithIds = new SparseIntArray();
        // Values are bindings-array slots: 0 to 3 are the root and the three tagged text views, 4
        // and 5 are the views found by id, six in all.
        mViewsWithIds.put(R.id.refresh_layout, 4);
        mViewsWithIds.put(R.id.recycler_view, 5);
    }

    public DialogGameTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, mViewsWithIds));
    }

    private DialogGameTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The first pass runs even if no variable is set, leaving both tabs unselected, no click
        // listeners and the empty text hidden.
        invalidateAll();
    }

    @Override
    public void setType(@Nullable Integer type) {
        this.mType = type;
        rebind();
    }

    @Override
    public void setVm(@Nullable AnswerHomeViewModel vm) {
        this.mVm = vm;
        rebind();
    }

    @Override
    public void setClick(@Nullable GameTaskDialog.TabClickHandler click) {
        this.mClick = click;
        rebind();
    }

    @Override
    public void setResource(@Nullable DataResource<?> resource) {
        this.mResource = resource;
        rebind();
    }

    private void rebind() {
        // The flag is shared with hasPendingBindings and executeBindings, so every access takes
        // this lock.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /** The selected tab is bold in the accent colour; a tab click goes to click; an EMPTY resource shows the empty text. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the fields are read, so a setter called during the pass marks it
            // dirty again and another pass follows.
            mDirtyFlags = 0;
        }
        // Null becomes 0, which selects neither tab; e.g. type 2 styles the second tab as selected
        // and the first as normal.
        int type = mType == null ? 0 : mType;
        bindTab(mboundView1, type == 1);
        bindTab(mboundView2, type == 2);
        // Copied to a local so the lambdas call the handler bound in this pass.
        GameTaskDialog.TabClickHandler click = mClick;
        mboundView1.setOnClickListener(click == null ? null : v -> click.onClickTab1());
        mboundView2.setOnClickListener(click == null ? null : v -> click.onClickTab2());
        // A null resource, or any status other than EMPTY, hides the empty text.
        boolean empty = mResource != null && mResource.getStatus() == Status.EMPTY;
        mboundView3.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void bindTab(TextView tab, boolean selected) {
        // Both colour and typeface are set on every pass, so a tab that loses selection returns to
        // normal style.
        tab.setTextColor(tab.getContext().getColor(selected ? R.color.answer_accent : R.color.answer_tab_normal));
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        rebind();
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
