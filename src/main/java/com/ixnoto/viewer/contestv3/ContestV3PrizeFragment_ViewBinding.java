/*
 * Connects the tab RecyclerView and ViewPager fields of ContestV3PrizeFragment to the views with
 * ids rv and vp in its layout, and sets them back to null when unbind is called.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3PrizeFragment_ViewBinding implements Unbinder {
  private ContestV3PrizeFragment target;

  @UiThread
  public ContestV3PrizeFragment_ViewBinding(ContestV3PrizeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestV3PrizeFragment target = this.target;
    // The first unbind clears target, so a second call throws; the fragment must unbind once for
    // each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mViewPager = null;
  }
}
