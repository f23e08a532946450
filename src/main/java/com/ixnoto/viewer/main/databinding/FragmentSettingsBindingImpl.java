/*
 * Connects the settings screen layout to typed view references and tracks whether a rebind is
 * pending. A static table gives each of the 19 views that carry an id its own slot. The
 * constructor fills a slot array from the inflated tree, casts each slot for the parent class, and
 * then marks the binding dirty. The layout has no variables or observed fields, so the only state
 * is one dirty-flag word: invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it, each under the object's lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 is taken by the root LinearLayout, so the array
        // size of 20 given to mapBindings is the 19 listed ids plus that root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.setting_push_notification, 2);
        sViewsWithIds.put(R.id.rl_photo_quality, 3);
        sViewsWithIds.put(R.id.tv_photoquality, 4);
        sViewsWithIds.put(R.id.rl_video_auto_player, 5);
        sViewsWithIds.put(R.id.tv_video_auto_player, 6);
        sViewsWithIds.put(R.id.personal_recommend_switch, 7);
        sViewsWithIds.put(R.id.rl_contact_friends, 8);
        sViewsWithIds.put(R.id.rl_customer_service_center, 9);
        sViewsWithIds.put(R.id.ll_help, 10);
        sViewsWithIds.put(R.id.ll_contact, 11);
        sViewsWithIds.put(R.id.ll_about_us, 12);
        sViewsWithIds.put(R.id.service_terms_layout, 13);
        sViewsWithIds.put(R.id.privacy_terms_layout, 14);
        sViewsWithIds.put(R.id.rl_version, 15);
        sViewsWithIds.put(R.id.tv_version, 16);
        sViewsWithIds.put(R.id.button_tracking_on_screen, 17);
        sViewsWithIds.put(R.id.cancel_account_layout, 18);
        sViewsWithIds.put(R.id.rl_out, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and stores each view whose id appears in
        // sViewsWithIds at the mapped index; for example, R.id.toolbar lands in bindings[1] and
        // R.id.rl_out in bindings[19].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are passed by position, so their order must follow the parent constructor's
        // parameter list rather than slot order. The leading 0 is the count of observed local
        // fields, which leaves onFieldChange with nothing to handle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that later lookups on that view find this
        // instance.
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so one executeBindings pass runs even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used and it stands for the whole layout; it replaces the all-ones
                // value from the field initializer.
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
        // Every variable id is accepted and discarded, because the layout declares no variables,
        // so nothing is stored and no rebind is requested.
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
            // With no expressions to evaluate, a pass just clears the flags, and
            // hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
