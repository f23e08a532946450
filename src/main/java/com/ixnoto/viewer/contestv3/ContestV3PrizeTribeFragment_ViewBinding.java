/*
 * Wires the fragment's two ButterKnife fields to views from the inflated layout, and clears them
 * again. findRequiredViewAsType fails if either id is missing or the view has a different type.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3PrizeTribeFragment_ViewBinding implements Unbinder {
  private ContestV3PrizeTribeFragment target;

  @UiThread
  public ContestV3PrizeTribeFragment_ViewBinding(ContestV3PrizeTribeFragment target, View source) {
    this.target = target;

    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvData, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestV3PrizeTribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the target first, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.llEmptyView = null;
    target.mRecyclerView = null;
  }
}
