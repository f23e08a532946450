/*
 * Connects the quit activity's three clickable views to its handler methods and disconnects them
 * again. Each view is looked up once and kept in a field so unbind can remove its listener. Each
 * gets a debouncing listener that forwards to the matching method. A missing id fails at bind
 * time, and unbind may run only once.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3QuitActivity_ViewBinding implements Unbinder {
  private ContestV3QuitActivity target;

  private View btnContestQuitView;

  private View btnCancelView;

  private View popLayoutView;

  @UiThread
  public ContestV3QuitActivity_ViewBinding(ContestV3QuitActivity target) {
    // Binding an activity uses its window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestV3QuitActivity_ViewBinding(final ContestV3QuitActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_contest_quit, "method 'onContestQuitClick'");
    btnContestQuitView = view;
    // The debouncing listener limits rapid repeat taps, so one burst doesn't run the handler
    // several times and set the result or finish again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContestQuitClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_layout, "method 'onLayout'");
    popLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayout(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above. The views' references are
    // nulled below after their listeners are removed, so no handler runs afterwards.
    target = null;

    btnContestQuitView.setOnClickListener(null);
    btnContestQuitView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    popLayoutView.setOnClickListener(null);
    popLayoutView = null;
  }
}
