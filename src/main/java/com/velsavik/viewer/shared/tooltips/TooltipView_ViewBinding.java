/*
 * Binds a TooltipView's text and arrow fields to the child views found under a source view, and
 * nulls both fields again in unbind.
 */
package com.velsavik.viewer.shared.tooltips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TooltipView_ViewBinding implements Unbinder {
  private TooltipView target;

  /**
   * The tooltip itself is used as the view whose children are looked up.
   */
  public TooltipView_ViewBinding(TooltipView target) {
    this(target, target);
  }

  public TooltipView_ViewBinding(TooltipView target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tooltip_textview, "field 'mTextView'", TextView.class);
    target.mTooltipArrow = Utils.findRequiredViewAsType(source, R.id.tooltip_arrow, "field 'mTooltipArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TooltipView target = this.target;
    // A second unbind call fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mTooltipArrow = null;
  }
}
