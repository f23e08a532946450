/*
 * Exposes the four id'd views of fragment_create_group_chat as public final fields: an EditText,
 * an ImageView, a Toolbar and a TextView. It also offers static factories that inflate the layout
 * or bind a view already inflated from it. The non-deprecated factories add DataBindingUtil's
 * default component and forward to the deprecated overloads. Those hand
 * R.layout.fragment_create_group_chat to ViewDataBinding's inflateInternal or bind, and a subclass
 * constructor fills the fields.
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
 * Holds direct references to the views of the fragment_create_group_chat layout that carry an id.
 */
public abstract class FragmentCreateGroupChatBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etName;

  @NonNull
  public final android.widget.ImageView ivCamera;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView tvNext;


  /**
   * Subclasses pass the views already found and cast, in the order etName, ivCamera, toolbar,
   * tvNext. The fields are set once and are final.
   */
  protected FragmentCreateGroupChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etName,
      android.widget.ImageView ivCamera,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.ivCamera = ivCamera;
    this.toolbar = toolbar;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FragmentCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses the binding the library builds. The type argument just fixes the
    // return type.
    return ViewDataBinding.<FragmentCreateGroupChatBinding>inflateInternal(inflater, R.layout.fragment_create_group_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent, so the returned root stays unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give the new root no container layout parameters.
    return ViewDataBinding.<FragmentCreateGroupChatBinding>inflateInternal(inflater, R.layout.fragment_create_group_chat, null, false, component);
  }

  public static FragmentCreateGroupChatBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_create_group_chat, the layout id passed below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentCreateGroupChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The unchecked cast holds only if the binding returned for this layout extends this class.
    return (FragmentCreateGroupChatBinding)bind(component, view, R.layout.fragment_create_group_chat);
  }
}
