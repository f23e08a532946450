package com.ixnoto.viewer.contestv3;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3QuitActivity_ViewBinding implements Unbinder {
  private ContestV3QuitActivity target;

  /**
   * The bound views are kept so that unbind can detach their click listeners.
   */
  private View view7f080063;

  private View view7f080059;

  private View view7f080301;

  @UiThread
  public ContestV3QuitActivity_ViewBinding(ContestV3QuitActivity target) {
    // With no view given, ids are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContestV3QuitActivity_ViewBinding(final ContestV3QuitActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_contest_quit, "method 'onContestQuitClick'");
    view7f080063 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled this one. Quit, cancel and outside tap therefore cannot all fire together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContestQuitClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_layout, "method 'onLayout'");
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayout(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Each listener is removed before its reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080063.setOnClickListener(null);
    view7f080063 = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
  }
}
