/*
 * Supplies the pages of the photo pager. Each page is an inflated layout whose PhotoView loads one
 * Resource's image and reports taps to the listener. Page views are reused through mRecycledViews,
 * where a non-null view with no parent counts as free. instantiateItem takes a free view or
 * inflates a new one, and destroyItem detaches a view and moves it to the front of the cache. bind
 * replaces the photo list and asks the listener to jump to the photo whose ID was given at
 * construction, while bindNext appends to the current list.
 */
package com.ixnoto.viewer.tribe;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class TribeUploadPhotoViewPagerAdapter extends PagerAdapter {

    private static final String TAG = TribeUploadPhotoViewPagerAdapter.class.getName();

    private static final int OBJECT_NOT_FOUND = -1;
    private static final int NO_POSITION_FOUND = -1;

    private Context context;
    private String mInitialPhotoId;
    /**
     * Holds the list object passed to bind rather than a copy, so the addAll in bindNext also
     * grows that same list.
     */
    private List<Resource> mPhotos = new ArrayList<>();
    private List<View> mRecycledViews = new ArrayList<>();
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;

    private TribeUploadPhotoViewPagerAdapterListener tribeUploadPhotoViewPagerAdapterListener;

    public interface TribeUploadPhotoViewPagerAdapterListener {
        void onPhotoViewTapped();

        void onMoveToPosition(int position);
    }

    public TribeUploadPhotoViewPagerAdapter(Context context, String photoId, TribeUploadPhotoViewPagerAdapterListener tribeUploadPhotoViewPagerAdapterListener) {
        this.context = context;
        this.mInitialPhotoId = photoId;
        this.tribeUploadPhotoViewPagerAdapterListener = tribeUploadPhotoViewPagerAdapterListener;
        setupViewRecycling();
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so a page matches its key by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View photoPageView = getRecycledView(container);
        PhotoView photoView = photoPageView.findViewById(R.id.photoview_photo);

        container.addView(photoPageView);
        final Resource resourcePhoto = mPhotos.get(position);
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resourcePhoto.getUrl()), photoView);
        // A new listener is set on every use, replacing the one left from the view's previous
        // page.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tribeUploadPhotoViewPagerAdapterListener != null) {
                    tribeUploadPhotoViewPagerAdapterListener.onPhotoViewTapped();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return photoPageView;
    }

    /**
     * Prunes free views before detaching this one. After the call, the only free view left in the
     * cache is the one just removed, now at the front where findRecycledView looks first.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pruneStaleViews();
        View photoPageView = (View) object;
        container.removeView(photoPageView);
        recycleView(photoPageView);
    }

    /**
     * Seeds the cache with three null slots. Nulls are never handed out or pruned, because isStale
     * requires a non-null view.
     */
    private void setupViewRecycling() {
        for (int i = 0; i < INITIAL_VIEW_CACHE_SIZE; ++i) {
            mRecycledViews.add(null);
        }
    }

    private View getRecycledView(ViewGroup container) {
        View recycledView = findRecycledView();
        if (recycledView == null) {
            // Inflated without attaching, because instantiateItem adds the view to the container
            // itself. New views go to the front of the cache.
            recycledView = LayoutInflater.from(container.getContext()).inflate(R.layout.v2_page_focus_view, container, false);
            mRecycledViews.add(0, recycledView);
        }
        return recycledView;
    }

    private View findRecycledView() {
        for (View recycledView : mRecycledViews) {
            if (isStale(recycledView)) {
                return recycledView;
            }
        }
        return null;
    }

    /**
     * A view without a parent is not showing on any page, so it can be reused.
     */
    private static boolean isStale(View recycledView) {
        return recycledView != null && recycledView.getParent() == null;
    }

    private void pruneStaleViews() {
        // Walks backwards so that removals do not shift the indexes still to be visited.
        for (int i = mRecycledViews.size() - 1; i >= 0; --i) {
            if (isStale(mRecycledViews.get(i))) {
                mRecycledViews.remove(i);
            }
        }
    }

    private void recycleView(View view) {
        int indexOfView = mRecycledViews.indexOf(view);
        if (indexOfView == OBJECT_NOT_FOUND) {
            Log.w(TAG, "Was asked to recycle imageview that doesn't exist in the cache.");
        } else {
            moveObjectToFront(mRecycledViews, view);
        }
    }

    private static <T> void moveObjectToFront(List<T> list, T object) {
        list.remove(object);
        list.add(0, object);
    }

    public void bind(List<Resource> photos) {
        this.mPhotos = photos;
        notifyDataSetChanged();

        // Runs after notifyDataSetChanged, so the pager already knows the new page count when
        // asked to move.
        int photoIndex = indexOfPhotoWithId(mInitialPhotoId);
        if (photoIndex != NO_POSITION_FOUND) {
            tribeUploadPhotoViewPagerAdapterListener.onMoveToPosition(photoIndex);
        }
        resetInitialPhotoId();
    }

    private void resetInitialPhotoId() {
        mInitialPhotoId = "";
    }

    public void bindNext(List<Resource> photos) {
        this.mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * Unlike indexOfPhotoWithId, a missing ID yields 0, the first position, rather than -1.
     */
    public int getIndexCurrentPosition(String id) {
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).getId().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    public Resource getPhotoAtPosition(int position) {
        return mPhotos.get(position);
    }

    private int indexOfPhotoWithId(final String photoId) {
        for (int i = 0; i < mPhotos.size(); i++) {
            if (getPhotoAtPosition(i).getId().equals(photoId)) {
                return i;
            }
        }
        return NO_POSITION_FOUND;
    }

    /**
     * Counts checked flags over the photos loaded so far.
     */
    public int getCheckCount() {
        int count = 0;
        for (int position = 0; position < mPhotos.size(); ++position) {
            Resource photo = mPhotos.get(position);
            if (photo.isChecked()) {
                count++;
            }
        }
        return count;
    }

}
