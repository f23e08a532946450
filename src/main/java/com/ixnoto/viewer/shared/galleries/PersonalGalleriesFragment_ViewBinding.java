/*
 * Looks up the fragment's four layout views by id and stores them in its fields, then clears those
 * fields again on unbind. The fragment gets it as the Unbinder returned by ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class PersonalGalleriesFragment_ViewBinding implements Unbinder {
  private PersonalGalleriesFragment target;

  public PersonalGalleriesFragment_ViewBinding(PersonalGalleriesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is of another class.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_top, "field 'mTopToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_galleries, "field 'mRecyclerView'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.gallery_empty_view, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalGalleriesFragment target = this.target;
    // A second unbind throws, so the fragment's Unbinder must be called only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTopToolbar = null;
    target.mRecyclerView = null;
    target.linearLayout = null;
  }
}
