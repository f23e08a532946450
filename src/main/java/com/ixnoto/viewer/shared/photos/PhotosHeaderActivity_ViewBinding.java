/*
 * Binds the six @BindView fields of PhotosHeaderActivity: the constructor looks up each view by id
 * under a source view, the window's decor view by default, and assigns it to the field.
 * Utils.findRequiredViewAsType fails if a view is missing or of the wrong type, with the quoted
 * field name in the message. unbind sets every field back to null and can run only once.
 */
package com.ixnoto.viewer.shared.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class PhotosHeaderActivity_ViewBinding implements Unbinder {
  private PhotosHeaderActivity target;

  public PhotosHeaderActivity_ViewBinding(PhotosHeaderActivity target) {
    // The decor view holds the content only after setContentView, which is why onCreate binds
    // after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  public PhotosHeaderActivity_ViewBinding(PhotosHeaderActivity target, View source) {
    this.target = target;

    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolbar'", Toolbar.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PhotosHeaderActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopToolbar = null;
    target.ivPic = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.mAppBarLayout = null;
    target.mRefreshLayout = null;
  }
}
