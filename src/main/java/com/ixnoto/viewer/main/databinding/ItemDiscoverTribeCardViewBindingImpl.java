/*
 * Builds the card binding from an inflated view tree. mapBindings scans the tree once, placing the
 * root CardView in slot 0 and each view with an id at the slot listed in sViewsWithIds. The
 * private constructor casts the slots into the base class fields and keeps the root in a private
 * field, because the base declares no field for it. With no variables or expressions, the cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears a dirty flag.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ItemDiscoverTribeCardViewBindingImpl extends ItemDiscoverTribeCardViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 24 are fixed here and must match the indices cast in the private constructor,
        // because a mismatched index casts a different view and throws ClassCastException at
        // construction when the types differ.
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.iv_badge, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_descr, 5);
        sViewsWithIds.put(R.id.tv_member, 6);
        sViewsWithIds.put(R.id.tv_member_count, 7);
        sViewsWithIds.put(R.id.iv_avatar_member1, 8);
        sViewsWithIds.put(R.id.iv_avatar_member2, 9);
        sViewsWithIds.put(R.id.iv_avatar_member3, 10);
        sViewsWithIds.put(R.id.iv_avatar_member4, 11);
        sViewsWithIds.put(R.id.iv_avatar_member5, 12);
        sViewsWithIds.put(R.id.tv_new_contest, 13);
        sViewsWithIds.put(R.id.tv_no_contest, 14);
        sViewsWithIds.put(R.id.iv_cover_contest1, 15);
        sViewsWithIds.put(R.id.tv_title_contest1, 16);
        sViewsWithIds.put(R.id.iv_cover_contest2, 17);
        sViewsWithIds.put(R.id.tv_title_contest2, 18);
        sViewsWithIds.put(R.id.tv_new_choiceness, 19);
        sViewsWithIds.put(R.id.tv_no_choiceness, 20);
        sViewsWithIds.put(R.id.iv_cover_choiceness1, 21);
        sViewsWithIds.put(R.id.iv_cover_choiceness2, 22);
        sViewsWithIds.put(R.id.iv_cover_choiceness3, 23);
        sViewsWithIds.put(R.id.iv_cover_choiceness4, 24);
    }
    @NonNull
    private final androidx.cardview.widget.CardView rootCardView;

    public ItemDiscoverTribeCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 25 is the 24 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemDiscoverTribeCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, so the slots jump around: the
        // avatar comes from 2, the five member avatars from 8 to 12, and the badge from 3.
        super(bindingComponent, root, 0
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[2]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[8]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[9]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[10]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[11]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[1]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[21]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[22]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[23]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[24]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[15]
            , (com.itheima.roundedimageview.RoundedImageView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            );
        // The root is reachable only through this field. Clearing its tag drops the inflater's
        // layout marker before setRootTag records this binding on root.
        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Called last in the constructor, so a bind pass is scheduled even before anything
                // has changed.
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
        // No variables are declared, so the value is ignored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed object can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the same lock that hasPendingBindings reads it under, so
            // that method reports false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
