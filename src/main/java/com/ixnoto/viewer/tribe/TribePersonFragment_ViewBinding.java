/*
 * Butter Knife binding for TribePersonFragment: the constructor finds three required views in the
 * inflated layout and stores them in the fragment's fields, and unbind clears them again.
 */
package com.ixnoto.viewer.tribe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribePersonFragment_ViewBinding implements Unbinder {
  private TribePersonFragment target;

  public TribePersonFragment_ViewBinding(TribePersonFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // quoted field in the message.
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.tvTribeHint = Utils.findRequiredViewAsType(source, R.id.tv_tribe_hint, "field 'tvTribeHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TribePersonFragment target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyView = null;
    target.tvTribeHint = null;
    target.mRecyclerView = null;
  }
}
