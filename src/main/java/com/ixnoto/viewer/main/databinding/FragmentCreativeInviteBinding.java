/*
 * Exposes the twelve views of fragment_creative_invite that carry an id as public final fields, so
 * a screen can use them without looking them up: a confirm button, five check boxes, three text
 * inputs, a toolbar and two text views. The inflate overloads build a new view tree from the
 * layout, and the bind overloads wrap a tree that is already inflated. All of them end in
 * ViewDataBinding with R.layout.fragment_creative_invite. The Impl subclass fills the fields
 * through the protected constructor.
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
 * Holds the views of R.layout.fragment_creative_invite that its screen uses.
 */
public abstract class FragmentCreativeInviteBinding extends ViewDataBinding {
  /**
   * Each field is assigned exactly once, in the constructor, and points at the same view for the
   * life of the binding.
   */
  @NonNull
  public final android.widget.Button btnConfirm;

  @NonNull
  public final android.widget.CheckBox cbAddress;

  @NonNull
  public final android.widget.CheckBox cbFoodName;

  @NonNull
  public final android.widget.CheckBox cbOwnership;

  @NonNull
  public final android.widget.CheckBox cbPortrait;

  @NonNull
  public final android.widget.CheckBox cbWatermarkLogo;

  @NonNull
  public final android.widget.EditText etMessage;

  @NonNull
  public final android.widget.EditText etOwnershipDescription;

  @NonNull
  public final android.widget.EditText etPortraitDescription;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvInImageOwnership;

  @NonNull
  public final android.widget.TextView tvInImagePortrait;

  /**
   * Takes the views in a fixed order that the Impl must match by passing binding slots 1 through
   * 12 in the same sequence. Reordering these parameters alone would silently swap views of the
   * same type, such as two CheckBoxes, or fail a cast.
   */
  protected FragmentCreativeInviteBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.Button btnConfirm,
      final android.widget.CheckBox cbAddress,
      final android.widget.CheckBox cbFoodName,
      final android.widget.CheckBox cbOwnership,
      final android.widget.CheckBox cbPortrait,
      final android.widget.CheckBox cbWatermarkLogo,
      final android.widget.EditText etMessage,
      final android.widget.EditText etOwnershipDescription,
      final android.widget.EditText etPortraitDescription,
      final androidx.appcompat.widget.Toolbar topToolbar,
      final android.widget.TextView tvInImageOwnership,
      final android.widget.TextView tvInImagePortrait) {
    // _localFieldCount is the number of observed fields, and the Impl passes 0 because it watches
    // none.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.cbAddress = cbAddress;
    this.cbFoodName = cbFoodName;
    this.cbOwnership = cbOwnership;
    this.cbPortrait = cbPortrait;
    this.cbWatermarkLogo = cbWatermarkLogo;
    this.etMessage = etMessage;
    this.etOwnershipDescription = etOwnershipDescription;
    this.etPortraitDescription = etPortraitDescription;
    this.topToolbar = topToolbar;
    this.tvInImageOwnership = tvInImageOwnership;
    this.tvInImagePortrait = tvInImagePortrait;
  }

  /**
   * Supplies the default DataBindingComponent. With attachToRoot false, root only provides layout
   * parameters and the caller adds the returned root view itself.
   */
  @NonNull
  public static FragmentCreativeInviteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreativeInviteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Every inflate path ends here, so this call alone ties the binding to the
    // fragment_creative_invite layout id.
    return ViewDataBinding.<FragmentCreativeInviteBinding>inflateInternal(inflater, R.layout.fragment_creative_invite, root, attachToRoot, component);
  }

  /**
   * Inflates detached, because the next overload passes a null parent and attachToRoot false.
   */
  @NonNull
  public static FragmentCreativeInviteBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreativeInviteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentCreativeInviteBinding>inflateInternal(inflater, R.layout.fragment_creative_invite, null, false, component);
  }

  /**
   * Wraps the root of an already inflated fragment_creative_invite tree instead of creating new
   * views.
   */
  public static FragmentCreativeInviteBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreativeInviteBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The layout id tells the library which binding to build, and the result is cast to this type.
    return (FragmentCreativeInviteBinding)bind(component, view, R.layout.fragment_creative_invite);
  }
}
