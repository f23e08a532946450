/*
 * Exposes the ivCover, ivDelete, tvCount and tvTitle views of the draft box video card, plus the
 * static entry points for R.layout.item_card_view_draft_box_video. Overloads without a component
 * use DataBindingUtil.getDefaultComponent() and forward to those with one. inflate ends in
 * ViewDataBinding.inflateInternal, which builds a new tree and its binding. bind ends in
 * ViewDataBinding.bind, which wraps a tree that already exists.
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
 * Holds the views of R.layout.item_card_view_draft_box_video that its screen uses.
 */
public abstract class ItemCardViewDraftBoxVideoBinding extends ViewDataBinding {
  @NonNull
  public final com.velsavik.core.app.ui.AspectRatioImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.TextView tvCount;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Stores the views as passed. The two TextView arguments can be swapped without a compile error,
   * so the caller's order, tvCount then tvTitle, must match slots 3 and 4.
   */
  protected ItemCardViewDraftBoxVideoBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final com.velsavik.core.app.ui.AspectRatioImageView ivCover,
      final android.widget.ImageView ivDelete,
      final android.widget.TextView tvCount,
      final android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewDraftBoxVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewDraftBoxVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemCardViewDraftBoxVideoBinding>inflateInternal(inflater, R.layout.item_card_view_draft_box_video, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDraftBoxVideoBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewDraftBoxVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent and false return a detached root without parent layout params; the caller
    // attaches it.
    return ViewDataBinding.<ItemCardViewDraftBoxVideoBinding>inflateInternal(inflater, R.layout.item_card_view_draft_box_video, null, false, component);
  }

  public static ItemCardViewDraftBoxVideoBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewDraftBoxVideoBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast to this type assumes view came from this layout.
    return (ItemCardViewDraftBoxVideoBinding)bind(component, view, R.layout.item_card_view_draft_box_video);
  }
}
