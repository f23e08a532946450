/*
 * Holds typed references to the five identified views of fragment_about: a toolbar, two text
 * views, a divider view and a WebView. The inflate overloads call inflateInternal with
 * R.layout.fragment_about, and the bind overloads wrap an existing view. FragmentAboutBindingImpl
 * supplies a view for every field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final View div1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescr;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final WebView wvAbout;

  /**
   * Stores the view references in declaration order. The subclass must pass them in exactly this
   * order, because the two TextView arguments could be swapped without a compile error.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View div1, Toolbar toolbar, TextView tvDescr, TextView tvLocation, WebView wvAbout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.div1 = div1;
    this.toolbar = toolbar;
    this.tvDescr = tvDescr;
    this.tvLocation = tvLocation;
    this.wvAbout = wvAbout;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates fragment_about and returns its binding. bindingComponent may be null.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the overload below passes a null root and false, so the caller must attach
    // the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, bindingComponent);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    // Uses the default component to wrap a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view is expected to be the root of a fragment_about layout; the cast narrows the binding
    // returned for that layout id.
    return (FragmentAboutBinding)bind(bindingComponent, view, R.layout.fragment_about);
  }
}
