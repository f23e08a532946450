/*
 * Looks up each of TribeCardView's bound views under a source view, casts it to the field's type
 * and assigns it to the target, then clears those fields again in unbind. No click listeners are
 * set here; the card's own init installs its click handler after binding. unbind can succeed only
 * once per binding.
 */
package com.ixnoto.viewer.tribe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribeCardView_ViewBinding implements Unbinder {
  private TribeCardView target;

  /**
   * Looks up ids under the card itself.
   */
  public TribeCardView_ViewBinding(TribeCardView target) {
    this(target, target);
  }

  public TribeCardView_ViewBinding(TribeCardView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another type, so a layout without one of
    // these ids fails at construction rather than later in bind.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_prize_name, "field 'tvPrizeName'", TextView.class);
    target.llNoPhoto = Utils.findRequiredViewAsType(source, R.id.ll_no_photo, "field 'llNoPhoto'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout2, "field 'linearLayout'", LinearLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    target.tvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'tvTribeName'", TextView.class);
    target.tvWatchWord = Utils.findRequiredViewAsType(source, R.id.tv_watch_word, "field 'tvWatchWord'", TextView.class);
    target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_cardview_people_count, "field 'tvPeopleCount'", TextView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_tribe_cardview_photo_count, "field 'tvPhotoCount'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_tribe_cardview_activity_count, "field 'tvActivityCount'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv5'", ImageView.class);
    target.tvRecommendReason = Utils.findRequiredViewAsType(source, R.id.tv_recommend_reason, "field 'tvRecommendReason'", TextView.class);
    // viewFeedFooter is only used for its visibility, so it is found as a plain View without a
    // cast.
    target.viewFeedFooter = Utils.findRequiredView(source, R.id.view_feed_footer, "field 'viewFeedFooter'");
  }

  @Override
  public void unbind() {
    TribeCardView target = this.target;
    // target is cleared before the fields, so any later unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields are null, so any later call to bind or the setVisibility
    // methods would hit a null view.
    target.llAll = null;
    target.tvPrizeName = null;
    target.llNoPhoto = null;
    target.linearLayout = null;
    target.mAvatar = null;
    target.ivOfficial = null;
    target.tvTribeName = null;
    target.tvWatchWord = null;
    target.tvPeopleCount = null;
    target.tvPhotoCount = null;
    target.tvActivityCount = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.tvRecommendReason = null;
    target.viewFeedFooter = null;
  }
}
