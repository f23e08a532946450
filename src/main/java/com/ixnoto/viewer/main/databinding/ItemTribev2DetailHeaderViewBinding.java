/*
 * Declares the header layout's fourteen views and one nested binding, viewShare, for an included
 * share layout, along with static factories that inflate or bind the header. The inflate overloads
 * all pass this layout's id to inflateInternal, using DataBindingUtil's default component when
 * none is given. The bind overloads wrap an already inflated view. The constructor stores each
 * argument once in a final field; the concrete subclass supplies them from slots it fills by id.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Holds the views of R.layout.item_tribev2_detail_header_view that its screen uses.
 */
public abstract class ItemTribev2DetailHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivBadge;

  /**
   * Typed as AspectRatioImageView, not a plain ImageView; the layout's view must be of that class
   * for the subclass's cast to succeed.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AspectRatioImageView ivCover;

  @NonNull
  public final android.widget.LinearLayout llSign;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvContest;

  @NonNull
  public final android.widget.TextView tvCopyrightProtect;

  @NonNull
  public final android.widget.TextView tvFaq;

  @NonNull
  public final android.widget.TextView tvManagement;

  @NonNull
  public final android.widget.TextView tvMember;

  @NonNull
  public final android.widget.TextView tvState;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvWorks;

  /**
   * A binding object, not a view: it belongs to the included share layout, and the subclass
   * forwards invalidation, pending checks and execution to it.
   */
  @NonNull
  public final LayoutTribeMiniProgramShareBinding viewShare;

  /**
   * Argument order must match the subclass call exactly. Eight of the arguments are TextViews, so
   * a swap among them compiles but binds the wrong views.
   */
  protected ItemTribev2DetailHeaderViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final androidx.cardview.widget.CardView cardView,
      final android.widget.ImageView ivAvatar,
      final android.widget.ImageView ivBadge,
      final com.velsavik.core.app.ui.AspectRatioImageView ivCover,
      final android.widget.LinearLayout llSign,
      final androidx.appcompat.widget.Toolbar toolbar,
      final android.widget.TextView tvContest,
      final android.widget.TextView tvCopyrightProtect,
      final android.widget.TextView tvFaq,
      final android.widget.TextView tvManagement,
      final android.widget.TextView tvMember,
      final android.widget.TextView tvState,
      final android.widget.TextView tvTitle,
      final android.widget.TextView tvWorks,
      final LayoutTribeMiniProgramShareBinding viewShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivAvatar = ivAvatar;
    this.ivBadge = ivBadge;
    this.ivCover = ivCover;
    this.llSign = llSign;
    this.toolbar = toolbar;
    this.tvContest = tvContest;
    this.tvCopyrightProtect = tvCopyrightProtect;
    this.tvFaq = tvFaq;
    this.tvManagement = tvManagement;
    this.tvMember = tvMember;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.tvWorks = tvWorks;
    // viewShare is stored as passed; the subclass registers it as contained only after this
    // constructor returns.
    this.viewShare = viewShare;
  }

  @NonNull
  public static ItemTribev2DetailHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Delegates with the default component, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribev2DetailHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot follows LayoutInflater: when it is true and root is given, the inflated view is
    // added to root.
    return ViewDataBinding.<ItemTribev2DetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_tribev2_detail_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTribev2DetailHeaderViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribev2DetailHeaderViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // With no parent, the root's layout attributes are not resolved against one and the view is
    // not attached.
    return ViewDataBinding.<ItemTribev2DetailHeaderViewBinding>inflateInternal(inflater, R.layout.item_tribev2_detail_header_view, null, false, component);
  }

  public static ItemTribev2DetailHeaderViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribev2DetailHeaderViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Finds or builds the binding for a view inflated from this layout and casts it to this type.
    return (ItemTribev2DetailHeaderViewBinding)bind(component, view, R.layout.item_tribev2_detail_header_view);
  }
}
