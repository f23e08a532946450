package com.ixnoto.greedolayout;

import android.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes the children of a Greedo grid: children are put into rows in order, and a row is closed as
 * soon as its children, scaled to one common height that fills the content width, are no taller
 * than the maximum row height. A row of aspect ratios r1..rn is then contentWidth / (r1 + ... + rn)
 * tall (or exactly the maximum row height with a fixed height) and each child as wide as its share.
 * Rows are computed on demand and cached until a setting changes or reset() is called.
 */
public class GreedoLayoutSizeCalculator {

    public interface SizeCalculatorDelegate {
        /**
         * Width over height of the child at index. The calculator may ask for indexes past the
         * adapter's end while it completes the last row.
         */
        double aspectRatioForIndex(int index);
    }

    private final SizeCalculatorDelegate mSizeCalculatorDelegate;

    private int mContentWidth = -1;
    private int mMaxRowHeight = -1;
    private boolean mIsFixedHeight = false;

    private final List<Size> mSizeForChildAtPosition = new ArrayList<>();
    private final List<Integer> mFirstChildPositionForRow = new ArrayList<>();
    private final List<Integer> mRowForChildPosition = new ArrayList<>();

    public GreedoLayoutSizeCalculator(SizeCalculatorDelegate sizeCalculatorDelegate) {
        mSizeCalculatorDelegate = sizeCalculatorDelegate;
    }

    public void setContentWidth(int contentWidth) {
        if (mContentWidth != contentWidth) {
            mContentWidth = contentWidth;
            reset();
        }
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    public void setMaxRowHeight(int maxRowHeight) {
        if (mMaxRowHeight != maxRowHeight) {
            mMaxRowHeight = maxRowHeight;
            reset();
        }
    }

    /**
     * With a fixed height every row is exactly the maximum row height tall, and its children are
     * stretched across the content width.
     */
    public void setFixedHeight(boolean fixedHeight) {
        if (mIsFixedHeight != fixedHeight) {
            mIsFixedHeight = fixedHeight;
            reset();
        }
    }

    public Size sizeForChildAtPosition(int position) {
        if (position >= mSizeForChildAtPosition.size()) {
            computeChildSizesUpToPosition(position);
        }
        return mSizeForChildAtPosition.get(position);
    }

    public int getFirstChildPositionForRow(int row) {
        if (row >= mFirstChildPositionForRow.size()) {
            computeFirstChildPositionsUpToRow(row);
        }
        return mFirstChildPositionForRow.get(row);
    }

    public int getRowForChildPosition(int position) {
        if (position >= mRowForChildPosition.size()) {
            computeChildSizesUpToPosition(position);
        }
        return mRowForChildPosition.get(position);
    }

    public void reset() {
        mSizeForChildAtPosition.clear();
        mFirstChildPositionForRow.clear();
        mRowForChildPosition.clear();
    }

    private void computeFirstChildPositionsUpToRow(int row) {
        // Rows are only known by laying children out, so children are added until the row exists.
        while (row >= mFirstChildPositionForRow.size()) {
            computeChildSizesUpToPosition(mSizeForChildAtPosition.size());
        }
    }

    private void computeChildSizesUpToPosition(int lastPosition) {
        if (mContentWidth <= 0 || mMaxRowHeight <= 0) {
            throw new IllegalStateException("Invalid content width or max row height: "
                    + mContentWidth + ", " + mMaxRowHeight);
        }
        int position = mSizeForChildAtPosition.size();
        int row = mRowForChildPosition.isEmpty() ? 0 : mRowForChildPosition.get(mRowForChildPosition.size() - 1) + 1;

        List<Double> rowAspectRatios = new ArrayList<>();
        double rowAspectRatioSum = 0;
        while (position <= lastPosition || !rowAspectRatios.isEmpty()) {
            double aspectRatio = mSizeCalculatorDelegate.aspectRatioForIndex(position);
            if (!(aspectRatio > 0) || Double.isInfinite(aspectRatio)) {
                aspectRatio = 1.0;
            }
            rowAspectRatios.add(aspectRatio);
            rowAspectRatioSum += aspectRatio;
            position++;

            double rowHeight = mContentWidth / rowAspectRatioSum;
            if (rowHeight <= mMaxRowHeight) {
                addRow(row, position - rowAspectRatios.size(), rowAspectRatios, rowAspectRatioSum,
                        mIsFixedHeight ? mMaxRowHeight : (int) Math.round(rowHeight));
                row++;
                rowAspectRatios.clear();
                rowAspectRatioSum = 0;
            }
        }
    }

    /**
     * Widths are rounded one by one; the last child takes what is left, so a row is exactly the
     * content width wide.
     */
    private void addRow(int row, int firstPosition, List<Double> aspectRatios, double aspectRatioSum,
                        int rowHeight) {
        mFirstChildPositionForRow.add(firstPosition);
        int usedWidth = 0;
        for (int i = 0; i < aspectRatios.size(); i++) {
            int width;
            if (i == aspectRatios.size() - 1) {
                width = mContentWidth - usedWidth;
            } else {
                width = (int) Math.round(mContentWidth * aspectRatios.get(i) / aspectRatioSum);
                usedWidth += width;
            }
            mSizeForChildAtPosition.add(new Size(width, rowHeight));
            mRowForChildPosition.add(row);
        }
    }
}
