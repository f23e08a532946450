/*
 * Wires a prize photo card's child views to its fields and routes clicks on three of them to the
 * card's handler methods. The constructor looks up each view by id in the source view, casts it to
 * the field's type and stores it on the target. For the avatar, cover and graphic area it also
 * keeps the raw view and attaches a debouncing listener that calls onAvatarClick, onCoverClick or
 * onGraphicClick. unbind reverses this by nulling every bound field and detaching the three
 * listeners, and it may be called only once per binding.
 */
package com.ixnoto.viewer.contestv3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.CornerMarkImageView;

public class ContestV3PrizePhotoCardView_ViewBinding implements Unbinder {
  private ContestV3PrizePhotoCardView target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after the
   * target's fields have been nulled.
   */
  private View ivAvatarView;

  private View ivCoverView;

  private View clGraphicView;

  /**
   * Uses the card itself as the search root, so every id must belong to a view inside the card's
   * own hierarchy.
   */
  public ContestV3PrizePhotoCardView_ViewBinding(ContestV3PrizePhotoCardView target) {
    this(target, target);
  }

  public ContestV3PrizePhotoCardView_ViewBinding(final ContestV3PrizePhotoCardView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so a layout
    // missing any of these ids fails here instead of leaving a null field.
    target.tvPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_prize_name, "field 'tvPrizeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onAvatarClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClick(clickedView);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivCover' and method 'onCoverClick'");
    target.ivCover = Utils.castView(view, R.id.iv_pic, "field 'ivCover'", CornerMarkImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCoverClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_graphic, "field 'clGraphic' and method 'onGraphicClick'");
    target.clGraphic = Utils.castView(view, R.id.cl_graphic, "field 'clGraphic'", ConstraintLayout.class);
    clGraphicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGraphicClick(clickedView);
      }
    });
    target.ivGraphicCover = Utils.findRequiredViewAsType(source, R.id.iv_graphic_cover, "field 'ivGraphicCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvAuditing = Utils.findRequiredViewAsType(source, R.id.tv_auditing, "field 'tvAuditing'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestV3PrizePhotoCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrizeName = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivCover = null;
    target.clGraphic = null;
    target.ivGraphicCover = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvAuditing = null;

    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    clGraphicView.setOnClickListener(null);
    clGraphicView = null;
  }
}
