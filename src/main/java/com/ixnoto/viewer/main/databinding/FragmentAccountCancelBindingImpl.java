/*
 * Binds fragment_account_cancel, whose root is a LinearLayout with nine identified views.
 * mapBindings fills a ten-slot array from the id table, and the constructor casts each slot into
 * the superclass field. The root is kept in a private field, because the superclass exposes no
 * field for it. A long of dirty bits records a pending bind: construction and invalidateAll set
 * it, and executeBindings clears it. Both run under the instance lock.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentAccountCancelBindingImpl extends FragmentAccountCancelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root LinearLayout. For example, R.id.radio_group maps to 3, so bindings[3]
    // becomes radioGroup, and the RadioButtons take slots 4 to 7.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.nick_name_text_view, 2);
    sViewsWithIds.put(R.id.radio_group, 3);
    sViewsWithIds.put(R.id.hava_multiple_account_radio_button, 4);
    sViewsWithIds.put(R.id.not_use_radio_button, 5);
    sViewsWithIds.put(R.id.privacy_issue_radio_button, 6);
    sViewsWithIds.put(R.id.other_input_radio_button, 7);
    sViewsWithIds.put(R.id.other_input_edit_text, 8);
    sViewsWithIds.put(R.id.next_step_text_view, 9);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public FragmentAccountCancelBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots: nine ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentAccountCancelBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match its slot in the table above. For example, slot 8 is the EditText passed
    // as otherInputEditText.
    super(bindingComponent, root, 0
        , (RadioButton) bindings[4]
        , (TextView) bindings[9]
        , (TextView) bindings[2]
        , (RadioButton) bindings[5]
        , (EditText) bindings[8]
        , (RadioButton) bindings[7]
        , (RadioButton) bindings[6]
        , (RadioGroup) bindings[3]
        , (Toolbar) bindings[1]
        );
    // The root is stored here only, then its plain tag is cleared before setRootTag links it to
    // this binding.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 marks a pending full rebind, which requestRebind schedules.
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so no rebind is requested from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no binding expressions, a bind only clears the flags, and hasPendingBindings then
        // returns false.
        mDirtyFlags = 0;
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
