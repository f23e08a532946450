/*
 * Concrete binding for activity_creative_upload. A static table maps each view id to a slot, the
 * public constructor has the library walk the root view and fill a 26-slot array, and the private
 * constructor casts those slots into the superclass fields. There are no variables or observed
 * fields, so the dirty-flag methods only track whether the scheduled binding pass has run:
 * invalidateAll marks it pending, executeBindings clears it, and hasPendingBindings reports which
 * state holds.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class ActivityCreativeUploadBindingImpl extends ActivityCreativeUploadBinding {

    /**
     * No other layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the bindings array; slot 0 is reserved for the root,
     * so ids start at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.top_toolbar, 2);
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.rl_cover, 4);
        sViewsWithIds.put(R.id.iv_cover, 5);
        sViewsWithIds.put(R.id.iv_cover_mask, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.rl_error, 8);
        sViewsWithIds.put(R.id.et_title, 9);
        sViewsWithIds.put(R.id.tags_keywords, 10);
        sViewsWithIds.put(R.id.tv_suggested_tags, 11);
        sViewsWithIds.put(R.id.suggested_tags_loading_indicator, 12);
        sViewsWithIds.put(R.id.suggested_tags_keywords, 13);
        sViewsWithIds.put(R.id.rl_shooting_time, 14);
        sViewsWithIds.put(R.id.tv_shooting_time, 15);
        sViewsWithIds.put(R.id.rl_shooting_place, 16);
        sViewsWithIds.put(R.id.tv_shooting_place, 17);
        sViewsWithIds.put(R.id.rl_signature, 18);
        sViewsWithIds.put(R.id.tv_signature, 19);
        sViewsWithIds.put(R.id.rl_ant, 20);
        sViewsWithIds.put(R.id.tv_ant, 21);
        sViewsWithIds.put(R.id.iv_know_more, 22);
        sViewsWithIds.put(R.id.switch_ant, 23);
        sViewsWithIds.put(R.id.ll_footer, 24);
        // 25 ids plus the root make the 26 slots requested in the public constructor. Adding a
        // view here requires updating that count and the super call together.
        sViewsWithIds.put(R.id.btn_submit, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // all bits set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks root and fills the array by slot using sViewsWithIds, which the static
     * block has already built by the time any instance is created.
     */
    public ActivityCreativeUploadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Each index comes from sViewsWithIds; for example, btn_submit is put at 25, so bindings[25]
     * becomes btnSubmit. A wrong index can throw a ClassCastException or bind the wrong view.
     */
    private ActivityCreativeUploadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.Button) bindings[25]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ScrollView) bindings[3]
            , (com.velsavik.core.app.ui.tags.TagsRecyclerView) bindings[13]
            , (com.velsavik.core.app.ui.view.BallsPulseIndicatorView) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[23]
            , (com.velsavik.core.app.ui.tags.TagsRecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag on the root now that the views have been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Marks the first binding pass as pending and schedules it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this layout uses.
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass through the base class instead of running executeBindings
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so nothing is stored and every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so no change is ever
     * handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
    }

    /**
     * With nothing to bind, a pass only clears the flags, after which hasPendingBindings returns
     * false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
