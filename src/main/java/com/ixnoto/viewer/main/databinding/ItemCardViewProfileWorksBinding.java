/*
 * Holds the nine id-bearing views of item_card_view_profile_works, among them a SlidingTabLayout
 * and a ViewPager, as final public fields assigned once in the constructor. Callers get an
 * instance either by inflating the layout or by binding an existing root. Each static method
 * resolves to ViewDataBinding with this layout's id, and the component defaults to whatever
 * DataBindingUtil holds.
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
 * Holds direct references to the views of the item_card_view_profile_works layout that carry an id.
 */
public abstract class ItemCardViewProfileWorksBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivMoveDown;

  @NonNull
  public final android.widget.ImageView ivMoveUp;

  @NonNull
  public final android.widget.LinearLayout llContent;

  @NonNull
  public final android.widget.LinearLayout llEmptyView;

  @NonNull
  public final android.widget.LinearLayout llWorks;

  @NonNull
  public final android.widget.RelativeLayout rlOrder;

  /**
   * A SlidingTabLayout from the com.flyco.tablayout library; any link to viewpager is made outside
   * this class.
   */
  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;

  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewpager;


  /**
   * Parameter order must match the subclass's bindings indices 1 to 9; swapping two views of the
   * same type, such as the three LinearLayouts, would compile but bind the wrong views.
   */
  protected ItemCardViewProfileWorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivMoveDown,
      android.widget.ImageView ivMoveUp,
      android.widget.LinearLayout llContent,
      android.widget.LinearLayout llEmptyView,
      android.widget.LinearLayout llWorks,
      android.widget.RelativeLayout rlOrder,
      com.flyco.tablayout.SlidingTabLayout tabLayout,
      android.widget.TextView tvAll,
      androidx.viewpager.widget.ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMoveDown = ivMoveDown;
    this.ivMoveUp = ivMoveUp;
    this.llContent = llContent;
    this.llEmptyView = llEmptyView;
    this.llWorks = llWorks;
    this.rlOrder = rlOrder;
    this.tabLayout = tabLayout;
    this.tvAll = tvAll;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ItemCardViewProfileWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read at call time and passed along with the layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies layout parameters for the inflated root even if attachToRoot is
    // false.
    return ViewDataBinding.<ItemCardViewProfileWorksBinding>inflateInternal(inflater, R.layout.item_card_view_profile_works, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewProfileWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent-derived layout parameters are applied to the returned
    // root.
    return ViewDataBinding.<ItemCardViewProfileWorksBinding>inflateInternal(inflater, R.layout.item_card_view_profile_works, null, false, component);
  }

  public static ItemCardViewProfileWorksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewProfileWorksBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_card_view_profile_works.
    return (ItemCardViewProfileWorksBinding)bind(component, view, R.layout.item_card_view_profile_works);
  }
}
