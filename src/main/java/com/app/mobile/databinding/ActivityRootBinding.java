// Generated-style view binding for res/layout/activity_root.xml (the build has no view binding step).
package com.app.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.app.mobile.R;

/**
 * Typed handles to the root layout's FrameLayout, its two Compose hosts for the error and loading
 * states, and the startup placeholder image. Every field is non-null because only bind, after
 * finding all three views, calls the constructor.
 */
public final class ActivityRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView errorStateComposeView;

  @NonNull
  public final ComposeView loadingComposeView;

  @NonNull
  public final ImageView startupPlaceholderImageView;

  private ActivityRootBinding(@NonNull FrameLayout rootView, @NonNull ComposeView errorStateComposeView, @NonNull ComposeView loadingComposeView, @NonNull ImageView startupPlaceholderImageView) {
    this.rootView = rootView;
    this.errorStateComposeView = errorStateComposeView;
    this.loadingComposeView = loadingComposeView;
    this.startupPlaceholderImageView = startupPlaceholderImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent and nothing attached, and the root's own layout attributes
   * have no container to resolve against.
   */
  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand after inflation,
    // and a true flag with a null parent fails in addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order error state, loading, placeholder. The first null breaks out with
    // id still naming that view, and the later views are not searched.
    missingId: {
      id = R.id.error_state_compose_view;
      ComposeView errorStateComposeView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateComposeView == null) {
        break missingId;
      }

      id = R.id.loading_compose_view;
      ComposeView loadingComposeView = ViewBindings.findChildViewById(rootView, id);
      if (loadingComposeView == null) {
        break missingId;
      }

      id = R.id.startup_placeholder_image_view;
      ImageView startupPlaceholderImageView = ViewBindings.findChildViewById(rootView, id);
      if (startupPlaceholderImageView == null) {
        break missingId;
      }

      // Casting requires the layout root to be a FrameLayout.
      return new ActivityRootBinding((FrameLayout) rootView, errorStateComposeView, loadingComposeView, startupPlaceholderImageView);
    }
    // Turns the id into its resource name for the message, for example
    // com.app.mobile:id/loading_compose_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
