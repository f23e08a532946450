/*
 * Connects ContestV3WorksFragment's three view fields to views in its inflated layout by id, and
 * clears them again on unbind. The constructor looks up each required view and casts it to its
 * field type; unbind nulls the fields.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3WorksFragment_ViewBinding implements Unbinder {
  private ContestV3WorksFragment target;

  public ContestV3WorksFragment_ViewBinding(ContestV3WorksFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'mEmptyRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ContestV3WorksFragment target = this.target;
    // target is nulled on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyRecyclerView = null;
    target.mViewPager = null;
  }
}
