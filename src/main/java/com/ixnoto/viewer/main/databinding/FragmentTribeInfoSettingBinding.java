/*
 * Holds typed references to the views of the fragment_tribe_info_setting layout: four
 * MaterialEditText inputs, a CircleImageView avatar, a save LinearLayout with its TextView, and
 * the rlSettting RelativeLayout. Callers get an instance through the static inflate or bind
 * methods, which hand the layout id to ViewDataBinding. The concrete subclass supplies each view
 * once to the protected constructor. The fields are final, so a binding's views stay the same for
 * its lifetime.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentTribeInfoSettingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText etCity;

  @NonNull
  public final MaterialEditText etIntroduce;

  @NonNull
  public final MaterialEditText etSetting;

  @NonNull
  public final MaterialEditText etWatchword;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final RelativeLayout rlSettting;

  @NonNull
  public final TextView tvSave;

  /**
   * Parameters run alphabetically by field name, and the subclass passes views in this order, so
   * its slot-2 view lands in etCity and its slot-1 view in ivAvatar.
   */
  protected FragmentTribeInfoSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialEditText etCity, MaterialEditText etIntroduce,
      MaterialEditText etSetting, MaterialEditText etWatchword, CircleImageView ivAvatar,
      LinearLayout llSave, RelativeLayout rlSettting, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCity = etCity;
    this.etIntroduce = etIntroduce;
    this.etSetting = etSetting;
    this.etWatchword = etWatchword;
    this.ivAvatar = ivAvatar;
    this.llSave = llSave;
    this.rlSettting = rlSettting;
    this.tvSave = tvSave;
  }

  /**
   * With attachToRoot true the inflated root is added to root; with false, root only supplies
   * layout parameters. The default component may be null when none was set.
   */
  @NonNull
  public static FragmentTribeInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<FragmentTribeInfoSettingBinding>inflateInternal(inflater, R.layout.fragment_tribe_info_setting, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and leaves the view detached, the same as inflate(inflater, null,
   * false).
   */
  @NonNull
  public static FragmentTribeInfoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTribeInfoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTribeInfoSettingBinding>inflateInternal(inflater, R.layout.fragment_tribe_info_setting, null, false, component);
  }

  /**
   * Expects view to be the root of an inflated fragment_tribe_info_setting layout; the binding
   * looked up by that layout id is cast to this type.
   */
  public static FragmentTribeInfoSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTribeInfoSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTribeInfoSettingBinding)bind(component, view, R.layout.fragment_tribe_info_setting);
  }
}
