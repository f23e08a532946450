/*
 * Sets and clears the two label fields of a LabeledInputBase. The constructor looks both views up
 * by id and fails if either one is missing. unbind nulls the fields and can run only once.
 */
package com.velsavik.core.app.ui.inputs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class LabeledInputBase_ViewBinding implements Unbinder {
  private LabeledInputBase target;

  public LabeledInputBase_ViewBinding(LabeledInputBase target) {
    this(target, target);
  }

  public LabeledInputBase_ViewBinding(LabeledInputBase target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.input_label, "field 'mLabel'", TextView.class);
    target.mHelperLabel = Utils.findRequiredViewAsType(source, R.id.input_helper_label, "field 'mHelperLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LabeledInputBase target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mHelperLabel = null;
  }
}
