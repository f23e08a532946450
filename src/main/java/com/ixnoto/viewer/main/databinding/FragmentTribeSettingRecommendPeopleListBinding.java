/*
 * Exposes the search box, its clear icon, the result list and a hint label of
 * fragment_tribe_setting_recommend_people_list as typed fields. They are obtained by inflating the
 * layout or by binding to a tree already inflated from it. Overloads without a component look up
 * DataBindingUtil's default and forward to the component-taking versions. These hand the layout id
 * to ViewDataBinding, whose helpers build the concrete subclass and run this constructor. The
 * final fields keep each binding tied to one tree.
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
 * Holds the views of R.layout.fragment_tribe_setting_recommend_people_list that its screen uses.
 */
public abstract class FragmentTribeSettingRecommendPeopleListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etSearch;

  @NonNull
  public final android.widget.ImageView ivSearchDelete;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvHint;

  /**
   * Subclasses supply the views in field order; _localFieldCount is how many observable fields
   * ViewDataBinding should track.
   */
  protected FragmentTribeSettingRecommendPeopleListBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.EditText etSearch,
      final android.widget.ImageView ivSearchDelete,
      final androidx.recyclerview.widget.RecyclerView recyclerView,
      final android.widget.TextView tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivSearchDelete = ivSearchDelete;
    this.recyclerView = recyclerView;
    this.tvHint = tvHint;
  }

  @NonNull
  public static FragmentTribeSettingRecommendPeopleListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Relies on DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeSettingRecommendPeopleListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates by layout id. It attaches the tree to root only when attachToRoot
    // is true; otherwise root just supplies layout parameters.
    return ViewDataBinding.<FragmentTribeSettingRecommendPeopleListBinding>inflateInternal(inflater, R.layout.fragment_tribe_setting_recommend_people_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTribeSettingRecommendPeopleListBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeSettingRecommendPeopleListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // A null parent and false leave the root unattached and without container layout parameters.
    return ViewDataBinding.<FragmentTribeSettingRecommendPeopleListBinding>inflateInternal(inflater, R.layout.fragment_tribe_setting_recommend_people_list, null, false, component);
  }

  public static FragmentTribeSettingRecommendPeopleListBinding bind(@NonNull final View view) {
    // Goes through the same default component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeSettingRecommendPeopleListBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of this layout's tree; the layout id picks the binding class, so
    // the cast holds.
    return (FragmentTribeSettingRecommendPeopleListBinding)bind(component, view, R.layout.fragment_tribe_setting_recommend_people_list);
  }
}
