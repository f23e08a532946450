/*
 * Drives a nine-grid image layout. Tapping a cell opens ImagePreviewActivity on the full list of
 * large-image URLs, starting at the tapped index. generateImageView adds a translucent white
 * foreground to each new cell on API 23 and later, but only if setHasForeground(true) was called
 * before the cells are created, because the flag is read at creation time.
 */
package com.velsavik.viewer.shared.comments;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PxNineGridViewAdapter extends NineGridViewClickAdapter {

    private boolean hasForeground;

    public PxNineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // URLs keep the order of imageInfo, so index still points at the tapped image.
        ArrayList<String> images = new ArrayList<>();
        for (ImageInfo imageInfo1 : imageInfo) {
            images.add(imageInfo1.getBigImageUrl());
        }
        ImagePreviewActivity.newInstance(context, ImagePreviewActivity.makeArgs(images, index));
    }

    @Override
    protected ImageView generateImageView(Context context) {
        ImageView imageView = super.generateImageView(context);

        // View.setForeground exists only from API 23, so older devices get no overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasForeground) {
            imageView.setForeground(ContextCompat.getDrawable(context, R.color.translucentWhite2));
        }
        return imageView;
    }

    public void setHasForeground(boolean hasForeground) {
        this.hasForeground = hasForeground;
    }
}
