/*
 * Gives typed final access to fourteen views of item_card_view_profile_tribe. These are the avatar
 * and badge images 1 to 4, the move-up and move-down images, rlOrder, llEmptyView, llTribe and
 * tvAll. Callers get the binding by inflating the layout or by binding an existing view. Overloads
 * without a component fetch DataBindingUtil's default component and forward to deprecated ones,
 * which pass the layout id to ViewDataBinding. The concrete subclass then supplies the views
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
 * Holds direct references to the views of the item_card_view_profile_tribe layout that carry an id.
 */
public abstract class ItemCardViewProfileTribeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivAvatar1;

  @NonNull
  public final android.widget.ImageView ivAvatar2;

  @NonNull
  public final android.widget.ImageView ivAvatar3;

  @NonNull
  public final android.widget.ImageView ivAvatar4;

  @NonNull
  public final android.widget.ImageView ivBadge1;

  @NonNull
  public final android.widget.ImageView ivBadge2;

  @NonNull
  public final android.widget.ImageView ivBadge3;

  @NonNull
  public final android.widget.ImageView ivBadge4;

  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  @NonNull
  public final android.widget.LinearLayout llTribe;

  @NonNull
  public final android.widget.RelativeLayout rlOrder;

  @NonNull
  public final android.widget.TextView tvAll;


  /**
   * The views arrive in the same alphabetical order as the fields are declared. A subclass passing
   * them by position must keep that order, or views of the same class would silently land in the
   * wrong fields.
   */
  protected ItemCardViewProfileTribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivAvatar1,
      android.widget.ImageView ivAvatar2,
      android.widget.ImageView ivAvatar3,
      android.widget.ImageView ivAvatar4,
      android.widget.ImageView ivBadge1,
      android.widget.ImageView ivBadge2,
      android.widget.ImageView ivBadge3,
      android.widget.ImageView ivBadge4,
      android.widget.ImageView ivMoveDown,
      android.widget.ImageView ivMoveUp,
      android.widget.LinearLayout llEmptyView,
      android.widget.LinearLayout llTribe,
      android.widget.RelativeLayout rlOrder,
      android.widget.TextView tvAll) {
    // These fields are assigned only after super returns, so they are still null while the
    // ViewDataBinding constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
    this.ivBadge1 = ivBadge1;
    this.ivBadge2 = ivBadge2;
    this.ivBadge3 = ivBadge3;
    this.ivBadge4 = ivBadge4;
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llEmptyView = llEmptyView;
    this.llTribe = llTribe;
    this.rlOrder = rlOrder;
    this.tvAll = tvAll;
  }

  @NonNull
  public static ItemCardViewProfileTribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root, while false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileTribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileTribeBinding>inflateInternal(inflater, R.layout.item_card_view_profile_tribe, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewProfileTribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileTribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates without a parent, so the returned binding's root is detached and must be added
    // to a container by the caller.
    return ViewDataBinding.<ItemCardViewProfileTribeBinding>inflateInternal(inflater, R.layout.item_card_view_profile_tribe, null, false, component);
  }

  public static ItemCardViewProfileTribeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewProfileTribeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from this layout id.
    return (ItemCardViewProfileTribeBinding)bind(component, view, R.layout.item_card_view_profile_tribe);
  }
}
