/*
 * Maps the feed module's one binding layout, fragment_chat_group, to FragmentChatGroupBindingImpl,
 * and maps its root tag back to the layout id for the data binding library.
 */
package com.garrilix.feed;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.feed.databinding.FragmentChatGroupBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The tag data binding places on this layout's root view; matching it confirms the view came
     * from the expected layout.
     */
    private static final String TAG_FRAGMENT_CHAT_GROUP = "layout/fragment_chat_group_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.fragment_chat_group) {
            return null;
        }
        // A root carrying any other tag cannot be mapped to this binding's views, so it is
        // refused.
        if (!TAG_FRAGMENT_CHAT_GROUP.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for fragment_chat_group is invalid. Received: " + view.getTag());
        }
        return new FragmentChatGroupBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag gives 0, meaning no layout.
        return TAG_FRAGMENT_CHAT_GROUP.equals(tag) ? R.layout.fragment_chat_group : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
