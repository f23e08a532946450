/*
 * Builds the concrete FragmentPhotoV4Binding by collecting the layout's views into a slot array
 * and casting each slot into the parent's fields. It keeps one long of dirty bits, guarded by the
 * instance lock, to tell the library whether a rebind is pending; since the layout has no
 * variables or observed fields, executeBindings only clears those bits.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class FragmentPhotoV4BindingImpl extends FragmentPhotoV4Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the ids as listed here, swipe_layout 1 through ll_video_empty_view 5, with
        // slot 0 left for the root FrameLayout.
        sViewsWithIds.put(R.id.swipe_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.ll_like_empty_view, 3);
        sViewsWithIds.put(R.id.ll_transpond_empty_view, 4);
        sViewsWithIds.put(R.id.ll_video_empty_view, 5);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentPhotoV4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPhotoV4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered into the parent's field order: 3, 4, 5 for the empty-view layouts,
        // then 2 for the RecyclerView and 1 for the SwipeRefreshLayout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Lowers the all-ones initial flags to 0x1 and asks for a rebind.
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
        // No field is observed, so no change can mark the binding dirty.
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
