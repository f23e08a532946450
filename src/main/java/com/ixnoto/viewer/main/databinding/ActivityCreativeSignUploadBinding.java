/*
 * Gives typed access to the views of the activity_creative_sign_upload layout: a title EditText, a
 * cover image with a mask, shooting time and place rows, a signature row, keyword and suggested
 * tag lists with a loading indicator, an error area, a progress bar, a toolbar and a submit
 * button. The inflate overloads build the view tree from the layout resource together with its
 * binding, while bind wraps a tree that already exists. The shorter overloads pass the library's
 * default binding component on to the overloads that take it as Object. Every path ends in
 * inflateInternal or bind with R.layout.activity_creative_sign_upload.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.velsavik.core.app.ui.view.BallsPulseIndicatorView;

/**
 * Abstract: a subclass locates each view in the inflated tree and hands it to the constructor,
 * after which the fields never change.
 */
public abstract class ActivityCreativeSignUploadBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etTitle;

  /**
   * ivCover and ivCoverMask are both ImageView, so the compiler cannot catch the two being passed
   * in swapped positions.
   */
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverMask;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlRoot;

  /**
   * rlShootingPlace is typed as ConstraintLayout while the other rl fields are RelativeLayout, so
   * RelativeLayout-only calls do not apply to it.
   */
  @NonNull
  public final ConstraintLayout rlShootingPlace;

  @NonNull
  public final RelativeLayout rlShootingTime;

  @NonNull
  public final RelativeLayout rlSignature;

  @NonNull
  public final ScrollView scrollView;

  /**
   * suggestedTagsKeywords and tagsKeywords share the TagsRecyclerView type, so they too depend on
   * argument position to be told apart.
   */
  @NonNull
  public final TagsRecyclerView suggestedTagsKeywords;

  /**
   * A BallsPulseIndicatorView, distinct from the ProgressBar held in progressBar.
   */
  @NonNull
  public final BallsPulseIndicatorView suggestedTagsLoadingIndicator;

  @NonNull
  public final TagsRecyclerView tagsKeywords;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tvPlaceDiffFromExif and tvTimeDiffFromExif are plain TextViews alongside the other six text
   * fields.
   */
  @NonNull
  public final TextView tvPlaceDiffFromExif;

  @NonNull
  public final TextView tvPlaceTitle;

  @NonNull
  public final TextView tvShootingPlace;

  @NonNull
  public final TextView tvShootingTime;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvSuggestedTags;

  @NonNull
  public final TextView tvTimeDiffFromExif;

  @NonNull
  public final TextView tvTips;

  /**
   * Parameters follow the same alphabetical order as the fields; a subclass must pass each view in
   * exactly that position, since many share a type, with nine TextViews alone, and a swap would
   * compile but point a field at the wrong view.
   */
  protected ActivityCreativeSignUploadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, EditText etTitle, ImageView ivCover,
      ImageView ivCoverMask, LinearLayout llFooter, ProgressBar progressBar,
      RelativeLayout rlCover, RelativeLayout rlError, RelativeLayout rlRoot,
      ConstraintLayout rlShootingPlace, RelativeLayout rlShootingTime, RelativeLayout rlSignature,
      ScrollView scrollView, TagsRecyclerView suggestedTagsKeywords,
      BallsPulseIndicatorView suggestedTagsLoadingIndicator, TagsRecyclerView tagsKeywords,
      Toolbar toolbar, TextView tvPlaceDiffFromExif, TextView tvPlaceTitle,
      TextView tvShootingPlace, TextView tvShootingTime, TextView tvSignature,
      TextView tvSuggestedTags, TextView tvTimeDiffFromExif, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etTitle = etTitle;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.llFooter = llFooter;
    this.progressBar = progressBar;
    this.rlCover = rlCover;
    this.rlError = rlError;
    this.rlRoot = rlRoot;
    this.rlShootingPlace = rlShootingPlace;
    this.rlShootingTime = rlShootingTime;
    this.rlSignature = rlSignature;
    this.scrollView = scrollView;
    this.suggestedTagsKeywords = suggestedTagsKeywords;
    this.suggestedTagsLoadingIndicator = suggestedTagsLoadingIndicator;
    this.tagsKeywords = tagsKeywords;
    this.toolbar = toolbar;
    this.tvPlaceDiffFromExif = tvPlaceDiffFromExif;
    this.tvPlaceTitle = tvPlaceTitle;
    this.tvShootingPlace = tvShootingPlace;
    this.tvShootingTime = tvShootingTime;
    this.tvSignature = tvSignature;
    this.tvSuggestedTags = tvSuggestedTags;
    this.tvTimeDiffFromExif = tvTimeDiffFromExif;
    this.tvTips = tvTips;
  }

  @NonNull
  public static ActivityCreativeSignUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; the tree is added to root only when attachToRoot is true and root is
    // given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCreativeSignUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreativeSignUploadBinding>inflateInternal(inflater, R.layout.activity_creative_sign_upload, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreativeSignUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the result is a detached tree whose root layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCreativeSignUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here matches the one-argument inflate above, with only the component
    // differing.
    return ViewDataBinding.<ActivityCreativeSignUploadBinding>inflateInternal(inflater, R.layout.activity_creative_sign_upload, null, false, component);
  }

  public static ActivityCreativeSignUploadBinding bind(@NonNull View view) {
    // view is expected to be the root of a tree built from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCreativeSignUploadBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the result is cast to
    // the abstract type whatever subclass comes back.
    return (ActivityCreativeSignUploadBinding)bind(component, view, R.layout.activity_creative_sign_upload);
  }
}
