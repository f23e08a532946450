/*
 * Assigns UserFollowFragment's count text and list from views found by id when ButterKnife.bind is
 * called, and sets both fields back to null on unbind.
 */
package com.ixnoto.viewer.shared.users;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class UserFollowFragment_ViewBinding implements Unbinder {
  private UserFollowFragment target;

  public UserFollowFragment_ViewBinding(UserFollowFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of the wrong type fails here.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserFollowFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.mRecyclerView = null;
  }
}
