/*
 * Holds typed, non-null references to the 25 identified views of the activity_creative_upload
 * layout, so callers read widgets as fields instead of looking them up by id. A binding comes from
 * one of the static inflate overloads, which build the view tree from the layout resource, or from
 * bind, which wraps a view that already holds that layout. Both routes go through ViewDataBinding
 * and DataBindingUtil, which create the concrete subclass that fills every field through the
 * protected constructor. No binding variables are declared, so after creation the object only
 * serves as a view holder.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.velsavik.core.app.ui.view.BallsPulseIndicatorView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityCreativeUploadBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverMask;

  @NonNull
  public final ImageView ivKnowMore;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAnt;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlShootingPlace;

  @NonNull
  public final RelativeLayout rlShootingTime;

  @NonNull
  public final RelativeLayout rlSignature;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Has the same type as tagsKeywords; the two differ only in which layout id each was found
   * under.
   */
  @NonNull
  public final TagsRecyclerView suggestedTagsKeywords;

  @NonNull
  public final BallsPulseIndicatorView suggestedTagsLoadingIndicator;

  @NonNull
  public final SwitchCompat switchAnt;

  @NonNull
  public final TagsRecyclerView tagsKeywords;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final TextView tvAnt;

  @NonNull
  public final TextView tvShootingPlace;

  @NonNull
  public final TextView tvShootingTime;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final TextView tvSuggestedTags;

  /**
   * Only subclasses call this, and they must pass each view already cast and in parameter order.
   * Six RelativeLayouts and five TextViews share types, so swapping two of them would still
   * compile but leave fields pointing at the wrong widgets.
   */
  protected ActivityCreativeUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button btnSubmit, EditText etTitle, ImageView ivCover,
      ImageView ivCoverMask, ImageView ivKnowMore, LinearLayout llFooter, ProgressBar progressBar,
      RelativeLayout rlAnt, RelativeLayout rlCover, RelativeLayout rlError,
      RelativeLayout rlShootingPlace, RelativeLayout rlShootingTime, RelativeLayout rlSignature,
      ScrollView scrollView, TagsRecyclerView suggestedTagsKeywords,
      BallsPulseIndicatorView suggestedTagsLoadingIndicator, SwitchCompat switchAnt,
      TagsRecyclerView tagsKeywords, Toolbar topToolbar, TextView tvAnt, TextView tvShootingPlace,
      TextView tvShootingTime, TextView tvSignature, TextView tvSuggestedTags) {
    // The base class keeps the binding component, the root view and the number of observed local
    // fields, which the Impl subclass passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnSubmit = btnSubmit;
    this.etTitle = etTitle;
    this.ivCover = ivCover;
    this.ivCoverMask = ivCoverMask;
    this.ivKnowMore = ivKnowMore;
    this.llFooter = llFooter;
    this.progressBar = progressBar;
    this.rlAnt = rlAnt;
    this.rlCover = rlCover;
    this.rlError = rlError;
    this.rlShootingPlace = rlShootingPlace;
    this.rlShootingTime = rlShootingTime;
    this.rlSignature = rlSignature;
    this.scrollView = scrollView;
    this.suggestedTagsKeywords = suggestedTagsKeywords;
    this.suggestedTagsLoadingIndicator = suggestedTagsLoadingIndicator;
    this.switchAnt = switchAnt;
    this.tagsKeywords = tagsKeywords;
    this.topToolbar = topToolbar;
    this.tvAnt = tvAnt;
    this.tvShootingPlace = tvShootingPlace;
    this.tvShootingTime = tvShootingTime;
    this.tvSignature = tvSignature;
    this.tvSuggestedTags = tvSuggestedTags;
  }

  /**
   * Uses DataBindingUtil's app-wide default component. When attachToRoot is false, root only
   * supplies layout parameters and the new root view is not added to it.
   */
  @NonNull
  public static ActivityCreativeUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_creative_upload through the base class, which returns the binding
   * for the new root; component may be null.
   */
  @Deprecated
  @NonNull
  public static ActivityCreativeUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreativeUploadBinding>inflateInternal(inflater, R.layout.activity_creative_upload, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent-derived layout parameters until it is
   * attached somewhere.
   */
  @NonNull
  public static ActivityCreativeUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument overload with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityCreativeUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreativeUploadBinding>inflateInternal(inflater, R.layout.activity_creative_upload, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one; the view should be the root of an
   * activity_creative_upload layout.
   */
  public static ActivityCreativeUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreativeUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind is looked up by layout id and returns a ViewDataBinding, so the cast
    // narrows it to this type.
    return (ActivityCreativeUploadBinding)bind(component, view, R.layout.activity_creative_upload);
  }
}
