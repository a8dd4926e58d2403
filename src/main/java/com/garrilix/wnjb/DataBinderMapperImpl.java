/*
 * Maps this module's three data-binding layouts to their binding classes. A layout resource id is
 * first translated to a local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must
 * then match that layout's tag string before the binding is built. Reverse lookups turn a tag into
 * a layout id and a BR id into a property name. collectDependencies lists the mappers of other
 * modules.
 */
package com.garrilix.wnjb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.wnjb.databinding.ActivityToolMainBindingImpl;
import com.garrilix.wnjb.databinding.FragmentToolSportTypeBindingImpl;
import com.garrilix.wnjb.databinding.FragmentToolSportTypeListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these three.
   */
  private static final int LAYOUT_ACTIVITYTOOLMAIN = 1;

  private static final int LAYOUT_FRAGMENTTOOLSPORTTYPE = 2;

  private static final int LAYOUT_FRAGMENTTOOLSPORTTYPELIST = 3;

  /**
   * Capacity 3 matches the three layouts registered in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garrilix.wnjb.R.layout.activity_tool_main, LAYOUT_ACTIVITYTOOLMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garrilix.wnjb.R.layout.fragment_tool_sport_type, LAYOUT_FRAGMENTTOOLSPORTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.garrilix.wnjb.R.layout.fragment_tool_sport_type_list, LAYOUT_FRAGMENTTOOLSPORTTYPELIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not registered here, this gives 0 and the method falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout variant produced the view, so a registered layout whose root
      // has no tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTOOLMAIN: {
          // Only the exact _0 tag is accepted. For example, layoutId activity_tool_main with tag
          // layout/activity_tool_main_0 yields ActivityToolMainBindingImpl, and any other tag
          // throws.
          if ("layout/activity_tool_main_0".equals(tag)) {
            return new ActivityToolMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tool_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLSPORTTYPE: {
          if ("layout/fragment_tool_sport_type_0".equals(tag)) {
            return new FragmentToolSportTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_sport_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLSPORTTYPELIST: {
          if ("layout/fragment_tool_sport_type_list_0".equals(tag)) {
            return new FragmentToolSportTypeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_sport_type_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This only checks that the first view has a tag. No case here builds a binding from several
    // views, so every path ends in null or an exception.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 30.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 12 matches the twelve mappers added below, which stay in the order they were added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.common.withdraw.DataBinderMapperImpl());
    result.add(new com.example.library_mvvm.DataBinderMapperImpl());
    result.add(new com.garrilix.answer.DataBinderMapperImpl());
    result.add(new com.garrilix.base.DataBinderMapperImpl());
    result.add(new com.garrilix.common.DataBinderMapperImpl());
    result.add(new com.garrilix.common_ui.DataBinderMapperImpl());
    result.add(new com.garrilix.feed.DataBinderMapperImpl());
    result.add(new com.garrilix.walk.DataBinderMapperImpl());
    result.add(new com.today.step.lib.DataBinderMapperImpl());
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the 31 BR ids from 0 to 30 with their property names. Id 0 is _all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callback");
      sKeys.put(2, "click");
      sKeys.put(3, "content");
      sKeys.put(4, "controller");
      sKeys.put(5, "errorDes");
      sKeys.put(6, "errorDescription");
      sKeys.put(7, "index");
      sKeys.put(8, "isOpen");
      sKeys.put(9, "isTransparent");
      sKeys.put(10, "item");
      sKeys.put(11, "mBtnType");
      sKeys.put(12, "mGetMoney");
      sKeys.put(13, "mIsTransparent");
      sKeys.put(14, "mSeeVideo");
      sKeys.put(15, "mUserMoney");
      sKeys.put(16, "mWatchVideo");
      sKeys.put(17, "mWithdrawType");
      sKeys.put(18, "mWithdrawWay");
      sKeys.put(19, "moneyWithdrawOnClick");
      sKeys.put(20, "needVideo");
      sKeys.put(21, "rentCount");
      sKeys.put(22, "resource");
      sKeys.put(23, "seeVideo");
      sKeys.put(24, "sendOnClick");
      sKeys.put(25, "type");
      sKeys.put(26, "userMoney");
      sKeys.put(27, "userRankBean");
      sKeys.put(28, "vm");
      sKeys.put(29, "withdrawOnClick");
      sKeys.put(30, "withdrawWay");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * This is the inverse of the layout mapping: each expected tag string maps to its layout
     * resource id, which getLayoutId reads.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_tool_main_0", com.garrilix.wnjb.R.layout.activity_tool_main);
      sKeys.put("layout/fragment_tool_sport_type_0", com.garrilix.wnjb.R.layout.fragment_tool_sport_type);
      sKeys.put("layout/fragment_tool_sport_type_list_0", com.garrilix.wnjb.R.layout.fragment_tool_sport_type_list);
    }
  }
}
