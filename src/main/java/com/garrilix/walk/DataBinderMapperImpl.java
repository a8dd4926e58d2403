/*
 * Maps this module's data-binding layouts to their binding classes. The static block fills two
 * tables: one from layout resource id to a small local id used by getDataBinder's switch, and one
 * from root tag to layout resource id for getLayoutId. getDataBinder checks the root view's tag
 * against the expected layout before constructing the Impl, and throws for a view of another
 * layout. A layout added here needs an entry in both tables and a case in the switch.
 */
package com.garrilix.walk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.databinding.FragmentSleepRecordResultBindingImpl;
import com.garrilix.walk.databinding.FragmentSleepRecordingBindingImpl;
import com.garrilix.walk.databinding.FragmentWithdrawBindingImpl;
import com.garrilix.walk.databinding.LayoutTitleBarBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
     * getDataBinder treats as not mapped.
     */
    private static final int LAYOUT_FRAGMENTSLEEPRECORDING = 1;

    private static final int LAYOUT_FRAGMENTSLEEPRECORDRESULT = 2;

    private static final int LAYOUT_LAYOUTTITLEBAR = 3;

    private static final int LAYOUT_FRAGMENTWITHDRAW = 4;

    /**
     * Both tables are sized for the four layouts, filled once in the static block and only read
     * afterwards.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    private static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_recording, LAYOUT_FRAGMENTSLEEPRECORDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sleep_record_result, LAYOUT_FRAGMENTSLEEPRECORDRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
        LAYOUT_ID_BY_TAG.put("layout/fragment_sleep_recording_0", R.layout.fragment_sleep_recording);
        LAYOUT_ID_BY_TAG.put("layout/fragment_sleep_record_result_0", R.layout.fragment_sleep_record_result);
        LAYOUT_ID_BY_TAG.put("layout/layout_title_bar_0", R.layout.layout_title_bar);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdraw, LAYOUT_FRAGMENTWITHDRAW);
        LAYOUT_ID_BY_TAG.put("layout/fragment_withdraw_0", R.layout.fragment_withdraw);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: an id not in the table gives 0, skips the switch and returns null, so this
        // mapper does not handle that layout.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Binding roots carry a tag such as layout/fragment_withdraw_0 until their Impl
            // constructor clears it, so an untagged view cannot be matched.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTSLEEPRECORDING: {
                    if ("layout/fragment_sleep_recording_0".equals(tag)) {
                        return new FragmentSleepRecordingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sleep_recording is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSLEEPRECORDRESULT: {
                    if ("layout/fragment_sleep_record_result_0".equals(tag)) {
                        return new FragmentSleepRecordResultBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sleep_record_result is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTTITLEBAR: {
                    if ("layout/layout_title_bar_0".equals(tag)) {
                        return new LayoutTitleBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTWITHDRAW: {
                    if ("layout/fragment_withdraw_0".equals(tag)) {
                        return new FragmentWithdrawBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_withdraw is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Always returns null, because no layout in this mapper is bound from an array of root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Example: layout/layout_title_bar_0 gives R.layout.layout_title_bar, and a null or unknown
     * tag gives 0 rather than null.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** The module has no BR ids. */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
