/*
 * Maps the focus view layout into the fields of ActivityFocusViewBinding and keeps two nested
 * bindings, for the included like guide and attribution layouts, in step with this one. Static
 * tables tell mapBindings which layouts are included and which ids go to which slots. The
 * constructor casts the slots, registers the nested bindings, clears tags and invalidates. Dirty
 * state sits in mDirtyFlags, with one bit for each nested binding and one for this binding.
 * Invalidation, pending checks, the lifecycle owner and rebinding are each passed on to both
 * nested bindings.
 */
package com.ixnoto.viewer.main.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class ActivityFocusViewBindingImpl extends ActivityFocusViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 26, like the bindings array. setIncludes takes the slot of the containing view,
        // then the include tags, the slots that receive the nested bindings, and their layouts, so
        // slots 2 and 3 hold bindings rather than views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        // the like guide is included in the root, the attribution in the bottom sheet
        sIncludes.setIncludes(0,
            new String[] {"item_focus_view_like_guide"},
            new int[] {3},
            new int[] {R.layout.item_focus_view_like_guide});
        sIncludes.setIncludes(1,
            new String[] {"focus_view_attribution_v2"},
            new int[] {2},
            new int[] {R.layout.focus_view_attribution_v2});
        // Identified views fill slots 4 to 25, after slots 0 to 3 for the root, the bottom sheet
        // and the two includes. Slot 1, the bottom sheet, has no id entry here, and its tag is
        // cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_blur, 4);
        sViewsWithIds.put(R.id.iv_background_next, 5);
        sViewsWithIds.put(2131297112, 6);
        sViewsWithIds.put(2131296428, 7);
        sViewsWithIds.put(R.id.pull_back_layout, 8);
        sViewsWithIds.put(2131298922, 9);
        sViewsWithIds.put(R.id.iv_like_heart, 10);
        sViewsWithIds.put(2131296373, 11);
        sViewsWithIds.put(2131298329, 12);
        sViewsWithIds.put(R.id.focus_view_close_button, 13);
        sViewsWithIds.put(R.id.tv_asyoulikeadmin, 14);
        sViewsWithIds.put(2131297605, 15);
        sViewsWithIds.put(R.id.tv_invite, 16);
        sViewsWithIds.put(R.id.view_gradient_bottom, 17);
        sViewsWithIds.put(R.id.blurring_view_bottom, 18);
        sViewsWithIds.put(R.id.focus_view_scroll_view, 19);
        sViewsWithIds.put(R.id.photo_description_detail, 20);
        sViewsWithIds.put(R.id.photo_expand_view, 21);
        sViewsWithIds.put(R.id.focus_view_photo_detail, 22);
        sViewsWithIds.put(R.id.iv_arrow_down, 23);
        sViewsWithIds.put(R.id.focus_view_swipe_up_tooltip, 24);
        sViewsWithIds.put(R.id.focus_view_usage_tooltip, 25);
    }

    public ActivityFocusViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityFocusViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // A local field count of 2 gives the attribution and like guide bindings local ids 0 and
        // 1, which onFieldChange switches on. Three arguments are a literal null, so
        // btnSimilarPhoto, focusViewShareButton and photoDescriptionMoreButton are always null in
        // this binding.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (com.ixnoto.android.blur.BlurringView) bindings[7]
            , (com.ixnoto.android.blur.BlurringView) bindings[18]
            , (android.widget.Button) null
            , (FocusViewAttributionV2Binding) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.velsavik.viewer.shared.focusview.view.PhotoDetailView) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[19]
            , (android.widget.ImageButton) null
            , (com.velsavik.viewer.shared.tooltips.SwipeUpDetailToolTipView) bindings[24]
            , (com.velsavik.viewer.shared.tooltips.SwipeUpToolTipView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (ItemFocusViewLikeGuideBinding) bindings[3]
            , (android.widget.ImageButton) bindings[15]
            , (com.velsavik.core.app.ui.PxExpandableTextView) bindings[20]
            , (android.widget.TextView) null
            , (com.velsavik.viewer.shared.graphic.view.ExpandWithIconView) bindings[21]
            , (com.velsavik.core.app.ui.PxPullBackLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (com.velsavik.core.app.ui.view.PxHackyViewPager) bindings[9]
            );
        // Registers the attribution binding as contained, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.focusViewAttribution);
        // The bottom sheet and the container were found through their tags; both tags are cleared
        // once mapping is done.
        this.focusViewBottomSheet.setTag(null);
        this.focusViewContainer.setTag(null);
        setContainedBinding(this.layoutLikeGuide);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x4, this binding's own bit, and then invalidates both nested bindings
            // directly instead of setting bits 0x1 and 0x2.
            mDirtyFlags = 0x4L;
        }
        focusViewAttribution.invalidateAll();
        layoutLikeGuide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending for the whole screen, even when
        // this binding's flags are zero.
        if (focusViewAttribution.hasPendingBindings()) {
            return true;
        }
        if (layoutLikeGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so that the included layouts observe on the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        focusViewAttribution.setLifecycleOwner(lifecycleOwner);
        layoutLikeGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id: 0 is the attribution binding and 1 is the like guide; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFocusViewAttribution((FocusViewAttributionV2Binding) object, fieldId);
            case 1 :
                return onChangeLayoutLikeGuide((ItemFocusViewLikeGuideBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFocusViewAttribution(FocusViewAttributionV2Binding FocusViewAttribution, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, so that a rebind follows; every other
        // field id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutLikeGuide(ItemFocusViewLikeGuideBinding LayoutLikeGuide, int fieldId) {
        // The same rule for the like guide, using bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared first, so a change that arrives while the nested bindings run
            // sets a fresh bit and asks for another pass. executeBindingsOn then runs each nested
            // binding's pending work at once.
            mDirtyFlags = 0;
        }
        executeBindingsOn(focusViewAttribution);
        executeBindingsOn(layoutLikeGuide);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): focusViewAttribution
        flag 1 (0x2L): layoutLikeGuide
        flag 2 (0x4L): null
    flag mapping end*/
}
