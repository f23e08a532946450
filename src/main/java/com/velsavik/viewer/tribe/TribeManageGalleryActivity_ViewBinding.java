/*
 * Binds the four views that TribeManageGalleryActivity marks with @BindView. The constructor looks
 * each one up by id under the source view and fails if a view is missing or of the wrong type.
 * unbind clears the views once, and a second call throws.
 */
package com.velsavik.viewer.tribe;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.viewer.tribe.view.TribeManageGalleryHeaderView;
import com.google.android.material.appbar.AppBarLayout;

public class TribeManageGalleryActivity_ViewBinding implements Unbinder {
  private TribeManageGalleryActivity target;

  /**
   * Uses the window's decor view as the source, so the activity's content view must be set first.
   */
  public TribeManageGalleryActivity_ViewBinding(TribeManageGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TribeManageGalleryActivity_ViewBinding(TribeManageGalleryActivity target, View source) {
    this.target = target;

    target.mGalleryHeaderView = Utils.findRequiredViewAsType(source, R.id.gallery_header, "field 'mGalleryHeaderView'", TribeManageGalleryHeaderView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TribeManageGalleryActivity target = this.target;
    // target also records whether the views are bound; setting it to null makes any repeat unbind
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryHeaderView = null;
    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.mRefreshLayout = null;
  }
}
