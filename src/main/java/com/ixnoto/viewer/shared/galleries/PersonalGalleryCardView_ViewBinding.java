/*
 * Assigns the card's seven child views, found by id, to its fields, and sets them back to null on
 * unbind. The single-argument constructor searches the card itself, because the card inflates its
 * layout into its own view group.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;

public class PersonalGalleryCardView_ViewBinding implements Unbinder {
  private PersonalGalleryCardView target;

  @UiThread
  public PersonalGalleryCardView_ViewBinding(PersonalGalleryCardView target) {
    // Source is the target itself because the views to find are the card's own children.
    this(target, target);
  }

  @UiThread
  public PersonalGalleryCardView_ViewBinding(PersonalGalleryCardView target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view has another class. mLockImageView
    // is fetched as a plain View, so only the id needs to exist for it.
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_layout2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'linearLayout'", LinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitleTextView'", TextView.class);
    target.mExtraTextView = Utils.findRequiredViewAsType(source, R.id.textview_extra, "field 'mExtraTextView'", TextView.class);
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'mCoverImageView'", AspectRatioImageView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mLockImageView = Utils.findRequiredView(source, R.id.imageview_lock, "field 'mLockImageView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalGalleryCardView target = this.target;
    // A second unbind throws. The card keeps the Unbinder from ButterKnife.bind in mUnbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout2 = null;
    target.linearLayout = null;
    target.mTitleTextView = null;
    target.mExtraTextView = null;
    target.mCoverImageView = null;
    target.mAvatarImageView = null;
    target.mLockImageView = null;
  }
}
