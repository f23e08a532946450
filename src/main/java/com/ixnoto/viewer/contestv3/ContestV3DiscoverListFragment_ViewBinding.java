/*
 * Binds the six view fields of ContestV3DiscoverListFragment from its inflated layout by id and
 * clears them on unbind. The constructor looks up each view as a required view of the expected
 * type. unbind drops the target reference first, so a second call throws IllegalStateException,
 * and then sets every bound field to null.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class ContestV3DiscoverListFragment_ViewBinding implements Unbinder {
  private ContestV3DiscoverListFragment target;

  public ContestV3DiscoverListFragment_ViewBinding(ContestV3DiscoverListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.llFollowActivityEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_follow_activity_empty_view, "field 'llFollowActivityEmptyView'", LinearLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ContestV3DiscoverListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.llFollowActivityEmptyView = null;
    target.llEmptyView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
