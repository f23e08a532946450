/*
 * Turns an inflated fragment_share_topic_card tree into a binding with 44 typed view handles. The
 * public constructor has mapBindings walk the tree and place each view whose id is in the table at
 * that id's slot of a 45-slot array. The private constructor casts slots 1 to 44 into the parent's
 * fields, keeps slot 0 as the root LinearLayout, then marks the binding dirty. The rebind that
 * follows reaches executeBindings, which writes no view values and only clears the flag.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for fragment_share_topic_card with no variables or observed fields. Only the dirty flag carries state.
 */
public class FragmentShareTopicCardBindingImpl extends FragmentShareTopicCardBinding {

    /**
     * No included layouts, so mapBindings is passed null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids are listed alphabetically and numbered in sequence from 1, since slot 0 is the root.
        // Adding a view means a new slot and a matching cast in the private constructor.
        sViewsWithIds.put(R.id.cl_card1, 1);
        sViewsWithIds.put(R.id.cl_card2, 2);
        sViewsWithIds.put(R.id.cl_content, 3);
        sViewsWithIds.put(R.id.icon_play1, 4);
        sViewsWithIds.put(R.id.icon_play2, 5);
        // Slots 6 to 8 are the three avatars cast to AvatarImageView. The other image slots, 4, 5
        // and 9 to 17, are plain ImageViews.
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.iv_avatar1, 7);
        sViewsWithIds.put(R.id.iv_avatar2, 8);
        sViewsWithIds.put(R.id.iv_badge1, 9);
        sViewsWithIds.put(R.id.iv_badge2, 10);
        sViewsWithIds.put(R.id.iv_cover, 11);
        sViewsWithIds.put(R.id.iv_cover_mask, 12);
        sViewsWithIds.put(R.id.iv_image1, 13);
        sViewsWithIds.put(R.id.iv_image2, 14);
        sViewsWithIds.put(R.id.iv_logo500px, 15);
        sViewsWithIds.put(R.id.iv_photo_count_icon, 16);
        sViewsWithIds.put(R.id.iv_qr, 17);
        sViewsWithIds.put(R.id.ll_photo_count, 18);
        sViewsWithIds.put(R.id.ll_photo_count2, 19);
        sViewsWithIds.put(R.id.scroll_view, 20);
        sViewsWithIds.put(R.id.tv_create, 21);
        sViewsWithIds.put(R.id.tv_description1, 22);
        sViewsWithIds.put(R.id.tv_description2, 23);
        sViewsWithIds.put(R.id.tv_dot, 24);
        sViewsWithIds.put(R.id.tv_dot1, 25);
        sViewsWithIds.put(R.id.tv_dot2, 26);
        sViewsWithIds.put(R.id.tv_dot_title2, 27);
        sViewsWithIds.put(R.id.tv_follower_count1, 28);
        sViewsWithIds.put(R.id.tv_follower_count2, 29);
        sViewsWithIds.put(R.id.tv_nickname, 30);
        sViewsWithIds.put(R.id.tv_nickname1, 31);
        sViewsWithIds.put(R.id.tv_nickname2, 32);
        sViewsWithIds.put(R.id.tv_nickname_graphic1, 33);
        sViewsWithIds.put(R.id.tv_nickname_graphic2, 34);
        sViewsWithIds.put(R.id.tv_photo_count, 35);
        sViewsWithIds.put(R.id.tv_photo_count2, 36);
        sViewsWithIds.put(R.id.tv_pv_count, 37);
        sViewsWithIds.put(R.id.tv_pv_count1, 38);
        sViewsWithIds.put(R.id.tv_pv_count2, 39);
        sViewsWithIds.put(R.id.tv_title, 40);
        sViewsWithIds.put(R.id.tv_title1, 41);
        sViewsWithIds.put(R.id.tv_title2, 42);
        sViewsWithIds.put(R.id.tv_user_count, 43);
        // The highest slot is 44, one less than the count passed to mapBindings.
        sViewsWithIds.put(R.id.tv_works_count, 44);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentShareTopicCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 = 44 views with ids + the root. A slot number at or above this count would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentShareTopicCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in order 1 to 44 and passed by position, so each cast type must match the
        // view in the layout, or a ClassCastException is thrown here. Each cast must also match
        // the parent constructor's parameter at the same position. 0 observable fields are
        // registered.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[6]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[7]
            , (com.velsavik.core.app.ui.AvatarImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ScrollView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag that identified it during mapping. setRootTag then attaches this
        // binding to the root view, so later lookups on it find this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first rebind, so hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock orders this write with the read in hasPendingBindings and the clear in
                // executeBindings when they run on other threads.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: after construction the flag is 0x1, so this returns true. Once
            // executeBindings has set it to 0, it returns false until invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The id and value are discarded, and the result is true for any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This is the whole pass: reset the flag. No text, image or visibility is written to
            // the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
