/*
 * Exposes the seven id'd views of fragment_create_tribe_set as public final fields. They include
 * two EditTexts, a LinearLayout, a SwitchCompat, a TagsRecyclerView, a Toolbar and a TextView. The
 * class also offers static factories to inflate the layout or bind a view already inflated from
 * it. Each non-deprecated factory supplies DataBindingUtil's default component and forwards to a
 * deprecated overload, which passes R.layout.fragment_create_tribe_set to ViewDataBinding's
 * inflateInternal or bind. The constructor lists its views alphabetically by field name, which
 * differs from their order in the layout.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

/**
 * Views of the fragment_create_tribe_set layout.
 */
public abstract class FragmentCreateTribeSetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText edittextGalleryDescription;

  @NonNull
  public final android.widget.EditText edittextGalleryName;

  @NonNull
  public final android.widget.LinearLayout llOpen;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchPrivateGallery;

  @NonNull
  public final com.velsavik.core.app.ui.tags.TagsRecyclerView tagsKeywords;

  @NonNull
  public final androidx.appcompat.widget.Toolbar topToolbar;

  @NonNull
  public final android.widget.TextView tvDelete;

  /**
   * Parameters come in alphabetical field order, from edittextGalleryDescription through tvDelete.
   * A subclass must pass each view in its named position whatever its slot.
   */
  protected FragmentCreateTribeSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText edittextGalleryDescription,
      android.widget.EditText edittextGalleryName,
      android.widget.LinearLayout llOpen,
      androidx.appcompat.widget.SwitchCompat switchPrivateGallery,
      com.velsavik.core.app.ui.tags.TagsRecyclerView tagsKeywords,
      androidx.appcompat.widget.Toolbar topToolbar,
      android.widget.TextView tvDelete) {
    // The local field count passed up is how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.edittextGalleryDescription = edittextGalleryDescription;
    this.edittextGalleryName = edittextGalleryName;
    this.llOpen = llOpen;
    this.switchPrivateGallery = switchPrivateGallery;
    this.tagsKeywords = tagsKeywords;
    this.topToolbar = topToolbar;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static FragmentCreateTribeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated tree to root. False only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCreateTribeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding the library creates. The type argument fixes only the
    // return type.
    return ViewDataBinding.<FragmentCreateTribeSetBinding>inflateInternal(inflater, R.layout.fragment_create_tribe_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateTribeSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent, leaving the inflated root unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCreateTribeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give the new root no container layout parameters.
    return ViewDataBinding.<FragmentCreateTribeSetBinding>inflateInternal(inflater, R.layout.fragment_create_tribe_set, null, false, component);
  }

  public static FragmentCreateTribeSetBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_create_tribe_set, the layout id used below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCreateTribeSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The unchecked cast holds only if the binding returned for this layout extends this class.
    return (FragmentCreateTribeSetBinding)bind(component, view, R.layout.fragment_create_tribe_set);
  }
}
