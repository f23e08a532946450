/*
 * Builds the contest introduction binding from an inflated tree and tracks pending rebinds.
 * mapBindings fills a four-slot array: the root in slot 0, and the back button, join text and web
 * view in slots 1 to 3 as mapped in the static block. The private constructor casts each slot and
 * passes the three views up. The dirty flag, guarded by the instance lock, is the only state
 * besides the view references.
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
public class DialogFragmentContestIntroductionBindingImpl extends DialogFragmentContestIntroductionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.ib_back, 1);
    sViewsWithIds.put(R.id.tv_join_contest, 2);
    sViewsWithIds.put(R.id.webview, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DialogFragmentContestIntroductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is one root slot plus the three ids in sViewsWithIds; it must grow whenever an id is added
    // there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DialogFragmentContestIntroductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The webview id must name a ScrollChangeListenerWebView in the layout, or the cast of slot 3
    // throws ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.velsavik.viewer.uploadv2.uploadcontribute.ScrollChangeListenerWebView) bindings[3]
        );
    // The layout root must be a LinearLayout for this cast of slot 0 to succeed.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind; hasPendingBindings stays true until
    // executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // This layout declares no variables, so any id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
