package com.velsavik.core.app.utils.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid so every gap between neighbouring items is mSpacing wide. Only works
 * with a GridLayoutManager.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  public static final int DEFAULT_SPACING = 64;
  public static final boolean DEFAULT_EDGE_INCLUSION = true;

  private int mSpacing;
  private boolean mIncludeEdge;

  public GridSpacingItemDecoration() {
    this(DEFAULT_SPACING, DEFAULT_EDGE_INCLUSION);
  }

  public GridSpacingItemDecoration(int spacing) {
    this(spacing, DEFAULT_EDGE_INCLUSION);
  }

  public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
    this.mSpacing = spacing;
    this.mIncludeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                             @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    // Throws ClassCastException if the RecyclerView uses any other layout manager.
    GridLayoutManager layoutManager =
        (GridLayoutManager) parent.getLayoutManager();
    GridLayoutManager.SpanSizeLookup spanSizeLookup =
        layoutManager.getSpanSizeLookup();

    int adapterPosition = parent.getChildAdapterPosition(view);
    if (adapterPosition == RecyclerView.NO_POSITION) {
      return;
    }

    int childSize = spanSizeLookup.getSpanSize(adapterPosition);

    int spanCount = layoutManager.getSpanCount();

    // Integer division: with spanCount 4 and a span size of 2 this gives 2 columns. A size that
    // doesn't divide spanCount is truncated, so size 3 in 4 gives 1.
    int columnCount = spanCount / childSize;

    // Column counted in units of the item's span size, so span index 2 with size 2 is column 1.
    int column = spanSizeLookup.getSpanIndex(adapterPosition, spanCount)
        / childSize;

    if (mIncludeEdge) { // edges included: outer sides get spacing too
      // left = mSpacing - column * mSpacing / columnCount
      // right = (column + 1) * mSpacing / columnCount
      // bottom = mSpacing, top only for the first row

      outRect.left = mSpacing - column * mSpacing / columnCount;
      // Each gap is right(c) + left(c+1) = mSpacing. Example with 64 and 3 columns: left/right are
      // 64/21, 43/42, 22/64. Multiplying before dividing keeps the rounding error under one pixel.
      outRect.right = (column + 1) * mSpacing / columnCount;

      // add top spacing to items in the first row
      if(isTopChild(adapterPosition, spanCount, spanSizeLookup)) {
        // Only the first row gets top spacing. Lower rows get it from the bottom offset of the row
        // above, so the gap isn't doubled.
        outRect.top = mSpacing;
      }

      outRect.bottom = mSpacing;
    } else { // edges excluded: spacing only between items
      // left = column * mSpacing / columnCount
      // right = mSpacing - (column + 1) * mSpacing / columnCount

      outRect.left = column * mSpacing / columnCount;
      // The outer columns end flush. Example with 64 and 3 columns: left/right are 0/43, 21/22,
      // 42/0.
      outRect.right = mSpacing - (column + 1) * mSpacing / columnCount;

      // add top margin except top items
      if(!isTopChild(adapterPosition, spanCount, spanSizeLookup)) {
        // The vertical gap is the top offset of every row but the first. No bottom is set, so the
        // last row is flush.
        outRect.top = mSpacing;
      }
    }
  }

  /**
   * Judge whether item is the top line of RecyclerView.
   *
   * @param itemPosition item own position
   * @param spanCount RecyclerView columns number
   * @param lookup RecyclerView SpanSizeLookup
   */
  private boolean isTopChild(int itemPosition, int spanCount,
                             GridLayoutManager.SpanSizeLookup lookup) {
    // Span group 0 is the first row, even when span sizes vary.
    return lookup.getSpanGroupIndex(itemPosition, spanCount) == 0;
  }

  /**
   * Judge whether item is the bottom line of RecyclerView.
   *
   * @param itemPosition item own position
   * @param spanCount RecyclerView columns number
   * @param childCount RecyclerView all items number
   * @param lookup RecyclerView SpanSizeLookup
   */
  private boolean isBottomChild(int itemPosition, int spanCount,
                                int childCount, GridLayoutManager.SpanSizeLookup lookup) {
    // childCount - 1 is the last adapter position, so this matches every item in the last row.
    return lookup.getSpanGroupIndex(itemPosition, spanCount) == lookup
        .getSpanGroupIndex(childCount - 1, spanCount);
  }

  /**
   * Judge whether item is in the left column of RecyclerView.
   *
   * @param itemPosition item own position
   * @param spanCount RecyclerView columns number
   * @param lookup RecyclerView SpanSizeLookup
   */
  private boolean isLeftChild(int itemPosition, int spanCount,
                              GridLayoutManager.SpanSizeLookup lookup) {
    return lookup.getSpanIndex(itemPosition, spanCount) == 0;
  }

  /**
   * Judge whether item is in the right column of RecyclerView.
   *
   * @param itemPosition item own position
   * @param spanCount RecyclerView columns number
   * @param lookup RecyclerView SpanSizeLookup
   */
  private boolean isRightChild(int itemPosition, int spanCount,
                               GridLayoutManager.SpanSizeLookup lookup) {
    int childSize = lookup.getSpanSize(itemPosition);
    // An item ends the row when its spans reach spanCount exactly, e.g. index 2 + size 2 == 4.
    return lookup.getSpanIndex(itemPosition, spanCount) + childSize == spanCount;
  }
}
