/*
 * Binds fragment_about, whose root is a ConstraintLayout with five identified children.
 * mapBindings fills a six-slot array from the id table, and the constructor casts each slot into
 * the superclass field. The root is kept in a private field, because the superclass exposes no
 * field for it. The dirty flags go through the same set, clear and read cycle under the instance
 * lock. No bind ever changes a view, since the layout declares no variables.
 */
package com.ixnoto.viewer.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root ConstraintLayout. For example, R.id.wv_about maps to 5, so bindings[5]
    // becomes wvAbout.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.tv_location, 2);
    sViewsWithIds.put(R.id.tv_descr, 3);
    sViewsWithIds.put(R.id.div1, 4);
    sViewsWithIds.put(R.id.wv_about, 5);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: five ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[4]
        , (Toolbar) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (WebView) bindings[5]
        );
    // The root is kept in this class only; the superclass exposes no field for it.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 marks the single pending full rebind.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no expressions, a bind only clears the pending flags.
        mDirtyFlags = 0;
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
