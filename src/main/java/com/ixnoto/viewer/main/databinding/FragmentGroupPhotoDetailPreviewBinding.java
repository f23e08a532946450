/*
 * Gives typed access to the back button, list and next label of the
 * fragment_group_photo_detail_preview layout. The inflate overloads create the layout and the bind
 * overloads wrap a view already inflated from it. Either way the result is a subclass instance
 * whose constructor fills the three final fields once. Each overload without a component argument
 * forwards to its deprecated twin with DataBindingUtil.getDefaultComponent(), so all paths end in
 * ViewDataBinding.inflateInternal or bind.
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
 * Holds the views of R.layout.fragment_group_photo_detail_preview that its screen uses.
 */
public abstract class FragmentGroupPhotoDetailPreviewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvNext;

  /**
   * Only subclasses call this, passing views already found in the tree; the fields are final, so
   * they cannot be swapped after construction.
   */
  protected FragmentGroupPhotoDetailPreviewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibBack,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.recyclerView = recyclerView;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FragmentGroupPhotoDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // If root is null, LayoutInflater ignores attachToRoot and returns the view unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupPhotoDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentGroupPhotoDetailPreviewBinding>inflateInternal(inflater, R.layout.fragment_group_photo_detail_preview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroupPhotoDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupPhotoDetailPreviewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Always inflates with no parent and attachToRoot false, so the caller must add the root view
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentGroupPhotoDetailPreviewBinding>inflateInternal(inflater, R.layout.fragment_group_photo_detail_preview, null, false, component);
  }

  public static FragmentGroupPhotoDetailPreviewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGroupPhotoDetailPreviewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast narrows the general binding found for this layout id to this type.
    return (FragmentGroupPhotoDetailPreviewBinding)bind(component, view, R.layout.fragment_group_photo_detail_preview);
  }
}
