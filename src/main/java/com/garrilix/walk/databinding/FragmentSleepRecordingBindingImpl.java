/*
 * Concrete binding for the sleep recording page. The constructor maps seven slots (the root, the
 * two click targets, then the four views with ids), clears their layout tags and schedules a first
 * pass. Setters record dirty bits under the object's lock. executeBindings takes and clears those
 * bits, and when the click bit or the all bit is set it gives the alarm row and the stop button
 * listeners that call the current click handler.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.walk.R;
import com.garrilix.walk.sleep.ui.fragment.SleepRecordingFragment;
import com.garrilix.walk.sleep.viewmodel.RecordViewModel;

public class FragmentSleepRecordingBindingImpl extends FragmentSleepRecordingBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are the views tagged binding_1 (alarmLayout) and binding_2 (the stop button).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 3);
        sViewsWithIds.put(R.id.timeText, 4);
        sViewsWithIds.put(R.id.tipText, 5);
        sViewsWithIds.put(R.id.wakeupText, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    private final android.widget.TextView mboundView2;

    /** Bit 0: click; bit 1: viewModel; bit 2: all. */
    private long mDirtyFlags = -1;

    public FragmentSleepRecordingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentSleepRecordingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.alarmLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the all bit, which executeBindings' 0x5 mask covers, so both listeners are
            // rebuilt.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /** The module has no BR ids: variables are set through their setters. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setClick(@Nullable SleepRecordingFragment.ProxyClick click) {
        this.mClick = click;
        synchronized(this) {
            // Example: from flags 0 this gives 0x1, and 0x1 & 0x5 is nonzero, so the next pass
            // replaces both listeners.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RecordViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // The view model bit is set without a rebind request, and executeBindings' 0x5 mask
            // leaves out 0x2, so this call alone changes no view.
            mDirtyFlags |= 0x2L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** android:onClick="@{() -> click.showAlarmDialog()}" and "@{() -> click.stopRecording()}". */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter called during this pass
            // marks a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the listeners call the handler set at binding time even if
        // the field changes later.
        SleepRecordingFragment.ProxyClick click = mClick;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null handler removes the listeners instead of leaving stale ones.
            this.alarmLayout.setOnClickListener(click == null ? null : v -> click.showAlarmDialog());
            this.mboundView2.setOnClickListener(click == null ? null : v -> click.stopRecording());
        }
    }
}
