/*
 * Wraps the item_card_view_category layout and gives callers its cover image and title views as
 * final fields. The static inflate and bind overloads all pass the layout id to ViewDataBinding,
 * and they fill in DataBindingUtil.getDefaultComponent() when no component is given. The concrete
 * subclass hands the two views to the protected constructor. The layout's CardView root is not a
 * field here; callers reach it through getRoot().
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

public abstract class ItemCardViewCategoryBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  protected ItemCardViewCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView ivCover, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component to the deprecated overload that follows, which accepts
    // any Object as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewCategoryBinding>inflateInternal(inflater, R.layout.item_card_view_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root takes no layout parameters from a container until
    // it is added to one.
    return ViewDataBinding.<ItemCardViewCategoryBinding>inflateInternal(inflater, R.layout.item_card_view_category, null, false, component);
  }

  public static ItemCardViewCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_card_view_category.
    return (ItemCardViewCategoryBinding)bind(component, view, R.layout.item_card_view_category);
  }
}
