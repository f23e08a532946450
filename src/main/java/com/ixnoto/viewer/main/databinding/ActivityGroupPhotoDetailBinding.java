/*
 * Abstract data-binding class for the layout activity_group_photo_detail. It holds the list, the
 * footer action rows (like, transpond and comment, each with an icon and a text), a management
 * panel with reject and add actions, and back and more buttons. It has no nested bindings and no
 * variables. The inflate and bind overloads follow the usual pattern: the short forms pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms, which inflate or bind
 * R.layout.activity_group_photo_detail. ActivityGroupPhotoDetailBindingImpl supplies the
 * constructor arguments from its slot array.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;

/**
 * The fields are final and set once. All interaction with the layout goes through these view
 * references.
 */
public abstract class ActivityGroupPhotoDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTribeManagement;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivTranspond;

  /**
   * Filled from slot 1 in the Impl. This view is found by its tag rather than by an id entry, and
   * the tag is cleared after construction.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llComment;

  /**
   * Declared as RelativeLayout. The Impl casts slot 3 to this type, so the layout element must
   * stay a RelativeLayout or construction fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout llFooter;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llTranspond;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddWonderful;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvRejectPhoto;

  @NonNull
  public final TextView tvTranspond;

  /**
   * The Impl passes 0 for _localFieldCount, because nothing in this layout is observed. The
   * parameters are assigned as given, without checks.
   */
  protected ActivityGroupPhotoDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clTribeManagement, ImageView ivBack,
      ImageView ivComment, ImageView ivLike, ImageView ivMore, ImageView ivTranspond,
      LinearLayout llBottom, LinearLayout llComment, RelativeLayout llFooter, LinearLayout llLike,
      LinearLayout llTranspond, RecyclerView recyclerView, TextView tvAddWonderful,
      TextView tvComment, TextView tvLike, TextView tvRejectPhoto, TextView tvTranspond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTribeManagement = clTribeManagement;
    this.ivBack = ivBack;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivMore = ivMore;
    this.ivTranspond = ivTranspond;
    this.llBottom = llBottom;
    this.llComment = llComment;
    this.llFooter = llFooter;
    this.llLike = llLike;
    this.llTranspond = llTranspond;
    this.recyclerView = recyclerView;
    this.tvAddWonderful = tvAddWonderful;
    this.tvComment = tvComment;
    this.tvLike = tvLike;
    this.tvRejectPhoto = tvRejectPhoto;
    this.tvTranspond = tvTranspond;
  }

  @NonNull
  public static ActivityGroupPhotoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // Inflates detached: the parent is null and attachToRoot is false.
    return (ActivityGroupPhotoDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_detail, null, false, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot takes effect only when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    // The cast holds because the library builds the binding class registered for this layout id.
    return (ActivityGroupPhotoDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_group_photo_detail, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static ActivityGroupPhotoDetailBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_group_photo_detail layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupPhotoDetailBinding bind(@NonNull View view,
      Object _bindingComponent) {
    // The layout id tells the library which binding class to build.
    return (ActivityGroupPhotoDetailBinding)bind(_bindingComponent, view, R.layout.activity_group_photo_detail);
  }
}
