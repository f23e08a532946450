/*
 * Connects the popup activity's four clickable views to its fields and click handlers. The
 * constructor finds each id under the source view, casts it to Button or RelativeLayout and stores
 * it on the activity. It also keeps the raw view so that the debouncing listener, which forwards
 * to onEditClick, onDownloadPicClick, onCancelClick or onLayoutClick, can be removed later. unbind
 * nulls the activity's fields, then detaches and drops all four listeners; a second call throws
 * IllegalStateException because target has been cleared.
 */
package com.ixnoto.viewer.download;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class DownloadPicPopupWindowActivity_ViewBinding implements Unbinder {
  private DownloadPicPopupWindowActivity target;

  private View btnEditView;

  private View btnDownloadPicView;

  private View btnCancelView;

  private View relativeLayoutView;

  /**
   * Searches the window's decor view, so it must run after setContentView has installed the
   * layout, as the activity's onCreate does.
   */
  public DownloadPicPopupWindowActivity_ViewBinding(DownloadPicPopupWindowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadPicPopupWindowActivity_ViewBinding(final DownloadPicPopupWindowActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws with this description if btn_edit is absent, naming both the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onEditClick'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    // The debouncing listener drops repeat taps that arrive before the current click has been
    // handled, so they do not each call the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_pic, "field 'btnDownloadPic' and method 'onDownloadPicClick'");
    target.btnDownloadPic = Utils.castView(view, R.id.btn_download_pic, "field 'btnDownloadPic'", Button.class);
    btnDownloadPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadPicClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_layout, "field 'relativeLayout' and method 'onLayoutClick'");
    target.relativeLayout = Utils.castView(view, R.id.pop_layout, "field 'relativeLayout'", RelativeLayout.class);
    relativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayoutClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadPicPopupWindowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;
    target.btnDownloadPic = null;
    target.btnCancel = null;
    target.relativeLayout = null;

    btnEditView.setOnClickListener(null);
    btnEditView = null;
    btnDownloadPicView.setOnClickListener(null);
    btnDownloadPicView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    relativeLayoutView.setOnClickListener(null);
    relativeLayoutView = null;
  }
}
