/*
 * Binds ContestV3SelectUploadTypeActivity's view fields and click handlers, and undoes both on
 * unbind. The constructor looks up each view by id in the source view and stores it in the
 * matching activity field. For each of the ten clickable views it registers a
 * DebouncingOnClickListener that forwards to the activity's handler, and it keeps its own
 * reference so unbind can remove the listener after the activity's fields are cleared. unbind
 * nulls the target first, so it works once per instance.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3SelectUploadTypeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how unbind detects a second
   * call.
   */
  private ContestV3SelectUploadTypeActivity target;

  /**
   * Private references to each clickable view, kept only so that unbind can clear their listeners.
   */
  private View btnCancelView;

  private View rlPopLayoutView;

  private View btnPhotoNewView;

  private View btnPhotoOldView;

  private View btnGroupPhotoNewView;

  private View btnGroupPhotoOldView;

  private View btnVideoNewView;

  private View btnVideoOldView;

  private View btnGraphicNewView;

  private View btnGraphicOldView;

  public ContestV3SelectUploadTypeActivity_ViewBinding(
      ContestV3SelectUploadTypeActivity target) {
    // With no explicit source view, the window's decor view is searched, so setContentView must
    // have run before this binding is made, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ContestV3SelectUploadTypeActivity_ViewBinding(
      final ContestV3SelectUploadTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source; the description string names the
    // field and the handler for that error.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, which
    // forwards the click to the activity's handler.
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
    // Row containers have no click handler, so they are found and cast in one call and no listener
    // reference is kept for them.
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_photo_new, "field 'btnPhotoNew' and method 'onPhotoNewClick'");
    target.btnPhotoNew = Utils.castView(view, R.id.btn_photo_new, "field 'btnPhotoNew'", Button.class);
    btnPhotoNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPhotoNewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo_old, "field 'btnPhotoOld' and method 'onPhotoOldClick'");
    target.btnPhotoOld = Utils.castView(view, R.id.btn_photo_old, "field 'btnPhotoOld'", Button.class);
    btnPhotoOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPhotoOldClick(clickedView);
      }
    });
    target.llGroupPhoto = Utils.findRequiredViewAsType(source, R.id.ll_group_photo, "field 'llGroupPhoto'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_group_photo_new, "field 'btnGroupPhotoNew' and method 'onGroupPhotoNewClick'");
    target.btnGroupPhotoNew = Utils.castView(view, R.id.btn_group_photo_new, "field 'btnGroupPhotoNew'", Button.class);
    btnGroupPhotoNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGroupPhotoNewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_group_photo_old, "field 'btnGroupPhotoOld' and method 'onGroupPhotoOldClick'");
    target.btnGroupPhotoOld = Utils.castView(view, R.id.btn_group_photo_old, "field 'btnGroupPhotoOld'", Button.class);
    btnGroupPhotoOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGroupPhotoOldClick(clickedView);
      }
    });
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_video_new, "field 'btnVideoNew' and method 'onVideoNewClick'");
    target.btnVideoNew = Utils.castView(view, R.id.btn_video_new, "field 'btnVideoNew'", Button.class);
    btnVideoNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideoNewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_old, "field 'btnVideoOld' and method 'onVideoOldClick'");
    target.btnVideoOld = Utils.castView(view, R.id.btn_video_old, "field 'btnVideoOld'", Button.class);
    btnVideoOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideoOldClick(clickedView);
      }
    });
    target.llGraphic = Utils.findRequiredViewAsType(source, R.id.ll_graphic, "field 'llGraphic'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_graphic_new, "field 'btnGraphicNew' and method 'onGraphicNewClick'");
    target.btnGraphicNew = Utils.castView(view, R.id.btn_graphic_new, "field 'btnGraphicNew'", Button.class);
    btnGraphicNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGraphicNewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_graphic_old, "field 'btnGraphicOld' and method 'onGraphicOldClick'");
    target.btnGraphicOld = Utils.castView(view, R.id.btn_graphic_old, "field 'btnGraphicOld'", Button.class);
    btnGraphicOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGraphicOldClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ContestV3SelectUploadTypeActivity target = this.target;
    // A second unbind throws here; the activity calls unbind once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field on the activity so it no longer holds these views after unbinding.
    target.btnCancel = null;
    target.rlPopLayout = null;
    target.llPhoto = null;
    target.btnPhotoNew = null;
    target.btnPhotoOld = null;
    target.llGroupPhoto = null;
    target.btnGroupPhotoNew = null;
    target.btnGroupPhotoOld = null;
    target.llVideo = null;
    target.btnVideoNew = null;
    target.btnVideoOld = null;
    target.llGraphic = null;
    target.btnGraphicNew = null;
    target.btnGraphicOld = null;

    // Listeners are detached through the binding's own references because the activity fields were
    // just cleared; each reference is then dropped as well.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    rlPopLayoutView.setOnClickListener(null);
    rlPopLayoutView = null;
    btnPhotoNewView.setOnClickListener(null);
    btnPhotoNewView = null;
    btnPhotoOldView.setOnClickListener(null);
    btnPhotoOldView = null;
    btnGroupPhotoNewView.setOnClickListener(null);
    btnGroupPhotoNewView = null;
    btnGroupPhotoOldView.setOnClickListener(null);
    btnGroupPhotoOldView = null;
    btnVideoNewView.setOnClickListener(null);
    btnVideoNewView = null;
    btnVideoOldView.setOnClickListener(null);
    btnVideoOldView = null;
    btnGraphicNewView.setOnClickListener(null);
    btnGraphicNewView = null;
    btnGraphicOldView.setOnClickListener(null);
    btnGraphicOldView = null;
  }
}
