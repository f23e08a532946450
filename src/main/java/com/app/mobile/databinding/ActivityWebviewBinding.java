// Generated-style view binding for res/layout/activity_webview.xml (the build has no view binding step).
package com.app.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.app.mobile.R;

/**
 * Typed handles to the web view screen: the back and close icons, the title text and the WebView,
 * all found inside a FrameLayout root. Get one only from inflate or bind.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final WebView webview;

  private ActivityWebviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView backImageView, @NonNull ImageView closeImageView, @NonNull TextView titleTextView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.closeImageView = closeImageView;
    this.titleTextView = titleTextView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the root is left unattached.
   */
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true the root is added afterwards, which
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Searches for back, close, title, then webview. id tracks the view being looked for, so the
    // first null exits the block with that id.
    missingId: {
      id = R.id.back_image_view;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The WebView is required as well; if the layout lacks it, bind fails instead of leaving the
      // field null.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must still be a FrameLayout for this cast to pass.
      return new ActivityWebviewBinding((FrameLayout) rootView, backImageView, closeImageView, titleTextView, webview);
    }
    // Reports the missing view by resource name, for example com.app.mobile:id/title_text_view,
    // inside a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
