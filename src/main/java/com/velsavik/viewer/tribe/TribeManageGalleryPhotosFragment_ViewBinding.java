/*
 * Assigns the fragment's empty view and both RecyclerViews from the inflated layout by resource
 * id, and sets them back to null on unbind.
 */
package com.velsavik.viewer.tribe;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribeManageGalleryPhotosFragment_ViewBinding implements Unbinder {
  private TribeManageGalleryPhotosFragment target;

  public TribeManageGalleryPhotosFragment_ViewBinding(TribeManageGalleryPhotosFragment target,
      View source) {
    this.target = target;

    // Each lookup requires that the id exists with the given type; the quoted field name is used
    // in the error when it does not.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.photo_empty_view, "field 'linearLayout'", LinearLayout.class);
    target.mRecyclerViewLinearPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_view_linear_photo, "field 'mRecyclerViewLinearPhoto'", RecyclerView.class);
    target.mRecyclerViewAspectratioPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_view_aspectratio_photo, "field 'mRecyclerViewAspectratioPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TribeManageGalleryPhotosFragment target = this.target;
    // Unbinding twice throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.mRecyclerViewLinearPhoto = null;
    target.mRecyclerViewAspectratioPhoto = null;
  }
}
