/*
 * Holds final references to the three id-bearing views of fragment_picture_likeeds, an ImageView,
 * a RecyclerView and a TextView, and offers static factories to inflate that layout or bind an
 * already inflated tree. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_picture_likeeds, leaving the choice of concrete
 * subclass to the library; the non-deprecated overloads fill in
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
 * Views of the fragment_picture_likeeds layout.
 */
public abstract class FragmentPictureLikeedsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView closeImageView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvLikeCount;

  /**
   * Subclasses pass the views in field declaration order, alphabetical by name; the three types
   * differ, so a wrong order fails to compile.
   */
  protected FragmentPictureLikeedsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView closeImageView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView tvLikeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImageView = closeImageView;
    this.recyclerView = recyclerView;
    this.tvLikeCount = tvLikeCount;
  }

  @NonNull
  public static FragmentPictureLikeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gains the new tree only when attachToRoot is true; otherwise it just supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPictureLikeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPictureLikeedsBinding>inflateInternal(inflater, R.layout.fragment_picture_likeeds, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPictureLikeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentPictureLikeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the returned root is detached and its layout attributes
    // are not resolved against a parent.
    return ViewDataBinding.<FragmentPictureLikeedsBinding>inflateInternal(inflater, R.layout.fragment_picture_likeeds, null, false, component);
  }

  public static FragmentPictureLikeedsBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPictureLikeedsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from a fragment_picture_likeeds inflation.
    return (FragmentPictureLikeedsBinding)bind(component, view, R.layout.fragment_picture_likeeds);
  }
}
