/*
 * Binds the fragment's annotated view fields to views of its inflated layout by id, and clears
 * them again on unbind. Each lookup is required and type-checked, so a missing id or a view of the
 * wrong class fails at bind time rather than on later use.
 */
package com.velsavik.viewer.profile;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class PhotoV2AllFragment_ViewBinding implements Unbinder {
  private PhotoV2AllFragment target;

  public PhotoV2AllFragment_ViewBinding(PhotoV2AllFragment target, View source) {
    this.target = target;

    // Only these five fields are assigned; mRefreshLayout is not among them.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.top_appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.photoEmptyView = Utils.findRequiredViewAsType(source, R.id.photo_empty_view, "field 'photoEmptyView'", LinearLayout.class);
    target.llLayout500px = Utils.findRequiredViewAsType(source, R.id.photo_500px_empty_view, "field 'llLayout500px'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoV2AllFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.photoEmptyView = null;
    target.llLayout500px = null;
    target.mRecyclerView = null;
  }
}
