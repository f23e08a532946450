/*
 * Shows a list of photos as zoomable, swipeable pages in a ViewPager, loading each one by URL at a
 * quality picked from a preference that is read once, when the adapter is built. Page views are
 * kept in a small list and reused: any non-null view without a parent counts as free, and a
 * destroyed page is moved to the front so it is picked first. Single taps and every touch on a
 * page are passed to the FocusViewListener as tap, zoom-in or zoom-out events. bind() installs the
 * photos and then asks the listener to jump to the starting position.
 */
package com.velsavik.viewer.shared.focusview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.PxImageViewTouch;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.ImgUrlUtil;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class GroupPhotoFocusViewPagerAdapter extends PagerAdapter {

    private final static String TAG = GroupPhotoFocusViewPagerAdapter.class.getCanonicalName();
    /**
     * The recycle list starts with this many null slots; nulls never count as stale, so they are
     * never handed out or pruned.
     */
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;
    private static final int OBJECT_NOT_FOUND = -1;
    private static final int NO_POSITION_FOUND = -1;
    private static final float MAX_ZOOM = 3.5f;
    private static final float MIN_ZOOM = 1.0f;
    private int mInitPosition;
    private boolean mIsHighPhotoQuality;

    private List<SinglePhoto> mPhotos = new ArrayList<>();
    private List<View> mRecycledViews = new ArrayList<>(INITIAL_VIEW_CACHE_SIZE);
    private FocusViewListener mFocusViewListener;
    private Context context;

    public GroupPhotoFocusViewPagerAdapter(Context context, int initPosition, FocusViewListener focusViewListener) {
        this.context = context;
        mInitPosition = initPosition;
        mFocusViewListener = focusViewListener;
        mIsHighPhotoQuality = App.getInstance().getConfigPreferences().getHighPhotoQuality();
        setupViewRecycling();
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Runs while the page being destroyed is still attached, so it survives the prune and is
        // then detached and moved to the front as the one free view.
        pruneStaleViews();
        View view = (View) object;
        container.removeView(view);
        recycleView(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View detailView = getRecycledView(container);

        detailView.setClickable(true);
        container.addView(detailView);

        final PxImageViewTouch imageView = detailView.findViewById(R.id.img_focus_view);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // A reused view can still hold the zoom and pan of its previous page, so the matrix is
        // reset before the new photo is shown.
        imageView.resetMatrix();

        ProgressBar progressBar = detailView.findViewById(R.id.progressbar_focus_view);
        SinglePhoto photo = mPhotos.get(position);
        progressBar.setVisibility(View.VISIBLE);
        setImageForPhoto(imageView, progressBar, photo);

        imageView.setSingleTapListener(new it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                if (mFocusViewListener != null)
                    mFocusViewListener.onSingleTap();
            }
        });

        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A View.OnTouchListener runs before the view's own touch handling, so this is the
                // scale from before the current event.
                float value = imageView.getScale();
                if(value < MIN_ZOOM) {
                    imageView.resetMatrix();
                }
                // Scales up to 1.02 count as zoomed out, so 1.01 reports zoom-out and 1.05 reports
                // zoom-in; the listener hears one of the two on every touch event.
                if(value <= 1.02) {
                    if (mFocusViewListener != null)
                        mFocusViewListener.onPinchZoomOut();
                }
                else if(value > 1.02)
                {
                    if(mFocusViewListener != null)
                        mFocusViewListener.onPinchZoomIn();
                }
                // Returning false leaves the event to the image view, which does the actual pinch
                // and pan.
                return false;
            }
        });

        return detailView;
    }

    private void setupViewRecycling() {
        for(int i = 0; i < INITIAL_VIEW_CACHE_SIZE; i++) {
            mRecycledViews.add(null);
        }
    }

    private View getRecycledView(ViewGroup container) {
        View view = findRecycledView();
        if(view == null) {
            // Inflated with attachToRoot false because instantiateItem adds it to the container
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_group_photo_focus_view_pager, container, false);
            mRecycledViews.add(0, view);
        }
        return view;
    }

    private View findRecycledView() {
        // Goes in list order, so the view most recently moved to the front is reused first.
        for(View view : mRecycledViews) {
            if(isStale(view)) {
                return view;
            }
        }
        return null;
    }

    private static boolean isStale(View view) {
        return view != null && view.getParent() == null;
    }

    private void pruneStaleViews() {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for(int i = mRecycledViews.size() - 1; i >= 0; i--) {
            if(isStale(mRecycledViews.get(i))) {
                mRecycledViews.remove(i);
            }
        }
    }

    private void recycleView(View imageView) {
        int positionInList = mRecycledViews.indexOf(imageView);
        // A view missing from the list is only logged, not added, so it is never reused.
        if(positionInList == OBJECT_NOT_FOUND) {
            Log.w(TAG, "Was asked to recycle imageview that doesn't exist in the cache.");
        }
        else {
            moveObjectToFront(mRecycledViews, imageView);
        }
    }

    private static <T> void moveObjectToFront(List<T> collection, T object) {
        collection.remove(object);
        collection.add(0, object);
    }

    private void setImageForPhoto(final ImageViewTouch imageView, ProgressBar progressBar,
                                  SinglePhoto photo) {
        // With no URL nothing will load, so the spinner is hidden; else the load hides it once it
        // ends. It is set before loading, as a cached photo ends at once.
        if (photo.getUrl() == null) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The preference picks the P4 URL form over the P2 one.
        if (mIsHighPhotoQuality) {
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(photo.getUrl()), imageView, null, FocusViewPagerAdapter.hideOnLoadEnd(progressBar));
        } else {
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP2(photo.getUrl()), imageView, null, FocusViewPagerAdapter.hideOnLoadEnd(progressBar));
        }
    }

    public void bind(List<SinglePhoto> photos) {
        // An empty list leaves the current photos in place and does not move the pager.
        if (photos.isEmpty())
            return;
        mPhotos = photos;
        notifyDataSetChanged();
        // Every non-empty bind asks the listener to jump to the starting position again; -1 turns
        // this off.
        if (mInitPosition != NO_POSITION_FOUND)
            mFocusViewListener.onMoveToPosition(mInitPosition);
    }

    @Nullable
    public SinglePhoto getPhotoByPosition(int position) {
        // Gives null for any position outside 0 to size minus one instead of throwing.
        return ((mPhotos.size() > position) && (position >= 0))? mPhotos.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so a new bind refreshes the pages already on screen.
        return POSITION_NONE;
    }
}
