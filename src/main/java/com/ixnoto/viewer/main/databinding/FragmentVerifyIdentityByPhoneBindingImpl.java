/*
 * Fills the twelve view fields of FragmentVerifyIdentityByPhoneBinding and keeps the pending-bind
 * flag for a layout with no variables. The public constructor lets mapBindings walk the view tree
 * into a thirteen-slot array, and the private constructor casts each slot into its field, tags the
 * root and invalidates the binding. invalidateAll sets one bit and requests a rebind, and
 * executeBindings clears it without updating any view.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

@SuppressWarnings("unchecked")
public class FragmentVerifyIdentityByPhoneBindingImpl extends FragmentVerifyIdentityByPhoneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.cancel_account_text_view, 1);
    sViewsWithIds.put(R.id.error_warning_text_view, 2);
    // et_code1 to et_code6 take consecutive slots 3 to 8, which is the order the private
    // constructor relies on for etCode1 to etCode6.
    sViewsWithIds.put(R.id.et_code1, 3);
    sViewsWithIds.put(R.id.et_code2, 4);
    sViewsWithIds.put(R.id.et_code3, 5);
    sViewsWithIds.put(R.id.et_code4, 6);
    sViewsWithIds.put(R.id.et_code5, 7);
    sViewsWithIds.put(R.id.et_code6, 8);
    sViewsWithIds.put(R.id.phone_number_text_view, 9);
    sViewsWithIds.put(R.id.send_text_view, 10);
    sViewsWithIds.put(R.id.switch_password_text_view, 11);
    sViewsWithIds.put(R.id.toolbar, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentVerifyIdentityByPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: the root at 0, then twelve id-listed views at 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentVerifyIdentityByPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Every slot is cast to the type declared in the parent class. A view of another type at one
    // of these ids throws ClassCastException while the binding is being built.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[3]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[4]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[5]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[6]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[7]
        , (com.velsavik.core.app.ui.UnderLineEditText) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (androidx.appcompat.widget.SwitchCompat) bindings[11]
        , (androidx.appcompat.widget.Toolbar) bindings[12]
        );
    // The root must be a LinearLayout for this cast to succeed.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is used, so assigning 1 marks the binding as needing one bind pass.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No layout variables, so no id is accepted.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so no change leads to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound by expression, so this just ends the pending state.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
