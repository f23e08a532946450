/*
 * Typed handle onto the gallery-management layout that exposes its app bar, toolbar, name and
 * description fields, keyword tag list and delete label as final fields. The inflate overloads
 * build a new view tree from that layout, and the bind overloads wrap a view that is already
 * inflated. Overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated variants, which do the real work. A concrete subclass resolves the views and hands
 * them to the protected constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentCreateTribeManageGalleryBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText edittextGalleryDescription;

  @NonNull
  public final EditText edittextGalleryName;

  @NonNull
  public final TagsRecyclerView tagsKeywords;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final TextView tvDelete;

  /**
   * The local field count goes to ViewDataBinding for change tracking. Each view reference is
   * assigned once here and never reassigned, so callers can hold on to it for the binding's
   * lifetime.
   */
  protected FragmentCreateTribeManageGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, EditText edittextGalleryDescription,
      EditText edittextGalleryName, TagsRecyclerView tagsKeywords, Toolbar topToolbar,
      TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.edittextGalleryDescription = edittextGalleryDescription;
    this.edittextGalleryName = edittextGalleryName;
    this.tagsKeywords = tagsKeywords;
    this.topToolbar = topToolbar;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static FragmentCreateTribeManageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateTribeManageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true the inflated tree is added to root. Otherwise root, if given,
    // only supplies the layout params for the returned view.
    return ViewDataBinding.<FragmentCreateTribeManageGalleryBinding>inflateInternal(inflater, R.layout.fragment_create_tribe_manage_gallery, root, attachToParent, component);
  }

  @NonNull
  public static FragmentCreateTribeManageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateTribeManageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attaching, the returned tree belongs to no parent, and the layout's
    // root params are not resolved against a container.
    return ViewDataBinding.<FragmentCreateTribeManageGalleryBinding>inflateInternal(inflater, R.layout.fragment_create_tribe_manage_gallery, null, false, component);
  }

  public static FragmentCreateTribeManageGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateTribeManageGalleryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited static bind returns a plain ViewDataBinding. The cast assumes the view was
    // inflated from this same layout.
    return (FragmentCreateTribeManageGalleryBinding)bind(component, view, R.layout.fragment_create_tribe_manage_gallery);
  }
}
