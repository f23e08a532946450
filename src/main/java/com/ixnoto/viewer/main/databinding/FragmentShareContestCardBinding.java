/*
 * Exposes the six views of the share contest card layout that carry an id as final fields: two
 * images, a LinearLayout content holder and three text views. Its static inflate and bind methods
 * are the ways to obtain an instance. Each method without a component argument first looks up
 * DataBindingUtil's default component and then forwards to its deprecated counterpart. That
 * counterpart hands R.layout.fragment_share_contest_card to ViewDataBinding, which creates the
 * concrete subclass and passes the found views into the protected constructor.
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
 * Holds direct references to the views of the fragment_share_contest_card layout that carry an id.
 */
public abstract class FragmentShareContestCardBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivQrcode;

  @NonNull
  public final android.widget.ImageView ivShareContestPic;

  @NonNull
  public final android.widget.LinearLayout llContestCardContent;

  @NonNull
  public final android.widget.TextView tvShareContestPrize;

  @NonNull
  public final android.widget.TextView tvShareContestSubTitle;

  @NonNull
  public final android.widget.TextView tvShareContestTitle;


  /**
   * The arguments arrive in the fixed order the subclass casts them in, and each is stored once in
   * a final field; _localFieldCount is forwarded unchanged to ViewDataBinding.
   */
  protected FragmentShareContestCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivQrcode,
      android.widget.ImageView ivShareContestPic,
      android.widget.LinearLayout llContestCardContent,
      android.widget.TextView tvShareContestPrize,
      android.widget.TextView tvShareContestSubTitle,
      android.widget.TextView tvShareContestTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQrcode = ivQrcode;
    this.ivShareContestPic = ivShareContestPic;
    this.llContestCardContent = llContestCardContent;
    this.tvShareContestPrize = tvShareContestPrize;
    this.tvShareContestSubTitle = tvShareContestSubTitle;
    this.tvShareContestTitle = tvShareContestTitle;
  }

  @NonNull
  public static FragmentShareContestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegating with the default component keeps one inflation path; only the component source
    // differs between the two overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareContestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the contest card layout under root, attaching it only when
    // attachToRoot is true, and returns the binding for the inflated root.
    return ViewDataBinding.<FragmentShareContestCardBinding>inflateInternal(inflater, R.layout.fragment_share_contest_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShareContestCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false, so the caller must add
    // the returned root view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentShareContestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root element's layout attributes are not resolved against any
    // container when the view is created.
    return ViewDataBinding.<FragmentShareContestCardBinding>inflateInternal(inflater, R.layout.fragment_share_contest_card, null, false, component);
  }

  public static FragmentShareContestCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentShareContestCardBinding bind(@NonNull View view, @Nullable Object component) {
    // view must come from fragment_share_contest_card, because the result is cast to this binding
    // type.
    return (FragmentShareContestCardBinding)bind(component, view, R.layout.fragment_share_contest_card);
  }
}
