/*
 * Maps the fifteen identified views of the verification-code login layout into the parent's
 * fields. mapBindings uses the static id-to-slot table to fill an array of views from the root,
 * and the private constructor casts each slot. No data is bound: a dirty-flag long records a
 * pending rebind, and executeBindings only clears it.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentLoginVerificationCodeBindingImpl extends FragmentLoginVerificationCodeBinding  {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // Views with IDs
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slot 0 is the root, and the ids take 1 to 15 in this order; the constructor's casts read
        // the same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_1, 2);
        sViewsWithIds.put(R.id.et_area_code, 3);
        sViewsWithIds.put(R.id.et_phone_num, 4);
        sViewsWithIds.put(R.id.iv_check_phonenum, 5);
        sViewsWithIds.put(R.id.tv_send_code, 6);
        sViewsWithIds.put(R.id.et_code1, 7);
        sViewsWithIds.put(R.id.et_code2, 8);
        sViewsWithIds.put(R.id.et_code3, 9);
        sViewsWithIds.put(R.id.et_code4, 10);
        sViewsWithIds.put(R.id.et_code5, 11);
        sViewsWithIds.put(R.id.et_code6, 12);
        sViewsWithIds.put(R.id.tv_error_message, 13);
        sViewsWithIds.put(R.id.tv_login, 14);
        sViewsWithIds.put(R.id.tvswitch_password_login, 15);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentLoginVerificationCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots, one for the root plus fifteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentLoginVerificationCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order differs from slot order: etAreaCode (3) comes first, then code slots 7 to
        // 12, then etPhoneNum (4); tvSendCode (6) comes after tvLogin (14).
        super(bindingComponent, root, 0
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[3]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[7]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[8]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[9]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[10]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[11]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[12]
            , (com.velsavik.core.app.ui.UnderLineEditText) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root once its plain tag has been cleared.
        setRootTag(root);
        // Lowers the all-ones initial flags to 1 and requests the first rebind.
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
            // Any set bit means an invalidation has not yet been followed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept, and every id reports success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the only effect, so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
