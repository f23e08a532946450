/*
 * Binds a swipeable list item layout. One pass over the inflated view tree fills a five-slot
 * array, and each entry is cast into a view field declared by ItemBlackListCardViewBinding. The
 * layout has no variables or observed fields, so the invalidateAll, requestRebind and
 * executeBindings cycle only sets and clears mDirtyFlags and never writes to a view.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ItemBlackListCardViewBindingImpl extends ItemBlackListCardViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps each child id to its slot in the bindings array. Slot 0 is reserved for the root,
        // so four ids plus the root give the size 5 passed to mapBindings.
        sViewsWithIds.put(R.id.rl_layout, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_delete, 4);
    }

    public ItemBlackListCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBlackListCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first argument,
        // ivAvatar, takes slot 2, and the SwipeMenuLayout root in slot 0 is passed third.
        super(bindingComponent, root, 0
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings read on the root, then setRootTag stores this binding
        // there. invalidateAll runs last, after the mDirtyFlags initializer has run, so the
        // initializer does not overwrite the flag it sets.
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
