/*
 * Exposes the four views of the share chat card layout that carry an id as final fields, and
 * offers static entry points that either inflate that layout or attach to a view already inflated
 * from it. Each overload without a component argument fetches the default component from
 * DataBindingUtil and forwards to the deprecated overload taking it as Object. That overload calls
 * into ViewDataBinding with the fragment_share_chat_card resource, and the concrete subclass made
 * there supplies the views through the protected constructor.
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
 * Holds direct references to the views of the fragment_share_chat_card layout that carry an id.
 */
public abstract class FragmentShareChatCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivQr;

  @NonNull
  public final android.widget.RelativeLayout rlContent;

  @NonNull
  public final android.widget.TextView tvName;


  /**
   * The fields are final and set only here, so they keep pointing at the views found when the
   * binding was built; _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentShareChatCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivQr,
      android.widget.RelativeLayout rlContent,
      android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivQr = ivQr;
    this.rlContent = rlContent;
    this.tvName = tvName;
  }

  @NonNull
  public static FragmentShareChatCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only to resolve layout parameters, and the returned
    // binding's root view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareChatCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShareChatCardBinding>inflateInternal(inflater, R.layout.fragment_share_chat_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareChatCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent argument; the inflated root stays detached until the caller adds it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareChatCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false for attach means the root element's layout attributes have no
    // container to be resolved against.
    return ViewDataBinding.<FragmentShareChatCardBinding>inflateInternal(inflater, R.layout.fragment_share_chat_card, null, false, component);
  }

  public static FragmentShareChatCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareChatCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from fragment_share_chat_card, so passing a
    // view from any other layout will not yield this type.
    return (FragmentShareChatCardBinding)bind(component, view, R.layout.fragment_share_chat_card);
  }
}
