/*
 * Concrete binding for the info-setting layout, rooted at a ConstraintLayout, with nine view slots
 * and no expression bindings. mapBindings walks the inflated tree once, placing the root in slot 0
 * and each id from sViewsWithIds in its mapped slot. The private constructor casts those slots
 * into the parent's fields. A long dirty flag marks pending work: invalidateAll sets it and
 * requests a rebind, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentTribeInfoSettingBindingImpl extends FragmentTribeInfoSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.et_city, 2);
        sViewsWithIds.put(R.id.et_watchword, 3);
        sViewsWithIds.put(R.id.et_introduce, 4);
        sViewsWithIds.put(R.id.rl_settting, 5);
        sViewsWithIds.put(R.id.et_setting, 6);
        sViewsWithIds.put(R.id.ll_save, 7);
        sViewsWithIds.put(R.id.tv_save, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentTribeInfoSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = slot 0 for the root plus the eight ids mapped to slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentTribeInfoSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: etCity takes slot 2 and
        // etIntroduce slot 4. A cast that does not match the view at its slot throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (MaterialEditText) bindings[2]
            , (MaterialEditText) bindings[4]
            , (MaterialEditText) bindings[6]
            , (MaterialEditText) bindings[3]
            , (CircleImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With 0 local fields passed to the parent, no observable is registered, and returning false
     * here triggers no rebind.
     */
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
}
