/*
 * Binds the focus view screen's layout. One pass over the inflated tree fills 27 slots, and the
 * constructor hands them to the ActivityFocusViewBinding base as typed views plus two nested
 * bindings for included layouts. executeBindings sets no view values itself. The only state is
 * mDirtyFlags, where bits 0 and 1 follow the two nested bindings and bit 2 marks a full refresh.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each handle this
 * binding first and then pass the call on to both nested ones.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixnoto.android.blur.BlurringView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxExpandableTextView;
import com.velsavik.core.app.ui.PxPullBackLayout;
import com.velsavik.core.app.ui.view.PxHackyViewPager;
import com.velsavik.viewer.shared.focusview.view.PhotoDetailView;
import com.velsavik.viewer.shared.tooltips.SwipeUpDetailToolTipView;
import com.velsavik.viewer.shared.tooltips.SwipeUpToolTipView;
import com.google.android.material.appbar.AppBarLayout;

public class ActivityFocusViewBindingLandImpl extends ActivityFocusViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 27 slots: 0 is the root container, 1 and 2 are the included bindings, and 3 to
        // 26 are the views mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // Both includes sit inside slot 0 and fill slots 1 and 2 in array order, so the names,
        // slot numbers and layout ids must stay aligned by position.
        sIncludes.setIncludes(0, 
            new String[] {"focus_view_attribution_v2", "item_focus_view_like_guide"},
            new int[] {1, 2},
            new int[] {R.layout.focus_view_attribution_v2,
                R.layout.item_focus_view_like_guide});
        // Maps a view id to its slot; for example, the view with R.id.toolbar lands in
        // bindings[11], which the private constructor passes on as a Toolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_blur, 3);
        sViewsWithIds.put(R.id.iv_background_next, 4);
        sViewsWithIds.put(R.id.iv_background_prev, 5);
        sViewsWithIds.put(R.id.focus_view_background, 6);
        sViewsWithIds.put(R.id.pull_back_layout, 7);
        sViewsWithIds.put(R.id.focus_view_photo_pager, 8);
        sViewsWithIds.put(R.id.iv_like_heart, 9);
        sViewsWithIds.put(R.id.focus_view_app_bar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.focus_view_share_button, 12);
        sViewsWithIds.put(R.id.btn_similar_photo, 13);
        sViewsWithIds.put(R.id.tv_asyoulikeadmin, 14);
        sViewsWithIds.put(R.id.tv_invite, 15);
        sViewsWithIds.put(R.id.focus_view_close_button, 16);
        sViewsWithIds.put(R.id.iv_arrow_down, 17);
        sViewsWithIds.put(R.id.focus_view_bottom_sheet, 18);
        sViewsWithIds.put(R.id.blurring_view_bottom, 19);
        sViewsWithIds.put(R.id.focus_view_scroll_view, 20);
        sViewsWithIds.put(R.id.photo_description_detail, 21);
        sViewsWithIds.put(R.id.photo_description_more_button, 22);
        sViewsWithIds.put(R.id.focus_view_photo_detail, 23);
        sViewsWithIds.put(R.id.focus_view_swipe_up_tooltip, 24);
        sViewsWithIds.put(R.id.focus_view_usage_tooltip, 25);
        sViewsWithIds.put(R.id.view_gradient_bottom, 26);
    }

    public ActivityFocusViewBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityFocusViewBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, one per include, matching cases 0 and 1 in
        // onFieldChange. The two null arguments mean no view is supplied for those parameters.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[10]
            , (BlurringView) bindings[6]
            , (BlurringView) bindings[19]
            , (Button) bindings[13]
            , (FocusViewAttributionV2Binding) bindings[1]
            , (RelativeLayout) bindings[18]
            , (ImageButton) bindings[16]
            , (CoordinatorLayout) bindings[0]
            , (PhotoDetailView) bindings[23]
            , (NestedScrollView) bindings[20]
            , (ImageButton) bindings[12]
            , (SwipeUpDetailToolTipView) bindings[24]
            , (SwipeUpToolTipView) bindings[25]
            , (ImageView) bindings[17]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (ImageView) bindings[9]
            , (ItemFocusViewLikeGuideBinding) bindings[2]
            , null
            , (PxExpandableTextView) bindings[21]
            , (TextView) bindings[22]
            , null
            , (PxPullBackLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (Toolbar) bindings[11]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (View) bindings[26]
            , (PxHackyViewPager) bindings[8]
            );
        // Registers the include as contained in this binding, so its rebind requests go through
        // this one.
        setContainedBinding(this.focusViewAttribution);
        this.focusViewContainer.setTag(null);
        setContainedBinding(this.layoutLikeGuide);
        setRootTag(root);
        // Must follow the setContainedBinding calls, because invalidateAll reaches into both
        // includes; it also schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (focusViewAttribution.hasPendingBindings()) {
            return true;
        }
        if (layoutLikeGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        focusViewAttribution.setLifecycleOwner(lifecycleOwner);
        layoutLikeGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFocusViewAttribution((FocusViewAttributionV2Binding) object, fieldId);
            case 1 :
                return onChangeLayoutLikeGuide((ItemFocusViewLikeGuideBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true asks the base for a rebind. For fieldId 0 this sets bit 0, so mDirtyFlags
     * becomes at least 0x1 and hasPendingBindings turns true.
     */
    private boolean onChangeFocusViewAttribution(FocusViewAttributionV2Binding focusViewAttribution, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutLikeGuide(ItemFocusViewLikeGuideBinding layoutLikeGuide, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(focusViewAttribution);
        executeBindingsOn(layoutLikeGuide);
    }
    /**
     * All bits are set at first, so the binding reads as pending until the constructor's
     * invalidateAll narrows the value to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): focusViewAttribution
        flag 1 (0x2L): layoutLikeGuide
        flag 2 (0x4L): null
    flag mapping end*/
}
