/*
 * Looks up 21 required child views in a source view by id, stores each in the matching field of a
 * ContestV3DetailHeaderView, and sets them all back to null on unbind. The constructor fills the
 * fields and unbind clears them. Unbind works once: the target reference is the state that tells a
 * live binding from a cleared one.
 */
package com.ixnoto.viewer.contestv3.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

/**
 * Holds the header view from construction until unbind. While it is non-null, the binding is live.
 */
public class ContestV3DetailHeaderView_ViewBinding implements Unbinder {
  private ContestV3DetailHeaderView target;

  /**
   * Uses the header view as its own search root, so every id must be found among its own
   * descendants.
   */
  public ContestV3DetailHeaderView_ViewBinding(ContestV3DetailHeaderView target) {
    this(target, target);
  }

  /**
   * Each lookup fails at construction time if the id is absent or the view has a different class.
   * A header missing any one of these 21 views cannot be bound. The quoted text is used only in
   * that failure message.
   */
  public ContestV3DetailHeaderView_ViewBinding(ContestV3DetailHeaderView target, View source) {
    this.target = target;

    // The field name and the id name differ here, so renaming either one needs the other side of
    // this line updated as well.
    target.rlBackGround = Utils.findRequiredViewAsType(source, R.id.rl_backgroud_color, "field 'rlBackGround'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rlMask = Utils.findRequiredViewAsType(source, R.id.rl_mask, "field 'rlMask'", RelativeLayout.class);
    target.rlTimePicCount = Utils.findRequiredViewAsType(source, R.id.rl_time_piccount, "field 'rlTimePicCount'", RelativeLayout.class);
    target.tvDoc = Utils.findRequiredViewAsType(source, R.id.tv_time_doc, "field 'tvDoc'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvPicCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_count, "field 'tvPicCount'", TextView.class);
    target.rlHeadInfo = Utils.findRequiredViewAsType(source, R.id.rl_head_info, "field 'rlHeadInfo'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivCup = Utils.findRequiredViewAsType(source, R.id.iv_cup, "field 'ivCup'", ImageView.class);
    target.tvPrize = Utils.findRequiredViewAsType(source, R.id.tv_prize, "field 'tvPrize'", TextView.class);
    target.llPrize = Utils.findRequiredViewAsType(source, R.id.ll_prize, "field 'llPrize'", LinearLayout.class);
    target.rlTimePiccount2 = Utils.findRequiredViewAsType(source, R.id.rl_time_piccount2, "field 'rlTimePiccount2'", RelativeLayout.class);
    target.tvDoc2 = Utils.findRequiredViewAsType(source, R.id.tv_time_doc2, "field 'tvDoc2'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.tvPicCount2 = Utils.findRequiredViewAsType(source, R.id.tv_pic_count2, "field 'tvPicCount2'", TextView.class);
    target.rlHostLogo = Utils.findRequiredViewAsType(source, R.id.rl_host_logo, "field 'rlHostLogo'", RelativeLayout.class);
    target.tvHostUnit = Utils.findRequiredViewAsType(source, R.id.tv_host_unit, "field 'tvHostUnit'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_descr, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target into a local before nulling the field lets the rest of the method work on
    // it. A second call finds null and throws instead of clearing twice.
    ContestV3DetailHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the header view from keeping references to its child views once
    // the binding is released.
    target.rlBackGround = null;
    target.ivCover = null;
    target.rlMask = null;
    target.rlTimePicCount = null;
    target.tvDoc = null;
    target.tvDay = null;
    target.tvPicCount = null;
    target.rlHeadInfo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivCup = null;
    target.tvPrize = null;
    target.llPrize = null;
    target.rlTimePiccount2 = null;
    target.tvDoc2 = null;
    target.tvDay2 = null;
    target.tvPicCount2 = null;
    target.rlHostLogo = null;
    target.tvHostUnit = null;
    target.ivLogo = null;
    target.tvDesc = null;
  }
}
