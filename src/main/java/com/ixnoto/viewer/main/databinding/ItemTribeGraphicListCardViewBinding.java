/*
 * Exposes eight views of the item_tribe_graphic_list_card_view layout as public fields: two cover
 * ImageViews, the two RelativeLayouts rlGraphic1 and rlGraphic2, and four TextViews. The static
 * inflate overloads create the tree through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap an existing tree through ViewDataBinding.bind; both pass this layout id, so the
 * data binding library decides which concrete binding to build and that binding supplies the views
 * through the protected constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Holds the views of R.layout.item_tribe_graphic_list_card_view that its screen uses.
 */
public abstract class ItemTribeGraphicListCardViewBinding extends ViewDataBinding {
  /**
   * ivCover1 and ivCover2 are separate fields, one per numbered slot in the layout, rather than a
   * list, so code that handles both repeats the work for each.
   */
  @NonNull
  public final android.widget.ImageView ivCover1;

  @NonNull
  public final android.widget.ImageView ivCover2;

  /**
   * Same pairing for the two RelativeLayouts, rlGraphic1 and rlGraphic2.
   */
  @NonNull
  public final android.widget.RelativeLayout rlGraphic1;

  @NonNull
  public final android.widget.RelativeLayout rlGraphic2;

  /**
   * tvAll and tvName are single views, while tvTitle1 and tvTitle2 follow the same numbered
   * pairing as the covers.
   */
  @NonNull
  public final android.widget.TextView tvAll;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvTitle1;

  @NonNull
  public final android.widget.TextView tvTitle2;

  /**
   * The views arrive in declaration order; many share a type, such as two ImageViews, two
   * RelativeLayouts and four TextViews, so an argument order that differs from the subclass's
   * casts still compiles but stores the wrong view in each field.
   */
  protected ItemTribeGraphicListCardViewBinding(
      @NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final android.widget.ImageView ivCover1,
      final android.widget.ImageView ivCover2,
      final android.widget.RelativeLayout rlGraphic1,
      final android.widget.RelativeLayout rlGraphic2,
      final android.widget.TextView tvAll,
      final android.widget.TextView tvName,
      final android.widget.TextView tvTitle1,
      final android.widget.TextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover1 = ivCover1;
    this.ivCover2 = ivCover2;
    this.rlGraphic1 = rlGraphic1;
    this.rlGraphic2 = rlGraphic2;
    this.tvAll = tvAll;
    this.tvName = tvName;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  /**
   * attachToRoot true adds the card to root; false with a non-null root only borrows its
   * LayoutParams.
   */
  @NonNull
  public static ItemTribeGraphicListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeGraphicListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The binding and its tree are created together, and the tree is reached through getRoot().
    return ViewDataBinding.<ItemTribeGraphicListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_graphic_list_card_view, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the top view gets no LayoutParams from the layout and the caller sets
   * them.
   */
  @NonNull
  public static ItemTribeGraphicListCardViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTribeGraphicListCardViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    return ViewDataBinding.<ItemTribeGraphicListCardViewBinding>inflateInternal(inflater, R.layout.item_tribe_graphic_list_card_view, null, false, component);
  }

  /**
   * Accepts only the top view of a tree inflated from this layout, because the layout id chooses
   * the binding.
   */
  public static ItemTribeGraphicListCardViewBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTribeGraphicListCardViewBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The cast depends on the binding made for this layout id being a subclass of this type.
    return (ItemTribeGraphicListCardViewBinding)bind(component, view, R.layout.item_tribe_graphic_list_card_view);
  }
}
