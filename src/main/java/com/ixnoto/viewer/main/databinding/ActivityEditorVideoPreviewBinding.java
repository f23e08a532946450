/*
 * Holds typed references to the nine identified views of activity_editor_video_preview: a
 * VideoView, a Button, three ImageViews, two RelativeLayouts and two TextViews. Callers get an
 * instance from inflate, which builds the layout, or from bind, which wraps a view that already
 * holds it. Both go through ViewDataBinding and DataBindingUtil, which create the concrete
 * subclass that fills the fields.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ActivityEditorVideoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheckMark;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvImageCount;

  @NonNull
  public final TextView tvSelelct;

  @NonNull
  public final VideoView vvEditor;

  /**
   * Subclasses must pass the views in parameter order. The three ImageViews, and the pairs of
   * RelativeLayouts and TextViews, share types, so a swapped argument would compile but misassign
   * fields.
   */
  protected ActivityEditorVideoPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNext, ImageView ivBack, ImageView ivCheckMark,
      ImageView ivPlay, RelativeLayout rlFooter, RelativeLayout rlHeader, TextView tvImageCount,
      TextView tvSelelct, VideoView vvEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivCheckMark = ivCheckMark;
    this.ivPlay = ivPlay;
    this.rlFooter = rlFooter;
    this.rlHeader = rlHeader;
    this.tvImageCount = tvImageCount;
    this.tvSelelct = tvSelelct;
    this.vvEditor = vvEditor;
  }

  /**
   * Uses DataBindingUtil's default component; when attachToRoot is false, root only provides
   * layout parameters.
   */
  @NonNull
  public static ActivityEditorVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_editor_video_preview through the base class; component may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityEditorVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditorVideoPreviewBinding>inflateInternal(inflater, R.layout.activity_editor_video_preview, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, like the overload below with a null root and attachToRoot false.
   */
  @NonNull
  public static ActivityEditorVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditorVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditorVideoPreviewBinding>inflateInternal(inflater, R.layout.activity_editor_video_preview, null, false, component);
  }

  /**
   * Binds a view that is already the root of this layout instead of inflating a new one.
   */
  public static ActivityEditorVideoPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditorVideoPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding keyed by layout id, hence the cast.
    return (ActivityEditorVideoPreviewBinding)bind(component, view, R.layout.activity_editor_video_preview);
  }
}
