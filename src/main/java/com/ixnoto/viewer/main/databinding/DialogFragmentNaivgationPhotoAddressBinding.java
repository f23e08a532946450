/*
 * Exposes the id-carrying views of the photo-address dialog layout as final public fields,
 * together with the static ways to obtain them. The four inflate overloads all reach
 * inflateInternal with this layout's id; the short forms fill in the default component from
 * DataBindingUtil. The two bind overloads wrap a view that was already inflated. The object
 * returned is a subclass whose constructor receives the views already found in the tree, so each
 * field is set exactly once.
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
 * Holds the views of R.layout.dialog_fragment_naivgation_photo_address that its screen uses.
 */
public abstract class DialogFragmentNaivgationPhotoAddressBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are available without a cast, whatever widget the
   * layout uses for this id.
   */
  @NonNull
  public final android.view.View layoutRoot;

  @NonNull
  public final android.widget.TextView tvAddressPhotoDetail;

  @NonNull
  public final android.widget.TextView tvBaidu;

  @NonNull
  public final android.widget.TextView tvDetailedAddressPhotoDetail;

  @NonNull
  public final android.widget.TextView tvDistance;

  @NonNull
  public final android.widget.TextView tvGaode;

  /**
   * The view arguments arrive in the same order as the subclass reads its binding slots 1 to 6.
   * Swapping two arguments of the same type would compile but point the fields at the wrong views.
   */
  protected DialogFragmentNaivgationPhotoAddressBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.view.View layoutRoot,
      final android.widget.TextView tvAddressPhotoDetail,
      final android.widget.TextView tvBaidu,
      final android.widget.TextView tvDetailedAddressPhotoDetail,
      final android.widget.TextView tvDistance,
      final android.widget.TextView tvGaode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.tvAddressPhotoDetail = tvAddressPhotoDetail;
    this.tvBaidu = tvBaidu;
    this.tvDetailedAddressPhotoDetail = tvDetailedAddressPhotoDetail;
    this.tvDistance = tvDistance;
    this.tvGaode = tvGaode;
  }

  @NonNull
  public static DialogFragmentNaivgationPhotoAddressBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passes the app-wide default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentNaivgationPhotoAddressBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // If attachToRoot is true, the new root is added to root. A non-null root supplies the layout
    // params even when the view is not attached.
    return ViewDataBinding.<DialogFragmentNaivgationPhotoAddressBinding>inflateInternal(inflater, R.layout.dialog_fragment_naivgation_photo_address, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentNaivgationPhotoAddressBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentNaivgationPhotoAddressBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // The parent is always null and attachToRoot is false, so the caller must add the returned
    // root to a container. LayoutInflater drops the XML root's layout attributes when it has no
    // parent.
    return ViewDataBinding.<DialogFragmentNaivgationPhotoAddressBinding>inflateInternal(inflater, R.layout.dialog_fragment_naivgation_photo_address, null, false, component);
  }

  public static DialogFragmentNaivgationPhotoAddressBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentNaivgationPhotoAddressBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The base bind resolves the binding for this layout id, and the cast narrows its
    // ViewDataBinding result to this class.
    return (DialogFragmentNaivgationPhotoAddressBinding)bind(component, view, R.layout.dialog_fragment_naivgation_photo_address);
  }
}
