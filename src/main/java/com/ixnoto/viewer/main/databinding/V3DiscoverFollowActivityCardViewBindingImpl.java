/*
 * Wires the discover follow card layout, whose root is a CardView, to its parent's avatar, cover
 * and title fields; nothing is bound by expression. The static table places each of the three ids
 * in a slot of the array that mapBindings fills, and the private constructor casts those slots
 * into the parent constructor. A dirty flag under the instance lock tracks whether a rebind is
 * pending: invalidateAll sets it, executeBindings clears it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class V3DiscoverFollowActivityCardViewBindingImpl extends V3DiscoverFollowActivityCardViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 stays for the root; the three ids take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
    }
    // views
    @NonNull
    private final CardView rootView;

    public V3DiscoverFollowActivityCardViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private V3DiscoverFollowActivityCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields. Order follows the parent's parameters: slot 2, the iv_avatar view,
        // goes first as a CircleImageView, then slot 1 as the cover, then slot 3 as the title.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[2]
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[3]
            );
        // Slot 0 must be a CardView or the cast throws ClassCastException.
        this.rootView = (CardView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 after the fields are in place, so the binding reports pending work
        // until the first executeBindings.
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
        // With zero local fields nothing is observed, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag changes; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
