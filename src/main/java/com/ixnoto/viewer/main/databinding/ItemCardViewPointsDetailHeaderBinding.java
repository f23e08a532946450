/*
 * Gives callers typed access to the date and total text views of
 * item_card_view_points_detail_header. A caller either inflates that layout or wraps a view
 * already inflated from it. Each factory without a component argument fetches DataBindingUtil's
 * default component and delegates to its deprecated twin. That twin passes the layout id to
 * ViewDataBinding, and the concrete binding it returns fills tvDate and tvTotal through the
 * protected constructor.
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
 * Holds the views of R.layout.item_card_view_points_detail_header that its screen uses.
 */
public abstract class ItemCardViewPointsDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvDate;

  @NonNull
  public final android.widget.TextView tvTotal;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. The two views are assigned once here and
   * never change afterwards.
   */
  protected ItemCardViewPointsDetailHeaderBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.TextView tvDate,
      final android.widget.TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvTotal = tvTotal;
  }

  @NonNull
  public static ItemCardViewPointsDetailHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsDetailHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot false the parent only supplies layout parameters. With true the inflated
    // root is also added to that parent.
    return ViewDataBinding.<ItemCardViewPointsDetailHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_points_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewPointsDetailHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewPointsDetailHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent, so the root's XML layout parameters are not applied until a caller
    // adds it to a container.
    return ViewDataBinding.<ItemCardViewPointsDetailHeaderBinding>inflateInternal(inflater, R.layout.item_card_view_points_detail_header, null, false, component);
  }

  public static ItemCardViewPointsDetailHeaderBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewPointsDetailHeaderBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast assumes the view was inflated from this same layout id.
    return (ItemCardViewPointsDetailHeaderBinding)bind(component, view, R.layout.item_card_view_points_detail_header);
  }
}
