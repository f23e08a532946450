/*
 * Connects the three view fields of ContestV3PeoplesFragment to views found by id in its inflated
 * layout, and sets them back to null on unbind. The fragment keeps this object as mUnbinder.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3PeoplesFragment_ViewBinding implements Unbinder {
  private ContestV3PeoplesFragment target;

  @UiThread
  public ContestV3PeoplesFragment_ViewBinding(ContestV3PeoplesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, and the quoted
    // field name appears in that failure message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.llEmptyViewSelect = Utils.findRequiredViewAsType(source, R.id.ll_empty_view_select, "field 'llEmptyViewSelect'", LinearLayout.class);
    target.llEmptyViewAll = Utils.findRequiredViewAsType(source, R.id.ll_empty_view_all, "field 'llEmptyViewAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestV3PeoplesFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llEmptyViewSelect = null;
    target.llEmptyViewAll = null;
  }
}
