// Stand-in for the lzy NineGridView library (not served): the adapter that hands the grid its
// images, makes each cell's ImageView and answers a tap on a cell.
package com.lzy.ninegrid.preview;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;

import java.util.List;

public class NineGridViewClickAdapter {

    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.imageInfo = imageInfo;
    }

    /** Puts up to max cells into the grid, each answering a tap with onImageItemClick. */
    public void fill(NineGridView grid, int max) {
        int count = Math.min(imageInfo.size(), max);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = generateImageView(grid.getContext());
            imageView.setOnClickListener(v -> onImageItemClick(grid.getContext(), grid, index, imageInfo));
            grid.addCell(imageView, imageInfo.get(i).getThumbnailUrl());
        }
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
