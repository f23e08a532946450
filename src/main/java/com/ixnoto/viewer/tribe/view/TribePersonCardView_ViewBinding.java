/*
 * Links the card's eight child views to its fields and releases them again. The constructor looks
 * up each id under source and casts it to the field type; the quoted field name goes into the
 * error raised when a required view is absent. unbind clears the target and nulls every field, and
 * a second call throws.
 */
package com.ixnoto.viewer.tribe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribePersonCardView_ViewBinding implements Unbinder {
  private TribePersonCardView target;

  /**
   * Uses the card itself as the view root, since the card inflates its layout into itself.
   */
  public TribePersonCardView_ViewBinding(TribePersonCardView target) {
    this(target, target);
  }

  public TribePersonCardView_ViewBinding(TribePersonCardView target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_tribe_person_card_avatar, "field 'mAvatar'", ImageView.class);
    target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    target.tvTribeName = Utils.findRequiredViewAsType(source, R.id.tv_tribe_name, "field 'tvTribeName'", TextView.class);
    target.tvWatchWord = Utils.findRequiredViewAsType(source, R.id.tv_watch_word, "field 'tvWatchWord'", TextView.class);
    target.tvPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_cardview_people_count, "field 'tvPeopleCount'", TextView.class);
    target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_tribe_cardview_photo_count, "field 'tvPhotoCount'", TextView.class);
    target.tvActivityCount = Utils.findRequiredViewAsType(source, R.id.tv_tribe_cardview_activity_count, "field 'tvActivityCount'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a repeated call hits the null check and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    TribePersonCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.ivOfficial = null;
    target.tvTribeName = null;
    target.tvWatchWord = null;
    target.tvPeopleCount = null;
    target.tvPhotoCount = null;
    target.tvActivityCount = null;
    target.ivMore = null;
  }
}
