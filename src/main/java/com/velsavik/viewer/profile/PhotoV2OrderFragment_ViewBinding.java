/*
 * Binds the fragment's six annotated view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind; findRequiredViewAsType checks that each view exists and has
 * the expected type.
 */
package com.velsavik.viewer.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class PhotoV2OrderFragment_ViewBinding implements Unbinder {
  private PhotoV2OrderFragment target;

  /**
   * Created by ButterKnife.bind(this, view) in the fragment, which returns this object as the
   * Unbinder.
   */
  public PhotoV2OrderFragment_ViewBinding(PhotoV2OrderFragment target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.photoEmptyView = Utils.findRequiredViewAsType(source, R.id.photo_empty_view, "field 'photoEmptyView'", LinearLayout.class);
    target.llLayout500px = Utils.findRequiredViewAsType(source, R.id.photo_500px_empty_view, "field 'llLayout500px'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoV2OrderFragment target = this.target;
    // Unbinding is one-shot: target is cleared next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.photoEmptyView = null;
    target.llLayout500px = null;
    target.mRecyclerView = null;
    target.mTvHint = null;
  }
}
