/*
 * Gives typed access to the views of the profile graphic card layout: a sliding tab strip, a view
 * pager, an "all" label, a shadow container, and an order container with up and down move icons.
 * Callers get an instance in one of two ways: through one of the inflate overloads, which inflate
 * R.layout.item_card_view_profile_graphic, or through bind, which wraps a root of that layout that
 * is already inflated. Both paths go through ViewDataBinding with that layout id. Each view field
 * is final and is set once in the constructor, so it points at the same view for the life of the
 * binding.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class ItemCardViewProfileGraphicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMoveDown;

  @NonNull
  public final ImageView ivMoveUp;

  @NonNull
  public final LinearLayout llGraphic;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlOrder;

  @NonNull
  public final RelativeLayout rlShadow;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Only subclasses call this. They pass views already found in the inflated tree, and the count
   * of observed local fields goes straight to ViewDataBinding.
   */
  protected ItemCardViewProfileGraphicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMoveDown, ImageView ivMoveUp, LinearLayout llGraphic, RelativeLayout rlContent,
      RelativeLayout rlOrder, RelativeLayout rlShadow, SlidingTabLayout tabLayout, TextView tvAll,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llGraphic = llGraphic;
    this.rlContent = rlContent;
    this.rlOrder = rlOrder;
    this.rlShadow = rlShadow;
    this.tabLayout = tabLayout;
    this.tvAll = tvAll;
    this.viewpager = viewpager;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the new view is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemCardViewProfileGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed on as a plain Object, and inflation is keyed by this card's layout id.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_profile_graphic, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no parent layout parameters until the caller
   * adds it to a container.
   */
  @NonNull
  public static ItemCardViewProfileGraphicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewProfileGraphicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileGraphicBinding>inflateInternal(inflater, R.layout.item_card_view_profile_graphic, null, false, component);
  }

  /**
   * Expects the root view of this same layout and casts the looked-up binding to this type.
   */
  public static ItemCardViewProfileGraphicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewProfileGraphicBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCardViewProfileGraphicBinding)bind(component, view, R.layout.item_card_view_profile_graphic);
  }
}
