/*
 * Full-screen viewer for the photos of one group resource: a horizontal pager of photos over a
 * blurred copy of the current photo, plus a bottom sheet with attribution, counts and description.
 * Page-change callbacks crossfade and reload the blurred background. Bottom-sheet callbacks,
 * pinch-zoom callbacks and a pull-to-dismiss layout toggle each other's enabled state through the
 * shared fields mZoomedIn, mPreviousSheetState and isBottomSheetOnTop. dispatchTouchEvent filters
 * touches and feeds a fling detector that opens or closes the sheet. Every exit path runs
 * closeActivity.
 */
package com.velsavik.viewer.shared.focusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoFocusViewPreviewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.FullscreenFlags;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ooo.oxo.library.widget.PullBackLayout;

public class GroupPhotoFocusViewPreviewActivity extends DataBindingBaseActivity<ActivityGroupPhotoFocusViewPreviewBinding>
        implements ViewPager.OnPageChangeListener, PullBackLayout.Callback{

    private static final String CLASS_NAME = GroupPhotoFocusViewPreviewActivity.class.getName();
    /**
     * Extra keys built from the class name; initView reads these same keys from the Bundle it
     * receives, so both sides must change together.
     */
    private static final String KEY_INIT_POSITION = CLASS_NAME + ".KEY_INIT_POSITION";
    private static final String KEY_RESOURCE_DETAIL = CLASS_NAME + ".KEY_RESOURCE_DETAIL";
    private static final int SCREEN_EDGE_IGNORE_PIXELS = 50;
    /**
     * Milliseconds used for the fade animations and for the delayed background alpha reset after a
     * page is selected.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Raw-pixel distance below which a vertical move starting from a recorded down point is
     * consumed in dispatchTouchEvent.
     */
    private static final float SWIPE_UP_THRESHOLD = 150;

    private int mInitPosition;
    private GroupPhotoFocusViewPreviewPagerAdapter mPageAdapter;
    /**
     * Page last reported by onPageSelected, starting at 0; onPageScrolled compares against it to
     * tell forward drags from backward ones.
     */
    private int mIndex;
    private GestureDetectorCompat mDetector;
    private ResourceDetail mCurrentGroupPhoto;
    /**
     * True between a pinch zoom-in and zoom-out; while set, pull-to-dismiss stays disabled, flings
     * are ignored and taps cannot bring the chrome back.
     */
    private boolean mZoomedIn = false;
    private BottomSheetBehavior mBottomSheetBehaviour;
    /**
     * Kept current by the scroll view listener: true only while the sheet content is scrolled to y
     * = 0.
     */
    private boolean isBottomSheetOnTop = true;
    /**
     * Raw Y of a qualifying ACTION_DOWN, or -1 when none is being tracked; reset to -1 on
     * ACTION_UP.
     */
    private float mActionDownY = -1;
    private int mDeviceHeight;
    /**
     * Only EXPANDED and COLLAPSED are stored here, so during SETTLING it tells which end the sheet
     * is leaving.
     */
    private int mPreviousSheetState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Stays 0 until the first layout pass measures the pager, so onSlide translates nothing before
     * then.
     */
    private float mMaxViewPagerHeight;
    /**
     * Neighbour photo whose image was last requested, so the background is not reloaded on every
     * scroll frame.
     */
    private SinglePhoto mNextPhoto;

    /**
     * Callbacks from the pager adapter's pages for taps, pinch zoom and jumps to a position.
     */
    private FocusViewListener mFocusViewV2PagerAdapterListener = new FocusViewListener() {
        @Override
        public void onSingleTap() {
            // Taps are ignored while the sheet is fully open, so the chrome cannot be hidden
            // underneath it.
            if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                return;
            }
            // While zoomed with the attribution hidden, a tap does nothing so the zoomed photo
            // stays free of chrome.
            if (mZoomedIn && !mBinding.focusViewAttribution.viewAttribution.isShown()) {
                return;
            }
            toggleUI();
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onPinchZoomIn() {
            // The flag makes repeated zoom-in reports from the page idempotent.
            if (mZoomedIn) {
                return;
            }
            hideAttribution();
            hideAppBarLayout();
            // Disabling pull-back lets a one-finger drag pan the zoomed image instead of starting
            // the dismiss gesture.
            mBinding.pullBackLayout.setEnabled(false);
            mZoomedIn = true;
        }

        @Override
        public void onPinchZoomOut() {
            if (!mZoomedIn) {
                return;
            }
            // Zooming out re-enables pull-to-dismiss but does not bring the chrome back; a later
            // tap does that through toggleUI.
            mBinding.pullBackLayout.setEnabled(true);
            mZoomedIn = false;
        }

        @Override
        public void onGroupPhotoClick(int position) {

        }

        @Override
        public void onMoveToPosition(int position) {
            // ViewPager does not call onPageSelected when the item is already current, and mIndex
            // starts at 0, so position 0 is refreshed here directly.
            if (position == 0) {
                updateCurrentPhoto(position);
            }
            mBinding.viewPager.setCurrentItem(position, false);
        }
    };

    /**
     * Keeps the arrow hint, pull-to-dismiss, pager swiping and description expansion in step with
     * the sheet's state.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviourCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    mBinding.ivArrowDown.clearAnimation();
                    mBinding.ivArrowDown.setVisibility(View.GONE);
                    // While expanded, pull-to-dismiss and pager swiping are both turned off so
                    // drags go to the sheet's content.
                    mBinding.pullBackLayout.setEnabled(false);
                    showAttribution();
                    showAppBarLayout();
                    mBinding.viewPager.setEnabled(false);
                    mPreviousSheetState = newState;
                    mBinding.focusViewAttribution.tvTitle.expand(3);
                    mBinding.photoDescriptionDetail.expand();
                    mBinding.photoDescriptionMoreButton.setText(R.string.collapse);
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:

                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    // Swiping stays enabled only if the sheet is settling away from EXPANDED; when
                    // leaving COLLAPSED it is disabled until the new state arrives.
                    mBinding.viewPager.setEnabled(mPreviousSheetState == BottomSheetBehavior.STATE_EXPANDED);
                    break;
                case BottomSheetBehavior.STATE_HALF_EXPANDED:
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    mBinding.ivArrowDown.setVisibility(View.VISIBLE);
                    startArrowAnimation();
                    mBinding.pullBackLayout.setEnabled(true);
                    mBinding.viewPager.setEnabled(true);
                    mPreviousSheetState = newState;
                    mBinding.focusViewAttribution.tvTitle.collapse();
                    mBinding.photoDescriptionDetail.collapse();
                    mBinding.photoDescriptionMoreButton.setText(R.string.show_more);
                    // If the sheet content was scrolled, it is reset to the top so the next
                    // expansion starts at the beginning.
                    if (!isBottomSheetOnTop) {
                        mBinding.focusViewScrollView.scrollTo(0, 0);
                    }
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Moves the pager up by up to a quarter of its measured height as the sheet opens; for
            // a 1600 px pager at offset 0.5 the translation is -200.
            mBinding.viewPager.setTranslationY(- slideOffset * (mMaxViewPagerHeight / 4));
            // The bottom blur and the detail panel fade in with the same offset, fully opaque only
            // when the sheet is fully open.
            mBinding.blurringViewBottom.setAlpha(slideOffset);
            mBinding.focusViewPhotoDetail.setAlpha(slideOffset);
        }
    };

    /**
     * Entry point: packs the resource and the initial page into a nested Bundle under the base
     * class key KEY_REST_BINDER.
     */
    public static void startInstance(Context context, ResourceDetail resourceDetail, int initPosition) {
        Intent intent = new Intent(context, GroupPhotoFocusViewPreviewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
        extras.putInt(KEY_INIT_POSITION, initPosition);
        intent.putExtra(KEY_REST_BINDER, extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        // Fullscreen is set here, before the content view exists; closeActivity clears the same
        // flag on exit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_photo_focus_view_preview;
    }

    /**
     * Reads the extras, builds the pager and bottom sheet, and fills the attribution header from
     * the group resource; mBinding must already exist when this runs.
     */
    @Override
    public void initView(Bundle restBinderExtra) {
        mInitPosition = restBinderExtra.getInt(KEY_INIT_POSITION);
        mCurrentGroupPhoto = (ResourceDetail) restBinderExtra.getSerializable(KEY_RESOURCE_DETAIL);
        mBinding.pullBackLayout.setCallback(this);
        // Calling onPull(0) sets the blur layers to full opacity before any pull has happened.
        onPull(0);

        // The detector is fed only from dispatchTouchEvent, and only in the sheet states checked
        // there.
        mDetector = new GestureDetectorCompat(this, new BottomSheetScrollGestureListener());
        mDeviceHeight = MeasUtils.getDeviceHeight(GroupPhotoFocusViewPreviewActivity.this);
        mPageAdapter = new GroupPhotoFocusViewPreviewPagerAdapter(this, mInitPosition, mFocusViewV2PagerAdapterListener);
        mBinding.viewPager.setAdapter(mPageAdapter);
        mBinding.viewPager.setPageMargin(MeasUtils.dpToPx(8));
        // Keeping two pages on each side alive lets neighbours appear without being rebuilt during
        // a swipe.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.viewPager.addOnPageChangeListener(this);
        mPageAdapter.bind(mCurrentGroupPhoto.getPhotos());

        // The sheet behaviour is created before updatePhotoDetail, so the peek heights set there
        // override the initial one.
        setupBottomSheetBehavior();
        mBinding.focusViewAttribution.tvTitle.setText(HtmlUtil.unescapeHtml(mCurrentGroupPhoto.getTitle()));
        // Shows a 1-based counter; for initPosition 2 in a group of 5 photos the text is "3/5".
        String photoPosition = mInitPosition + 1 + "/" + mCurrentGroupPhoto.getPhotos().size();
        mBinding.tvPosition.setText(photoPosition);
        if (!TextUtils.isEmpty(mCurrentGroupPhoto.getUploaderInfo().getNickName())) {
            String userNickName = "By " + HtmlUtil.unescapeHtml(mCurrentGroupPhoto.getUploaderInfo().getNickName());
            mBinding.focusViewAttribution.tvName.setText(userNickName);
        } else {
            mBinding.focusViewAttribution.tvName.setText("");
        }
        if (mCurrentGroupPhoto.getUploadedDate() > 0) {
            mBinding.focusViewAttribution.tvUploadDate.setText(PxDateTimeUtil.getDate(mCurrentGroupPhoto.getUploadedDate()));
        } else {
            mBinding.focusViewAttribution.tvUploadDate.setText("");
        }
        // The avatar loads from the uploader's avatar URL, with the placeholder shown until then
        // and if it fails.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mCurrentGroupPhoto.getUploaderInfo().getAvatar()),
                mBinding.focusViewAttribution.ivAvatar,
                R.mipmap.ic_avatar_placeholder
                );
        updatePhotoDetail(mCurrentGroupPhoto);

        // The top blur renders rlBlur and the bottom blur renders the background image; both must
        // be invalidated whenever those sources change.
        mBinding.blurringView.setBlurredView(mBinding.rlBlur);
        mBinding.blurringViewBottom.setBlurredView(mBinding.ivBackground);
        startArrowAnimation();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each click stream is throttled to one event per second, so a double tap triggers a
        // single action; errors go to ActionThrowable.
        RxView.clicks(mBinding.focusViewCloseButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> closeActivity(), new ActionThrowable());

        RxView.clicks(mBinding.ivArrowDown).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
                        , new ActionThrowable());
        RxView.clicks(mBinding.photoDescriptionMoreButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> toggleDescription(), new ActionThrowable());
        // Runs once after the first layout: sizes the sheet to two thirds of the pager's measured
        // height, then removes itself.
        mBinding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMaxViewPagerHeight = mBinding.viewPager.getMeasuredHeight();
                float premiumPackageBarHeight = mMaxViewPagerHeight / 3.0f;
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBinding.focusViewBottomSheet.getLayoutParams();
                // For a 1800 px pager the bar height is 600, so the sheet is set to 1200 px.
                layoutParams.height = (int)(mMaxViewPagerHeight - premiumPackageBarHeight);
                mBinding.focusViewBottomSheet.setLayoutParams(layoutParams);

                mBinding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Crossfades the current background with the neighbour being dragged in, loading the
     * neighbour's image when the neighbour changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int nextPosition;
        // When position equals mIndex the drag goes forward, so the neighbour is the next page;
        // otherwise ViewPager reports the page to the left, which is the neighbour.
        if (position == mIndex) {
            nextPosition = position + 1;
        } else {
            nextPosition = position;
        }
        // A null result means there is no photo at that index, such as past the last page, and the
        // frame leaves the backgrounds untouched.
        SinglePhoto nextSinglePhoto = mPageAdapter.getSinglePhoto(nextPosition);
        if (nextSinglePhoto != null) {
            if (nextSinglePhoto != mNextPhoto) {
                mNextPhoto = nextSinglePhoto;
                PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(nextSinglePhoto.getUrl()),
                        mBinding.ivBackgroundNext,
                        R.color.translucentBlack6,
                        new ImageLoader.OnImageLoadFinished() {
                            @Override
                            public void onImageLoaded() {
                                mBinding.blurringView.invalidate();
                            }

                            @Override
                            public void onImageFailed() {

                            }
                        });
            }
            // Forward at offset 0.3 gives the current background alpha 0.7 and the next 0.3;
            // backward the offset falls from 1 towards 0, so the roles flip.
            if (position == mIndex) {
                mBinding.ivBackground.setAlpha(1 - positionOffset);
                mBinding.ivBackgroundNext.setAlpha(positionOffset);
            } else {
                mBinding.ivBackground.setAlpha(positionOffset);
                mBinding.ivBackgroundNext.setAlpha(1 - positionOffset);
            }
            // The top blur has to be redrawn on each frame because its source alpha just changed.
            mBinding.blurringView.invalidate();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // The new page's background is loaded before mIndex moves, so later scroll frames measure
        // direction from the new page.
        updateCurrentPhoto(position);
        mIndex = position;
        // After the fade delay the main background is forced fully opaque, undoing any partial
        // alpha left by the crossfade.
        mBinding.ivBackground.postDelayed(()->mBinding.ivBackground.setAlpha(1), ANIMATION_DURATION);
        mBinding.photoDescriptionDetail.collapse();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pull-to-dismiss callbacks: the chrome fades out while pulling, returns if the pull is
     * cancelled, and the activity closes if it completes.
     */
    @Override
    public void onPullStart() {
        mBinding.appBarLayout.animate().alpha(0);
        mBinding.focusViewBottomSheet.animate().alpha(0);
        mBinding.focusViewAttribution.viewAttribution.setAlpha(0);
    }

    @Override
    public void onPull(float progress) {
        // Progress is tripled and capped at 1, so the blur is gone a third of the way through the
        // pull; progress 0.2 gives alpha 0.4, and 0.5 or more gives 0.
        progress = Math.min(1, progress * 3);
        mBinding.rlBlur.setAlpha(1 - progress);
        mBinding.blurringView.setAlpha(1 - progress);
        mBinding.blurringView.invalidate();
    }

    @Override
    public void onPullCancel() {

        mBinding.appBarLayout.animate().alpha(1);
        mBinding.focusViewBottomSheet.animate().alpha(1);
        mBinding.focusViewAttribution.viewAttribution.setAlpha(1);
    }

    @Override
    public void onPullComplete() {
        closeActivity();
    }

    /**
     * Updates the counter and loads the photo at position into the blurred background, preferring
     * a local file over the remote URL.
     */
    private void updateCurrentPhoto(int position) {
        SinglePhoto photo = mPageAdapter.getSinglePhoto(position);
        if (photo != null) {
            String indexStr = (position + 1) + "/" + mCurrentGroupPhoto.getPhotos().size();
            mBinding.tvPosition.setText(indexStr);

            if (!TextUtils.isEmpty(photo.getLocalFilePath())) {
                File file = new File(photo.getLocalFilePath());
                int deviceWidth = MeasUtils.getDeviceWidth(this);
                // The +1 keeps a zero width from dividing by zero; a 4000x3000 photo on a 1080 px
                // screen gives 3000*1080/4001 = 809 in integer division.
                int finalHeight = photo.getHeight() * deviceWidth / (photo.getWidth() + 1);
                PxImageLoader.getSharedInstance().loadWithCallback(this, Uri.fromFile(file),
                        deviceWidth, finalHeight, new ImageLoader.OnBitmapLoadCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // The bitmap is set directly, so both blur views are invalidated
                                // right after to pick it up.
                                mBinding.ivBackground.setImageBitmap(bitmap);
                                mBinding.blurringView.invalidate();
                                mBinding.blurringViewBottom.invalidate();
                            }
                        });
            } else {
                // Remote path: the P4-sized URL loads into the background view with a translucent
                // colour placeholder.
                PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(photo.getUrl()), mBinding.ivBackground,
                        R.color.translucentBlack6,
                        new ImageLoader.OnImageLoadFinished() {
                            @Override
                            public void onImageLoaded() {
                                // Both blurs are redrawn 100 ms after the load reports success,
                                // posted on the background view.
                                mBinding.ivBackground.postDelayed(() -> {
                                    mBinding.blurringView.invalidate();
                                    mBinding.blurringViewBottom.invalidate();
                                }, 100);
                            }

                            @Override
                            public void onImageFailed() {

                            }
                        });
            }
        }
    }

    /**
     * Fills the like, share and comment counts and the description from mCurrentGroupPhoto; the
     * photo argument is used only by bindDetail at the end.
     */
    private void updatePhotoDetail(ResourceDetail photo) {
        if (mCurrentGroupPhoto.isUserLikerState()) {
            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_likeover);
        } else {
            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_like);
        }
        mBinding.focusViewAttribution.tvLikesCount.setText(
                DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getPictureLikeedCount()));

        if (mCurrentGroupPhoto.isUserPictureShareState()) {
            mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_blue);
        } else {
            mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_white);
        }
        mBinding.focusViewAttribution.tvTranspondCount.setText(DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getUserPictureShareedCount()));

        mBinding.focusViewAttribution.tvCommentCount.setText(DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getCommentCount()));

        // With a description the divider and the text are shown and the sheet's peek height is
        // decided after layout; without one, the peek height drops to 200 dp at once.
        if (!TextUtils.isEmpty(mCurrentGroupPhoto.getDescription())) {
            mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.VISIBLE);
            HyperLinkUtil.getInstance(this).interceptALinkAndSetText(mBinding.photoDescriptionDetail,
                    HtmlUtil.unescapeHtml(mCurrentGroupPhoto.getDescription()));
            mBinding.photoDescriptionDetail.setVisibility(View.VISIBLE);
            mBinding.photoDescriptionDetail.collapse();
            // The line count is known only once the text has been laid out; the listener removes
            // itself first, so it runs once per call of this method.
            mBinding.photoDescriptionDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mBinding.photoDescriptionDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = mBinding.photoDescriptionDetail.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        // More than two lines shows the expand button, so one or two lines need no
                        // button.
                        if (lines > 2) {
                            mBinding.photoDescriptionMoreButton.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.photoDescriptionMoreButton.setVisibility(View.GONE);
                        }

                        // One line peeks 257 dp and two or more peek 287 dp, taller to fit the
                        // extra text; the null checks cover the behaviour not yet being created.
                        if (lines == 1) {
                            if (mBottomSheetBehaviour != null) {
                                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(257));
                            }
                        } else if (lines > 1 && mBottomSheetBehaviour != null){
                            mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
                        }
                    }
                }
            });
        } else {
            mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.INVISIBLE);
            mBinding.photoDescriptionDetail.setVisibility(View.GONE);
            mBinding.photoDescriptionMoreButton.setVisibility(View.GONE);
            if (mBottomSheetBehaviour != null) {
                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(200));
            }
        }
        mBinding.focusViewPhotoDetail.bindDetail(photo);
    }

    /**
     * Hides app bar and attribution together only when both are visible; any other combination
     * shows both, which resyncs them.
     */
    private void toggleUI() {
        boolean isAppBarVisible = mBinding.appBarLayout.getVisibility() == View.VISIBLE;
        // isShown also needs every ancestor to be visible, so this can be false even when the
        // view's own visibility is VISIBLE.
        boolean isAttributionVisible = mBinding.focusViewAttribution.viewAttribution.isShown();
        if (isAppBarVisible && isAttributionVisible) {
            hideAttribution();
            hideAppBarLayout();
        } else {
            showAttribution();
            showAppBarLayout();
        }
    }

    /**
     * Flips the description between collapsed and expanded, keeps the button label in step, and
     * logs the event.
     */
    private void toggleDescription() {
        if (mBinding.photoDescriptionDetail.isExpanded()) {
            mBinding.photoDescriptionDetail.collapse();
            mBinding.photoDescriptionMoreButton.setText(R.string.show_more);
        } else {
            mBinding.photoDescriptionDetail.expand();
            mBinding.photoDescriptionMoreButton.setText(R.string.collapse);
        }
        PxLogUtil.addAliLog("photo-details-describe");
    }

    /**
     * Visibility goes to VISIBLE as each fade-in starts, so the fade is seen from alpha 0.
     */
    private void showAttribution() {
        mBinding.focusViewAttribution.viewAttribution.animate().setDuration(ANIMATION_DURATION).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.focusViewAttribution.viewAttribution.setVisibility(View.VISIBLE);
                    }
                });
        mBinding.focusViewBottomSheet.animate().setDuration(ANIMATION_DURATION).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.focusViewBottomSheet.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fades both views to alpha 0 over the same duration and sets them INVISIBLE, so they keep
     * their layout space and cannot take touches.
     */
    private void hideAttribution() {
        mBinding.focusViewAttribution.viewAttribution.animate().setDuration(ANIMATION_DURATION).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBinding.focusViewAttribution.viewAttribution.setVisibility(View.INVISIBLE);
                    }
                });
        mBinding.focusViewBottomSheet.animate().setDuration(ANIMATION_DURATION).alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.focusViewBottomSheet.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Both app bar methods reapply the immersive flag, so the system bars stay hidden whichever
     * way the bar toggles.
     */
    private void hideAppBarLayout() {
        mBinding.appBarLayout.setVisibility(View.INVISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
    }

    private void showAppBarLayout() {
        mBinding.appBarLayout.setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
    }

    /**
     * Creates the sheet behaviour with an initial peek height, replays the slide state if the
     * sheet is already open at first layout, sizes the sheet, and tracks the content's scroll
     * position.
     */
    private void setupBottomSheetBehavior() {
        // Pivot at the top centre, so any scaling of the pager keeps its top edge fixed.
        mBinding.viewPager.setPivotY(0);
        mBinding.viewPager.setPivotX(getResources().getDisplayMetrics().widthPixels / 2);
        mBottomSheetBehaviour = BottomSheetBehavior.from(mBinding.focusViewBottomSheet);
        mBottomSheetBehaviour.setBottomSheetCallback(mBottomSheetBehaviourCallback);
        // The first peek height is 287 dp with a description or 222 dp without; updatePhotoDetail
        // later replaces it.
        if (mCurrentGroupPhoto != null && !TextUtils.isEmpty(mCurrentGroupPhoto.getDescription())) {
            mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
        } else {
            mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(222));
        }
        mBinding.focusViewBottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBinding.focusViewBottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // If the sheet is already expanded at first layout, for example after a restore,
                // onSlide is replayed at offset 1 so the pager offset and alphas match; onSlide
                // never reads its view argument, so null is accepted.
                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehaviourCallback.onSlide(null, 1.0f);
                }
            }
        });
        // Same one-shot sizing as in initListener: the sheet is made two thirds of the measured
        // pager height.
        mBinding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMaxViewPagerHeight = mBinding.viewPager.getMeasuredHeight();
                float premiumPackageBarHeight = mMaxViewPagerHeight / 3.0f;
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBinding.focusViewBottomSheet.getLayoutParams();
                layoutParams.height = (int)(mMaxViewPagerHeight - premiumPackageBarHeight);
                mBinding.focusViewBottomSheet.setLayoutParams(layoutParams);

                mBinding.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mBinding.focusViewScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                isBottomSheetOnTop = scrollY == 0;
            }
        });
    }

    /**
     * Chooses whether pull-to-dismiss is enabled, consumes short vertical moves that follow a
     * recorded down point, and feeds the fling detector before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While zoomed, pull-back is left as the pinch handlers set it; otherwise it is enabled
        // only for one pointer with the sheet not expanded, so multi-touch reaches the zoomable
        // page.
        if (mZoomedIn) {
        } else if (ev.getPointerCount() == 1 && mBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mBinding.pullBackLayout.setEnabled(true);
        } else if (mBinding.pullBackLayout.isEnabled()) {
            mBinding.pullBackLayout.setEnabled(false);
        }


        // A down point is recorded only while the sheet is collapsed and only when its raw Y is
        // greater than mDeviceHeight.
        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                float y = ev.getRawY();
                // 屏幕纵向过滤掉已经下滑距离
                if (y > mDeviceHeight ) {
                    mActionDownY = y;
                }
            }
        }
        
        // With no recorded down point mActionDownY is -1 and this value is not used, because both
        // branches below require a recorded point.
        float distance = Math.abs(mActionDownY - ev.getRawY());

        // A move under 150 px from the recorded point returns true before the child views receive
        // it, so they never see it.
        if (ev.getAction() == MotionEvent.ACTION_MOVE &&
                mActionDownY != -1 &&
                distance < SWIPE_UP_THRESHOLD) {
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mActionDownY != -1) {
            mActionDownY = -1;
            // On release the tracking resets; an up that travelled more than the touch slop but
            // under 150 px is consumed as well.
            if (distance < SWIPE_UP_THRESHOLD &&
                    distance > ViewConfiguration.get(GroupPhotoFocusViewPreviewActivity.this).getScaledTouchSlop()) {
                return true;
            }
        }

        // Flings are detected only when collapsed, or when expanded with the content at the top,
        // so scrolling inside an open sheet is not taken as a close swipe.
        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                (isBottomSheetOnTop && (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED))) {
            mDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive mode is reapplied whenever focus returns, since the system can reveal the
            // bars while another window has focus.
            getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Turns mainly vertical flings into sheet state changes, feeding the same BottomSheetBehavior
     * instance the callbacks listen to.
     */
    class BottomSheetScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum travel in pixels and minimum vertical speed in pixels per second for a fling to
         * change the sheet.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mZoomedIn) {
                return false;
            }
            try {
                // Mainly horizontal flings return false and leave the sheet alone; the pager
                // handles those as page swipes.
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    return false;
                }
                // swipe up expands the sheet, swipe down collapses it
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return true;

            } catch (Exception e) {
            }

            return false;
        }
    }

    /**
     * Clears fullscreen before finishing so the screen underneath does not keep it, then replaces
     * the exit transition with a fade-out.
     */
    private void closeActivity() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Starts the jumping hint on the down arrow; the sheet callback restarts it on collapse and
     * clears it on expand.
     */
    private void startArrowAnimation() {
        if (mBinding.ivArrowDown != null) {
            Animation jump = AnimationUtils.loadAnimation(this, R.anim.arrow_jump);
            mBinding.ivArrowDown.startAnimation(jump);
        }
    }

}
