/*
 * Gives typed access to the eight id-carrying views of item_card_view_discover_contest: four
 * TextViews for text, a dot and a photo count, and ImageViews for cover, logo and clock. Static
 * factories either inflate that layout or bind a view already inflated from it. Each overload
 * without a component forwards DataBindingUtil's default component to a deprecated overload. That
 * overload does the work through inflateInternal or ViewDataBinding.bind with
 * R.layout.item_card_view_discover_contest.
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
 * Holds direct references to the views of the item_card_view_discover_contest layout that carry an id.
 */
public abstract class ItemCardViewDiscoverContestBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView dotTextView;

  @NonNull
  public final android.widget.ImageView ivClock;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.widget.TextView photosCountTextView;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvTitle;


  /**
   * Called by a concrete subclass with the views it found in the layout; the fields are final, so
   * each keeps the view passed here for the binding's whole life.
   */
  protected ItemCardViewDiscoverContestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView dotTextView,
      android.widget.ImageView ivClock,
      android.widget.ImageView ivCover,
      android.widget.ImageView ivLogo,
      android.widget.TextView photosCountTextView,
      android.widget.TextView tvDescription,
      android.widget.TextView tvTime,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotTextView = dotTextView;
    this.ivClock = ivClock;
    this.ivCover = ivCover;
    this.ivLogo = ivLogo;
    this.photosCountTextView = photosCountTextView;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCardViewDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so the caller need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // root view to a parent itself; with true, the view is added to root during inflation.
    return ViewDataBinding.<ItemCardViewDiscoverContestBinding>inflateInternal(inflater, R.layout.item_card_view_discover_contest, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCardViewDiscoverContestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewDiscoverContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params on the layout's root element are not applied until
    // the view is added to one.
    return ViewDataBinding.<ItemCardViewDiscoverContestBinding>inflateInternal(inflater, R.layout.item_card_view_discover_contest, null, false, component);
  }

  public static ItemCardViewDiscoverContestBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemCardViewDiscoverContestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_card_view_discover_contest.
    return (ItemCardViewDiscoverContestBinding)bind(component, view, R.layout.item_card_view_discover_contest);
  }
}
