/*
 * Pager adapter that shows each ImageFile from the given list in a PhotoView inflated from
 * item_image_preview, and forwards photo taps to the listener. Page views are reused through
 * mRecycledViews. instantiateItem takes the first cached view that has no parent, or inflates a
 * new one. destroyItem detaches a page and moves it to the front of the cache for the next
 * instantiateItem. The list passed in is kept as is, so getCount follows its current size.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.imageupload.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSelectorPreviewAdapter extends PagerAdapter {

    private static final int OBJECT_NOT_FOUND = -1;
    /**
     * Number of null placeholders seeded by setupViewRecycling; a null is never stale, so these
     * are never reused or pruned.
     */
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;

    private List<ImageFile> mImageFile = new ArrayList<>();

    private Context context;

    private ImageSelectorPreviewAdapterListener imageSelectorPreviewAdapterListener;

    public ImageSelectorPreviewAdapter(Context context, List<ImageFile> imageFiles, ImageSelectorPreviewAdapterListener listener) {
        this.context = context;
        this.mImageFile = imageFiles;
        this.imageSelectorPreviewAdapterListener = listener;
        setupViewRecycling();
    }

    @Override
    public int getCount() {
        return mImageFile.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recycledView = getRecycledView(container);
        PhotoView imgView = recycledView.findViewById(R.id.img_preview);
        // Once attached, the view has a parent, so isStale stops treating it as free until
        // destroyItem removes it.
        container.addView(recycledView);
        loadPhoto(imgView, position);

        imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (ImageSelectorPreviewAdapter.this.imageSelectorPreviewAdapterListener != null) {
                    ImageSelectorPreviewAdapter.this.imageSelectorPreviewAdapterListener.onPhotoViewTapped();
                }
            }
        });
        return recycledView;
    }

    /**
     * Paths that exist as local files load through a file Uri; any other path goes to the loader
     * as a plain string.
     */
    private void loadPhoto(PhotoView imageView, int position) {
        String imageUri = mImageFile.get(position).getPath();
        File file = new File(imageUri);
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), imageView);
        } else {
            PxImageLoader.getSharedInstance().load(imageUri, imageView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pruning first drops every detached view. The removed page is then detached and moved to
        // the front, so after each destroy this page is the cache's only free view.
        pruneStaleViews();
        View view = (View) object;
        container.removeView(view);
        recycleView(view);
    }

    private void setupViewRecycling() {
        for (int i = 0; i < INITIAL_VIEW_CACHE_SIZE; i++) {
            mRecycledViews.add(null);
        }
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * setupViewRecycling already has a list to fill.
     */
    private List<View> mRecycledViews = new ArrayList<View>(INITIAL_VIEW_CACHE_SIZE);

    private View getRecycledView(ViewGroup container) {
        View view = findRecycledView();
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            view = inflater.inflate(R.layout.item_image_preview, container, false);
            // New views go to the front and become reusable only after destroyItem detaches them.
            mRecycledViews.add(0, view);
        }
        return view;
    }

    private View findRecycledView() {
        for (View candidate : mRecycledViews) {
            if (isStale(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isStale(View view) {
        // A cached view counts as free once it has no parent, that is, once the pager has removed
        // it.
        return view != null && view.getParent() == null;
    }

    private void pruneStaleViews() {
        for (int i = mRecycledViews.size() - 1; i >= 0; i--) {
            View view = mRecycledViews.get(i);
            if (isStale(view)) {
                mRecycledViews.remove(i);
            }
        }
    }

    private void recycleView(View view) {
        int index = mRecycledViews.indexOf(view);
        // Only views already in the cache are moved; others are not added back.
        if (index != OBJECT_NOT_FOUND) {
            moveObjectToFront(mRecycledViews, view);
        }
    }

    private static <T> void moveObjectToFront(List<T> list, T object) {
        // Removes the first equal entry and reinserts it at index 0.
        list.remove(object);
        list.add(0, object);
    }

    public interface ImageSelectorPreviewAdapterListener {
        void onPhotoViewTapped();
    }
}
