/*
 * Exposes seven non-null views of fragment_group_chat_introduction: a description input, an avatar
 * image view of a custom class, a toolbar and four text views. The protected constructor stores
 * these views for the concrete subclass. Static inflate and bind overloads return a bound
 * instance; the ones without a component use DataBindingUtil's default component and pass this
 * layout's id through inflateInternal or bind.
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
 * Holds direct references to the views of the fragment_group_chat_introduction layout that carry an id.
 */
public abstract class FragmentGroupChatIntroductionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etDescr;

  /**
   * Typed as the custom AvatarImageView rather than ImageView, so the slot filled by the subclass
   * must hold that exact class or one derived from it.
   */
  @NonNull
  public final com.velsavik.core.app.ui.AvatarImageView ivAvatar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvHint;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNext;

  @NonNull
  public final android.widget.TextView tvTime;


  /**
   * Stores each view in the field of the same name after the base constructor records the
   * component, root and local field count.
   */
  protected FragmentGroupChatIntroductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etDescr,
      com.velsavik.core.app.ui.AvatarImageView ivAvatar,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvHint,
      android.widget.TextView tvName,
      android.widget.TextView tvNext,
      android.widget.TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etDescr = etDescr;
    this.ivAvatar = ivAvatar;
    this.toolbar = toolbar;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvNext = tvNext;
    this.tvTime = tvTime;
  }

  @NonNull
  public static FragmentGroupChatIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last set with DataBindingUtil.setDefaultComponent, or null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentGroupChatIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated root element.
    return ViewDataBinding.<FragmentGroupChatIntroductionBinding>inflateInternal(inflater, R.layout.fragment_group_chat_introduction, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroupChatIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentGroupChatIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to resolve layout parameters against.
    return ViewDataBinding.<FragmentGroupChatIntroductionBinding>inflateInternal(inflater, R.layout.fragment_group_chat_introduction, null, false, component);
  }

  public static FragmentGroupChatIntroductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentGroupChatIntroductionBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root of a fragment_group_chat_introduction tree, since bind matches the
    // binding by this layout id.
    return (FragmentGroupChatIntroductionBinding)bind(component, view, R.layout.fragment_group_chat_introduction);
  }
}
