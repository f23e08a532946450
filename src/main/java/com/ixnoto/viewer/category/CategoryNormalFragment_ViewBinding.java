/*
 * Binds the six views of CategoryNormalFragment from the inflated fragment layout and clears them
 * again on unbind.
 */
package com.ixnoto.viewer.category;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class CategoryNormalFragment_ViewBinding implements Unbinder {
  private CategoryNormalFragment target;

  public CategoryNormalFragment_ViewBinding(CategoryNormalFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type, with
    // the field named in the message. A layout change therefore fails at bind time instead of
    // appearing later as a null.
    target.mCategoryHeaderView = Utils.findRequiredViewAsType(source, R.id.category_header_view, "field 'mCategoryHeaderView'", CategoryHeaderView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryNormalFragment target = this.target;
    // Unbinding twice throws. The fragment calls it once per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs after onDestroyView must
    // not touch them.
    target.mCategoryHeaderView = null;
    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRefreshLayout = null;
  }
}
