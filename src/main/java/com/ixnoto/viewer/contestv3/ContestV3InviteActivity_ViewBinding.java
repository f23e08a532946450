/*
 * Connects ContestV3InviteActivity's annotated view fields and click handlers to views in its
 * layout, and undoes this on unbind. The one-argument constructor searches the activity's decor
 * view. Clicks on btn_ok and tv_look pass through DebouncingOnClickListener before reaching the
 * activity's handlers. Those two views are also kept here so unbind can remove their listeners.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3InviteActivity_ViewBinding implements Unbinder {
  private ContestV3InviteActivity target;

  private View btnOkView;

  private View tvLookView;

  public ContestV3InviteActivity_ViewBinding(ContestV3InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestV3InviteActivity_ViewBinding(final ContestV3InviteActivity target, View source) {
    this.target = target;

    // The description strings name the field and method, to identify which binding failed when a
    // view is missing or has the wrong type.
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.etInputInviteCode = Utils.findRequiredViewAsType(source, R.id.et_input_invitecode, "field 'etInputInviteCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onBtnOkClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnOkClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onLookClick'");
    target.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", TextView.class);
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLookClick(v);
      }
    });
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContestV3InviteActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvite = null;
    target.etInputInviteCode = null;
    target.btnOk = null;
    target.tvLook = null;
    target.ivBlur = null;

    // Removing the listeners drops the views' references to the activity held by the click
    // handlers.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
  }
}
