/*
 * Builds the binding for fragment_strategy_light from an inflated tree. mapBindings walks the tree
 * and fills a 20-slot array, with the root LinearLayout in slot 0 and the 19 views keyed in the
 * static block in slots 1 to 19. The private constructor casts each slot to its field type and
 * passes them in that order to the superclass. invalidateAll and executeBindings then set and
 * clear the pending flag, since nothing is written to the views.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for fragment_strategy_light with no variables or observed fields. Only the dirty flag carries state.
 */
public class FragmentStrategyLightBindingImpl extends FragmentStrategyLightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the id names alphabetically, and each must match the parameter
        // position in the super call below.
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.app_bar_layout_light, 2);
        sViewsWithIds.put(R.id.bv_strategy, 3);
        sViewsWithIds.put(R.id.cl_strategy, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 5);
        sViewsWithIds.put(R.id.divider_strategy_hint, 6);
        sViewsWithIds.put(R.id.iv_btn_strategy_light, 7);
        sViewsWithIds.put(R.id.ll_content, 8);
        sViewsWithIds.put(R.id.rl_strategy_light, 9);
        sViewsWithIds.put(R.id.swipe_layout_strategy, 10);
        sViewsWithIds.put(R.id.top_toolbar, 11);
        sViewsWithIds.put(R.id.tv_lighted_count, 12);
        sViewsWithIds.put(R.id.tv_lighted_count_hint, 13);
        sViewsWithIds.put(R.id.tv_strategy_hint, 14);
        sViewsWithIds.put(R.id.tv_strategy_list_hint, 15);
        sViewsWithIds.put(R.id.tv_strategy_list_title, 16);
        sViewsWithIds.put(R.id.tv_strategy_state_hint, 17);
        sViewsWithIds.put(R.id.tv_strategy_state_light, 18);
        sViewsWithIds.put(R.id.tv_strategy_state_wrote, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentStrategyLightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the root plus the 19 mapped ids; the highest slot, 19 for tv_strategy_state_wrote,
        // is the last index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentStrategyLightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, then slots 1 to 19 in order. For example, slot 3, bv_strategy,
        // must be a BubbleView, and slot 6, divider_strategy_hint, is taken as a plain View.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.velsavik.core.app.ui.view.BubbleView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root view before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending. Called from the constructor, this
                // replaces the all-ones value from the field initializer, which runs after super
                // returns.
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
        // Reports every variable id as accepted but keeps no value, since the layout declares
        // none.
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
