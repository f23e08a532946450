/*
 * Wires a GalleryHeaderView's view fields and click handlers to the child views found under a
 * source view, and undoes that wiring on unbind. The constructor looks up each required view by id
 * and stores it, cast to its type, in the target's field. For each clickable view it also keeps
 * its own reference and installs a DebouncingOnClickListener that calls the matching handler on
 * the target. unbind may run once: it nulls the target's fields, removes each listener it
 * installed and drops its own view references.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;

/**
 * Its lifetime runs from construction to unbind, and the target must not use its bound fields
 * after unbind because they are null by then.
 */
public class GalleryHeaderView_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and unbind uses its null value to tell that the bindings were
   * already cleared.
   */
  private GalleryHeaderView target;

  /**
   * These view fields hold each view that got a click listener so unbind can remove it; the like,
   * comment and transpond views have no field on the target, so these are their only references.
   */
  private View rlPersonView;

  private View ivAspectRatioView;

  private View ivLinearView;

  private View ivPlayView;

  private View tvFollowView;

  private View rlLikeView;

  private View rlCommentView;

  private View rlTranspondView;

  /**
   * Uses the target itself as the root to search, which works when the target view contains all
   * the bound children.
   */
  public GalleryHeaderView_ViewBinding(GalleryHeaderView target) {
    this(target, target);
  }

  public GalleryHeaderView_ViewBinding(final GalleryHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // under source or the view has another type, so a layout change surfaces at bind time.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.gallery_cover_photo, "field 'mCoverImageView'", AspectRatioImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'mTitleView'", TextView.class);
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.iv_gallery_lock, "field 'mLockView'", ImageView.class);
    target.mAutherName = Utils.findRequiredViewAsType(source, R.id.gallery_auther_name, "field 'mAutherName'", TextView.class);
    target.mAttributionView = Utils.findRequiredViewAsType(source, R.id.gallery_attribution, "field 'mAttributionView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.gallery_subtitle, "field 'mSubtitleView'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", ImageView.class);
    // A view that both fills a field and takes a listener is looked up once and then cast, so the
    // field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.rl_gallery_person, "field 'rlPerson' and method 'onAvatarClick'");
    target.rlPerson = Utils.castView(view, R.id.rl_gallery_person, "field 'rlPerson'", RelativeLayout.class);
    rlPersonView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after a
    // previous click, which keeps a double tap from running the handler twice.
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
    target.viewTextView = Utils.findRequiredViewAsType(source, R.id.views_text_view, "field 'viewTextView'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_gallery_follow, "field 'tvFollow' and method 'onFollowClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_gallery_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onFollowClick takes no view, so clickedView is dropped. The same holds for the comment and
        // transpond handlers.
        target.onFollowClick();
      }
    });
    // The like, comment and transpond views only need a click listener, so they are found without
    // a cast and nothing on the target is set.
    view = Utils.findRequiredView(source, R.id.rl_gallery_like, "method 'onLikeClick'");
    rlLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery_comment, "method 'onCommentClick'");
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery_transpond, "method 'onTranspondClick'");
    rlTranspondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTranspondClick();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryHeaderView target = this.target;
    // A second unbind call, or one on an already cleared binding, ends here with
    // IllegalStateException.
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
    target.viewTextView = null;
    target.ivAspectRatio = null;
    target.ivLinear = null;
    target.ivPlay = null;
    target.rlPublish = null;
    target.tvPublish = null;
    target.tvFollow = null;

    // Removing each listener stops the views from calling back into the target, since every
    // anonymous listener holds a reference to it.
    rlPersonView.setOnClickListener(null);
    rlPersonView = null;
    ivAspectRatioView.setOnClickListener(null);
    ivAspectRatioView = null;
    ivLinearView.setOnClickListener(null);
    ivLinearView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    rlLikeView.setOnClickListener(null);
    rlLikeView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlTranspondView.setOnClickListener(null);
    rlTranspondView = null;
  }
}
