/*
 * Binds the fragment's three layout views: the constructor looks up each required view by id and
 * type and assigns it to the matching field. unbind nulls those fields and the target, so a second
 * unbind throws IllegalStateException.
 */
package com.ixnoto.viewer.shared.photos;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.emptystate.EmptyStateView;

public class GalleryPhotosFragment_ViewBinding implements Unbinder {
  private GalleryPhotosFragment target;

  @UiThread
  public GalleryPhotosFragment_ViewBinding(GalleryPhotosFragment target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw, and the message names
    // the field.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.photo_empty_view, "field 'linearLayout'", EmptyStateView.class);
    target.mRecyclerViewLinearPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_view_linear_photo, "field 'mRecyclerViewLinearPhoto'", RecyclerView.class);
    target.mRecyclerViewAspectratioPhoto = Utils.findRequiredViewAsType(source, R.id.recycler_view_aspectratio_photo, "field 'mRecyclerViewAspectratioPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GalleryPhotosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.mRecyclerViewLinearPhoto = null;
    target.mRecyclerViewAspectratioPhoto = null;
  }
}
