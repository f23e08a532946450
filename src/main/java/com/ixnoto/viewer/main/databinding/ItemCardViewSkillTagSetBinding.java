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
 * Holds direct references to the views of the item_card_view_skill_tag_set layout that carry an id.
 */
public abstract class ItemCardViewSkillTagSetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rlItem;


  protected ItemCardViewSkillTagSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rlItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlItem = rlItem;
  }

  @NonNull
  public static ItemCardViewSkillTagSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSkillTagSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSkillTagSetBinding>inflateInternal(inflater, R.layout.item_card_view_skill_tag_set, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewSkillTagSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSkillTagSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSkillTagSetBinding>inflateInternal(inflater, R.layout.item_card_view_skill_tag_set, null, false, component);
  }

  public static ItemCardViewSkillTagSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewSkillTagSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCardViewSkillTagSetBinding)bind(component, view, R.layout.item_card_view_skill_tag_set);
  }
}
