/*
 * Keeps final references to seven views of the fragment_launch_group_chat layout, a Button, two
 * ImageViews and four TextViews, so callers skip findViewById. A subclass constructor receives
 * those views in parameter order and assigns each field once. The inflate overloads create the
 * layout and the bind overloads wrap an already inflated view. The forms without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which call into
 * ViewDataBinding.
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
 * Holds direct references to the views of the fragment_launch_group_chat layout that carry an id.
 */
public abstract class FragmentLaunchGroupChatBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btnLaunchGroupChat;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.ImageView imageView2;

  @NonNull
  public final android.widget.TextView textView1;

  @NonNull
  public final android.widget.TextView textView3;

  @NonNull
  public final android.widget.TextView textView4;

  @NonNull
  public final android.widget.TextView textView5;


  /**
   * Parameter order must match the order a subclass passes the views in. Swapping two views of the
   * same type, such as two of the four TextViews, would compile but bind the wrong view to each
   * name.
   */
  protected FragmentLaunchGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnLaunchGroupChat,
      android.widget.ImageView ivBack,
      android.widget.ImageView imageView2,
      android.widget.TextView textView1,
      android.widget.TextView textView3,
      android.widget.TextView textView4,
      android.widget.TextView textView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLaunchGroupChat = btnLaunchGroupChat;
    this.ivBack = ivBack;
    this.imageView2 = imageView2;
    this.textView1 = textView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @NonNull
  public static FragmentLaunchGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever was last set through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentLaunchGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLaunchGroupChatBinding>inflateInternal(inflater, R.layout.fragment_launch_group_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLaunchGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentLaunchGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the root-taking overload with root null and attachToRoot false, so the returned root
    // view has no parent.
    return ViewDataBinding.<FragmentLaunchGroupChatBinding>inflateInternal(inflater, R.layout.fragment_launch_group_chat, null, false, component);
  }

  public static FragmentLaunchGroupChatBinding bind(@NonNull View view) {
    // Wraps a view inflated elsewhere, for example by a fragment's own inflater, instead of
    // creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLaunchGroupChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is looked up for fragment_launch_group_chat and cast down to this
    // class.
    return (FragmentLaunchGroupChatBinding)bind(component, view, R.layout.fragment_launch_group_chat);
  }
}
