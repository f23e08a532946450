/*
 * Links the fragment's llEmptyView and mRecyclerView fields to the views with ids ll_empty_view
 * and rv in its layout. The fragment keeps this object as mUnbinder, and unbind clears both
 * fields.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3PrizePhotoFragment_ViewBinding implements Unbinder {
  private ContestV3PrizePhotoFragment target;

  public ContestV3PrizePhotoFragment_ViewBinding(ContestV3PrizePhotoFragment target, View source) {
    this.target = target;

    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestV3PrizePhotoFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyView = null;
    target.mRecyclerView = null;
  }
}
