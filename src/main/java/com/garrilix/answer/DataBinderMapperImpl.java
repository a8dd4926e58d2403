/*
 * Resolves this module's three data-binding layouts. getDataBinder turns an R layout id into a
 * small local id, checks the root view's tag and builds the matching binding. getLayoutId turns a
 * tag back into the R id. The static block fills both tables once, so a layout added to one must
 * also be added to the other and to the switch.
 */
package com.garrilix.answer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.answer.databinding.DialogGameTaskBindingImpl;
import com.garrilix.answer.databinding.FragmentNineLotteryBindingImpl;
import com.garrilix.answer.databinding.FragmentUserWalletBindingImpl;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /** Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. */
  private static final int LAYOUT_DIALOGGAMETASK = 1;

  private static final int LAYOUT_FRAGMENTUSERWALLET = 2;

  private static final int LAYOUT_FRAGMENTNINELOTTERY = 3;

  /**
   * Maps an R layout id to its local id; a layout not listed here reads 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray();

  /** Tags to R layout ids; the tags match those compared in getDataBinder. */
  private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_game_task, LAYOUT_DIALOGGAMETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_wallet, LAYOUT_FRAGMENTUSERWALLET);
    LAYOUT_IDS.put("layout/dialog_game_task_0", R.layout.dialog_game_task);
    LAYOUT_IDS.put("layout/fragment_user_wallet_0", R.layout.fragment_user_wallet);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nine_lottery, LAYOUT_FRAGMENTNINELOTTERY);
    LAYOUT_IDS.put("layout/fragment_nine_lottery_0", R.layout.fragment_nine_lottery);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // E.g. R.layout.fragment_user_wallet gives 2 and builds FragmentUserWalletBindingImpl, while a
    // layout from another module gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws, unlike an unknown layout id, which returns
      // null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_DIALOGGAMETASK: {
          // Only the _0 variant tag is accepted; any other tag for a known layout throws with the
          // tag it received.
          if ("layout/dialog_game_task_0".equals(tag)) {
            return new DialogGameTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_game_task is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTUSERWALLET: {
          if ("layout/fragment_user_wallet_0".equals(tag)) {
            return new FragmentUserWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_wallet is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTNINELOTTERY: {
          if ("layout/fragment_nine_lottery_0".equals(tag)) {
            return new FragmentNineLotteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nine_lottery is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This mapper builds nothing from several root views; it always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // E.g. "layout/fragment_nine_lottery_0" gives R.layout.fragment_nine_lottery, while null or
    // "layout/x" gives 0.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
