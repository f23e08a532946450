/*
 * Assigns SkillFragment's four view fields from views looked up by id in the inflated layout, and
 * sets them back to null on unbind. ButterKnife.bind in SkillFragment returns an instance of this
 * class as its Unbinder.
 */
package com.ixnoto.viewer.shared.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class SkillFragment_ViewBinding implements Unbinder {
  private SkillFragment target;

  public SkillFragment_ViewBinding(SkillFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor fail
    // instead of leaving the field null.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.ivSkillEmptyLine = Utils.findRequiredViewAsType(source, R.id.iv_skill_empty_line, "field 'ivSkillEmptyLine'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkillFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.llEmptyView = null;
    target.ivSkillEmptyLine = null;
    target.mRecyclerView = null;
  }
}
