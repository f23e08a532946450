/*
 * Holds typed references to the views of the focus_view_attribution_v2 layout, so callers read
 * public final fields instead of searching the view tree. The static inflate and bind methods go
 * through ViewDataBinding, which inflates or locates the layout and returns one of the concrete
 * subclasses. Those subclasses fill every field through the protected constructor from a bindings
 * array built by mapBindings. Fields marked @Nullable are the ones that one of the two subclasses
 * in this document passes as null, so callers must check them before use. Both subclasses supply a
 * view for every @NonNull field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class FocusViewAttributionV2Binding extends ViewDataBinding {
  /**
   * FocusViewAttributionV2BindingLandImpl passes null here, and FocusViewAttributionV2BindingImpl
   * supplies a view. The same holds for clPhotoTitle, watchNumImageButton and watchNumTextView.
   * ibMore, ibUpArrow and llAttribute are the reverse: only FocusViewAttributionV2BindingLandImpl
   * sets them, and FocusViewAttributionV2BindingImpl leaves them null.
   */
  @Nullable
  public final ImageView aigcImageView;

  @NonNull
  public final View attributionBackground;

  @NonNull
  public final View attributionHorizontalDivider;

  @NonNull
  public final ImageView badgeImageView;

  @Nullable
  public final ConstraintLayout clPhotoTitle;

  @NonNull
  public final ConstraintLayout clTribeManagement;

  @NonNull
  public final ImageButton ibLike;

  @Nullable
  public final ImageButton ibMore;

  @NonNull
  public final ImageButton ibTranspond;

  @Nullable
  public final ImageButton ibUpArrow;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageButton ivComment;

  @Nullable
  public final LinearLayout llAttribute;

  @NonNull
  public final RelativeLayout rlOperat;

  @NonNull
  public final TextView tvAddWonderful;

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

  @NonNull
  public final PxExpandableTextView tvPhotoTitle;

  @NonNull
  public final TextView tvRejectPhoto;

  @NonNull
  public final TextView tvTranspondCount;

  @NonNull
  public final TextView tvUploadDate;

  /**
   * This is the root of the inflated hierarchy. Both subclasses fill it from bindings[0], the slot
   * kept for the root, and clear its plain tag during construction.
   */
  @NonNull
  public final RelativeLayout viewAttribution;

  @Nullable
  public final ImageButton watchNumImageButton;

  @Nullable
  public final TextView watchNumTextView;

  /**
   * The constructor only stores the references. The argument order must match the casts in each
   * subclass's super call: swapping two arguments of the same type, such as two TextViews, would
   * still compile but wire the wrong view to a field. Both subclasses pass 0 for _localFieldCount
   * because they observe no fields.
   */
  protected FocusViewAttributionV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aigcImageView, View attributionBackground, View attributionHorizontalDivider,
      ImageView badgeImageView, ConstraintLayout clPhotoTitle, ConstraintLayout clTribeManagement,
      ImageButton ibLike, ImageButton ibMore, ImageButton ibTranspond, ImageButton ibUpArrow,
      CircleImageView ivAvatar, ImageButton ivComment, LinearLayout llAttribute,
      RelativeLayout rlOperat, TextView tvAddWonderful, TextView tvCommentCount, TextView tvDot,
      TextView tvFollow, TextView tvLikesCount, TextView tvName, PxExpandableTextView tvPhotoTitle,
      TextView tvRejectPhoto, TextView tvTranspondCount, TextView tvUploadDate,
      RelativeLayout viewAttribution, ImageButton watchNumImageButton, TextView watchNumTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aigcImageView = aigcImageView;
    this.attributionBackground = attributionBackground;
    this.attributionHorizontalDivider = attributionHorizontalDivider;
    this.badgeImageView = badgeImageView;
    this.clPhotoTitle = clPhotoTitle;
    this.clTribeManagement = clTribeManagement;
    this.ibLike = ibLike;
    this.ibMore = ibMore;
    this.ibTranspond = ibTranspond;
    this.ibUpArrow = ibUpArrow;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.llAttribute = llAttribute;
    this.rlOperat = rlOperat;
    this.tvAddWonderful = tvAddWonderful;
    this.tvCommentCount = tvCommentCount;
    this.tvDot = tvDot;
    this.tvFollow = tvFollow;
    this.tvLikesCount = tvLikesCount;
    this.tvName = tvName;
    this.tvPhotoTitle = tvPhotoTitle;
    this.tvRejectPhoto = tvRejectPhoto;
    this.tvTranspondCount = tvTranspondCount;
    this.tvUploadDate = tvUploadDate;
    this.viewAttribution = viewAttribution;
    this.watchNumImageButton = watchNumImageButton;
    this.watchNumTextView = watchNumTextView;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil. When attachToRoot is true, the
   * inflated hierarchy is added to root. When it is false, root only supplies layout parameters,
   * and it may be null.
   */
  @NonNull
  public static FocusViewAttributionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FocusViewAttributionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.focus_view_attribution_v2 and returns the matching
    // binding, typed by the generic parameter. bindingComponent may be null.
    return ViewDataBinding.<FocusViewAttributionV2Binding>inflateInternal(inflater, R.layout.focus_view_attribution_v2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FocusViewAttributionV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form. The overload below inflates with a null root and attachToRoot false, so the
    // caller must add the returned root view to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FocusViewAttributionV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FocusViewAttributionV2Binding>inflateInternal(inflater, R.layout.focus_view_attribution_v2, null, false, bindingComponent);
  }

  /**
   * Wraps a view that is already inflated, using the default component, instead of inflating a new
   * hierarchy.
   */
  public static FocusViewAttributionV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FocusViewAttributionV2Binding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind resolves the binding for the layout id on the given view, and the cast
    // narrows the result to this type. The view is expected to be the root of a
    // focus_view_attribution_v2 layout.
    return (FocusViewAttributionV2Binding)bind(bindingComponent, view, R.layout.focus_view_attribution_v2);
  }
}
