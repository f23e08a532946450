/*
 * Holds typed references to the nineteen id-bearing views of fragment_settings: two SwitchCompat
 * toggles, three LinearLayouts, ten RelativeLayout rows, a toolbar and three TextViews. Creation
 * follows two routes. The inflate overloads build a new view tree from this layout and bind it.
 * The bind overloads wrap a tree that was already inflated. Both pass this layout's id and fall
 * back to DataBindingUtil's default component when none is given. The protected constructor is the
 * single writer of the final fields, so a subclass must locate every view first and hand each in,
 * in declaration order.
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
 * Views of the fragment_settings layout.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * Two fields are SwitchCompat, so their checked state can be read or set directly. The rest are
   * layouts, the toolbar and text views.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat buttonTrackingOnScreen;

  @NonNull
  public final android.widget.RelativeLayout cancelAccountLayout;

  /**
   * Three LinearLayouts; the other ten row containers are RelativeLayouts, so layout-specific
   * calls differ between the groups.
   */
  @NonNull
  public final android.widget.LinearLayout llAboutUs;

  @NonNull
  public final android.widget.LinearLayout llContact;

  @NonNull
  public final android.widget.LinearLayout llHelp;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat personalRecommendSwitch;

  @NonNull
  public final android.widget.RelativeLayout privacyTermsLayout;

  /**
   * Every field is final and marked non-null, so a reference taken from it stays valid for as long
   * as the binding lives.
   */
  @NonNull
  public final android.widget.RelativeLayout rlContactFriends;

  @NonNull
  public final android.widget.RelativeLayout rlCustomerServiceCenter;

  @NonNull
  public final android.widget.RelativeLayout rlOut;

  @NonNull
  public final android.widget.RelativeLayout rlPhotoQuality;

  @NonNull
  public final android.widget.RelativeLayout rlVersion;

  @NonNull
  public final android.widget.RelativeLayout rlVideoAutoPlayer;

  @NonNull
  public final android.widget.RelativeLayout serviceTermsLayout;

  @NonNull
  public final android.widget.RelativeLayout settingPushNotification;

  /**
   * The only Toolbar among the fields; its type is androidx.appcompat's Toolbar.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Three TextView fields close the list, and the constructor takes them in the same order.
   */
  @NonNull
  public final android.widget.TextView tvPhotoquality;

  @NonNull
  public final android.widget.TextView tvVersion;

  @NonNull
  public final android.widget.TextView tvVideoAutoPlayer;

  /**
   * Nineteen view arguments follow the base trio. Two arguments of the same type in swapped
   * positions would compile and silently bind the wrong views.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.SwitchCompat buttonTrackingOnScreen,
      android.widget.RelativeLayout cancelAccountLayout,
      android.widget.LinearLayout llAboutUs,
      android.widget.LinearLayout llContact,
      android.widget.LinearLayout llHelp,
      androidx.appcompat.widget.SwitchCompat personalRecommendSwitch,
      android.widget.RelativeLayout privacyTermsLayout,
      android.widget.RelativeLayout rlContactFriends,
      android.widget.RelativeLayout rlCustomerServiceCenter,
      android.widget.RelativeLayout rlOut,
      android.widget.RelativeLayout rlPhotoQuality,
      android.widget.RelativeLayout rlVersion,
      android.widget.RelativeLayout rlVideoAutoPlayer,
      android.widget.RelativeLayout serviceTermsLayout,
      android.widget.RelativeLayout settingPushNotification,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvPhotoquality,
      android.widget.TextView tvVersion,
      android.widget.TextView tvVideoAutoPlayer) {
    // The base class receives the component, root and observed-field count before any of the
    // nineteen fields is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonTrackingOnScreen = buttonTrackingOnScreen;
    this.cancelAccountLayout = cancelAccountLayout;
    this.llAboutUs = llAboutUs;
    this.llContact = llContact;
    this.llHelp = llHelp;
    this.personalRecommendSwitch = personalRecommendSwitch;
    this.privacyTermsLayout = privacyTermsLayout;
    this.rlContactFriends = rlContactFriends;
    this.rlCustomerServiceCenter = rlCustomerServiceCenter;
    this.rlOut = rlOut;
    this.rlPhotoQuality = rlPhotoQuality;
    this.rlVersion = rlVersion;
    this.rlVideoAutoPlayer = rlVideoAutoPlayer;
    this.serviceTermsLayout = serviceTermsLayout;
    this.settingPushNotification = settingPushNotification;
    this.toolbar = toolbar;
    this.tvPhotoquality = tvPhotoquality;
    this.tvVersion = tvVersion;
    this.tvVideoAutoPlayer = tvVideoAutoPlayer;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null parent with false gives layout parameters from that
    // parent without adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is also added to root.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Defers to the overload below with the default component, so no parent is involved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view returns detached and its root layout_ attributes
    // are not applied.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  public static FragmentSettingsBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from fragment_settings. The base lookup picks the
    // binding type by this layout id.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
