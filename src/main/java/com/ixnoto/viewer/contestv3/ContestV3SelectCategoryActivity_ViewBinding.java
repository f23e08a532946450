/*
 * Connects ContestV3SelectCategoryActivity's annotated fields and click handlers to views in its
 * layout, and undoes that work in unbind. The constructor finds each view by id and stores it in
 * the target's field. Clicks on the cancel button and on pop_layout go through
 * DebouncingOnClickListener to onCancelClick and onLayoutClick. Those two views are also kept here
 * so unbind can remove their listeners after it nulls the target's fields.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3SelectCategoryActivity_ViewBinding implements Unbinder {
  private ContestV3SelectCategoryActivity target;

  private View btnCancelView;

  private View rlPopLayoutView;

  public ContestV3SelectCategoryActivity_ViewBinding(ContestV3SelectCategoryActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ContestV3SelectCategoryActivity_ViewBinding(final ContestV3SelectCategoryActivity target,
      View source) {
    this.target = target;

    View view;
    // This lookup is required: if the id is missing from the layout, ButterKnife throws instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The view is kept so unbind can remove its click listener later.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_layout, "field 'rlPopLayout' and method 'onLayoutClick'");
    target.rlPopLayout = Utils.castView(view, R.id.pop_layout, "field 'rlPopLayout'", RelativeLayout.class);
    rlPopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestV3SelectCategoryActivity target = this.target;
    // target also works as a bound flag, so a second unbind call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.rlPopLayout = null;
    target.mRecyclerView = null;

    // The anonymous listeners capture target, so removing them lets the views stop referring to
    // the activity.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    rlPopLayoutView.setOnClickListener(null);
    rlPopLayoutView = null;
  }
}
