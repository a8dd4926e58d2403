/*
 * Binds fragment_chat_group. The constructor finds the eight views by id in one pass, and
 * executeBindings pushes the balance text and click listeners into them. Setters and the watched
 * LiveData set bits in mDirtyFlags and ask for a rebind. executeBindings takes and clears those
 * bits under the lock, then redoes only the work they cover: a controller change rewires the
 * listeners, and a view model or balance change re-reads the balance.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.garrilix.common.network.DataResource;
import com.garrilix.feed.R;
import com.garrilix.feed.chat_group.bean.ChatGroupPageBean;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

public class FragmentChatGroupBindingImpl extends FragmentChatGroupBinding {

    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_status_bar, 1);
        sViewsWithIds.put(R.id.include_input_bar, 2);
        sViewsWithIds.put(R.id.include_money_withdraw_progress, 3);
        sViewsWithIds.put(R.id.include_user_money, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.rv_message, 7);
        sViewsWithIds.put(R.id.tv_group_name, 8);
    }

    /** Bit 0: viewModel.userMoney changed; bit 1: controller; bit 2: viewModel; bit 3: all. */
    private long mDirtyFlags = -1;

    public FragmentChatGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentChatGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the userMoney LiveData that executeBindings registers. Included layouts
        // are bound from their root views in slots 2 to 4.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            , IncludeChatGroupInputBarBinding.bind((View) bindings[2])
            , IncludeChatGroupProgressBinding.bind((View) bindings[3])
            , IncludeChatGroupMoneyBinding.bind((View) bindings[4])
            , (android.widget.ImageView) bindings[5]
            , (com.garrilix.common.widget.RefreshLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) finds it; the layout
        // tag was cleared just before.
        setRootTag(root);
        // Marks everything dirty so the first pass binds all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone is enough, since both masks in executeBindings include it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    /** The module has no BR ids: variables are set through their setters. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setController(@Nullable ChatGroupFragment.Controller controller) {
        this.mController = controller;
        synchronized (this) {
            // Bit 1 falls only in the listener mask, 0xA.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ChatGroupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 falls only in the balance mask, 0xD.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setPageResource(@Nullable DataResource<ChatGroupPageBean> pageResource) {
        // Only stores the value; no flag is set, so the views don't change.
        this.mPageResource = pageResource;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one, so any change comes from the userMoney LiveData.
        // Returning true reports it handled, and a rebind follows.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * android:text="@{viewModel.userMoney}" on the balance; android:onClick="@{() -> controller.back()}",
     * "@{() -> controller.withdraw()}", "@{() -> controller.videoWithdraw()}" and "@{() -> controller.send(1)}".
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives while the
            // views update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatGroupFragment.Controller controller = mController;
        ChatGroupViewModel viewModel = mViewModel;
        // 0xD covers bits 0, 2 and 3. After setViewModel the flags are 0x4: 0x4 & 0xD is 4, so the
        // balance is re-read, while 0x4 & 0xA is 0, so the listeners stay.
        if ((dirtyFlags & 0xDL) != 0) {
            MutableLiveData<String> userMoney = viewModel == null ? null : viewModel.getUserMoney();
            // Moves the watch in slot 0 to the current LiveData and drops the previous one; null
            // stops watching. Changes arrive only while the binding has a lifecycle owner.
            updateLiveDataRegistration(0, userMoney);
            // Reads the value now; a null LiveData or null value clears the text.
            includeUserMoney.tvUserMoney.setText(userMoney == null ? null : userMoney.getValue());
        }
        if ((dirtyFlags & 0xAL) != 0) {
            // A null controller sets null listeners, so the views stop responding instead of
            // keeping an old controller.
            ivBack.setOnClickListener(controller == null ? null : v -> controller.back());
            includeUserMoney.tvWithdraw.setOnClickListener(controller == null ? null : v -> controller.withdraw());
            includeMoneyWithdrawProgress.getRoot().setOnClickListener(controller == null ? null : v -> controller.videoWithdraw());
            includeInputBar.tvSend.setOnClickListener(controller == null ? null : v -> controller.send(1));
        }
    }
}
