/*
 * Builds the fragment_discover_rank_list binding, which owns one child binding for the included
 * header layout. mapBindings fills four slots: the root LinearLayout at 0, the app bar at 1, the
 * header binding at 2 and the swipe layout at 3. Each lifecycle call is forwarded to the header:
 * invalidating marks it dirty, the pending check consults it and executing bindings runs it. The
 * two bindings therefore rebind as one unit.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Concrete binding for fragment_discover_rank_list with no variables or observed fields. Only the dirty flag carries state.
 */
public class FragmentDiscoverRankListBindingImpl extends FragmentDiscoverRankListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The header layout is included straight under the root and takes slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"item_discover_rank_list_header"},
            new int[] {2},
            new int[] {R.layout.item_discover_rank_list_header});
        // Lists only ids outside the include, because slot 2 already belongs to the header.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.swipe_layout, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDiscoverRankListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, app bar, header binding and swipe layout. This count matches the
        // IncludedLayouts size above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDiscoverRankListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (ItemDiscoverRankListHeaderBinding) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the header as a child of this binding, which is how the library links an
        // included layout's binding to its parent.
        setContainedBinding(this.rankListHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Marks the header dirty as well, so one call here schedules work for both bindings.
        rankListHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding is clean, it still reports pending work if the header has some,
        // for example after a change made only to the header.
        return rankListHeader.hasPendingBindings();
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
        // Runs the header's bindings after clearing this binding's flag, so a single rebind pass
        // covers both.
        executeBindingsOn(rankListHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
