/*
 * Builds the video player screen's binding from one walk of the view tree and keeps an included
 * attribution binding in step with itself. mapBindings fills 31 slots from the include table and
 * the id table, and the private constructor casts them into the parent's fields.
 * setContainedBinding then registers the included binding as a child. After that, invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding's single dirty flag and then
 * forward to the included binding, so one rebind of the parent also flushes the child.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for activity_video_player with no variables or observed fields. The root is the
 * CoordinatorLayout clContainer, and the attribution bar is an included binding.
 */
public class ActivityVideoPlayerBindingImpl extends ActivityVideoPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The attribution bar is included straight under the root and takes slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // Index 0 names the parent slot, the root, that the include sits in. The three arrays are
        // parallel, pairing the include tag with its slot and its layout id.
        sIncludes.setIncludes(0,
            new String[] {"focus_view_attribution_v2"},
            new int[] {1},
            new int[] {R.layout.focus_view_attribution_v2});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 2 to 30, after the root and the include. Each number must
        // match the cast at the same index in the private constructor.
        sViewsWithIds.put(R.id.blurring_view, 2);
        sViewsWithIds.put(R.id.cl_bottom_container, 3);
        sViewsWithIds.put(R.id.focus_view_photo_detail, 4);
        sViewsWithIds.put(R.id.focus_view_scroll_view, 5);
        sViewsWithIds.put(R.id.ib_close, 6);
        sViewsWithIds.put(R.id.ib_like_download, 7);
        sViewsWithIds.put(R.id.ib_more, 8);
        sViewsWithIds.put(R.id.ib_voice, 9);
        sViewsWithIds.put(R.id.iv_arrow_down, 10);
        sViewsWithIds.put(R.id.iv_background, 11);
        sViewsWithIds.put(R.id.iv_fullscreen, 12);
        sViewsWithIds.put(R.id.iv_like_heart, 13);
        sViewsWithIds.put(R.id.iv_loading, 14);
        sViewsWithIds.put(R.id.iv_play_state, 15);
        sViewsWithIds.put(R.id.ll_bottom_sheet, 16);
        sViewsWithIds.put(R.id.photo_description_detail, 17);
        sViewsWithIds.put(R.id.photo_description_more_button, 18);
        sViewsWithIds.put(R.id.progress_bar_download, 19);
        sViewsWithIds.put(R.id.pull_back_layout, 20);
        sViewsWithIds.put(R.id.rl_download, 21);
        sViewsWithIds.put(R.id.rl_top_container, 22);
        sViewsWithIds.put(R.id.seek_bar, 23);
        sViewsWithIds.put(R.id.tv_asyoulikeadmin, 24);
        sViewsWithIds.put(R.id.tv_curr_time, 25);
        sViewsWithIds.put(R.id.tv_give_him_a_thumb_up, 26);
        sViewsWithIds.put(R.id.tv_total_time, 27);
        sViewsWithIds.put(R.id.video_view, 28);
        sViewsWithIds.put(R.id.view_gradient_bottom, 29);
        sViewsWithIds.put(R.id.view_top_bg, 30);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityVideoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count passed here must equal the include table's size, 31, since both describe the
        // same slot array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityVideoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included binding object rather than a view, which is why it is cast to
        // its binding type.
        super(bindingComponent, root, 0
            , (com.ixnoto.android.blur.BlurringView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.ixnoto.viewer.main.databinding.FocusViewAttributionV2Binding) bindings[1]
            , (com.velsavik.viewer.shared.focusview.view.PhotoDetailView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (com.velsavik.core.app.ui.PxExpandableTextView) bindings[17]
            , (com.velsavik.viewer.shared.graphic.view.ExpandWithIconView) bindings[18]
            , (android.widget.ProgressBar) bindings[19]
            , (com.velsavik.core.app.ui.PxPullBackLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.SeekBar) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.kk.taurus.playerbase.widget.BaseVideoView) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[30]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registering the included binding makes it a child of this one. Its rebind requests are
        // then routed up to this binding and run from this binding's executeBindings.
        setContainedBinding(this.focusViewAttribution);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Marks the included binding dirty too, so a full invalidation reaches the attribution
        // bar.
        focusViewAttribution.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With this binding's flag clear, the result is whatever the included binding reports. A
        // change pending only in the attribution bar therefore still counts as pending.
        return focusViewAttribution.hasPendingBindings();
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
        // Runs the included binding's pending work after this binding's own flag is cleared. This
        // is how the child's bindings get flushed when only the parent is executed.
        executeBindingsOn(focusViewAttribution);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
