/*
 * Wires the three form views into an EditGalleryFragment. The constructor finds each view by id in
 * the given root view, casts it to the declared type and stores it in the fragment's field, and
 * unbind clears those fields again.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class EditGalleryFragment_ViewBinding implements Unbinder {
  private EditGalleryFragment target;

  public EditGalleryFragment_ViewBinding(EditGalleryFragment target, View source) {
    this.target = target;

    target.mGalleryNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_gallery_name, "field 'mGalleryNameEditText'", EditText.class);
    target.mGalleryDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edittext_gallery_description, "field 'mGalleryDescriptionEditText'", EditText.class);
    target.mPrivateSwitch = Utils.findRequiredViewAsType(source, R.id.switch_private_gallery, "field 'mPrivateSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    EditGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are cleared, so any later unbind call hits the null
    // check and throws.
    this.target = null;

    target.mGalleryNameEditText = null;
    target.mGalleryDescriptionEditText = null;
    target.mPrivateSwitch = null;
  }
}
