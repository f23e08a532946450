/*
 * Gives typed, non-null access to the back button, the join-contest text and the scroll-listening
 * web view in the dialog_fragment_contest_introduction layout, and the static factories for that
 * binding. The overloads without a component argument add DataBindingUtil's default component and
 * forward to the deprecated overloads. Those overloads hand
 * R.layout.dialog_fragment_contest_introduction to ViewDataBinding.inflateInternal or bind. The
 * concrete subclass resolves the three views and fixes the final fields once in the protected
 * constructor.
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
 * Holds the views of R.layout.dialog_fragment_contest_introduction that its screen uses.
 */
public abstract class DialogFragmentContestIntroductionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibBack;

  @NonNull
  public final android.widget.TextView tvJoinContest;

  /**
   * Typed as ScrollChangeListenerWebView, not a plain WebView, so callers can use that class's own
   * members without a cast.
   */
  @NonNull
  public final com.velsavik.viewer.uploadv2.uploadcontribute.ScrollChangeListenerWebView webview;

  /**
   * The three arguments have distinct types, so a wrong order fails to compile; they follow the
   * field order ibBack, tvJoinContest, webview.
   */
  protected DialogFragmentContestIntroductionBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageButton ibBack,
      final android.widget.TextView tvJoinContest,
      final com.velsavik.viewer.uploadv2.uploadcontribute.ScrollChangeListenerWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.tvJoinContest = tvJoinContest;
    this.webview = webview;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated tree is
   * added to it.
   */
  @NonNull
  public static DialogFragmentContestIntroductionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFragmentContestIntroductionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentContestIntroductionBinding>inflateInternal(inflater, R.layout.dialog_fragment_contest_introduction, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFragmentContestIntroductionBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and false return a detached root that the caller has to place in a hierarchy.
   */
  @NonNull
  @Deprecated
  public static DialogFragmentContestIntroductionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<DialogFragmentContestIntroductionBinding>inflateInternal(inflater, R.layout.dialog_fragment_contest_introduction, null, false, component);
  }

  /**
   * Binds a tree already inflated from dialog_fragment_contest_introduction rather than inflating
   * a new one.
   */
  public static DialogFragmentContestIntroductionBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFragmentContestIntroductionBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    return (DialogFragmentContestIntroductionBinding)bind(component, view, R.layout.dialog_fragment_contest_introduction);
  }
}
