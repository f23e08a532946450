/*
 * Holds typed references to the views of fragment_account_cancel: a toolbar, a RadioGroup with
 * four RadioButtons, an EditText and two TextViews. The inflate overloads inflate
 * R.layout.fragment_account_cancel with an optional parent, and the bind overloads wrap an
 * existing root view. The view fields declare no listeners or behavior, so reading the checked
 * button or the typed text is left to the code that holds this binding.
 * FragmentAccountCancelBindingImpl supplies a view for every field.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;

public abstract class FragmentAccountCancelBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton havaMultipleAccountRadioButton;

  @NonNull
  public final TextView nextStepTextView;

  @NonNull
  public final TextView nickNameTextView;

  @NonNull
  public final RadioButton notUseRadioButton;

  /**
   * The declarations show no link between this field and otherInputRadioButton; any such coupling
   * must be handled by the code that uses the binding.
   */
  @NonNull
  public final EditText otherInputEditText;

  @NonNull
  public final RadioButton otherInputRadioButton;

  @NonNull
  public final RadioButton privacyIssueRadioButton;

  /**
   * Only the grouping is declared here, so the caller reads the checked button from this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The RadioButton arguments share a type, so a swapped order in the subclass's super call would
   * compile but wire the wrong option to each field.
   */
  protected FragmentAccountCancelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton havaMultipleAccountRadioButton, TextView nextStepTextView,
      TextView nickNameTextView, RadioButton notUseRadioButton, EditText otherInputEditText,
      RadioButton otherInputRadioButton, RadioButton privacyIssueRadioButton,
      RadioGroup radioGroup, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.havaMultipleAccountRadioButton = havaMultipleAccountRadioButton;
    this.nextStepTextView = nextStepTextView;
    this.nickNameTextView = nickNameTextView;
    this.notUseRadioButton = notUseRadioButton;
    this.otherInputEditText = otherInputEditText;
    this.otherInputRadioButton = otherInputRadioButton;
    this.privacyIssueRadioButton = privacyIssueRadioButton;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
  }

  /**
   * Uses the default component. With attachToRoot true, the hierarchy is added to root; otherwise
   * root only supplies layout parameters.
   */
  @NonNull
  public static FragmentAccountCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAccountCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates fragment_account_cancel and returns its binding. bindingComponent may be null.
    return ViewDataBinding.<FragmentAccountCancelBinding>inflateInternal(inflater, R.layout.fragment_account_cancel, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAccountCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the overload below passes a null root and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentAccountCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAccountCancelBinding>inflateInternal(inflater, R.layout.fragment_account_cancel, null, false, bindingComponent);
  }

  public static FragmentAccountCancelBinding bind(@NonNull View view) {
    // Uses the default component to wrap a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentAccountCancelBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast narrows the binding resolved for fragment_account_cancel on this view, which is
    // expected to be that layout's root.
    return (FragmentAccountCancelBinding)bind(bindingComponent, view, R.layout.fragment_account_cancel);
  }
}
