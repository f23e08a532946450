package com.velsavik.viewer.shared.focusview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.view.PxImageViewTouch;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for showing photo details  in view pager
 */
public class FocusViewPagerAdapter extends PagerAdapter {

    private static final String TAG = FocusViewPagerAdapter.class.getName();

    /**
     * Matches the -1 that List.indexOf returns on a miss.
     */
    private static final int OBJECT_NOT_FOUND = -1;
    private static final int NO_POSITION_FOUND = -1;
    /**
     * A scale up to 1.02 counts as not zoomed, which allows small drift above 1.0. Above it, the
     * page is treated as zoomed in.
     */
    private static final double SCALE_FACTOR = 1.02;
    private static final float MAX_ZOOM = 3.5f;
    private static final float MIN_ZOOM = 1.0f;
    /**
     * The cache starts with this many null slots. isStale rejects null, so these slots are never
     * handed out.
     */
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;

    private Context context;
    private List<Resource> mPhotos = new ArrayList<>();
    private String mInitialPhotoId;
    private FocusViewListener mFocusViewListener;
    private boolean mIsHighPhotoQuality;
    private boolean mIsPortraitOrientation;

    /**
     * Cache of pager item views for reuse
     */
    private List<View> mRecycledViews = new ArrayList<>(INITIAL_VIEW_CACHE_SIZE);

