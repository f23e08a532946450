/*
 * Binds the four views of the set-cover screen into a SetCoverActivity and routes their clicks to
 * the activity's handler methods. Each view is found by id, cast into the activity's field and
 * also kept in a private field of this binding. Each one then gets a debouncing click listener
 * that calls the matching on-method. Unbind clears the activity fields, removes the listeners and
 * drops the kept views.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class SetCoverActivity_ViewBinding implements Unbinder {
  private SetCoverActivity target;

  /**
   * Kept here rather than read back from the activity, because unbind nulls the activity fields
   * before it removes the listeners.
   */
  private View btnSetCoverView;
  private View btnRemoveView;
  private View btnCancelView;
  private View relativeLayoutView;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * content.
   */
  public SetCoverActivity_ViewBinding(SetCoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetCoverActivity_ViewBinding(final SetCoverActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with this description when the id is missing, and the cast that
    // follows checks the view type.
    view = Utils.findRequiredView(source, R.id.btn_set_gallery_cover, "field 'btnSetCover' and method 'onSetCover'");
    target.btnSetCover = Utils.castView(view, R.id.btn_set_gallery_cover, "field 'btnSetCover'", Button.class);
    btnSetCoverView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not set the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetCover(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'onRemoveCover'");
    target.btnRemove = Utils.castView(view, R.id.btn_remove, "field 'btnRemove'", Button.class);
    btnRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRemoveCover(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    // The outer layout is clickable as well, so a tap outside the buttons reaches onLayout and
    // closes the screen.
    view = Utils.findRequiredView(source, R.id.pop_layout, "field 'relativeLayout' and method 'onLayout'");
    target.relativeLayout = Utils.castView(view, R.id.pop_layout, "field 'relativeLayout'", RelativeLayout.class);
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayout(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SetCoverActivity target = this.target;
    // A repeated unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSetCover = null;
    target.btnRemove = null;
    target.btnCancel = null;
    target.relativeLayout = null;

    // The listeners are removed so the views no longer hold the anonymous classes that capture
    // target.
    btnSetCoverView.setOnClickListener(null);
    btnSetCoverView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
  }
}
