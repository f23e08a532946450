/*
 * Supplies the concrete binding for the information-on-map layout. Its constructor makes one pass
 * over the root view and fills a twenty-slot array with the root and the nineteen views named in
 * the id table. It casts each entry to its superclass field type, then tags the root and schedules
 * the first pass. There are no variables or observable fields, so the dirty flag only tracks
 * whether that pass is still due.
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
public class ActivityInformationOnMapBindingImpl extends ActivityInformationOnMapBinding {

  /**
   * Stays null because no binding layouts are included, so mapBindings builds no nested bindings.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The root takes slot 0; each view found by id takes the next slot.
    sViewsWithIds.put(R.id.blurring_view, 1);
    sViewsWithIds.put(R.id.et_search, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.iv_my_location, 4);
    sViewsWithIds.put(R.id.iv_search, 5);
    sViewsWithIds.put(R.id.iv_search_delete, 6);
    sViewsWithIds.put(R.id.iv_slide_down, 7);
    sViewsWithIds.put(R.id.ll_recycler_view, 8);
    sViewsWithIds.put(R.id.map_view, 9);
    sViewsWithIds.put(R.id.recycler_view, 10);
    sViewsWithIds.put(R.id.recycler_view_search, 11);
    sViewsWithIds.put(R.id.rl_address, 12);
    sViewsWithIds.put(R.id.rl_main, 13);
    sViewsWithIds.put(R.id.rl_search, 14);
    sViewsWithIds.put(R.id.rl_search_top, 15);
    sViewsWithIds.put(R.id.tv_address_photo_detail, 16);
    sViewsWithIds.put(R.id.tv_detailed_address_photo_detail, 17);
    sViewsWithIds.put(R.id.tv_distance, 18);
    sViewsWithIds.put(R.id.tv_search_empty, 19);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityInformationOnMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 20 is the root slot 0 plus the 19 ids in the table, the highest of which is at slot 19.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private ActivityInformationOnMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indexes follow the id table. For example, bindings[9] is the view with id map_view, cast
    // to the map view type; if the layout gives that id a different view type, the cast throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (com.ixnoto.android.blur.BlurringView) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (com.baidu.mapapi.map.MapView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[13]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag; setRootTag then records this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag to 1 and asks for a rebind, so a later pass runs executeBindings once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Runs outside the lock; the base class decides when the scheduled pass actually happens.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Locked so that the read sees a value written on another thread by invalidateAll or
    // executeBindings.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so this returns false for every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never true, because zero local fields are registered.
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
