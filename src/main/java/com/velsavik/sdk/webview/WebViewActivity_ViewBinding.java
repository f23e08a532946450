/*
 * Connects WebViewActivity's view fields to their layout views and clears them again, following
 * ButterKnife's Unbinder contract. The one-argument constructor looks the views up from the
 * activity window's decor view. Each lookup is required, so a missing id or a wrong view type
 * fails at bind time rather than leaving a null field. unbind may be called only once.
 */
package com.velsavik.sdk.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.mWebViewTitle = Utils.findRequiredViewAsType(source, R.id.webview_title_text, "field 'mWebViewTitle'", TextView.class);
    target.mWebViewUrl = Utils.findRequiredViewAsType(source, R.id.webview_url_text, "field 'mWebViewUrl'", TextView.class);
    target.mWebViewToolbar = Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'mWebViewToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.flVideoFullView = Utils.findRequiredViewAsType(source, R.id.fl_video_fullView, "field 'flVideoFullView'", FrameLayout.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'ivService'", ImageView.class);
    target.tvRights = Utils.findRequiredViewAsType(source, R.id.tv_rights, "field 'tvRights'", TextView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity no longer references its views after unbind.
    target.llAll = null;
    target.mWebViewTitle = null;
    target.mWebViewUrl = null;
    target.mWebViewToolbar = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.flVideoFullView = null;
    target.ivService = null;
    target.tvRights = null;
  }
}
