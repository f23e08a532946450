/*
 * Exposes the 22 views of the group photo attribution layout as typed, non-null fields and creates
 * bindings for that layout. The views cover an operation row (like, forward, comment and watch
 * buttons with their counts), a title block with avatar, badge, name, follow and upload date, and
 * dividers. Inflate and bind overloads all route to ViewDataBinding with
 * R.layout.group_photo_focus_view_attribution. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The subclass constructor fills every field once, and
 * callers then read them directly.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.PxExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class GroupPhotoFocusViewAttributionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aigcImageView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View attributionBackground;

  @NonNull
  public final View attributionHorizontalDivider;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final ConstraintLayout clGroupTitle;

  @NonNull
  public final ImageButton ibLike;

  @NonNull
  public final ImageButton ibTranspond;

  /**
   * Uses CircleImageView from the de.hdodenhof library, which draws its image clipped to a circle.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageButton ivComment;

  @NonNull
  public final RelativeLayout rlOperat;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvLikesCount;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as PxExpandableTextView, so callers can reach that class's own methods without casting.
   */
  @NonNull
  public final PxExpandableTextView tvTitle;

  @NonNull
  public final TextView tvTranspondCount;

  @NonNull
  public final TextView tvUploadDate;

  /**
   * Receives the layout's root view. Its subclass passes array slot 0 here.
   */
  @NonNull
  public final RelativeLayout viewAttribution;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final ImageButton watchNumImageButton;

  @NonNull
  public final TextView watchNumTextView;

  /**
   * Parameters are ordered alphabetically by field name, not by layout position. A subclass must
   * pass each view in the matching slot, because many parameters share a type (TextView,
   * ImageButton, View), so a swap would still compile but leave fields bound to the wrong widgets.
   */
  protected GroupPhotoFocusViewAttributionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView aigcImageView, View attributionBackground,
      View attributionHorizontalDivider, ImageView badgeImageView,
      ConstraintLayout clGroupTitle, ImageButton ibLike, ImageButton ibTranspond,
      CircleImageView ivAvatar, ImageButton ivComment, RelativeLayout rlOperat, TextView tvCommentCount,
      TextView tvDot, TextView tvFollow, TextView tvLikesCount, TextView tvName,
      PxExpandableTextView tvTitle, TextView tvTranspondCount, TextView tvUploadDate,
      RelativeLayout viewAttribution, View viewBottom, ImageButton watchNumImageButton,
      TextView watchNumTextView) {
    // The parent is initialised first. Every field is then assigned exactly once, which lets them
    // be final.
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcImageView = aigcImageView;
    this.attributionBackground = attributionBackground;
    this.attributionHorizontalDivider = attributionHorizontalDivider;
    this.badgeImageView = badgeImageView;
    this.clGroupTitle = clGroupTitle;
    this.ibLike = ibLike;
    this.ibTranspond = ibTranspond;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.rlOperat = rlOperat;
    this.tvCommentCount = tvCommentCount;
    this.tvDot = tvDot;
    this.tvFollow = tvFollow;
    this.tvLikesCount = tvLikesCount;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvTranspondCount = tvTranspondCount;
    this.tvUploadDate = tvUploadDate;
    this.viewAttribution = viewAttribution;
    this.viewBottom = viewBottom;
    this.watchNumImageButton = watchNumImageButton;
    this.watchNumTextView = watchNumTextView;
  }

  @NonNull
  public static GroupPhotoFocusViewAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupPhotoFocusViewAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root as well as using its layout
    // params.
    return ViewDataBinding.<GroupPhotoFocusViewAttributionBinding>inflateInternal(inflater, R.layout.group_photo_focus_view_attribution, root, attachToRoot, component);
  }

  @NonNull
  public static GroupPhotoFocusViewAttributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupPhotoFocusViewAttributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the layout params on the root in the XML are ignored until the
    // view is added to a container.
    return ViewDataBinding.<GroupPhotoFocusViewAttributionBinding>inflateInternal(inflater, R.layout.group_photo_focus_view_attribution, null, false, component);
  }

  public static GroupPhotoFocusViewAttributionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupPhotoFocusViewAttributionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view that already holds this layout. The cast relies on the layout id resolving
    // to this binding type.
    return (GroupPhotoFocusViewAttributionBinding)bind(component, view, R.layout.group_photo_focus_view_attribution);
  }
}
