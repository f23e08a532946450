// Stand-in for the lzy NineGridView library (not served): a grid of up to nine images filled from
// its adapter, loading each thumbnail through the registered ImageLoader.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

public class NineGridView extends ViewGroup {

    /** Loads one image into a cell; the app's loaders implement it. */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Object getCacheImage(String url);
    }

    private static final int MAX_COUNT = 9;
    private static ImageLoader imageLoader;

    private int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs is never read, so the spacing is fixed at 3dp and the cap at nine images. The library
     * reads its spacing, maximum count, single-image size and mode from XML attributes.
     */
    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        removeAllViews();
        adapter.fill(this, MAX_COUNT);
        requestLayout();
    }

    /** Adds one cell and loads its thumbnail; called by the adapter. */
    public void addCell(ImageView imageView, String url) {
        addView(imageView);
        if (imageLoader != null) {
            imageLoader.onDisplayImage(getContext(), imageView, url);
        }
    }

    private int columns() {
        int count = getChildCount();
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int columns = columns();
        return columns == 0 ? 0 : (width - spacing * (columns - 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int cell = cellSize(width);
        int rows = (count + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
