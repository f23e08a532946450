/*
 * Exposes the skill tag card's RelativeLayout container and its count and name text views as final
 * fields, plus static factories that produce an instance. The inflate overloads funnel into
 * inflateInternal with R.layout.item_card_view_skill_tag, and the bind overloads go into the
 * inherited bind with that layout id. The subclass created there maps the views and passes them to
 * the protected constructor. Calls without a component use DataBindingUtil.getDefaultComponent().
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
 * Holds direct references to the views of the item_card_view_skill_tag layout that carry an id.
 */
public abstract class ItemCardViewSkillTagBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rlSkillTag;

  @NonNull
  public final android.widget.TextView tvCount;

  @NonNull
  public final android.widget.TextView tvName;


  /**
   * The three views arrive already mapped and cast; this constructor only stores them, and
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ItemCardViewSkillTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout rlSkillTag,
      android.widget.TextView tvCount,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlSkillTag = rlSkillTag;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemCardViewSkillTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated card is added to root, and the returned binding
    // still refers to the card's own views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSkillTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSkillTagBinding>inflateInternal(inflater, R.layout.item_card_view_skill_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewSkillTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewSkillTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewSkillTagBinding>inflateInternal(inflater, R.layout.item_card_view_skill_tag, null, false, component);
  }

  public static ItemCardViewSkillTagBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_card_view_skill_tag without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewSkillTagBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCardViewSkillTagBinding)bind(component, view, R.layout.item_card_view_skill_tag);
  }
}
