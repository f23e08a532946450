/*
 * Binds the fragment's four view fields to views in its inflated layout by id and type, and clears
 * them on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, and
 * names the field in the message.
 */
package com.ixnoto.viewer.category;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class CategoryPhotosFragment_ViewBinding implements Unbinder {
  private CategoryPhotosFragment target;

  public CategoryPhotosFragment_ViewBinding(CategoryPhotosFragment target, View source) {
    this.target = target;

    target.mCategoryV2HeaderView = Utils.findRequiredViewAsType(source, R.id.category_header, "field 'mCategoryV2HeaderView'", CategoryV2HeaderView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.category_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.category_top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.category_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryPhotosFragment target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryV2HeaderView = null;
    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.mRefreshLayout = null;
  }
}
