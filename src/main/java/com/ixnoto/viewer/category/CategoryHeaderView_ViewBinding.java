/*
 * Wires CategoryHeaderView's cover and title fields to views found under a source view, routes
 * cover clicks to onClickCover, and undoes all of it in unbind().
 */
package com.ixnoto.viewer.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class CategoryHeaderView_ViewBinding implements Unbinder {
  private CategoryHeaderView target;

  private View viewSource;

  public CategoryHeaderView_ViewBinding(CategoryHeaderView target) {
    // Searches the header's own children, since the header is both target and source.
    this(target, target);
  }

  public CategoryHeaderView_ViewBinding(final CategoryHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageview_cover, "field 'ivPic' and method 'onClickCover'");
    target.ivPic = Utils.castView(view, R.id.imageview_cover, "field 'ivPic'", ImageView.class);
    viewSource = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a double tap does not open the focus view twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCover(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryHeaderView target = this.target;
    // A second unbind() call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvTitle = null;

    // Removing the listener drops the reference to the header held through the captured target.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
