/*
 * Gives typed access to the seven views with ids in the dialog_nearby_user_filter layout: two
 * buttons, two check boxes, a LinearLayout, a SeekBar and a TextView. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with this layout id. The concrete
 * subclass the library returns finds these views in one tree walk and passes them to the protected
 * constructor, which stores them as final fields.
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
 * Holds direct references to the views of the dialog_nearby_user_filter layout that carry an id.
 */
public abstract class DialogNearbyUserFilterBinding extends ViewDataBinding {
  /**
   * Like each field here, this is set once in the constructor from the subclass's mapBindings
   * array and never reassigned.
   */
  @NonNull
  public final android.widget.Button btnCancel;

  @NonNull
  public final android.widget.Button btnSure;

  @NonNull
  public final android.widget.CheckBox cbFollowedUser;

  @NonNull
  public final android.widget.CheckBox cbSortByTime;

  @NonNull
  public final android.widget.LinearLayout llUp;

  /**
   * The typed field gives direct access to the SeekBar's own API with no cast or lookup.
   */
  @NonNull
  public final android.widget.SeekBar sbDistance;

  @NonNull
  public final android.widget.TextView tvDistance;


  /**
   * Parameters follow the field order. The subclass passes array slots 1 to 7 in this same order,
   * so the two lists must stay aligned.
   */
  protected DialogNearbyUserFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnCancel,
      android.widget.Button btnSure,
      android.widget.CheckBox cbFollowedUser,
      android.widget.CheckBox cbSortByTime,
      android.widget.LinearLayout llUp,
      android.widget.SeekBar sbDistance,
      android.widget.TextView tvDistance) {
    // The local field count tells the base class how many observable objects to track; the
    // subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.cbFollowedUser = cbFollowedUser;
    this.cbSortByTime = cbSortByTime;
    this.llUp = llUp;
    this.sbDistance = sbDistance;
    this.tvDistance = tvDistance;
  }

  /**
   * Uses the library's default binding component. With attachToRoot false, root only lends layout
   * params to the top view.
   */
  @NonNull
  public static DialogNearbyUserFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogNearbyUserFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns the binding the library builds for it.
    return ViewDataBinding.<DialogNearbyUserFilterBinding>inflateInternal(inflater, R.layout.dialog_nearby_user_filter, root, attachToRoot, component);
  }

  /**
   * With no parent, the top view's layout_ attributes are not applied until it is placed in a
   * container.
   */
  @NonNull
  public static DialogNearbyUserFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogNearbyUserFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view stays detached.
    return ViewDataBinding.<DialogNearbyUserFilterBinding>inflateInternal(inflater, R.layout.dialog_nearby_user_filter, null, false, component);
  }

  /**
   * Binds a view that was already inflated; it must be this layout's top view.
   */
  public static DialogNearbyUserFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogNearbyUserFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because this layout id maps to this binding type.
    return (DialogNearbyUserFilterBinding)bind(component, view, R.layout.dialog_nearby_user_filter);
  }
}
