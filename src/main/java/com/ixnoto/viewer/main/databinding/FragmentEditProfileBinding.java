/*
 * Exposes eighteen non-null views of fragment_edit_profile: text inputs, read-only text views,
 * three images, a save button, a scroll container, a swipe-refresh layout and a toolbar. It also
 * offers static factories that return a bound instance. The inflate and bind overloads that take
 * no component look up DataBindingUtil's default component and then call the deprecated overloads.
 * Those overloads pass this layout's id to inflateInternal or bind. The concrete subclass supplies
 * the views through the protected constructor, in the same order as the fields.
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
 * Holds direct references to the views of the fragment_edit_profile layout that carry an id.
 */
public abstract class FragmentEditProfileBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView authStateTextView;

  @NonNull
  public final android.widget.Button btnSave;

  @NonNull
  public final android.widget.EditText etAbout;

  /**
   * Typed as a plain TextView despite its et prefix, so callers get no EditText-specific API for
   * it; the same holds for the phone, sex and two social-account fields.
   */
  @NonNull
  public final android.widget.TextView etBirthday;

  @NonNull
  public final android.widget.EditText etCity;

  @NonNull
  public final android.widget.EditText etFirstname;

  @NonNull
  public final android.widget.TextView etPhone;

  @NonNull
  public final android.widget.TextView etSex;

  @NonNull
  public final android.widget.TextView etWechat;

  @NonNull
  public final android.widget.TextView etWeibo;

  @NonNull
  public final android.widget.ImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivCoverCheck;

  @NonNull
  public final android.widget.EditText realIdentityEditText;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvLoc;


  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because nothing is
   * observed. Arguments are stored in declaration order, and many share a type, so a swapped pair
   * of TextView arguments would still compile but would point fields at the wrong views.
   */
  protected FragmentEditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView authStateTextView,
      android.widget.Button btnSave,
      android.widget.EditText etAbout,
      android.widget.TextView etBirthday,
      android.widget.EditText etCity,
      android.widget.EditText etFirstname,
      android.widget.TextView etPhone,
      android.widget.TextView etSex,
      android.widget.TextView etWechat,
      android.widget.TextView etWeibo,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivCoverCheck,
      android.widget.EditText realIdentityEditText,
      androidx.core.widget.NestedScrollView scrollView,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvLoc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authStateTextView = authStateTextView;
    this.btnSave = btnSave;
    this.etAbout = etAbout;
    this.etBirthday = etBirthday;
    this.etCity = etCity;
    this.etFirstname = etFirstname;
    this.etPhone = etPhone;
    this.etSex = etSex;
    this.etWechat = etWechat;
    this.etWeibo = etWeibo;
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.ivCoverCheck = ivCoverCheck;
    this.realIdentityEditText = realIdentityEditText;
    this.scrollView = scrollView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.tvLoc = tvLoc;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns whatever was set with setDefaultComponent, or
    // null if nothing was set, so this overload follows the app-wide choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated tree is
    // not added to it; the cast to the binding type is done by inflateInternal's type argument.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the root element's layout parameters are
    // not resolved against any container.
    return ViewDataBinding.<FragmentEditProfileBinding>inflateInternal(inflater, R.layout.fragment_edit_profile, null, false, component);
  }

  public static FragmentEditProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentEditProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_edit_profile, because bind looks up
    // the binding class by that layout id.
    return (FragmentEditProfileBinding)bind(component, view, R.layout.fragment_edit_profile);
  }
}
