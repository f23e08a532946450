/*
 * Gives typed, final access to the five id-bearing views of fragment_message_v2 and offers static
 * factories that inflate a new tree or bind an existing one. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_message_v2, so
 * the library, not this class, picks the concrete subclass that fills the fields. The short
 * overloads supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * Object-typed ones.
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
 * Holds direct references to the views of the fragment_message_v2 layout that carry an id.
 */
public abstract class FragmentMessageV2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivGroupChat;

  @NonNull
  public final android.widget.ImageView ivPrivateLetter;

  @NonNull
  public final android.widget.TextView tvGroupChat;

  @NonNull
  public final android.widget.TextView tvPrivateLetter;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;


  /**
   * Views arrive in field declaration order, alphabetical by name, already located by the
   * subclass; _localFieldCount, the number of observable fields tracked, goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentMessageV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivGroupChat,
      android.widget.ImageView ivPrivateLetter,
      android.widget.TextView tvGroupChat,
      android.widget.TextView tvPrivateLetter,
      androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGroupChat = ivGroupChat;
    this.ivPrivateLetter = ivPrivateLetter;
    this.tvGroupChat = tvGroupChat;
    this.tvPrivateLetter = tvPrivateLetter;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false root only supplies layout
    // parameters, and the caller must add the view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMessageV2Binding>inflateInternal(inflater, R.layout.fragment_message_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the tree detached, and root layout attributes
    // are not resolved against any parent.
    return ViewDataBinding.<FragmentMessageV2Binding>inflateInternal(inflater, R.layout.fragment_message_v2, null, false, component);
  }

  public static FragmentMessageV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMessageV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_message_v2 inflation.
    return (FragmentMessageV2Binding)bind(component, view, R.layout.fragment_message_v2);
  }
}
