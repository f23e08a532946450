/*
 * Wires the activity's three views and its cancel click, and undoes that wiring in unbind. The
 * constructor finds each required view under source by id and assigns it to the target's fields,
 * and the cancel view gets a debouncing listener that forwards to onSearchCancelClick. unbind
 * nulls those fields, detaches the listener and drops the target, so it can run only once.
 */
package com.ixnoto.viewer.tribe;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribeUploadPhotoAndGroupAndGraphicActivity_ViewBinding implements Unbinder {
  private TribeUploadPhotoAndGroupAndGraphicActivity target;

  private View tvCancel;

  public TribeUploadPhotoAndGroupAndGraphicActivity_ViewBinding(
      TribeUploadPhotoAndGroupAndGraphicActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public TribeUploadPhotoAndGroupAndGraphicActivity_ViewBinding(
      final TribeUploadPhotoAndGroupAndGraphicActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tribe_upload_photos_and_group, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEmptyViewPhotoAndGroup = Utils.findRequiredViewAsType(source, R.id.search_empty_view_photo_and_group, "field 'mSearchEmptyViewPhotoAndGroup'", LinearLayout.class);
    target.mSearchEmptyViewGraphic = Utils.findRequiredViewAsType(source, R.id.search_empty_view_graphic, "field 'mSearchEmptyViewGraphic'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onSearchCancelClick'");
    tvCancel = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchCancelClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TribeUploadPhotoAndGroupAndGraphicActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSearchEmptyViewPhotoAndGroup = null;
    target.mSearchEmptyViewGraphic = null;

    tvCancel.setOnClickListener(null);
    tvCancel = null;
  }
}
