/*
 * ButterKnife binder for DiscoverFollowActivityCardView: the constructor finds the iv_cover
 * ImageView in the source view and assigns it to the target's ivCover, and unbind clears it again.
 */
package com.velsavik.viewer.discover.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class DiscoverFollowActivityCardView_ViewBinding implements Unbinder {
  private DiscoverFollowActivityCardView target;

  @UiThread
  public DiscoverFollowActivityCardView_ViewBinding(DiscoverFollowActivityCardView target) {
    // The card view is both the target and the view hierarchy that is searched.
    this(target, target);
  }

  @UiThread
  public DiscoverFollowActivityCardView_ViewBinding(DiscoverFollowActivityCardView target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFollowActivityCardView target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