    public FocusViewPagerAdapter(Context mContext, String initialPhotoId, boolean isPortraitOrientation, FocusViewListener focusViewListener) {
        this.context = mContext;
        mInitialPhotoId = initialPhotoId;
        mIsPortraitOrientation = isPortraitOrientation;
        mFocusViewListener = focusViewListener;
        // Read once here, so a quality change takes effect only for a new adapter.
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
        // Pruning runs while the destroyed view is still attached, so it is not pruned. After
        // removal it becomes stale, and recycleView moves it to the front so it is reused first.
        pruneStaleViews();
        View view = (View)object;
        container.removeView(view);
        recycleView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A reused view keeps its previous state, so its clickability, matrix, visibility and
        // listeners are all set again below.
        View view = getRecycledView(container);
        view.setClickable(true);
        container.addView(view);
        final PxImageViewTouch imageView = view.findViewById(R.id.image_focus_view);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.resetMatrix();
        final ProgressBar progressBar = view.findViewById(R.id.progressbar_focus_view);
        final FrameLayout llGroupPhoto = view.findViewById(R.id.fl_group_photo);
        final ImageView ivGroupPhoto = view.findViewById(R.id.iv_group_photo);
        final TextView tvGroupPhoto = view.findViewById(R.id.tv_group_photo_count);

        // Portrait shows the photo count and uses a 500dp frame; landscape hides the count and
        // uses 350dp.
        if (mIsPortraitOrientation) {
            tvGroupPhoto.setVisibility(View.VISIBLE);
            llGroupPhoto.getLayoutParams().height = MeasUtils.dpToPx(500);
            llGroupPhoto.invalidate();
        } else {
            tvGroupPhoto.setVisibility(View.GONE);
            llGroupPhoto.getLayoutParams().height = MeasUtils.dpToPx(350);
            llGroupPhoto.invalidate();
        }

        progressBar.setVisibility(View.VISIBLE);
        final Resource photo = mPhotos.get(position);

        // Resource type 2 is a group photo
        if (photo.getResourceType() == 2) {
            llGroupPhoto.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP2(photo.getUrl()), ivGroupPhoto, R.color.pxBlack, hideOnLoadEnd(progressBar));
            tvGroupPhoto.setText(String.format(context.getResources().getString(R.string.focus_view_group_photo_count), Integer.toString(photo.getPhotoCount())));
            ivGroupPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFocusViewListener != null) {
                        // The position is captured when the page is built. This stays current
                        // because getItemPosition forces every page to be rebuilt on
                        // notifyDataSetChanged.
                        mFocusViewListener.onGroupPhotoClick(position);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            llGroupPhoto.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            setImageForPhoto(imageView, progressBar, photo);
            imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

                @Override
                public void onSingleTapConfirmed() {
                    if (mFocusViewListener != null) {
                        mFocusViewListener.onSingleTap();
                    }
                }
            });

            // Double-tap zoom stays off until the touch listener sees a scale above SCALE_FACTOR.
            // Until then, a double tap goes to the listener instead.
            imageView.setDoubleTapEnabled(false);
            imageView.setDoubleTapListener(new ImageViewTouch.OnImageViewTouchDoubleTapListener() {

                @Override
                public void onDoubleTap() {
                    double scale = imageView.getScale();
                    if ((mFocusViewListener != null)  &&  (scale <= SCALE_FACTOR)) {
                        mFocusViewListener.onDoubleTap();
                    }
                }
            });

            imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    float scale = imageView.getScale();
                    // A scale below 1.0 snaps back to the fitted matrix.
                    if (scale < 1.0) {
                        imageView.resetMatrix();
                    }
                    if (scale <= SCALE_FACTOR) {
                        imageView.setDoubleTapEnabled(false);
                        if (mFocusViewListener != null) {
                            mFocusViewListener.onPinchZoomOut();
                        }
                    } else if (scale > SCALE_FACTOR) {
                        imageView.setDoubleTapEnabled(true);
                        if (mFocusViewListener != null) {
                            mFocusViewListener.onPinchZoomIn();
                        }
                    }

                    // Returning false lets ImageViewTouch still handle the gesture.
                    return false;
                }
            });
        }

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged, so no
        // page keeps stale data or a stale position.
        return POSITION_NONE;
    }

    /**
     * Fills the cache with empty slots.
     */
    private void setupViewRecycling() {
        for (int i = 0; i < INITIAL_VIEW_CACHE_SIZE; i++) {
            mRecycledViews.add(null);
        }
    }

    /**
     * Returns a cached view that is not attached to a parent, or inflates a new one and caches it.
     *
     * @param container The {@link ViewGroup} used as parent when inflating a new view.
     * @return The view to be returned by {@link #instantiateItem(ViewGroup, int)}.
     */
    private View getRecycledView(final ViewGroup container) {
        View view = findRecycledView();

        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_focus_view_pager, container, false);

            // Add to the set of views to reuse later.
            mRecycledViews.add(0, view);
        }

        return view;
    }

    // Search for a cached view that is ready to be reused
    private View findRecycledView() {
        for (final View view : mRecycledViews) {
            if (isStale(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * A view is considered stale when it is no longer attached to an active parent.
     *
     * @param view The view to check if it is stale.
     * @return Whether the view is detached from its parent
     */
    private static boolean isStale(final View view) {
        return view != null && view.getParent() == null;
    }

    /**
     * Remove stale views from {@link #mRecycledViews} to keep the recycled views' collections
     * as small as possible.
     */
    private void pruneStaleViews() {
        for (int i = mRecycledViews.size() - 1; i >= 0; i--) {
            if (isStale(mRecycledViews.get(i))) {
                mRecycledViews.remove(i);
            }
        }
    }

    /**
     * Move the {@param view} to the front of {@link #mRecycledViews}, a list, so that it is the most
     * eligible view for recycling.
     *
     * @param view The view which is to be moved to the front of {@link #mRecycledViews}.
     */
    private void recycleView(final View view) {
        // Only views already in the cache are moved; any other view is logged and left out of the
        // cache.
        if (mRecycledViews.indexOf(view) == OBJECT_NOT_FOUND) {
            Log.w(TAG, "Was asked to recycle imageview that doesn't exist in the cache.");
        } else {
            moveObjectToFront(mRecycledViews, view);
        }
    }

    /**
     * Move an object to the front of a collection, such that it can be recycled 1st.
     */
    private static <T> void moveObjectToFront(final List<T> collection, final T object) {
        // Removing before adding keeps a single copy of the view in the list.
        collection.remove(object);
        collection.add(0, object);
    }

    /**
     * Displays the photo image in the focus view.
     */
    private void setImageForPhoto(ImageViewTouch imageView, final ProgressBar progressBar, Resource photo) {
        // The load hides the spinner once it ends, so it is set before loading, as a cached photo
        // ends at once.
        if (photo.getUrl() == null) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (mIsHighPhotoQuality) {
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(photo.getUrl()), imageView, R.color.pxBlack, hideOnLoadEnd(progressBar));
        } else {
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP2(photo.getUrl()), imageView, R.color.pxBlack, hideOnLoadEnd(progressBar));
        }
    }

    /**
     * Hides the page's spinner once its image has loaded or failed. The group photo pagers use it
     * too.
     */
    static ImageLoader.OnImageLoadFinished hideOnLoadEnd(final ProgressBar progressBar) {
        return new ImageLoader.OnImageLoadFinished() {
            @Override
            public void onImageLoaded() {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onImageFailed() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Initial binding for view pager adapter
     */
    public void bind(List<Resource> photos) {
        // Keeps the caller's list itself, so getPhotos and bindNext work on that same list.
        mPhotos = photos;
        notifyDataSetChanged();

        // Jumps to the initial photo only once; the id is cleared afterwards, so later binds do
        // not jump. mFocusViewListener must not be null when the id is found.
        int indexFocusPhoto = indexOfPhotoWithId(mInitialPhotoId);
        if (indexFocusPhoto != NO_POSITION_FOUND) {
            mFocusViewListener.onMoveToPosition(indexFocusPhoto);
        }

        resetInitialPhotoId();
    }

    /**
     * Initial binding for view pager adapter
     */
    public void bind(Resource photo) {
        mPhotos.add(photo);
        notifyDataSetChanged();

        int indexFocusPhoto = indexOfPhotoWithId(mInitialPhotoId);
        if (indexFocusPhoto != NO_POSITION_FOUND) {
            mFocusViewListener.onMoveToPosition(indexFocusPhoto);
        }

        resetInitialPhotoId();
    }

    /**
     * Appends the next set of photos
     */
    public void bindNext(List<Resource> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    private void resetInitialPhotoId() {
        mInitialPhotoId = "";
    }

    public List<Resource> getPhotos() {
        return mPhotos;
    }

    /**
     * Returns null for any position outside 0 to size - 1.
     */
    public Resource getPhoto(int position) {
        return (mPhotos.size() > position && position >= 0) ? mPhotos.get(position) : null;
    }

    public Resource getPhoto(String photoSdkId) {
        Resource foundPhoto = null;
        for (int i = 0; i < mPhotos.size(); i++) {
            final Resource photo = mPhotos.get(i);
            // A null or empty id matches nothing and returns null.
            if (!TextUtils.isEmpty(photoSdkId) && photoSdkId.equals(photo.getId())) {
                foundPhoto = photo;
                break;
            }
        }
        return foundPhoto;
    }

    /**
     * Returns the current position of the photo with the given id, or -1 if not found
     */
    private int indexOfPhotoWithId(String iPhotoId) {
        int index = NO_POSITION_FOUND;
        for (int i = 0; i < mPhotos.size(); i++) {
            final Resource photo = mPhotos.get(i);
            // Photos with an empty id are never matched.
            if (!TextUtils.isEmpty(photo.getId()) && photo.getId().equals(iPhotoId)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
