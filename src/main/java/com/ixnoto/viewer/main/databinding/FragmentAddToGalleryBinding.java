/*
 * Exposes the four id'd views of the fragment_add_to_gallery binding (a toolbar, a close icon, a
 * FrameLayout and a RecyclerView) as final public fields set once by the constructor. Static
 * inflate and bind overloads route through the deprecated Object-component overloads to the data
 * binding library with this layout's id. The library supplies the concrete subclass that fills
 * those fields from the view tree.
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
 * Views of the fragment_add_to_gallery layout.
 */
public abstract class FragmentAddToGalleryBinding extends ViewDataBinding {
  /**
   * Holds the view with id fl_new; all four fields are annotated non-null and fixed at
   * construction.
   */
  @NonNull
  public final android.widget.FrameLayout flNew;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  /**
   * The subclass passes views in field order, each cast from its mapBindings slot.
   */
  protected FragmentAddToGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout flNew,
      android.widget.ImageView ivClose,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.Toolbar topToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flNew = flNew;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.topToolbar = topToolbar;
  }

  @NonNull
  public static FragmentAddToGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAddToGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the result to root; false only takes layout parameters from it.
    return ViewDataBinding.<FragmentAddToGalleryBinding>inflateInternal(inflater, R.layout.fragment_add_to_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddToGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAddToGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the view detached.
    return ViewDataBinding.<FragmentAddToGalleryBinding>inflateInternal(inflater, R.layout.fragment_add_to_gallery, null, false, component);
  }

  public static FragmentAddToGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentAddToGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_add_to_gallery inflation.
    return (FragmentAddToGalleryBinding)bind(component, view, R.layout.fragment_add_to_gallery);
  }
}
