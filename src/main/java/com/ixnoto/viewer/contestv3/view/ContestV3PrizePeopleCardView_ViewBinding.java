/*
 * Finds the prize people card's eight required child views by id and stores each in the card's
 * fields. The follow container gets a click listener that calls the card's onClickFollow. unbind
 * nulls the fields and removes that listener, and it may run only once.
 */
package com.ixnoto.viewer.contestv3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;

public class ContestV3PrizePeopleCardView_ViewBinding implements Unbinder {
  private ContestV3PrizePeopleCardView target;

  /**
   * Keeps the follow container separately, so unbind can still remove its listener after the
   * card's fields are nulled.
   */
  private View llFollowView;

  public ContestV3PrizePeopleCardView_ViewBinding(ContestV3PrizePeopleCardView target) {
    this(target, target);
  }

  public ContestV3PrizePeopleCardView_ViewBinding(ContestV3PrizePeopleCardView target, View source) {
    this.target = target;

    View view;
    target.tvPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_prize_name, "field 'tvPrizeName'", TextView.class);
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'mCoverImageView'", AspectRatioImageView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.imageview_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mFullnameTextView = Utils.findRequiredViewAsType(source, R.id.textview_fullname, "field 'mFullnameTextView'", TextView.class);
    target.mFollowersTextView = Utils.findRequiredViewAsType(source, R.id.textview_followers, "field 'mFollowersTextView'", TextView.class);
    // A single lookup serves both the field and the click handler, which is why the failure
    // message names both.
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onClickFollow'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    // The debouncing listener filters out rapid repeated clicks before they reach onClickFollow,
    // which keeps one tap from sending several follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFollow(clickedView);
      }
    });
    target.ivFollowState = Utils.findRequiredViewAsType(source, R.id.iv_follow_state, "field 'ivFollowState'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
  }

  @Override
  public void unbind() {
    ContestV3PrizePeopleCardView target = this.target;
    // A second call throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrizeName = null;
    target.mCoverImageView = null;
    target.mAvatarImageView = null;
    target.mFullnameTextView = null;
    target.mFollowersTextView = null;
    target.llFollow = null;
    target.ivFollowState = null;
    target.tvFollow = null;

    // llFollowView is always set by the constructor, so it is non-null on the single permitted
    // unbind.
    llFollowView.setOnClickListener(null);
    llFollowView = null;
  }
}
