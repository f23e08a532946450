/*
 * Exposes seven non-null views of fragment_graphic_detail_preview: back buttons for the main view
 * and the category panel, two recycler views, the category panel's relative layout, and save-draft
 * and upload text views. The protected constructor stores them in declaration order for the
 * concrete subclass. The static inflate and bind overloads either add DataBindingUtil's default
 * component or pass the given one, and all lead to inflateInternal or bind with this layout's id.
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
 * Holds the views of R.layout.fragment_graphic_detail_preview that its screen uses.
 */
public abstract class FragmentGraphicDetailPreviewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final android.widget.ImageButton ibCategoryBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerViewCategory;

  @NonNull
  public final android.widget.RelativeLayout rlGraphicCategory;

  @NonNull
  public final android.widget.TextView tvSaveDraft;

  @NonNull
  public final android.widget.TextView tvUpload;

  /**
   * Every parameter is final, and each is assigned to the field of the same name. Argument order
   * must follow the field order, since the subclass passes views by slot position.
   */
  protected FragmentGraphicDetailPreviewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibBack,
      final android.widget.ImageButton ibCategoryBack,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final androidx.recyclerview.widget.RecyclerView recyclerViewCategory,
      final android.widget.RelativeLayout rlGraphicCategory,
      final android.widget.TextView tvSaveDraft,
      final android.widget.TextView tvUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ibCategoryBack = ibCategoryBack;
    this.recyclerView = recyclerView;
    this.recyclerViewCategory = recyclerViewCategory;
    this.rlGraphicCategory = rlGraphicCategory;
    this.tvSaveDraft = tvSaveDraft;
    this.tvUpload = tvUpload;
  }

  /**
   * Picks up the component last set with DataBindingUtil.setDefaultComponent, or null if none was
   * set, then delegates to the overload that takes one.
   */
  @NonNull
  public static FragmentGraphicDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGraphicDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root gives layout parameters; the inflated tree is added to root only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentGraphicDetailPreviewBinding>inflateInternal(inflater, R.layout.fragment_graphic_detail_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGraphicDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, reached through the
    // two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGraphicDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent means the root element's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<FragmentGraphicDetailPreviewBinding>inflateInternal(inflater, R.layout.fragment_graphic_detail_preview, null, false, component);
  }

  public static FragmentGraphicDetailPreviewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGraphicDetailPreviewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // bind finds the binding by layout id from the view's tag, so the view must be the root
    // inflated from fragment_graphic_detail_preview.
    return (FragmentGraphicDetailPreviewBinding)bind(component, view, R.layout.fragment_graphic_detail_preview);
  }
}
