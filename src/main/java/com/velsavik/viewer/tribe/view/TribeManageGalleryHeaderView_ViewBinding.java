/*
 * Connects a TribeManageGalleryHeaderView to the views inside a given source view. The constructor
 * looks up each required child by resource id and stores it in the target's fields. It also
 * attaches debounced click listeners that forward taps to the target's handler methods. Views that
 * carry a listener are kept in this object's own fields so that unbind can later detach those
 * listeners. After unbind clears every target field and listener reference, a second call throws.
 */
package com.velsavik.viewer.tribe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;

public class TribeManageGalleryHeaderView_ViewBinding implements Unbinder {
  private TribeManageGalleryHeaderView target;

  /**
   * Views with listeners are held here, apart from the target fields, because unbind nulls the
   * target fields first and still needs these views to clear their listeners.
   */
  private View rlPersonView;

  private View ivAspectRatioView;

  private View ivLinearView;

  private View ivPlayView;

  private View rlGalleryLikeView;

  private View rlGalleryCommentView;

  private View rlGalleryTranspondView;

  /**
   * Passes the target as its own source, so every lookup searches the target's own view hierarchy.
   */
  public TribeManageGalleryHeaderView_ViewBinding(TribeManageGalleryHeaderView target) {
    this(target, target);
  }

  /**
   * If an id is missing, or its view has the wrong type, the Utils lookups throw with the given
   * description string naming the field or method. Binding therefore fails here, at construction,
   * rather than on first use.
   */
  public TribeManageGalleryHeaderView_ViewBinding(final TribeManageGalleryHeaderView target,
      View source) {
    this.target = target;

    // Reused for each view that gets a listener: the view is found, cast into the target field
    // where one exists, saved in this binder, then given its listener.
    View view;
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.gallery_cover_photo, "field 'mCoverImageView'", AspectRatioImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'mTitleView'", TextView.class);
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.iv_gallery_lock, "field 'mLockView'", ImageView.class);
    target.mAutherName = Utils.findRequiredViewAsType(source, R.id.gallery_auther_name, "field 'mAutherName'", TextView.class);
    target.mAttributionView = Utils.findRequiredViewAsType(source, R.id.gallery_attribution, "field 'mAttributionView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.gallery_subtitle, "field 'mSubtitleView'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_gallery_person, "field 'rlPerson' and method 'onAvatarClick'");
    target.rlPerson = Utils.castView(view, R.id.rl_gallery_person, "field 'rlPerson'", RelativeLayout.class);
    rlPersonView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onAvatarClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClick(clickedView);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_gallery_comment, "field 'tvComment'", TextView.class);
    target.tvTranspond = Utils.findRequiredViewAsType(source, R.id.tv_gallery_transpond, "field 'tvTranspond'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_gallery_like, "field 'tvLike'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_gallery_share, "field 'tvShare'", TextView.class);
    target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_aspectratio, "field 'ivAspectRatio' and method 'onAspectRatioClick'");
    target.ivAspectRatio = Utils.castView(view, R.id.iv_aspectratio, "field 'ivAspectRatio'", ImageView.class);
    ivAspectRatioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAspectRatioClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_linear, "field 'ivLinear' and method 'onLinearClick'");
    target.ivLinear = Utils.castView(view, R.id.iv_linear, "field 'ivLinear'", ImageView.class);
    ivLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLinearClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayClick(clickedView);
      }
    });
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    // The like, comment and transpond rows are bound only for clicks and have no target field, so
    // this binder holds the only reference to them here.
    view = Utils.findRequiredView(source, R.id.rl_gallery_like, "method 'onLikeClick'");
    rlGalleryLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery_comment, "method 'onCommentClick'");
    rlGalleryCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onCommentClick takes no argument, so the clicked view is dropped here, as it is for
        // onTranspondClick below.
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery_transpond, "method 'onTranspondClick'");
    rlGalleryTranspondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTranspondClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before any other work makes a second unbind
    // hit the null check and throw.
    TribeManageGalleryHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageView = null;
    target.mTitleView = null;
    target.mLockView = null;
    target.mAutherName = null;
    target.mAttributionView = null;
    target.mSubtitleView = null;
    target.mAvatarView = null;
    target.rlPerson = null;
    target.tvComment = null;
    target.tvTranspond = null;
    target.tvLike = null;
    target.tvShare = null;
    target.tvPicCount = null;
    target.ivAspectRatio = null;
    target.ivLinear = null;
    target.ivPlay = null;
    target.rlPublish = null;
    target.tvPublish = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // target reachable after unbinding.
    rlPersonView.setOnClickListener(null);
    rlPersonView = null;
    ivAspectRatioView.setOnClickListener(null);
    ivAspectRatioView = null;
    ivLinearView.setOnClickListener(null);
    ivLinearView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    rlGalleryLikeView.setOnClickListener(null);
    rlGalleryLikeView = null;
    rlGalleryCommentView.setOnClickListener(null);
    rlGalleryCommentView = null;
    rlGalleryTranspondView.setOnClickListener(null);
    rlGalleryTranspondView = null;
  }
}
