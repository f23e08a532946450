/*
 * Fills the fragment's five layout-bound view fields by id when created and sets them back to null
 * in unbind(); an instance of it is the Unbinder that the fragment keeps in mUnbinder.
 */
package com.ixnoto.viewer.shared.photos;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class PhotoV3Fragment_ViewBinding implements Unbinder {
  private PhotoV3Fragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has the wrong type, and the
   * string names the field in that error; mRefreshLayout is not set here.
   */
  public PhotoV3Fragment_ViewBinding(PhotoV3Fragment target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.photo_empty_view, "field 'linearLayout'", LinearLayout.class);
    target.llEmptySimilarPhoto = Utils.findRequiredViewAsType(source, R.id.ll_empty_similar_photo, "field 'llEmptySimilarPhoto'", LinearLayout.class);
    target.llEmptyNearBy = Utils.findRequiredViewAsType(source, R.id.ll_empty_near_by, "field 'llEmptyNearBy'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.search_empty_view, "field 'mSearchEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoV3Fragment target = this.target;
    // target is cleared before the fields, so a second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.llEmptySimilarPhoto = null;
    target.llEmptyNearBy = null;
    target.mRecyclerView = null;
    target.mSearchEmptyView = null;
  }
}
