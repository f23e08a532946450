/*
 * Gives typed access to the views of the activity_comments layout: a submit button, a
 * MentionEditText for the comment, nine RemoveableImageView slots, several icon ImageViews, a
 * RecyclerView, three RelativeLayouts, a ScrollView, a Toolbar and two TextViews. The inflate
 * overloads create the view tree from the layout resource together with its binding, while bind
 * attaches a binding to a tree that already exists. The shorter overloads supply the library's
 * default binding component and delegate to the overloads that take it as Object. Every path ends
 * in inflateInternal or bind with R.layout.activity_comments, so the layout id is fixed for this
 * class.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.RemoveableImageView;
import com.velsavik.core.app.ui.mentions.edit.MentionEditText;

/**
 * Abstract: the subclass in the next file locates each view and passes it to the constructor,
 * after which the fields never change.
 */
public abstract class ActivityCommentsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * divider, divider2 and dividerBottom are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final MentionEditText etComment;

  /**
   * iv1 to iv9 are nine separate fields of the same type, not an array, so code that walks all of
   * them must name each one.
   */
  @NonNull
  public final RemoveableImageView iv1;

  @NonNull
  public final RemoveableImageView iv2;

  @NonNull
  public final RemoveableImageView iv3;

  @NonNull
  public final RemoveableImageView iv4;

  @NonNull
  public final RemoveableImageView iv5;

  @NonNull
  public final RemoveableImageView iv6;

  @NonNull
  public final RemoveableImageView iv7;

  @NonNull
  public final RemoveableImageView iv8;

  @NonNull
  public final RemoveableImageView iv9;

  /**
   * ivAt, ivClose, ivPicture and ivTranslate are all plain ImageView, so the compiler cannot tell
   * them apart if they are mixed up.
   */
  @NonNull
  public final ImageView ivAt;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivTranslate;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rlHeader, like the root ConstraintLayout, is found through a tag in the layout rather than by
   * id, as the subclass's mapping shows.
   */
  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlMask;

  @NonNull
  public final RelativeLayout rlSubmit;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the same alphabetical order as the fields; a subclass must pass each view in
   * exactly that position, since many share a type and a swap, for example ivAt with ivClose,
   * would compile but point a field at the wrong view.
   */
  protected ActivityCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, ConstraintLayout constraintLayout, View divider, View divider2,
      View dividerBottom, MentionEditText etComment, RemoveableImageView iv1,
      RemoveableImageView iv2, RemoveableImageView iv3, RemoveableImageView iv4,
      RemoveableImageView iv5, RemoveableImageView iv6, RemoveableImageView iv7,
      RemoveableImageView iv8, RemoveableImageView iv9, ImageView ivAt, ImageView ivClose,
      ImageView ivPicture, ImageView ivTranslate, RecyclerView recyclerView,
      RelativeLayout rlHeader, RelativeLayout rlMask, RelativeLayout rlSubmit,
      ScrollView scrollView, Toolbar toolbar, TextView tvReply, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.divider2 = divider2;
    this.dividerBottom = dividerBottom;
    this.etComment = etComment;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.iv7 = iv7;
    this.iv8 = iv8;
    this.iv9 = iv9;
    this.ivAt = ivAt;
    this.ivClose = ivClose;
    this.ivPicture = ivPicture;
    this.ivTranslate = ivTranslate;
    this.recyclerView = recyclerView;
    this.rlHeader = rlHeader;
    this.rlMask = rlMask;
    this.rlSubmit = rlSubmit;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvReply = tvReply;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the tree is added to root only when attachToRoot is true and root is
    // given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentsBinding>inflateInternal(inflater, R.layout.activity_comments, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the result is a detached tree with its root layout parameters not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here matches the one-argument inflate above, with only the component
    // differing.
    return ViewDataBinding.<ActivityCommentsBinding>inflateInternal(inflater, R.layout.activity_comments, null, false, component);
  }

  public static ActivityCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the cast is to the
    // abstract type.
    return (ActivityCommentsBinding)bind(component, view, R.layout.activity_comments);
  }
}
