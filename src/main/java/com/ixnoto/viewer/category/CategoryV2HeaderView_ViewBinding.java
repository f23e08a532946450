/*
 * Binds the header's cover, title, description and two icon fields to views in its layout, and
 * routes taps on the cover to onClickCover. The one-argument constructor searches the header
 * itself, because the header's layout is inflated into it. Unbind clears the fields and the
 * cover's click listener, and it may be called only once.
 */
package com.ixnoto.viewer.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;

public class CategoryV2HeaderView_ViewBinding implements Unbinder {
  private CategoryV2HeaderView target;

  private View ivCoverView;

  public CategoryV2HeaderView_ViewBinding(CategoryV2HeaderView target) {
    this(target, target);
  }

  public CategoryV2HeaderView_ViewBinding(final CategoryV2HeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cover, "field 'ivCover' and method 'onClickCover'");
    target.ivCover = Utils.castView(view, R.id.cover, "field 'ivCover'", AspectRatioImageView.class);
    // The cover view is kept so that unbind can remove its click listener later.
    ivCoverView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap reaches onClickCover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCover(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvDescr = Utils.findRequiredViewAsType(source, R.id.tv_descr, "field 'tvDescr'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivAvatarTime = Utils.findRequiredViewAsType(source, R.id.iv_avatar_time, "field 'ivAvatarTime'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryV2HeaderView target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvDescr = null;
    target.ivAvatar = null;
    target.ivAvatarTime = null;

    // Removing the listener stops the cover from calling into a header whose fields are now null.
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
  }
}
