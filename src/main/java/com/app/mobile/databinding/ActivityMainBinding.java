// Generated-style view binding for res/layout/activity_main.xml (the build has no view binding step).
package com.app.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.app.mobile.R;

/**
 * Typed handles to the main layout's root and its three required children. Build it only through
 * inflate or bind, which look each child up once and fail at once if one is absent.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView bottomNavigationComposeView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button fabNative;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ComposeView bottomNavigationComposeView, @NonNull FrameLayout container, @NonNull Button fabNative) {
    this.rootView = rootView;
    this.bottomNavigationComposeView = bottomNavigationComposeView;
    this.container = container;
    this.fabNative = fabNative;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout attributes from the XML
   * have no container to resolve against.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so parent serves only for layout
    // params; asking to attach with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view, in the
    // order bottom navigation, container, FAB.
    missingId: {
      id = R.id.bottom_navigation_compose_view;
      ComposeView bottomNavigationComposeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationComposeView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fab_native;
      Button fabNative = ViewBindings.findChildViewById(rootView, id);
      if (fabNative == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, bottomNavigationComposeView, container, fabNative);
    }
    // The resource name, such as com.app.mobile:id/container, lets the error name the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
