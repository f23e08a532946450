/*
 * Wires the three form views of the create-gallery layout into a CreateGalleryFragment. The
 * constructor looks up each view by id in the given root view and stores it in the fragment's
 * field, and unbind clears those fields again. Each lookup is required, so a layout lacking any of
 * the ids fails as soon as it is bound.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class CreateGalleryFragment_ViewBinding implements Unbinder {
  private CreateGalleryFragment target;

  public CreateGalleryFragment_ViewBinding(CreateGalleryFragment target, View source) {
    this.target = target;

    target.mGalleryNameEditText = Utils.findRequiredViewAsType(source, R.id.edittext_gallery_name, "field 'mGalleryNameEditText'", EditText.class);
    target.mGalleryDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.edittext_gallery_description, "field 'mGalleryDescriptionEditText'", EditText.class);
    target.mPrivateSwitch = Utils.findRequiredViewAsType(source, R.id.switch_private_gallery, "field 'mPrivateSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    CreateGalleryFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryNameEditText = null;
    target.mGalleryDescriptionEditText = null;
    target.mPrivateSwitch = null;
  }
}
