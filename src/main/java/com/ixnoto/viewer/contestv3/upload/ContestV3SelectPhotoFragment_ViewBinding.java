/*
 * Finds the fragment's toolbar, empty view and recycler view in the inflated layout by id and sets
 * them on the fragment; a missing view or one of the wrong type makes the lookup throw. unbind
 * clears the three fields and forgets the target, so a second unbind throws IllegalStateException.
 * The fragment reaches this class through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.ixnoto.viewer.contestv3.upload;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3SelectPhotoFragment_ViewBinding implements Unbinder {
  private ContestV3SelectPhotoFragment target;

  public ContestV3SelectPhotoFragment_ViewBinding(ContestV3SelectPhotoFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestV3SelectPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.llEmptyView = null;
    target.mRecyclerView = null;
  }
}
