/*
 * Binds the fragment's recycler_view to its mRecyclerView field and fails if the id is missing or
 * the view is not a RecyclerView. unbind nulls that field, and a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.ixnoto.viewer.contestv3.webview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class WebViewForContestFragment_ViewBinding implements Unbinder {
  private WebViewForContestFragment target;

  public WebViewForContestFragment_ViewBinding(WebViewForContestFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WebViewForContestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
