/*
 * Binding type for the view_nearby_guide_sort layout, giving direct access to the btnGuideKnown
 * button. Overloads without a component fall through to the default component from
 * DataBindingUtil. The component-taking overloads inflate or bind the view_nearby_guide_sort
 * layout id via ViewDataBinding, and the concrete subclass maps the actual views.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class ViewNearbyGuideSortBinding extends ViewDataBinding {
  /**
   * Never null; the subclass constructor passes the button found at the btn_guide_known id slot.
   */
  @NonNull
  public final Button btnGuideKnown;

  protected ViewNearbyGuideSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGuideKnown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuideKnown = btnGuideKnown;
  }

  @NonNull
  public static ViewNearbyGuideSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNearbyGuideSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout params and the inflated view stays
    // outside it.
    return ViewDataBinding.<ViewNearbyGuideSortBinding>inflateInternal(inflater, R.layout.view_nearby_guide_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNearbyGuideSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNearbyGuideSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add binding.getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<ViewNearbyGuideSortBinding>inflateInternal(inflater, R.layout.view_nearby_guide_sort, null, false, component);
  }

  public static ViewNearbyGuideSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNearbyGuideSortBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when the view is the root of view_nearby_guide_sort, so the lookup by that layout
    // id returns this binding type.
    return (ViewNearbyGuideSortBinding)bind(component, view, R.layout.view_nearby_guide_sort);
  }
}
