/*
 * Supplies ViewPager pages, each a PhotoView showing one path or URL from the given list, and
 * reports photo taps through ImagePreviewAdapterListener. Page views are cached in mRecycledViews.
 * instantiateItem reuses a cached view that has no parent, or inflates a new one and adds it at
 * the front. destroyItem detaches a page and moves it back to the front of the cache. A view
 * counts as free only while it has no parent, so one view is never attached as two pages at the
 * same time.
 */
package com.velsavik.viewer.imageupload.imagepreview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.Size;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> mImagePaths=new ArrayList<>();
    private List<View> mRecycledViews;
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;
    private static final int OBJECT_NOT_FOUND = -1;
    private ImagePreviewAdapterListener imagePreviewAdapterListener;

    public ImagePreviewAdapter(Context context, List<String> imagePaths,
                               ImagePreviewAdapterListener listener) {
        this.context = context;
        mRecycledViews = new ArrayList<>(INITIAL_VIEW_CACHE_SIZE);
        // The list is stored as given, not copied, and must not be null, because getCount calls
        // size() on it.
        this.mImagePaths = imagePaths;
        this.imagePreviewAdapterListener = listener;
        setupViewRecycling();
    }

    @Override
    public int getCount() {
        return mImagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, since instantiateItem returns the view it attached.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // This must run before addView, because a reusable view is found only while it has no
        // parent.
        final View recycledView = getRecycledView(container);
        final PhotoView photoView = recycledView.findViewById(R.id.photo_view);
        container.addView(recycledView);
        loadPhoto(photoView, position);
        // A reused view gets a fresh tap listener each time it is placed, so taps on it are always
        // reported.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(null != imagePreviewAdapterListener) {
                    imagePreviewAdapterListener.onPhotoViewTapped();
                }
            }
        });
        return recycledView;
    }

    private void loadPhoto(PhotoView imageView, int position) {
        // A path to an existing local file is loaded center-inside at the size from
        // getMaxScreenMediaSize. Any other non-empty string goes to the loader as it is, and an
        // empty or null path shows a pxBlack fill.
        String url = mImagePaths.get(position);
        if (!TextUtils.isEmpty(url)){
            File file=new File(url);
            if (file.exists()) {
                Size size = PxFileUtil.getSharInstance().getMaxScreenMediaSize(url, false);
                PxImageLoader.getSharedInstance().loadCenterInside(Uri.fromFile(file),imageView, size.getWidth(), size.getHeight());
            }else{
                PxImageLoader.getSharedInstance().load(url, imageView);
            }
        }else{
            imageView.setImageResource(R.color.pxBlack);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pruning runs before removal, so it drops every other parentless view first. recycleView
        // then puts this page back at the front, leaving the cache with the attached pages plus at
        // most this one free view.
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

    private View getRecycledView(ViewGroup container) {
        View recycledView = findRecycledView();

        if (recycledView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            recycledView = layoutInflater.inflate(R.layout.item_image_preview, container, false);
            // The view is inserted at index 0 because findRecycledView scans from the front, so
            // this view is found first once it is freed.
            mRecycledViews.add(0, recycledView);
        }
        return recycledView;
    }

    /**
     * Returns the first view which is available to be recycled.  If no view is available
     * then null is returned.
     *
     * @return first avaiable recylcable view or <code>null</code> otherwise
     */
    private View findRecycledView() {
        // Null entries fail isStale and are skipped, so only real parentless views are returned.
        for (View view : mRecycledViews) {
            if (isStale(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * A view is stale if the view has no parent.  The parent of a view is only
     * created when it's added to a parent view via {@link #instantiateItem(ViewGroup, int)}
     * and removed when it's removed from the parent via {@link #destroyItem(ViewGroup, int, Object)}
     *
     * @param view the view to determine staleness
     * @return returns <code>true</code> if the view has no parent <code>false</code> otherwise
     */
    private static boolean isStale(View view) {
        return view != null && view.getParent() == null;
    }

    /**
     * Removes all stale views in the recycle cache.
     */
    private void pruneStaleViews() {
        // The loop walks backwards so that removing an entry does not shift the indices still to
        // be visited.
        for (int i = mRecycledViews.size() - 1; i >= 0; i--) {
            if (isStale(mRecycledViews.get(i))) {
                mRecycledViews.remove(i);
            }
        }
    }

    private void recycleView(View view) {
        // Views that are not in the cache are ignored. Cached views move to the front, where
        // findRecycledView looks first.
        if (mRecycledViews.indexOf(view) != OBJECT_NOT_FOUND) {
            moveObjectToFront(mRecycledViews, view);
        }
    }

    private static <T> void moveObjectToFront(List<T> list, T obj) {
        // List.remove(Object) drops the first equal entry, so the view appears once, at index 0.
        list.remove(obj);
        list.add(0, obj);
    }

    public interface ImagePreviewAdapterListener {
        void onPhotoViewTapped();
    }

}
