/*
 * Gives typed access to the avatar, cover and title views of the
 * v3_discover_follow_activity_card_view layout. A binding is obtained either by inflating that
 * layout through ViewDataBinding.inflateInternal or by wrapping an existing tree from it through
 * the superclass bind, and the overloads without a component argument fill in DataBindingUtil's
 * default component first. The constructor just stores the three views that a subclass has
 * located.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class V3DiscoverFollowActivityCardViewBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three views come in the same order as the fields, already cast to their widget types.
   */
  protected V3DiscoverFollowActivityCardViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView ivAvatar, RoundedImageView ivCover, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static V3DiscoverFollowActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3DiscoverFollowActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent is used for layout parameters; the root is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<V3DiscoverFollowActivityCardViewBinding>inflateInternal(inflater, R.layout.v3_discover_follow_activity_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static V3DiscoverFollowActivityCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static V3DiscoverFollowActivityCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: with no parent the root's layout_ attributes give it no layout parameters
    // yet.
    return ViewDataBinding.<V3DiscoverFollowActivityCardViewBinding>inflateInternal(inflater, R.layout.v3_discover_follow_activity_card_view, null, false, component);
  }

  public static V3DiscoverFollowActivityCardViewBinding bind(@NonNull View view) {
    // Fills in the default component and delegates to the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V3DiscoverFollowActivityCardViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The superclass lookup is keyed on this layout id, and its result is cast to this type.
    return (V3DiscoverFollowActivityCardViewBinding)bind(component, view, R.layout.v3_discover_follow_activity_card_view);
  }
}
