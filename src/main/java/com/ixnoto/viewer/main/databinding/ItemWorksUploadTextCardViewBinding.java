/*
 * Gives typed access to the item_works_upload_text_card_view layout: one EditText and four
 * ImageViews, each found by id. Static factories either inflate the layout or wrap a view already
 * inflated from it. All of them delegate to ViewDataBinding, whose mapping picks
 * ItemWorksUploadTextCardViewBindingImpl to fill the fields. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_works_upload_text_card_view that its screen uses.
 */
public abstract class ItemWorksUploadTextCardViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etText;

  @NonNull
  public final android.widget.ImageView ivAdd;

  @NonNull
  public final android.widget.ImageView ivDelete;

  @NonNull
  public final android.widget.ImageView ivDown;

  @NonNull
  public final android.widget.ImageView ivUp;

  /**
   * Parameters follow the alphabetical order of the field names.
   * ItemWorksUploadTextCardViewBindingImpl passes them from numbered slots. Four parameters share
   * the ImageView type, so swapping two still compiles but puts views in the wrong fields.
   */
  protected ItemWorksUploadTextCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etText,
      final android.widget.ImageView ivAdd,
      final android.widget.ImageView ivDelete,
      final android.widget.ImageView ivDown,
      final android.widget.ImageView ivUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etText = etText;
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.ivDown = ivDown;
    this.ivUp = ivUp;
  }

  @NonNull
  public static ItemWorksUploadTextCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with the default component. Here root gives layout params, and attachToRoot decides
    // whether the new tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorksUploadTextCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Inflation and view lookup both happen inside inflateInternal, which returns the filled
    // binding for this layout id.
    return ViewDataBinding.<ItemWorksUploadTextCardViewBinding>inflateInternal(inflater, R.layout.item_works_upload_text_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWorksUploadTextCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root has no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWorksUploadTextCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // The null parent and false flag leave the inflated root detached for the caller to add.
    return ViewDataBinding.<ItemWorksUploadTextCardViewBinding>inflateInternal(inflater, R.layout.item_works_upload_text_card_view, null, false, component);
  }

  public static ItemWorksUploadTextCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWorksUploadTextCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of this layout. The base bind result is cast to this type before
    // it is returned.
    return (ItemWorksUploadTextCardViewBinding)bind(component, view, R.layout.item_works_upload_text_card_view);
  }
}
