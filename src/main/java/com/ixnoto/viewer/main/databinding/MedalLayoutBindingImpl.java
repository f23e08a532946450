/*
 * Concrete binding for medal_layout. A static table numbers the twelve views that have ids,
 * mapBindings fills thirteen slots from the inflated tree, and the private constructor casts each
 * slot into the parent's alphabetically ordered fields. No variables or observable fields are
 * bound, so rebinding only clears a single dirty bit.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;

public class MedalLayoutBindingImpl extends MedalLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order listed here, not the alphabetical order of the fields. The
        // constructor casts must name the same slot numbers.
        sViewsWithIds.put(R.id.medal_horizontal_scrollview, 1);
        sViewsWithIds.put(R.id.medal_detail_linear_layout, 2);
        sViewsWithIds.put(R.id.official_collect_constraint_layout, 3);
        sViewsWithIds.put(R.id.edit_recommend_constraint_layout, 4);
        sViewsWithIds.put(R.id.hot_constraint_layout, 5);
        sViewsWithIds.put(R.id.general_evaluation_constraint_layout, 6);
        sViewsWithIds.put(R.id.general_evaluation_text_view, 7);
        sViewsWithIds.put(R.id.left_leaf_image_view, 8);
        sViewsWithIds.put(R.id.right_leaf_image_view, 9);
        sViewsWithIds.put(R.id.enter_list_constraint_layout, 10);
        sViewsWithIds.put(R.id.enter_list_linear_layout, 11);
        sViewsWithIds.put(R.id.goto_top_page_constraint_layout, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MedalLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root at slot 0 plus twelve ids. A new id needs slot 13 and a count of 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MedalLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: bindings[4] (edit_recommend_constraint_layout) is the first argument, and
        // bindings[1] (the scroll view) is the tenth. A cast to the wrong class throws
        // ClassCastException, and a same-class swap fills the wrong field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[9]
            );
        // The root of medal_layout is a LinearLayout. It takes slot 0 and is held only in this
        // private field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root before setRootTag records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the pending rebind. hasPendingBindings reports it until
                // executeBindings resets it.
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
        // Any id returns true, although no value is stored or bound.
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
            // Nothing is bound by expression, so this only ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
