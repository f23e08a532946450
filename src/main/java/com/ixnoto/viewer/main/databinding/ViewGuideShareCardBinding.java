/*
 * Typed holder for the share card guide layout's Button, plus static factories. The overloads
 * without a component add DataBindingUtil's default component and delegate. The deprecated inflate
 * overloads hand this layout's id to inflateInternal, which inflates the layout and returns its
 * mapped binding. The bind methods wrap a root view already inflated from this layout instead of
 * inflating a new one.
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
 * Views of the view_guide_share_card layout.
 */
public abstract class ViewGuideShareCardBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view under R.id.btn_guide_known.
   */
  @NonNull
  public final android.widget.Button btnGuideKnown;

  /**
   * Protected, so only a subclass builds it; _localFieldCount is the number of observed fields,
   * and the subclass passes 0.
   */
  protected ViewGuideShareCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btnGuideKnown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuideKnown = btnGuideKnown;
  }

  @NonNull
  public static ViewGuideShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, then uses the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewGuideShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root.
    return ViewDataBinding.<ViewGuideShareCardBinding>inflateInternal(inflater, R.layout.view_guide_share_card, root, attachToRoot, component);
  }

  @NonNull
  public static ViewGuideShareCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated view comes back detached, so the caller must add it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ViewGuideShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes are not applied against any parent.
    return ViewDataBinding.<ViewGuideShareCardBinding>inflateInternal(inflater, R.layout.view_guide_share_card, null, false, component);
  }

  public static ViewGuideShareCardBinding bind(@NonNull View view) {
    // For a root view already inflated from this layout; passes the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewGuideShareCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (ViewGuideShareCardBinding)bind(component, view, R.layout.view_guide_share_card);
  }
}
