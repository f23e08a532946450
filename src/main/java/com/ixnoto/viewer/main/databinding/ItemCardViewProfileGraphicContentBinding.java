/*
 * Exposes the views of a profile card body that shows two entries plus an empty state. Each entry
 * has a rounded cover image, a title, a read count and an arrow, held in a container of its own.
 * The empty-state block has its own text and arrow. Instances come from the inflate overloads,
 * which inflate R.layout.item_card_view_profile_graphic_content, or from bind, which wraps an
 * existing root of that layout. There is no list or array of entries: the two slots exist only as
 * separately named fields numbered 1 and 2, each final and filled once by the subclass
 * constructor.
 */
package com.ixnoto.viewer.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.R;
import com.itheima.roundedimageview.RoundedImageView;

public abstract class ItemCardViewProfileGraphicContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  /**
   * Cover images are typed as RoundedImageView from the imported library, not as a plain
   * ImageView.
   */
  @NonNull
  public final RoundedImageView ivCover1;

  @NonNull
  public final RoundedImageView ivCover2;

  @NonNull
  public final ImageView ivEmptyArrow;

  /**
   * Container that holds tvEmptyText and ivEmptyArrow.
   */
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RelativeLayout rlGraphic1;

  @NonNull
  public final RelativeLayout rlGraphic2;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvReadCount1;

  @NonNull
  public final TextView tvReadCount2;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Arguments map to fields strictly by position. Many parameters share the type TextView or
   * ImageView, so swapped arguments still compile and would put views in the wrong fields.
   */
  protected ItemCardViewProfileGraphicContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivArrow1, ImageView ivArrow2, RoundedImageView ivCover1,
      RoundedImageView ivCover2, ImageView ivEmptyArrow, LinearLayout llEmptyView,
      RelativeLayout rlGraphic1, RelativeLayout rlGraphic2, TextView tvEmptyText,
      TextView tvReadCount1, TextView tvReadCount2, TextView tvTitle1, TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivCover1 = ivCover1;
    this.ivCover2 = ivCover2;
    this.ivEmptyArrow = ivEmptyArrow;
    this.llEmptyView = llEmptyView;
    this.rlGraphic1 = rlGraphic1;
    this.rlGraphic2 = rlGraphic2;
    this.tvEmptyText = tvEmptyText;
    this.tvReadCount1 = tvReadCount1;
    this.tvReadCount2 = tvReadCount2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * Uses the default binding component. When attachToRoot is true the inflated view is added to
   * root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemCardViewProfileGraphicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as a plain Object and inflates the content layout by its id.
   */
  @NonNull
  @Deprecated
  public static ItemCardViewProfileGraphicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileGraphicContentBinding>inflateInternal(inflater, R.layout.item_card_view_profile_graphic_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a container.
   */
  @NonNull
  public static ItemCardViewProfileGraphicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCardViewProfileGraphicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCardViewProfileGraphicContentBinding>inflateInternal(inflater, R.layout.item_card_view_profile_graphic_content, null, false, component);
  }

  /**
   * The view must be the root of the content layout; the looked-up binding is cast to this type.
   */
  public static ItemCardViewProfileGraphicContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardViewProfileGraphicContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCardViewProfileGraphicContentBinding)bind(component, view, R.layout.item_card_view_profile_graphic_content);
  }
}
