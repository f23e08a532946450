/*
 * Connects GraphicEditCardView's view fields to its inflated layout and wires its two click
 * handlers, then undoes both in unbind. The constructor looks up each id under source, casts the
 * view to the field's type and stores it on the target. The check icon and like count also get
 * debounced click listeners that call onCheckClick and onLikeClick. unbind clears every field and
 * listener, and it can succeed only once per binding.
 */
package com.ixnoto.viewer.tribe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class GraphicEditCardView_ViewBinding implements Unbinder {
  private GraphicEditCardView target;

  /**
   * Kept only so unbind can detach the listener; it is the same view as target.ivCheck.
   */
  private View ivCheckView;

  private View tvLikeCountView;

  public GraphicEditCardView_ViewBinding(GraphicEditCardView target) {
    // Uses the card itself as the root for id lookups.
    this(target, target);
  }

  public GraphicEditCardView_ViewBinding(final GraphicEditCardView target, View source) {
    this.target = target;

    View view;
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover_photo, "field 'ivCover'", ImageView.class);
    // A required lookup throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onCheckClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double
    // tap reaches onCheckClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCheckClick(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tvTag3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount' and method 'onLikeClick'");
    target.tvLikeCount = Utils.castView(view, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    tvLikeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick(clickedView);
      }
    });
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.tvNotRelease = Utils.findRequiredViewAsType(source, R.id.tv_not_release, "field 'tvNotRelease'", TextView.class);
  }

  @Override
  public void unbind() {
    GraphicEditCardView target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivCheck = null;
    target.tvTitle = null;
    target.ivLock = null;
    target.llTag = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvTag3 = null;
    target.tvLikeCount = null;
    target.tvReadCount = null;
    target.tvNotRelease = null;

    // Listeners are removed through the kept view references, which remain valid after the
    // target's fields are nulled.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    tvLikeCountView.setOnClickListener(null);
    tvLikeCountView = null;
  }
}
