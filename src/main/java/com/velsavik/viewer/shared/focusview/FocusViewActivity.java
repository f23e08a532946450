/*
 * Shows resources full screen in a ViewPager, loads the detail for whichever page is selected, and
 * offers a bottom sheet with attribution, description and actions such as like, repost, comment,
 * follow, invite and a more menu. A launch picks one of three sources. A RestBinder item is paged
 * from the server through one of two RestSubscribers. A single Resource is shown alone. A passed
 * list is extended through ForYouViewModel. Each of these sources binds into mPageAdapter.
 * Selecting a page runs updateCurrentPhoto, which cancels any pending detail request, requests
 * fresh detail and calls updateAttribution; updateAttribution sets mCurrentPhoto, the shared state
 * that nearly every action handler reads. Touches pass through dispatchTouchEvent to a gesture
 * detector that opens or collapses the sheet, while PullBackLayout callbacks fade the screen and
 * close it with a result holding the shown photo id and the binder's next page.
 */
package com.velsavik.viewer.shared.focusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityFocusViewBinding;
import com.ixnoto.viewer.shared.galleries.AddToGalleryActivity;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.ui.AnimationListenerAdapter;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.app.utils.FullscreenFlags;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.config.Constants;
import com.velsavik.sdk.download.DownloadState;
import com.velsavik.sdk.download.FileDownload;
import com.velsavik.sdk.download.PhotoDownload;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.index.FeedData;
import com.velsavik.sdk.models.invite.InviteResult;
import com.velsavik.sdk.models.photodetails.ExifInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.velsavik.sdk.models.resource.OpenSaleReasonCode;
import com.velsavik.sdk.models.resource.OpenSaleState;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.EditResourceUtils;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxMediaUtils;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.ReportUtils;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.creatorstudio.invite.CreativeInviteFragment;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.homefeed.ForYouFeedTypeEnum;
import com.velsavik.viewer.homefeed.ForYouViewModel;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.photos.PhotosFragment;
import com.velsavik.viewer.shared.report.CommonListPopupWindow;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.shared.transpond.TranspondBgBlackDialogFragment;
import com.velsavik.viewer.tribe.TribeManageWonderfulGroupFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ooo.oxo.library.widget.PullBackLayout;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own ViewPager page listener and PullBackLayout callback, so page scrolls drive the
 * background crossfade and a pull gesture drives fading and closing.
 */
public class FocusViewActivity extends DataBindingBaseActivity<ActivityFocusViewBinding> implements
        ViewPager.OnPageChangeListener, PullBackLayout.Callback {

    private static final String CLASS_NAME = FocusViewActivity.class.getName();
    /**
     * Each key is prefixed with the full class name. startInstance puts all of them into one
     * nested Bundle rather than straight into the intent, and initView reads them back from the
     * Bundle it is given.
     */
    private static final String KEY_PHOTO_ID = CLASS_NAME + ".KEY_RESOURCE_ID";
    private static final String KEY_REST_BINDER_ITEM =
            CLASS_NAME + ".KEY_REST_BINDER_ITEM";
    private static final String KEY_SHOULD_PAGINATE = CLASS_NAME + ".KEY_SHOULD_PAGINATE";
    private static final String KEY_PHOTO_LIST = CLASS_NAME + ".KEY_PHOTO_LIST";
    private static final String KEY_ONE_PHOTO = CLASS_NAME + ".KEY_ONE_PHOTO";
    private static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";
    private static final String KEY_FROMRESOURCE_ID = CLASS_NAME + ".KEY_FROMRESOURCE_ID";
    private static final String KEY_LINK_PARAMETER = CLASS_NAME + ".KEY_LINK_PARAMETER";
    private static final String KEY_FROM_TRIBE_MANAGEMENT = CLASS_NAME + ".KEY_FROM_TRIBE_MANAGEMENT";
    private static final String KEY_IS_CONTEST_ADMIN = CLASS_NAME + ".KEY_IS_CONTEST_ADMIN";
    private static final String KEY_CONTEST_VERSION = CLASS_NAME + ".KEY_CONTEST_VERSION";

    /**
     * Result keys. closeActivity and rejectCloseActivity put the shown photo id and the next page
     * into the result, and the reject path also adds a true KEY_IS_REJECT; callers read them
     * through the static getters.
     */
    public static final String KEY_CURRENT_PHOTO_ID =
            CLASS_NAME + ".KEY_CURRENT_PHOTO_ID";
    public static final String KEY_NEXT_PAGE = CLASS_NAME + ".KEY_NEXT_PAGE";

    public static final String KEY_IS_REJECT = CLASS_NAME + ".KEY_IS_REJECT";

    /**
     * Distance in raw screen pixels, checked in dispatchTouchEvent. While a touch is tracked,
     * moves shorter than this are consumed before child views see them.
     */
    private static final float SWIPE_UP_THRESHOLD = 150.0f;
    private static final int SCREEN_EDGE_IGNORE_PIXELS = 50;

    /**
     * Request codes for screens started from here. A comment result updates the shown comment
     * count, and an edit result closes this screen.
     */
    private static final int REQUEST_CODE_COMMENT = 9751;
    private static final int REQUEST_CODE_EDIT = 9752;

    /**
     * The threshold for when to fetch the next page.
     */
    private static final int FETCH_NEXT_PAGE_THRESHOLD = 2;
    /**
     * Milliseconds used by the show and hide fades, and as the delay before onPageSelected resets
     * the background alpha to 1.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * Owns the list of resources shown. Both subscribers bind into it, and the rest of the class
     * finds resources only through its getPhoto by position or by id.
     */
    private FocusViewPagerAdapter mPageAdapter;

    /**
     * Read from the launch bundle. When no binder item was passed, false selects single-photo
     * mode. It also gates loadMoreIfNearEnd, so no more pages are requested when it is false.
     */
    private boolean mShouldPaginate;
    // 不分页时只展示单张作品
    private boolean mOnlyShowOnePhoto;
    /**
     * Created in setupPhotoCollectionRestBinder and loaded in subscribeObservers, then
     * unsubscribed and set to null when the screen is destroyed. It stays null in single-photo and
     * list modes, where getNextPage falls back to 1.
     */
    private RestBinder mRestBinder;
    private RestBinderItem mRestBinderItem;
    private ForYouViewModel mForYouViewModel;
    /**
     * Launch photo id. It is handed to the adapter and logged as the resourceId of the page view.
     */
    private String mInitPhotoId;
    /**
     * The neighbour resource whose image was last loaded into ivBackgroundNext. onPageScrolled
     * compares it by reference so that the same image is not loaded again on every scroll frame.
     */
    private Resource mNextPhoto;
    private Resource mNextAttributePhoto;
    /**
     * Hyperlink parameter string. It is turned into extra detail-request parameters only in
     * single-photo mode.
     */
    private String mLinkParameter;
    /**
     * Last detail received from either detail endpoint. A group-photo tap opens the group viewer
     * only when this detail's id matches the tapped resource.
     */
    private ResourceDetail curResouceDetail;
    /**
     * fromType and fromResourceId are sent together as query parameters only when both are
     * non-empty. The resource id is also used as the tribe id for rejects, the contest id for
     * shortlisting and the target of the wonderful-group screen.
     */
    private String mFromType;
    private String mFromResourceId;
    /**
     * Holds the dialog shown during an invite request. dismissProgressDialog clears it so a second
     * dismiss does nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Behaviour of focusViewBottomSheet, created in setupBottomSheetBehavior. Its state decides
     * whether taps, pulls, paging and flings are handled.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;

    /**
     * Ids of resources already bound to the adapter. It is cleared on each update so a fresh first
     * page starts a new set. It is kept across appends so that a resource already shown on an
     * earlier page is dropped from later ones.
     */
    private HashSet<String> mNonRepeatResourceIdSet = new HashSet<>();

    /**
     * Sent as the version parameter when a photo is added to the contest shortlist.
     */
    private int mContestVersion;
    /**
     * Vibrator and wiggle animation used for feedback on a double-tap like. The animation's end
     * listener hides the heart again.
     */
    private Vibrator mDoubleTapVibrator;
    private Animation mDoubleTapLikeAnimation;

    /**
     * 猜你喜欢分类列表
     */
    private CommonListPopupWindow mPopupWindow;

    /**
     * Measured ViewPager height in portrait, taken after the first layout. It sizes the sheet and
     * scales how far onSlide lifts the pager. Before it is measured it is 0, so the lift is 0 as
     * well.
     */
    private float mMaxViewPagerHeight;

    /**
     * Subscriber for non-feed endpoints. Both callbacks pass the list through
     * deleteRepetitionPhotos: onUpdate replaces the adapter contents and onAppend adds to them.
     */
    private RestSubscriber<Resource> mRestSubscriber = new RestSubscriber<Resource>() {
        @Override
        public void onUpdate(List<Resource> photos) {
            // Clearing the set first keeps ids from the old list from filtering out the same
            // resources in the refreshed list.
            mNonRepeatResourceIdSet.clear();
            mPageAdapter.bind(deleteRepetitionPhotos(photos));
        }

        @Override
        public void onAppend(List<Resource> photos) {
            // The set is kept here, so a resource that the server returns on two pages appears
            // only once.
            mPageAdapter.bindNext(deleteRepetitionPhotos(photos));
        }
    };

    /**
     * Subscriber for feed endpoints. Each FeedData is flattened into resources with no duplicate
     * check, then the result is bound or appended.
     */
    private RestSubscriber<FeedData> mRestSubscriberFeedData = new RestSubscriber<FeedData>() {
        @Override
        public void onUpdate(List<FeedData> feedData) {
            mPageAdapter.bind(filterFeedData(feedData));
        }

        @Override
        public void onAppend(List<FeedData> feedData) {
            mPageAdapter.bindNext(filterFeedData(feedData));
        }
    };

    /**
     * Callbacks from the pager adapter for taps, pinch zoom and jumps to a page.
     */
    private FocusViewListener mFocusViewV2PagerAdapterListener = new FocusViewListener() {
        @Override
        public void onGroupPhotoClick(int position) {
            Resource photo = mPageAdapter.getPhoto(position);
            // Ignores taps on resources that lack an uploader or member photos, and taps made
            // before the detail of that same resource has arrived, since the group viewer is
            // opened with curResouceDetail.
            if (photo == null || photo.getUploaderInfo() == null || photo.getPhotos() == null
                    || photo.getPhotos().isEmpty()) {
                return;
            }
            if (curResouceDetail == null || !photo.getId().equals(curResouceDetail.getId())) {
                return;
            }
            // The group viewer opens at its first member. The source context is passed only when
            // both values are set, which matches the rule used for detail requests.
            if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
                GroupPhotoFocusViewActivity.startInstance(FocusViewActivity.this,
                        curResouceDetail, 0, mFromResourceId, mFromType);
            } else {
                GroupPhotoFocusViewActivity.startInstance(FocusViewActivity.this,
                        curResouceDetail, 0);
            }
        }

        @Override
        public void onMoveToPosition(int position) {
            // ViewPager does not fire onPageSelected when asked to move to the item it is already
            // on, and the pager starts on 0. So for position 0 the detail load is run by hand;
            // other positions get it from onPageSelected.
            if (position == 0) {
                updateCurrentPhoto(position);
            }
            mBinding.viewPager.setCurrentItem(position, false);
        }

        @Override
        public void onSingleTap() {
            // Taps do nothing while the portrait sheet is expanded, and while zoomed with the
            // attribution hidden, so that a tap on a zoomed image does not bring the chrome back
            // over it.
            if (mIsPortraitOrientation && mBottomSheetBehaviour.getState() ==
                    BottomSheetBehavior.STATE_EXPANDED) {
                return;
            }

            if (mZoomedIn && !mBinding.focusViewAttribution
                    .viewAttribution.isShown()) {
                return;
            }

            toggleUI();
        }

        @Override
        public void onDoubleTap() {
            onDoubleTapLikeClick();
        }

        @Override
        public void onPinchZoomIn() {
            // mZoomedIn guards against repeated calls. Zooming in hides the chrome and turns off
            // pull-back so that a drag pans the image instead of dismissing the screen.
            if (mZoomedIn) {
                return;
            }

            hideUI();

            mBinding.pullBackLayout.setEnabled(false);
            mZoomedIn = true;
        }

        @Override
        public void onPinchZoomOut() {
            // Reverses the zoom-in handling. The chrome stays hidden until the next single tap.
            if (!mZoomedIn) {
                return;
            }

            mBinding.pullBackLayout.setEnabled(true);
            mZoomedIn = false;
        }
    };

    /**
     * Captured once in initView. Many branches choose portrait or landscape behaviour from it, so
     * a change of configuration is only picked up if the activity is created again.
     */
    private boolean mIsPortraitOrientation;

    /**
     * Set by the pinch callbacks. dispatchTouchEvent and the fling listener also check it, so
     * neither changes pull-back or the sheet while zoomed.
     */
    private boolean mZoomedIn = false;

    /**
     * Entry point for the fully parameterised launch. VoidBuilder collects the values and its
     * build calls the long startInstance.
     */
    public static VoidBuilder builder() {
        return new VoidBuilder();
    }

    /**
     * Keeps only resources whose type is 0 or 2, whose state is not 1 and whose id is not in the
     * set, and adds each kept id to the set. Example with an empty set: A(type 0), B(type 1), A
     * again, C(type 0, state 1) gives just A, and the set becomes {A}.
     */
    private List<Resource> deleteRepetitionPhotos(List<Resource> photos) {
        List<Resource> resourceList = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            Resource resource = photos.get(i);
            int resourceType = resource.getResourceType();
            if ((resourceType == 0 || 2 == resourceType) && 1 != resource.getState()
                    && !mNonRepeatResourceIdSet.contains(resource.getId())) {
                mNonRepeatResourceIdSet.add(resource.getId());
                resourceList.add(resource);
            }
        }
        return resourceList;
    }

    /**
     * Each feed item that is not deleted contributes up to four resources, in a fixed order: group
     * photo, photo, group-photo comment, photo comment. Null slots are skipped. An empty input
     * gives an empty list.
     */
    private List<Resource> filterFeedData(List<FeedData> feedData) {
        List<Resource> resources = new ArrayList<>();
        for (int i = 0; i < feedData.size(); i++) {
            FeedData data = feedData.get(i);
            if (!data.getItemIsDelete()) {
                Resource groupPhoto = data.getGroupPhoto();
                Resource photo = data.getPhoto();
                Resource groupPhotoComment = data.getGroupPhotoComment();
                Resource photoComment = data.getPhotoComment();

                if (groupPhoto != null) {
                    resources.add(groupPhoto);
                }
                if (photo != null) {
                    resources.add(photo);
                }
                if (groupPhotoComment != null) {
                    resources.add(groupPhotoComment);
                }
                if (photoComment != null) {
                    resources.add(photoComment);
                }
            }
        }

        return resources;
    }

    /**
     * When true, the tribe management bar is shown in place of the normal action row, in both
     * orientations.
     */
    private boolean mIsFromTribeManagement;
    /**
     * When true, the more menu gets an option to add the photo to the contest shortlist.
     */
    private boolean mIsContestAdmin;

    /**
     * Picks the launching component in order: activity, then the fragment's host, then the plain
     * context. If none of them is usable it returns without starting anything.
     */
    public static void startInstance(Context context,
                                     Fragment fragment,
                                     Activity activity,
                                     String photoId,
                                     RestBinderItem restBinderItem,
                                     boolean shouldPaginate,
                                     Resource onePhoto,
                                     String fromType,
                                     String fromResourceId,
                                     String linkParameter,
                                     boolean isFromTribeManagement,
                                     boolean isContestAdmin,
                                     int contestVersion,
                                     int requestCode) {
        Intent intent;
        if (activity != null) {
            intent = new Intent(activity, FocusViewActivity.class);
        } else if (fragment != null && fragment.getActivity() != null) {
            intent = new Intent(fragment.getActivity(), FocusViewActivity.class);
        } else {
            // With only a context, the screen is started as a new task and no result comes back,
            // so requestCode has no effect on this path. A non-activity context needs NEW_TASK to
            // start an activity.
            if (context == null) {
                return;
            }
            intent = new Intent(context, FocusViewActivity.class);
        }

        // Every value goes into one Bundle stored under KEY_REST_BINDER, so initView reads them
        // all with the keys used here. Unset values are read back as null, false or 0.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_ID, photoId);
        bundle.putSerializable(KEY_REST_BINDER_ITEM, restBinderItem);
        bundle.putBoolean(KEY_SHOULD_PAGINATE, shouldPaginate);
        bundle.putSerializable(KEY_ONE_PHOTO, onePhoto);
        bundle.putString(KEY_FROM_TYPE, fromType);
        bundle.putString(KEY_FROMRESOURCE_ID, fromResourceId);
        bundle.putString(KEY_LINK_PARAMETER, linkParameter);
        bundle.putBoolean(KEY_FROM_TRIBE_MANAGEMENT, isFromTribeManagement);
        bundle.putBoolean(KEY_IS_CONTEST_ADMIN, isContestAdmin);
        bundle.putInt(KEY_CONTEST_VERSION, contestVersion);

        intent.putExtra(KEY_REST_BINDER, bundle);

        // When an activity or fragment is given, requestCode routes the result intent from
        // closeActivity back to it.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Start the instance with a photo rest binder.
     *
     * @param fragment        the parent fragment
     * @param photoId         the initial photo ID
     * @param restBinderItem  the rest binder item that has a list of photo
     * @param shouldPaginate  if the rest binder should paginate
     * @param requestCode     the request code
     */
    public static void startInstance(@NonNull Fragment fragment,
                                     String photoId,
                                     RestBinderItem restBinderItem,
                                     boolean shouldPaginate,
                                     int requestCode) {
        // Binder-only launch. With a null item and shouldPaginate false, initView takes the
        // single-photo branch with no photo and the pager stays empty. With a null item and
        // shouldPaginate true, initView throws because no list was passed either.
        Intent intent = new Intent(fragment.getActivity(), FocusViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_ID, photoId);
        bundle.putSerializable(KEY_REST_BINDER_ITEM, restBinderItem);
        bundle.putBoolean(KEY_SHOULD_PAGINATE, shouldPaginate);

        intent.putExtra(KEY_REST_BINDER, bundle);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Start the instance with a photo list.
     *
     * @param fragment       the parent fragment
     * @param photoId        the initial photo ID
     * @param photoList      the photo list
     * @param shouldPaginate if more photos should be loaded
     */
    public static void startInstance(@NonNull Fragment fragment,
                                     String photoId,
                                     ArrayList<Resource> photoList,
                                     boolean shouldPaginate) {
        // requireActivity throws if the fragment is not attached. initView uses the list only when
        // shouldPaginate is true; with false it takes the single-photo branch, which reads
        // KEY_ONE_PHOTO, a key not set here. The result comes back under request code 8430.
        Intent intent = new Intent(fragment.requireActivity(), FocusViewActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHOTO_ID, photoId);
        bundle.putParcelableArrayList(KEY_PHOTO_LIST, photoList);
        bundle.putBoolean(KEY_SHOULD_PAGINATE, shouldPaginate);

        intent.putExtra(KEY_REST_BINDER, bundle);

        fragment.startActivityForResult(intent, 8430);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an event for the photo detail page when the activity is created.
        PxLogUtil.addAliLog("photo-details");
    }

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        // The fullscreen window flag is set here, before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Restores the launch values using the keys that startInstance writes. The photo list
        // comes back as the ArrayList that was put in as Parcelables.
        mInitPhotoId = savedInstanceState.getString(KEY_PHOTO_ID);
        mRestBinderItem = (RestBinderItem) savedInstanceState.getSerializable (KEY_REST_BINDER_ITEM);
        mShouldPaginate = savedInstanceState.getBoolean(KEY_SHOULD_PAGINATE);
        mFromResourceList = savedInstanceState.getParcelableArrayList(KEY_PHOTO_LIST);
        mOnePhoto = (Resource) savedInstanceState.getSerializable(KEY_ONE_PHOTO);
        mFromType = savedInstanceState.getString(KEY_FROM_TYPE);
        mFromResourceId = savedInstanceState.getString(KEY_FROMRESOURCE_ID);
        mLinkParameter = savedInstanceState.getString(KEY_LINK_PARAMETER);
        mIsFromTribeManagement = savedInstanceState.getBoolean(KEY_FROM_TRIBE_MANAGEMENT);
        mIsContestAdmin = savedInstanceState.getBoolean(KEY_IS_CONTEST_ADMIN);
        mContestVersion = savedInstanceState.getInt(KEY_CONTEST_VERSION);
        mIsPortraitOrientation = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;

        // The sheet is set up before the adapter. mCurrentPhoto is still null here, so the
        // portrait peek starts at 222dp until updateAttribution sets it from the description's
        // line count.
        setupBottomSheetBehavior();

        mBinding.pullBackLayout.setCallback(this);
        // The detector is not attached to a view. dispatchTouchEvent feeds it only in certain
        // sheet states.
        mDetector = new GestureDetectorCompat(this, new BottomSheetScrollGestureListener());
        mDoubleTapLikeAnimation = AnimationUtils.loadAnimation(this, R.anim.wiggle);

        // Hides the heart when the wiggle ends, so each double tap shows it only for the length of
        // the animation.
        mDoubleTapLikeAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mBinding.ivLikeHeart.setVisibility(View.GONE);
            }
        });

        mDoubleTapVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Compared in dispatchTouchEvent with each ACTION_DOWN's raw Y to decide whether that
        // touch is tracked.
        mDeviceHeight = MeasUtils.getDeviceHeight(this);
        // Progress 0 sets the container background fully opaque and the blur layers to alpha 1,
        // which is the resting state before any pull.
        onPull(0);
        mPageAdapter = new FocusViewPagerAdapter(this, mInitPhotoId, mIsPortraitOrientation, mFocusViewV2PagerAdapterListener);
        mBinding.viewPager.setAdapter(mPageAdapter);
        // Leaves an 8dp gap between neighbouring pages while swiping.
        mBinding.viewPager.setPageMargin(MeasUtils.dpToPx(8));
        mBinding.viewPager.addOnPageChangeListener(this);

        // Mode order: a binder item wins; otherwise shouldPaginate false means a single photo;
        // otherwise a non-empty list is used. Any other combination throws, so every launch must
        // match one of these three.
        if (mRestBinderItem != null) {
            setupPhotoCollectionRestBinder(mRestBinderItem);
        } else if (!mShouldPaginate) {
            mOnlyShowOnePhoto = true;
            setupOnePhoto();
        } else if (mFromResourceList != null && !mFromResourceList.isEmpty()) {
            // List mode goes through mRestSubscriber.onUpdate, so the passed list gets the same
            // type, state and duplicate filter. Later view-model pages are appended and checked
            // against every id already shown; empty or null emissions are ignored.
            mForYouViewModel = new ViewModelProvider(this).get(ForYouViewModel.class);
            mRestSubscriber.onUpdate(mFromResourceList);
            mForYouViewModel.getForYouPhotos();
            mForYouViewModel.getPhotosLiveData()
                    .observe(this,
                            items ->
                    {
                        if (items != null && !items.isEmpty()) {
                            mRestSubscriber.onAppend(items);
                        }
                    });
        } else {
            throw new RuntimeException("Invalid intent extra combination to the focus view");
        }
        // Starts server loading only in binder mode. It runs after the adapter is attached so the
        // first page has somewhere to bind.
        subscribeObservers();
        viewLogger();

        // Top blur samples rlBlur and bottom blur samples the background image. They are
        // invalidated whenever those images or alphas change.
        mBinding.blurringView.setBlurredView(mBinding.rlBlur);
        mBinding.blurringViewBottom.setBlurredView(mBinding.ivBackground);

        // Landscape hides the admin, invite, tribe and guide views and the arrow. The action row
        // is shown unless the screen came from tribe management.
        if (!mIsPortraitOrientation) {
            mBinding.tvAsyoulikeadmin.setVisibility(View.GONE);
            mBinding.tvInvite.setVisibility(View.GONE);
            mBinding.focusViewAttribution.clTribeManagement.setVisibility(View.GONE);
            mBinding.layoutLikeGuide.clLayout.setVisibility(View.GONE);
            if (mIsFromTribeManagement) {
                mBinding.focusViewAttribution.rlOperat.setVisibility(View.GONE);
            } else {
                mBinding.focusViewAttribution.rlOperat.setVisibility(View.VISIBLE);
            }
            hideArrowDownIcon();
            PxLogUtil.addAliLog("photo-details-orientation");
        } else {
            UserInfo userInfo = User.getCurrentUserInfo();
            // The recommend button appears only when the current user's roles include that
            // permission.
            if (userInfo != null && userInfo.getUserRoleIds() != null
                    && userInfo.getUserRoleIds().isAsyoulikeadmin()) {
                // 展示推荐权限icon
                mBinding.tvAsyoulikeadmin.setVisibility(View.VISIBLE);
            } else {
                // 隐藏推荐权限icon
                mBinding.tvAsyoulikeadmin.setVisibility(View.GONE);
            }
            ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
            // The like guide appears only while its first-show flag is set; the Know button clears
            // the flag for good. If the swipe-up tooltip flag is also set, the guide appears after
            // 6000 ms instead of at once.
            if (configPreferences.isFirstShowFocusViewLikeGuide()) {
                if (configPreferences.isSwipeUpDetailTooltipDisplay()) {
                    mBinding.layoutLikeGuide.clLayout.postDelayed(new Runnable() {
                        @Override public void run() {
                            if(mBinding.getRoot() != null) {
                                mBinding.layoutLikeGuide.clLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 6000);
                } else {
                    mBinding.layoutLikeGuide.clLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mBinding.layoutLikeGuide.clLayout.setVisibility(View.GONE);
            }
            // Tribe management swaps the action row for the tribe bar and shows no swipe-up
            // tooltip. Every other portrait launch shows the action row and the tooltip.
            if (mIsFromTribeManagement) {
                mBinding.focusViewAttribution.clTribeManagement.setVisibility(View.VISIBLE);
                mBinding.focusViewAttribution.rlOperat.setVisibility(View.GONE);
            } else {
                mBinding.focusViewAttribution.clTribeManagement.setVisibility(View.GONE);
                mBinding.focusViewAttribution.rlOperat.setVisibility(View.VISIBLE);
                mBinding.focusViewSwipeUpTooltip.showTooltip();
            }
            showArrowDownIcon();
        }
    }

    /**
     * Logs the page view once. The source is the for-you page when a non-empty list was passed at
     * launch, and "other" in every other case.
     */
    private void viewLogger() {
        String entry = Tracking.SourcePage.OTHER.getPageName();
        if (mFromResourceList != null && !mFromResourceList.isEmpty()) {
            entry = Tracking.SourcePage.FOR_YOU.getPageName();
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("source", entry);
        data.put("resourceId", mInitPhotoId);
        ViewsLogger.INSTANCE.logPageView(Tracking.Page.PHOTO_DETAIL, data);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Every click stream keeps only the first click in each one-second window, so a fast
        // double tap cannot start two requests or open two screens. Errors go to ActionThrowable.
        RxView.clicks(mBinding.focusViewCloseButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        closeActivity();
                    }

                }, new ActionThrowable());

        RxView.clicks(mBinding.tvAsyoulikeadmin)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onAsyoulikeClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvInvite)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onInviteClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.layoutLikeGuide.tvKnow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Dismissing the guide is saved in preferences, so the guide is not shown
                        // on later launches.
                        App.getInstance().getConfigPreferences().setFirstShowFocusViewLikeGuide(false);
                        mBinding.layoutLikeGuide.clLayout.setVisibility(View.GONE);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.focusViewAttribution.tvRejectPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        confirmReject();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.focusViewAttribution.tvAddWonderful)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Needs both a current photo and a tribe id; without either the click does
                        // nothing.
                        if (mCurrentPhoto != null && !TextUtils.isEmpty(mFromResourceId)) {
                            FragmentNavigationUtils.pushFragment(FocusViewActivity.this,
                                    TribeManageWonderfulGroupFragment.class,
                                    TribeManageWonderfulGroupFragment.makeArgs(mFromResourceId,
                                            mCurrentPhoto.getId()));
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.moreImageButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onMoreClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.focusViewAttribution.ivAvatar)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the uploader's profile only when the current photo has uploader
                        // info.
                        if (mCurrentPhoto != null && mCurrentPhoto.getUploaderInfo() != null) {
                            FragmentNavigationUtils.pushFragment(FocusViewActivity.this,
                                    ProfileFragment.class,
                                    ProfileFragment.makeArgs(mCurrentPhoto.getUploaderInfo().getId()));
                            PxLogUtil.addAliLog("photo-details-photographer");
                        }

                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.focusViewAttribution.ibLike)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onLikeClick();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.focusViewAttribution.ibTranspond)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onTranspondClick();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.focusViewAttribution.ivComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onCommentClick();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.focusViewAttribution.tvFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onFollowUserClick();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.photoExpandView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        toggleDescription();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivArrowDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The arrow only asks the sheet to expand. The sheet callback then shows
                        // the chrome and locks paging.
                        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen. If it equals mIndex the user is
        // dragging toward the next page, so the neighbour is position + 1; otherwise the drag goes
        // back and the neighbour is position itself. Example: with mIndex 3, dragging forward
        // gives position 3 and neighbour 4, and dragging back gives position 2 and neighbour 2.
        int offsetPositionRight = position;
        if (position == mIndex) {
            offsetPositionRight++;
        }

        Resource photo = mPageAdapter.getPhoto(offsetPositionRight);
        if (photo != null) {
            // Loads the neighbour's image once per change of neighbour, not on every scroll frame.
            // The blur is redrawn when the image arrives.
            if (photo != mNextPhoto) {
                mNextPhoto = photo;
                PxImageLoader.getSharedInstance()
                        .loadWithCallback(ImgUrlUtil.getP4(photo.getUrl()),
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

            // Crossfades the two backgrounds. Forward with offset 0.3 gives current 0.7 and next
            // 0.3. Backward the offset is measured from the left page, which is the neighbour, so
            // position 2 with offset 0.3 gives current 0.3 and next 0.7.
            if (position == mIndex) {
                mBinding.ivBackground.setAlpha(1 - positionOffset);
                mBinding.ivBackgroundNext.setAlpha(positionOffset);
            } else {
                mBinding.ivBackground.setAlpha(positionOffset);
                mBinding.ivBackgroundNext.setAlpha(1 - positionOffset);
            }

            // Sheet alpha is 1 at rest, drops to 0 halfway through a swipe and returns to 1.
            // Example: offset 0.25 gives |0.25 − 0.5| × 2 = 0.5.
            mBinding.focusViewBottomSheet.setAlpha(Math.abs(positionOffset - 0.5f) * 2);
            mBinding.focusViewBottomSheet.invalidate();
            mBinding.blurringView.invalidate();
        }
        // track the next photo once positionOffset > 0.5, otherwise the current one

        Resource attributionPhoto;
        if (positionOffset > 0.5f) {
            attributionPhoto = mPageAdapter.getPhoto(position + 1);
        } else {
            attributionPhoto = mPageAdapter.getPhoto(position);
        }
        if (attributionPhoto != null) {
            if (attributionPhoto != mNextAttributePhoto) {
                mNextAttributePhoto = attributionPhoto;
            }
        }
    }

    /**
     * Last selected page, 0 until onPageSelected first runs. onPageScrolled uses it to tell which
     * way the user is dragging.
     */
    private int mIndex;

    @Override
    public void onPageSelected(int position) {
        mIndex = position;
        // The background alpha is reset after ANIMATION_DURATION, and the sheet alpha at once, so
        // that neither stays partly faded when a scroll stops mid-way.
        mBinding.ivBackground.postDelayed(() -> {
            mBinding.ivBackground.setAlpha(1f);
        }, ANIMATION_DURATION);
        mBinding.focusViewBottomSheet.setAlpha(1f);
        updateCurrentPhoto(position);
        // Loading the next page happens after the detail load, and only when the selected page is
        // the exact threshold position.
        loadMoreIfNearEnd(position);
        mBinding.photoDescriptionDetail.collapse();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPullStart() {
        // Fades the chrome when a pull starts. In landscape the attribution lives outside the
        // sheet, so it is hidden separately.
        mBinding.appBarLayout.animate().alpha(0);
        mBinding.focusViewBottomSheet.animate().alpha(0);
        if (!mIsPortraitOrientation) {
            mBinding.focusViewAttribution.viewAttribution.setAlpha(0);
        }
    }

    @Override
    public void onPull(float progress) {
        // Progress is tripled and capped at 1, so the background is fully clear a third of the way
        // into the pull. Example: 0.1 becomes 0.3, giving alpha (int)(255 × 0.7) = 178. mutate
        // gives this view its own drawable state so the alpha change does not reach other users of
        // the same drawable. The cast requires the container background to be a ColorDrawable.
        progress = Math.min(1, progress * 3);
        ColorDrawable background = (ColorDrawable) mBinding.focusViewContainer.getBackground();
        background.mutate();
        background.setAlpha((int) (255f * (1 - progress)));

        float alpha = 1 - progress;
        mBinding.rlBlur.setAlpha(alpha);
        mBinding.blurringView.setAlpha(alpha);
        mBinding.blurringView.invalidate();
    }

    @Override
    public void onPullCancel() {
        // Restores the alphas that onPullStart set to 0. onPull itself is expected to reach
        // progress 0 again through the layout's callbacks.
        mBinding.appBarLayout.animate().alpha(1);
        mBinding.focusViewBottomSheet.animate().alpha(1);
        if (!mIsPortraitOrientation) {
            mBinding.focusViewAttribution.viewAttribution.setAlpha(1);
        }
    }

    @Override
    public void onPullComplete() {
        // Completing the pull closes the screen the same way as back, returning the current photo
        // id.
        closeActivity();
    }

    private void refresh() {
        updateCurrentPhoto(mBinding.viewPager.getCurrentItem());
    }

    private void updateCurrentPhoto(int position) {
        // Cancels the previous page's detail request so that a late response cannot fill the
        // attribution with an older photo's data.
        if (mSubscriptionResourceDetail != null && !mSubscriptionResourceDetail.isUnsubscribed()) {
            mSubscriptionResourceDetail.unsubscribe();
        }
        Resource photo = mPageAdapter.getPhoto(position);
        if (photo == null) {
            return;
        }
        // Resource type 2 uses the group-photo endpoint and every other type uses the single-photo
        // one.
        if (2 == photo.getResourceType()) {
            loadGroupPhotoDetail(photo.getId());
        } else {
            loadPhotoDetail(photo.getId());
        }

        // Attribution is first filled from the list data so it changes at once.
        // updateCurrentPhotoDetail refills it when the detail arrives.
        updateAttribution(photo);
        PxImageLoader
                .getSharedInstance()
                .loadWithCallback(ImgUrlUtil.getP4(photo.getUrl()),
                        mBinding.ivBackground, R.color.translucentBlack6,
                        new ImageLoader.OnImageLoadFinished() {
                            @Override
                            public void onImageLoaded() {
                                // The blur views are redrawn 100 ms after the image loads, not at
                                // once.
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

    private void setupPhotoCollectionRestBinder(@NonNull RestBinderItem item) {
        // Feed endpoints return FeedData wrappers and need the flattening subscriber; every other
        // endpoint returns Resources and goes through the duplicate filter.
        if (FeedViewModel.isFeedEndpoint(item.getEndpoint())) {
            mRestBinder = RestBinder.fromItem(item);
            mRestBinder.setRestSubscriber(mRestSubscriberFeedData);
        } else {
            mRestBinder = RestBinder.fromItem(item);
            mRestBinder.setRestSubscriber(mRestSubscriber);
        }
    }

    /**
     * Photo shown in single-photo mode; null leaves the pager empty.
     */
    private Resource mOnePhoto;
    // 启动时传入的作品列表
    private List<Resource> mFromResourceList;

    private void setupOnePhoto() {
        if (mOnePhoto != null) {
            mPageAdapter.bind(mOnePhoto);
        }
    }

    /**
     * Posts the change on the RxBus only for resources of type 0, so group photos send nothing.
     * The bundle carries the type name, whether the resource was deleted, and the resource itself.
     */
    private void notifyResourceChange(boolean isDeleteResource) {
        if (mCurrentPhoto != null && mCurrentPhoto.getResourceType() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("resourceType", ForYouFeedTypeEnum.PHOTO.name());
            bundle.putBoolean("isDeleteResource", isDeleteResource);
            bundle.putSerializable("resource", mCurrentPhoto);
            RxBus.getInstance().post(bundle);
        }
    }

    private void loadMoreIfNearEnd(int position) {
        // Uses equality rather than >=, so loading starts only when the selected page is exactly
        // the second to last. Example: with 20 pages, selecting page 18 fetches more, while
        // jumping straight to page 19 does not.
        boolean loadNext = position == mPageAdapter.getCount() - FETCH_NEXT_PAGE_THRESHOLD;
        if (loadNext && mShouldPaginate) {
            if (mFromResourceList != null && !mFromResourceList.isEmpty()) {
                mForYouViewModel.getForYouPhotos();
            } else {
                mRestBinder.loadNext();
            }
        }
    }

    /**
     * Resource that the action handlers act on. updateAttribution sets it and emptyData clears it.
     * Async callbacks keep their own reference and compare it with this field before touching the
     * UI.
     */
    private Resource mCurrentPhoto;

    /**
     * Update attribution view
     *
     * @param photo the target photo
     */
    private void updateAttribution(Resource photo) {

        // Must be set before setInvite, which reads this field rather than the parameter.
        mCurrentPhoto = photo;

        setInvite();
        // The like icon shows the filled state when the current user has liked the resource.
        if (photo.getUserLikerState()) {
            // user liked the photo
            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_likeover);
        } else {
            // user did not like the photo
            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_like);
        }
        // Counts are shown in the short form produced by DecimalFormatUtil.getSimpleNumberString.
        mBinding.focusViewAttribution.tvLikesCount
                .setText(DecimalFormatUtil.getSimpleNumberString(photo.getPictureLikeedCount()));
        if (photo.getUserPictureShareState()) {
            // user transponded the photo
            mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_blue);
        } else {
            // user did not transponded the photo
            mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_white);
        }
        mBinding.focusViewAttribution.tvTranspondCount
                .setText(DecimalFormatUtil.getSimpleNumberString(photo.getUserPictureShareedCount()));
        mBinding.focusViewAttribution.tvCommentCount
                .setText(DecimalFormatUtil.getSimpleNumberString(photo.getCommentCount()));

        // Without uploader info the avatar falls back to the placeholder and the badge is hidden.
        if (photo.getUploaderInfo() != null) {
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getA1(photo.getUploaderInfo().getAvatar()),
                            mBinding.focusViewAttribution.ivAvatar,
                            R.mipmap.ic_avatar_placeholder);
            AvatarUtil.setSignPeople(photo.getUploaderInfo().getGicCreativeId(),
                    photo.getUploaderInfo().getGicEditorialId(),
                    mBinding.focusViewAttribution.badgeImageView);
        } else {
            mBinding.focusViewAttribution.ivAvatar.setImageResource(R.mipmap.ic_avatar_placeholder);
            mBinding.focusViewAttribution.badgeImageView.setVisibility(View.GONE);
        }
        // Either the server flag or the uploader's own flag is enough to show the AIGC marker.
        if(photo.getAigc() || photo.getAigcUserChoice()) {
            mBinding.focusViewAttribution.aigcImageView.setVisibility(View.VISIBLE);
        } else {
            mBinding.focusViewAttribution.aigcImageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(photo.getTitle())) {
            mBinding.focusViewAttribution.tvPhotoTitle
                    .setText(HtmlUtil.unescapeHtml(photo.getTitle()));
        } else {
            mBinding.focusViewAttribution.tvPhotoTitle.setText("");
        }

        // Name and follow views change only when uploader info is present; otherwise they keep
        // whatever the previous photo set. Follow is hidden for the current user's own photos and
        // for uploaders the user already follows.
        if (photo.getUploaderInfo() != null) {
            if (!TextUtils.isEmpty(photo.getUploaderInfo().getNickName())) {
                String nickName = HtmlUtil.unescapeHtml(photo.getUploaderInfo().getNickName());
                mBinding.focusViewAttribution.tvName.setText(nickName);
            } else {
                mBinding.focusViewAttribution.tvName.setText("");
            }

            if (!photo.getUploaderInfo().getUserFolloweeState() &&
                    !User.isCurrentUserId(photo.getUploaderInfo().getId())) {
                // not following
                mBinding.focusViewAttribution.tvFollow.setVisibility(View.VISIBLE);
                mBinding.focusViewAttribution.tvDot.setVisibility(View.VISIBLE);
            } else {
                mBinding.focusViewAttribution.tvFollow.setVisibility(View.GONE);
                mBinding.focusViewAttribution.tvDot.setVisibility(View.GONE);
            }
        }

        // A zero or negative upload date leaves the date blank.
        if (photo.getUploadedDate() > 0) {
            mBinding.focusViewAttribution.tvUploadDate
                    .setText(PxDateTimeUtil.getChineseDateTime(photo.getUploadedDate()));
        } else {
            mBinding.focusViewAttribution.tvUploadDate.setText("");
        }

        if (!TextUtils.isEmpty(photo.getDescription())) {
            // Description links are made clickable by HyperLinkUtil. The text starts collapsed,
            // and its line count is only known after the next layout.
            HyperLinkUtil.getInstance(this).interceptALinkAndSetText(mBinding.photoDescriptionDetail,
                    HtmlUtil.unescapeHtml(photo.getDescription()));
            mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.VISIBLE);
            mBinding.photoDescriptionDetail.setVisibility(View.VISIBLE);
            mBinding.photoDescriptionDetail.collapse();
            mBinding.photoDescriptionDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override public void onGlobalLayout() {
                    // The listener removes itself, so the check runs once for each description
                    // set.
                    mBinding.photoDescriptionDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = mBinding.photoDescriptionDetail.getLayout();
                    if (layout != null) {
                        int display = layout.getLineCount();
                        // More than two lines shows the expand control. In portrait the peek is
                        // 257dp for one line, 287dp for two or more, and 222dp for zero.
                        if (display > 2) {
                            mBinding.photoExpandView.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.photoExpandView.setVisibility(View.GONE);
                        }
                        if (mIsPortraitOrientation) {
                            if (display == 1) {
                                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(257));
                            } else if(display > 1) {
                                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
                            } else {
                                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(222));
                            }

                        }
                    }

                }

            });
        } else {
            // INVISIBLE keeps the divider's space in the layout. The peek returns to the 222dp
            // used when there is no text.
            mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.INVISIBLE);
            mBinding.photoDescriptionDetail.setVisibility(View.GONE);
            mBinding.photoExpandView.setVisibility(View.GONE);
            if (mIsPortraitOrientation) {
                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(222));
            }
        }
    }

    /**
     * The pending detail request. updateCurrentPhoto cancels it before starting a new one.
     */
    private Subscription mSubscriptionResourceDetail;

    private void loadPhotoDetail(final String photoId) {
        RestQueryMap queryMap = new RestQueryMap();
        queryMap.put("photoId", photoId);
        // The source parameters are sent together only when both are set.
        if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
            queryMap.put("fromType", mFromType);
            queryMap.put("fromResourceId", mFromResourceId);
        }
        // Link parameters are added only in single-photo mode, merged into the map returned by
        // toMap.
        if (mOnlyShowOnePhoto && !TextUtils.isEmpty(mLinkParameter)) {
            queryMap.toMap().putAll(HyperLinkSkipAcitivityHelper.getParameters(mLinkParameter));
        }
        // bindToLifecycle ties the request to the activity. An error shows the unavailable state
        // for this id.
        mSubscriptionResourceDetail = RestManager.getInstance()
                .getPhotoDetails(queryMap)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<ResourceDetail>() {
                    @Override
                    public void call(ResourceDetail resourceDetail) {
                        updateCurrentPhotoDetail(resourceDetail);
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        emptyData(photoId);
                    }
                });
    }

    private void loadGroupPhotoDetail(final String photoId) {
        RestQueryMap queryMap = new RestQueryMap();
        queryMap.put("groupPhotoId", photoId);
        if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
            queryMap.put("fromType", mFromType);
            queryMap.put("fromResourceId", mFromResourceId);
        }
        if (mOnlyShowOnePhoto && !TextUtils.isEmpty(mLinkParameter)) {
            queryMap.toMap().putAll(HyperLinkSkipAcitivityHelper.getParameters(mLinkParameter));
        }
        mSubscriptionResourceDetail = RestManager.getInstance()
                .getGroupPhotoDetail(queryMap)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<ResponseJsonResult<ResourceDetail>>() {

                    @Override
                    public void call(ResponseJsonResult<ResourceDetail> objectResponseJsonResult) {
                        // Status is compared as the string "200". Any other status is treated like
                        // a network error.
                        if ("200".equals(objectResponseJsonResult.getStatus())) {
                            updateCurrentPhotoDetail(objectResponseJsonResult.getData());
                        } else {
                            emptyData(photoId);
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        emptyData(photoId);
                    }
                });
    }

    private void updateCurrentPhotoDetail(ResourceDetail resourceDetail) {
        // Detail is copied into the adapter's own resource, found by id, so the list item matches
        // the server data. updateAttribution then shows it and sets mCurrentPhoto to it.
        curResouceDetail = resourceDetail;
        Resource photo = mPageAdapter.getPhoto(resourceDetail.getId());
        if (photo != null) {
            photo.setResourceType(resourceDetail.getResourceType());
            photo.setCategoryId(resourceDetail.getCategoryId());
            photo.setUserLikerState(resourceDetail.isUserLikerState());
            photo.setPictureLikeedCount(resourceDetail.getPictureLikeedCount());
            photo.setUserPictureShareState(resourceDetail.isUserPictureShareState());
            photo.setUserPictureShareedCount(resourceDetail.getUserPictureShareedCount());
            photo.setCommentCount(resourceDetail.getCommentCount());
            photo.setUserPictureShareedCount(resourceDetail.getUserPictureShareedCount());
            photo.setTitle(resourceDetail.getTitle());
            photo.setCreatedTime(resourceDetail.getCreatedTime());
            photo.setUploadedDate(resourceDetail.getUploadedDate());
            photo.setUploaderInfo(resourceDetail.getUploaderInfo());
            photo.setRefer(resourceDetail.getRefer());
            photo.setUploaderId(resourceDetail.getUploaderId());
            photo.setOpenState(resourceDetail.getOpenState());
            photo.setDescription(resourceDetail.getDescription());
            photo.setInvite(resourceDetail.getIsInvite());
            photo.setDownLoadUrl(resourceDetail.getDownLoadUrl());
            photo.setContentLength(resourceDetail.getContentLength());
            photo.setPhotoCount(resourceDetail.getPhotoCount());
            photo.setPhotos(resourceDetail.getPhotos());
            photo.setTags(resourceDetail.getTags());
            photo.setRecommendTime(resourceDetail.getRecommendTime());
            photo.setHotUpDate(resourceDetail.getHotUpDate());
            photo.setCerImageDownloadUrl(resourceDetail.getCerImageDownloadUrl());
            photo.setState(resourceDetail.getState());
            photo.setContestInfo(resourceDetail.getContestInfo());
            photo.setVcgId(resourceDetail.getVcgId());
            photo.setOpenSaleState(resourceDetail.getOpenSaleState());
            photo.setOpenSaleReasonCodes(resourceDetail.getOpenSaleReasonCodes());
            photo.setAigc(resourceDetail.isAigc());
            photo.setAigcUserChoice(resourceDetail.isAigcUserChoice());

            // The URL is filled only when the resource has none, for example after emptyData
            // cleared it; the adapter is refreshed so the page can draw the image.
            if (photo.getUrl() == null) {
                photo.setUrl(resourceDetail.getUrl());
                mPageAdapter.notifyDataSetChanged();
            }

            // Only the GCJ-02 latitude and longitude are copied, and only when EXIF info is
            // present.
            if (resourceDetail.getExifInfo() != null) {
                ExifInfo exifInfo = resourceDetail.getExifInfo();
                photo.setGCJ02Lat(exifInfo.getGpsLatitudeGcj02());
                photo.setGCJ02Lng(exifInfo.getGpsLongitudeGcj02());
            }

            updateAttribution(photo);
        }

        // The detail panel and view count are set even when the id is no longer in the adapter.
        mBinding.focusViewPhotoDetail.bindDetailForSinglePhoto(resourceDetail);
        // The view count uses the default locale's number format, so 12345 shows as "12,345" in an
        // English locale.
        mBinding.focusViewAttribution.watchNumTextView.setText(NumberFormat
                        .getInstance().format(resourceDetail.getPicturePvCount()));

        // The usage tooltip appears only after both the like guide and the swipe-up tooltip are
        // done, and only when the used amount is above zero and above the watched amount; 3 used
        // and 1 watched shows it.
        if (!App.getInstance().getConfigPreferences().isFirstShowFocusViewLikeGuide()&&
                !App.getInstance().getConfigPreferences().isSwipeUpDetailTooltipDisplay() &&
                resourceDetail.getResourceUsedInfo() != null && resourceDetail.getResourceUsedInfo().getUsedAmount() > 0 &&
                resourceDetail.getResourceUsedInfo().getUsedAmount() >
                        resourceDetail.getResourceUsedInfo().getWatchedAmount()) {
            mBinding.focusViewUsageTooltip.showTooltip();
        }
    }

    private void emptyData(String photoId) {
        // Failure path for both detail requests. It shows a toast, resets the attribution to
        // zeros, and blanks the cached resource, including its URL, so the page shows no image.
        ToastUtil.toast("抱歉~该作品已删除或不可见");
        mBinding.focusViewAttribution.ivAvatar.setImageResource(R.drawable.avatar_placeholder);
        mBinding.focusViewAttribution.tvName.setText("");
        mBinding.focusViewAttribution.tvPhotoTitle.setText("");

        mBinding.focusViewAttribution.tvLikesCount.setText(String.valueOf(0));
        mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_like);
        mBinding.focusViewAttribution.tvTranspondCount.setText(String.valueOf(0));
        mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_white);
        mBinding.focusViewAttribution.tvCommentCount.setText(String.valueOf(0));

        Resource photo = mPageAdapter.getPhoto(photoId);
        if (photo != null) {
            if (photo.getUploaderInfo() != null) {
                photo.getUploaderInfo().setNickName("");
            }
            photo.setTitle("");
            photo.setPictureLikeedCount(0);
            photo.setCommentCount(0);
            photo.setUserPictureShareedCount(0);
            photo.setUrl(null);
            mPageAdapter.notifyDataSetChanged();
        }
        // With no current photo, every action handler returns early until another page is
        // selected.
        mCurrentPhoto = null;
    }

    /**
     * 设置邀约显示状态
     */
    private void setInvite() {
        // mCurrentPhoto must be non-null here; updateAttribution sets it just before calling this
        // method, and invitePic calls it after marking the photo invited.
        int isInvite = mCurrentPhoto.isInvite();
        UploaderInfo uploaderInfo = mCurrentPhoto.getUploaderInfo();
        // Shown only to invite admins in portrait, only when uploader info exists and only when
        // User.is500pxUser is false for the uploader id.
        if (App.getInstance().getLoginPreferences().isInvitedAdmin() &&
                mIsPortraitOrientation && uploaderInfo != null &&
                !User.is500pxUser(uploaderInfo.getId())) {
            {
                // A value of 0 means not yet invited, so the button's look follows the sale state.
                // Group photos check their members; single photos check their own state.
                if (isInvite == 0) {

                    OpenSaleState openSaleState = Resource.getOpenSaleState(mCurrentPhoto.getOpenSaleState());
                    if(mCurrentPhoto.getResourceType() == 2) {
                        if(isExistSoldPhoto()) {
                            mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                            mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invited);
                            mBinding.tvInvite.setText(getResources().getString(R.string.sold));
                            mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxWhite));
                        } else {
                            mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxGrey));
                            mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invite);
                            mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                            mBinding.tvInvite.setText(getResources().getString(R.string.photo_detail_invite));
                        }
                    } else if (openSaleState == null) {
                        mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxGrey));
                        mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invite);
                        mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                        mBinding.tvInvite.setText(getResources().getString(R.string.photo_detail_invite));
                    } else if (openSaleState == OpenSaleState.REFUSED) {
                        if (!TextUtils.isEmpty(mCurrentPhoto.getVcgId())) {
                            mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                            mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invite_refused);
                            mBinding.tvInvite.setText(String.format(getResources().getString(R.string.sold_state), openSaleState.getValue()));

                            mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxWhite));
                        } else {
                            mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxGrey));
                            mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invite);
                            mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                            mBinding.tvInvite.setText(getResources().getString(R.string.photo_detail_invite));
                        }
                    } else {
                        mBinding.tvInvite.setCompoundDrawables(null, null, null, null);
                        mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invited);
                        mBinding.tvInvite.setText(String.format(getResources().getString(R.string.sold_state), openSaleState.getValue()));

                        mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxWhite));
                    }
                } else {
                    // Any non-zero invite value shows the invited style with a leading check icon.
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_publish_yes);
                    mBinding.tvInvite.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    mBinding.tvInvite.setCompoundDrawablePadding(4);
                    mBinding.tvInvite.setBackgroundResource(R.drawable.bg_btn_invited);
                    mBinding.tvInvite.setText(getResources().getString(R.string.photo_detail_invited));
                    mBinding.tvInvite.setTextColor(getResources().getColor(R.color.pxWhite));
                }
                mBinding.tvInvite.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.tvInvite.setVisibility(View.GONE);
        }
    }

    /**
     * A group counts as sold when any member has a sale state that is not "refused with an empty
     * getVcgId". && binds tighter than ||, so the test reads: no state, or (refused and empty id).
     * Example: members with no state and refused-empty-id give false; adding a refused member with
     * an id gives true.
     */
    private boolean isExistSoldPhoto() {
        // A null or empty member list counts as unsold.
        boolean isExistSoldPhoto = false;
        if (mCurrentPhoto.getPhotos() == null) {
            return false;
        }
        for (SinglePhoto photo : mCurrentPhoto.getPhotos()) {
            OpenSaleState openSaleState = Resource.getOpenSaleState(photo.getOpenSaleState());
            // a photo without sale state, or refused without a VCG id, is not sold
            boolean unsold = openSaleState == null
                    || openSaleState == OpenSaleState.REFUSED && TextUtils.isEmpty(photo.getVcgId());
            if (!unsold) {
                isExistSoldPhoto = true;
                break;
            }
        }
        return isExistSoldPhoto;
    }

    private void toggleUI() {
        // Hides only when both the app bar and the attribution are showing. If either one is
        // hidden, everything is shown.
        boolean uiShown = mBinding.appBarLayout.getVisibility() == View.VISIBLE;
        boolean attributionShown = mBinding.focusViewAttribution.viewAttribution.isShown();

        if (uiShown && attributionShown) {
            hideUI();
        } else {
            showUI();
        }
    }

    private void showUI() {
        // Immersive flags are applied again each time the chrome changes, so the system bars stay
        // hidden.
        getWindow().getDecorView()
                .setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
        mBinding.appBarLayout.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility is set when the fade starts, so the view is visible while its
                        // alpha rises.
                        mBinding.appBarLayout.setVisibility(View.VISIBLE);
                    }
                });
        mBinding.focusViewBottomSheet.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.focusViewBottomSheet.setVisibility(View.VISIBLE);
                    }
                });
        mBinding.viewGradientBottom.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.viewGradientBottom.setVisibility(View.VISIBLE);
                    }
                });

        // Portrait shows the bouncing arrow. Landscape fades the separate attribution panel in.
        if (mIsPortraitOrientation) {
            showArrowDownIcon();
        } else {
            hideArrowDownIcon();
            mBinding.focusViewAttribution.viewAttribution.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mBinding.focusViewAttribution.viewAttribution.setVisibility(View.VISIBLE);
                        }
                    });
        }
        PxLogUtil.addAliLog("photo-details-photo");
    }

    private void hideUI() {
        getWindow().getDecorView()
                .setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
        mBinding.appBarLayout.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // INVISIBLE rather than GONE keeps each view's layout space, so showing it
                        // again does not change the layout.
                        mBinding.appBarLayout.setVisibility(View.INVISIBLE);
                    }
                });
        mBinding.focusViewBottomSheet.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.focusViewBottomSheet.setVisibility(View.INVISIBLE);
                    }
                });
        mBinding.viewGradientBottom.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBinding.viewGradientBottom.setVisibility(View.INVISIBLE);
                    }
                });
        if (!mIsPortraitOrientation) {
            mBinding.focusViewAttribution.viewAttribution.animate()
                    .setDuration(ANIMATION_DURATION)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mBinding.focusViewAttribution.viewAttribution.setVisibility(View.INVISIBLE);
                        }
                    });
        }
        // Collapses the sheet along with the chrome, so it is at peek height the next time it is
        // shown.
        if (mBottomSheetBehaviour != null) {
            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        hideArrowDownIcon();
    }

    private void showArrowDownIcon() {
        mBinding.ivArrowDown.setVisibility(View.VISIBLE);
        // The jump animation is loaded and started again on each show; hideArrowDownIcon clears
        // it.
        Animation arrowJump = AnimationUtils.loadAnimation(this, R.anim.arrow_jump);
        mBinding.ivArrowDown.startAnimation(arrowJump);
    }

    private void hideArrowDownIcon() {
        mBinding.ivArrowDown.setVisibility(View.INVISIBLE);
        mBinding.ivArrowDown.clearAnimation();
    }

    private void onFollowUserClick() {
        // Logged-out users and photos without uploader info get no response to the click.
        if (!User.isLoginApp()) {
            return;
        }
        if (mCurrentPhoto == null || mCurrentPhoto.getUploaderInfo() == null) {
            return;
        }
        // The request toggles based on the current followee state. On success, the state flips,
        // the follower count moves by one in the matching direction, and the button text changes
        // while that photo is still shown.
        final Resource photo = mCurrentPhoto;
        final UploaderInfo uploaderInfo = mCurrentPhoto.getUploaderInfo();
        RestManager.getInstance()
                .getFollowPeople(!mCurrentPhoto.getUploaderInfo().getUserFolloweeState(), mCurrentPhoto
                                .getUploaderInfo().getId(),
                        Tracking.Page.PHOTO_DETAIL)
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        if ("200".equals(responseResult.getStatus())) {

                            if (uploaderInfo.getUserFolloweeState()) {
                                uploaderInfo.setUserFolloweeState(false);
                                uploaderInfo
                                        .setUserFollowedCount(
                                                uploaderInfo.getUserFollowedCount() - 1);
                                // Button text and the RxBus notice are updated only if the same
                                // photo is still shown; the uploader object is updated either way.
                                if (photo == mCurrentPhoto) {
                                    mBinding.focusViewAttribution.tvFollow.setText(R.string
                                            .add_follow);
                                }
                                PxLogUtil.addAliLog("photo-details-cancelfollow-photographer");
                            } else {
                                uploaderInfo.setUserFolloweeState(true);
                                uploaderInfo
                                        .setUserFollowedCount(
                                                uploaderInfo.getUserFollowedCount() + 1);
                                if (photo == mCurrentPhoto) {
                                    mBinding.focusViewAttribution.tvFollow.setText(R.string
                                            .followed);
                                }
                                PxLogUtil.addAliLog("photo-details-follow-photographer");
                            }
                            if (photo == mCurrentPhoto) {
                                notifyResourceChange(false);
                            }
                        } else {
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }

    private void toggleDescription() {
        // Description and expand control always toggle in opposite directions. If the sheet
        // content has been scrolled, it scrolls back to the top.
        if (mBinding.photoDescriptionDetail.isExpanded()) {
            mBinding.photoDescriptionDetail.collapse();
            mBinding.photoExpandView.expand();
        } else {
            mBinding.photoDescriptionDetail.expand();
            mBinding.photoExpandView.collapse();
        }
        if (!isBottomSheetOnTop) {
            mBinding.focusViewScrollView.scrollTo(0, 0);
        }
        PxLogUtil.addAliLog("photo-details-describe");
    }

    /**
     * Get the next page of the rest binder, or 1 without a rest binder.
     *
     * @return RestBinder's next page
     */
    public int getNextPage() {
        if (mRestBinder != null) {
            return mRestBinder.getNextPage();
        }
        return 1;
    }

    private void subscribeObservers() {
        // Subscribes before loading so that the first response reaches the subscriber.
        if (mRestBinder != null) {
            mRestBinder.subscribe();
            mRestBinder.load();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_view;
    }

    /**
     * Syncs the chrome, paging and text expansion with the sheet's settled states. Through onSlide
     * it also ties alphas and the pager's lift to the drag.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviourCallback = new
            BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            break;
                        // When expanded, the chrome is shown and both pull-back and paging are
                        // turned off, so drags inside the sheet neither dismiss the screen nor
                        // change the page. Portrait also opens the title to three lines and the
                        // full description.
                        case BottomSheetBehavior.STATE_EXPANDED: {
                            showUI();
                            hideArrowDownIcon();
                            mPreviousSheetState = newState;
                            mBinding.pullBackLayout.setEnabled(false);
                            mBinding.viewPager.setEnabled(false);
                            if (mIsPortraitOrientation) {
                                mBinding.focusViewAttribution.tvPhotoTitle.expand(3);
                                mBinding.photoDescriptionDetail.expand();
                                mBinding.photoExpandView.collapse();
                            }
                            break;
                        }
                        case BottomSheetBehavior.STATE_DRAGGING: {
                            // Tooltips are hidden only when a drag begins from the collapsed
                            // state.
                            if (mPreviousSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                                mBinding.focusViewSwipeUpTooltip.stopTooltipTimerAndHide();
                                mBinding.focusViewUsageTooltip.stopTooltipTimerAndHide();
                            }
                            break;
                        }
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                        // When collapsed, pull-back and paging are turned back on. Portrait
                        // collapses the texts, scrolls the content back to the top and shows the
                        // arrow.
                        case BottomSheetBehavior.STATE_COLLAPSED: {
                            mPreviousSheetState = newState;
                            mBinding.pullBackLayout.setEnabled(true);
                            mBinding.viewPager.setEnabled(true);
                            if (mIsPortraitOrientation) {
                                mBinding.focusViewAttribution.tvPhotoTitle.collapse();
                                mBinding.photoDescriptionDetail.collapse();
                                mBinding.photoExpandView.expand();
                                if (!isBottomSheetOnTop) {
                                    mBinding.focusViewScrollView.scrollTo(0, 0);
                                }
                                showArrowDownIcon();
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // slideOffset goes from 0 when collapsed to 1 when expanded. Portrait lifts
                    // the pager by a quarter of its height times the offset: with a height of 1600
                    // px and offset 0.5 that is −200 px. Landscape fades the toolbar out and the
                    // detail from 0.5 up to 1, so offset 0.4 gives 0.7.
                    float alphaBottom = slideOffset * 0.5f + 0.5f;
                    if (mIsPortraitOrientation) {
                        mBinding.viewPager.setTranslationY(-slideOffset * (mMaxViewPagerHeight / 4));
                        mBinding.blurringViewBottom.setAlpha(slideOffset);
                        mBinding.focusViewPhotoDetail.setAlpha(slideOffset);
                        mBinding.focusViewUsageTooltip.stopTooltipTimerAndHide();
                    } else {
                        mBinding.toolbar.setAlpha(1 - slideOffset);
                        mBinding.blurringViewBottom.setAlpha(slideOffset);
                        mBinding.focusViewPhotoDetail.setAlpha(alphaBottom);
                    }

                }
            };

    /**
     * Last settled sheet state, either collapsed or expanded. The dragging case uses it to tell
     * where a drag began.
     */
    private int mPreviousSheetState = BottomSheetBehavior.STATE_COLLAPSED;

    private void setupBottomSheetBehavior() {
        // Pivot at the top centre of the pager.
        mBinding.viewPager.setPivotY(0);
        mBinding.viewPager.setPivotX((getResources().getDisplayMetrics().widthPixels * 1f) / 2);

        mBottomSheetBehaviour = BottomSheetBehavior.from(mBinding.focusViewBottomSheet);
        mBottomSheetBehaviour.setBottomSheetCallback(mBottomSheetBehaviourCallback);

        if (!mIsPortraitOrientation) {
            // A landscape peek of 0 keeps the sheet off screen until it is expanded.
            mBottomSheetBehaviour.setPeekHeight(0);
        } else {

            if (mCurrentPhoto != null && !TextUtils.isEmpty(mCurrentPhoto.getDescription())) {
                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
            } else {
                mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(222));
            }
        }

        // After the first layout, if the sheet is already expanded, onSlide is run at offset 1 so
        // the alphas match that state. The null view is not used by onSlide.
        mBinding.focusViewBottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mBinding.focusViewBottomSheet.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);

                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehaviourCallback.onSlide(null, 1);
                }
            }
        });
        // The rest of the setup is for portrait only.
        if (!mIsPortraitOrientation) {
            return;
        }
        mBinding.focusViewBottomSheet.setVisibility(View.VISIBLE);
        mBinding.viewPager.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The sheet is sized once to two thirds of the measured pager height.
                        // Example: 1800 px gives dragY 600 and a sheet of 1200 px. The listener
                        // removes itself after this first measurement.
                        mMaxViewPagerHeight = mBinding.viewPager.getMeasuredHeight();
                        float dragY = mMaxViewPagerHeight / 3f;
                        float sheetHeight = mMaxViewPagerHeight - dragY;

                        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                                mBinding.focusViewBottomSheet.getLayoutParams();
                        lp.height = (int) sheetHeight;
                        mBinding.focusViewBottomSheet.setLayoutParams(lp);

                        mBinding.viewPager.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
        mBinding.focusViewScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Records whether the sheet's content is scrolled to the top. Touch and collapse
                // handling read this.
                isBottomSheetOnTop = scrollY == 0;
            }
        });
    }

    /**
     * −1 means no touch is being tracked. Otherwise it holds the raw Y of the tracked ACTION_DOWN.
     */
    private float mActionDownY = -1f;
    private boolean isBottomSheetOnTop = true;
    private int mDeviceHeight;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Unless zoomed, pull-back is on only for a single finger with the sheet not expanded; a
        // second finger or an expanded sheet turns it off.
        if (!mZoomedIn) {
            if (event.getPointerCount() == 1 && mBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                mBinding.pullBackLayout.setEnabled(true);
            } else if (mBinding.pullBackLayout.isEnabled()) {
                mBinding.pullBackLayout.setEnabled(false);
            }
        }
        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down is tracked only while the sheet is collapsed and the raw Y is greater than
            // mDeviceHeight.
            if (event.getRawY() > mDeviceHeight) {
                mActionDownY = event.getRawY();
            }
        }

        // For untracked touches diff is measured from −1, but both checks below require tracking,
        // so it does not affect them.
        float diff = Math.abs(mActionDownY - event.getRawY());

        if (event.getAction() == MotionEvent.ACTION_MOVE && mActionDownY != -1f) {

            // Short moves of a tracked touch stop here and never reach the child views or the
            // detector.
            if (diff < SWIPE_UP_THRESHOLD) {
                // consume short moves of a tracked touch
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP && mActionDownY != -1f) {
            // ACTION_UP always ends tracking. An up that moved more than the touch slop but less
            // than 150 px is consumed. Example: with a slop of 24 px, a 100 px move is consumed
            // and a 10 px move passes on as a tap.
            mActionDownY = -1f;

            if (diff < SWIPE_UP_THRESHOLD && diff > ViewConfiguration.get(this)
                    .getScaledTouchSlop()) {
                return true;
            }
        }

        // The detector sees touches only while the sheet is collapsed, or expanded with its
        // content at the top, so a downward fling collapses it only when the content cannot scroll
        // up any further.
        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                (isBottomSheetOnTop && mBottomSheetBehaviour.getState() == BottomSheetBehavior
                        .STATE_EXPANDED)) {
            mDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    class BottomSheetScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Minimum vertical travel in pixels and minimum vertical speed in pixels per second for a
         * fling to move the sheet.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mZoomedIn) {
                return false;
            }
            try {
                float diffAbs = Math.abs(e1.getY() - e2.getY());
                float diff = e1.getY() - e2.getY();
                // Flings that are more horizontal than vertical are left to the pager, so page
                // swipes never change the sheet.
                if (Math.abs(e1.getX() - e2.getX()) > diffAbs) {
                    return false;
                }

                // swipe up to open attribution and detail view
                if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                    PxLogUtil.addAliLog("photo-details-wipe-up");
                    // swipe down to close attribution and detail view
                } else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    PxLogUtil.addAliLog("photo-details-wipe-down");
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                // Returns true for every vertical fling, including ones below the limits. Any
                // exception, such as a null start event, returns false.
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private GestureDetectorCompat mDetector;

    private void unsubscribeObservers() {
        // Stops the detail request and the binder. Setting the binder to null makes getNextPage
        // fall back to 1.
        if (mSubscriptionResourceDetail != null) {
            mSubscriptionResourceDetail.unsubscribe();
        }
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
            mRestBinder = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive flags are applied again whenever the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeObservers();
    }

    @Override
    public void onBackPressed() {
        // Back closes through closeActivity, so the caller gets the current photo id like any
        // other close.
        closeActivity();
    }

    private void rejectCloseActivity() {
        PxLogUtil.addAliLog("photo-details-close");
        // Same result as closeActivity plus KEY_IS_REJECT set to true. It calls super.finish
        // directly.
        if (mCurrentPhoto != null) {
            Intent data = new Intent();
            data.putExtra(KEY_CURRENT_PHOTO_ID, mCurrentPhoto.getId());
            data.putExtra(KEY_NEXT_PAGE, getNextPage());
            data.putExtra(KEY_IS_REJECT, true);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    public static String getIntentPhotoId(Intent intent) {
        return intent.getStringExtra(KEY_CURRENT_PHOTO_ID);
    }

    private void closeActivity() {
        PxLogUtil.addAliLog("photo-details-close");
        // The result is set only when a current photo exists. Otherwise the activity finishes
        // without setting any result.
        if (mCurrentPhoto != null) {
            Intent data = new Intent();
            data.putExtra(KEY_CURRENT_PHOTO_ID, mCurrentPhoto.getId());
            data.putExtra(KEY_NEXT_PAGE, getNextPage());
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    public static Boolean getIntentIsReject(Intent intent) {
        // An intent without the flag reads as false.
        return intent.getBooleanExtra(KEY_IS_REJECT, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_COMMENT && data != null) {
            if (mCurrentPhoto == null) {
                return;
            }
            String resourceId = CommentsActivity.getIntentResourceId(data);
            int commentCount = CommentsActivity.getIntentCommentCount(data);
            // The new comment count is applied only when the comments belonged to the photo still
            // shown.
            if (mCurrentPhoto.getId().equals(resourceId)) {
                mCurrentPhoto.setCommentCount(commentCount);
                mBinding.focusViewAttribution.tvCommentCount
                        .setText(DecimalFormatUtil.getSimpleNumberString(
                                mCurrentPhoto.getCommentCount()));
            }
        } else if (requestCode == REQUEST_CODE_EDIT) {
            // Returning from edit closes this screen and returns the current photo id.
            closeActivity();
        }
    }

    public static int getNextPageResultFromIntent(Intent data) {
        // Without the extra the next page reads as 1, the same fallback as getNextPage.
        return data.getIntExtra(KEY_NEXT_PAGE, 1);
    }

    public static String getPhotoIdResultFromIntent(Intent data) {
        return data.getStringExtra(KEY_CURRENT_PHOTO_ID);
    }

    private void onAsyoulikeClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        List<ListPopupItem> itemList = new ArrayList<>();
        // One popup item per entry in Constants.CATEGORIES; each item sends that category and then
        // closes the popup.
        for (String baseCategory : Constants.CATEGORIES) {
            ListPopupItem popupItem = new ListPopupItem();
            popupItem.setText(baseCategory);
            popupItem.setListener(view -> {
                asYouLike(baseCategory);
                mPopupWindow.dismiss();
            });
            itemList.add(popupItem);
        }
        mPopupWindow = new CommonListPopupWindow(this, null, itemList, null, null);
        mPopupWindow.show();
    }

    private void asYouLike(@NonNull String secondType) {
        // Sends the current photo id with the chosen category. Success is a "status" of "200" in
        // the JSON; anything else, or an error, shows a failure toast, and errors are also logged.
        RestQueryMap map = new RestQueryMap("resourceId", mCurrentPhoto.getId(), "secondType", secondType);
        RestManager.getInstance()
                .getRecommendAddAsYouLike(map)
                .compose(bindToLifecycle())
                .subscribe(object -> {
                    if ("200".equals(object.getString("status"))) {
                        ToastUtil.toast("猜你喜欢成功");
                    } else {
                        ToastUtil.toast("猜你喜欢失败");
                    }
                }, throwable -> {
                    ToastUtil.toast("猜你喜欢失败");
                    ExceptionHandler.INSTANCE.logException(throwable);
                });
    }

    private void onInviteClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        // Group photos open the invite menu only when no member is sold. Single photos with no
        // sale state open it at once.
        if(mCurrentPhoto.getResourceType() == 2) {

            if(!isExistSoldPhoto()) {
                showInvitePopupWindow();
            }
        } else {
            OpenSaleState openSaleState = Resource.getOpenSaleState(mCurrentPhoto.getOpenSaleState());
            if(openSaleState != null) {
                if (openSaleState == OpenSaleState.REFUSED) {
                    // Refused with a non-empty getVcgId shows an information dialog only. Refused
                    // without one asks for confirmation showing the first reason, and only when a
                    // reason exists. Every other state does nothing.
                    if(!TextUtils.isEmpty(mCurrentPhoto.getVcgId())) {
                        DialogUtil.showEditPhoto(this, "此图入库未采纳，VCGID=" + mCurrentPhoto.getVcgId() + "，不可约");
                    } else {
                        List<OpenSaleReasonCode> openSaleReasonCodeList = mCurrentPhoto.getOpenSaleReasonCodes();
                        if(openSaleReasonCodeList != null && !openSaleReasonCodeList.isEmpty()) {
                            DialogUtil.showEditPhoto(this, "此图打开过卖图，未被采纳，驳回原因"+openSaleReasonCodeList.get(0).getMessage()+"，确认继续邀约？", new CallBack() {
                                @Override
                                public void getJsonObject(Object object) {
                                    showInvitePopupWindow();
                                }
                            });
                        }
                    }
                }
            } else {
                showInvitePopupWindow();
            }
        }
    }

    private void showInvitePopupWindow(){
        // Position 0 sends asset family "2" and position 1 sends "1".
        String[] strings = new String[]{"创意类", "资讯类"};
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, strings));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    allowPic("2", mCurrentPhoto);
                } else if (position == 1) {
                    allowPic("1", mCurrentPhoto);
                }
                listPopupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        listPopupWindow.setWidth(MeasUtils.dpToPx(196, this));
        listPopupWindow.setDropDownGravity(Gravity.LEFT | Gravity.TOP);
        listPopupWindow.setVerticalOffset(MeasUtils.dpToPx(-30, this));
        // A negative horizontal offset lines the popup's right edge up with the invite button.
        // Example: a 588 px popup over a 180 px button gives −408.
        listPopupWindow.setHorizontalOffset(-(listPopupWindow.getWidth() - mBinding.tvInvite.getMeasuredWidth()));
        listPopupWindow.setAnchorView(mBinding.tvInvite);
        listPopupWindow.setModal(false);
        listPopupWindow.show();
    }

    private void allowPic(String assetFamily, Resource photo) {
        // Checks the invite before sending it. On "200", family "2" opens the creative invite
        // screen and family "1" asks for confirmation before invitePic, passing the
        // missing-permission flag from the check.
        RestManager.getInstance().getAllowPic(new RestQueryMap("resId", photo.getId(), "userId", photo.getUploaderId(), "assetFamily", assetFamily, "groupPhotoType", "all", "picIds", photo.getId())).compose(this.bindToLifecycle()).subscribe(new Action1<InviteResult>() {

            @Override
            public void call(final InviteResult result) {
                if ("200".equalsIgnoreCase(result.getStatus())) {
                    if ("2".equals(assetFamily)) {
                        FragmentNavigationUtils.pushFragment(FocusViewActivity.this, CreativeInviteFragment.class, CreativeInviteFragment.makeArgs(photo, result.getData().isMissingPermission()), null);
                    } else if ("1".equals(assetFamily)) {
                        DialogUtil.InviteConfirmDialog(FocusViewActivity.this, R.string.editor_invite, R.string.editor_alert, R.string.sure_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Family "1" always sends the same authentication JSON:
                                // needReplace false and an empty category.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("needReplace", false);
                                jsonObject.put("category", "");
                                invitePic(photo.getId(),assetFamily,jsonObject.toString(), result.getData().isMissingPermission());
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                } else {
                    ToastUtil.toast(result.getMessage());
                }
            }
        }, new ActionThrowable());
    }

    private void invitePic(String resourceId,String assetFamily,String picAuthentication, boolean isMissingPermission) {
        // The progress dialog is dismissed on both success and error. Success marks the current
        // photo as invited and redraws the button through setInvite.
        presentProgressDialog("邀约中…");
        RestManager.getInstance().getInvitePic(new RestQueryMap("assetFamily", assetFamily, "resId" , resourceId, "picAuthentication", picAuthentication
                , "missingPermission", isMissingPermission, "picIds", resourceId
                , "groupPhotoType", "all")).compose(this.bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult result) {
                dismissProgressDialog();
                if ("200".equalsIgnoreCase(result.getStatus())) {
                    ToastUtil.toast("邀约成功");
                    mCurrentPhoto.setInvite(1);
                    setInvite();
                } else {
                    ToastUtil.toast(result.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                throwable.printStackTrace();
            }
        });
    }

    private void presentProgressDialog(String message) {
        // Each call creates a new dialog and replaces the field.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void onMoreClick() {
        // Returns early for no photo, a logged-out user or no uploader info. The event is logged
        // before these checks.
        PxLogUtil.addAliLog("photo-details-more");
        if (mCurrentPhoto == null) {
            return;
        }

        if (!User.isLoginApp()) {
            return;
        }
        if (mCurrentPhoto.getUploaderInfo() == null) {
            return;
        }
        boolean isCurrentUserPhoto = User.isCurrentUserId(mCurrentPhoto.getUploaderId());
        ArrayList<String> options = new ArrayList<>();
        // Maps each list position to the string resource of its label, so the click handler can
        // switch on the resource id whichever options were included. Example: your own single
        // photo, not a contest admin, in portrait, with no certificate: share 0, add gallery 1,
        // download 2, similar 3, edit 4, delete 5.
        HashMap<Integer, Integer> optionsMap = new HashMap<>();
        String uploaderName = HtmlUtil.unescapeHtml(mCurrentPhoto.getUploaderInfo().getNickName());
        int optionIndex = 0;
        options.add(getString(R.string.imageupload_share));
        optionsMap.put(optionIndex++, R.string.imageupload_share);

        if (mIsContestAdmin) {
            options.add(getString(R.string.photo_detail_add_contest_wonderful));
            optionsMap.put(optionIndex++, R.string.photo_detail_add_contest_wonderful);
        }
        if (isCurrentUserPhoto) {
            options.add(getString(R.string.photo_detail_menu_add_gallery));
            optionsMap.put(optionIndex++, R.string.photo_detail_menu_add_gallery);
            if (mCurrentPhoto.getResourceType() == 0) {
                // 显示下载图片
                options.add(getString(R.string.photo_detail_menu_download));
                optionsMap.put(optionIndex++, R.string.photo_detail_menu_download);
                if (shouldShowSimilarPhoto()) {
                    options.add(getString(R.string.similarity_photos));
                    optionsMap.put(optionIndex++, R.string.similarity_photos);
                }
                // 有证书地址时显示证书下载
                if(!TextUtils.isEmpty(mCurrentPhoto.getCerImageDownloadUrl())) {
                    options.add(getString(R.string.photo_detail_menu_download_certificate));
                    optionsMap.put(optionIndex++, R.string.photo_detail_menu_download_certificate);
                }
              }
            // Group photos offer only download here, with no similar or certificate entries.
            if (mCurrentPhoto.getResourceType() == 2) {
                options.add(getString(R.string.photo_detail_menu_download));
                optionsMap.put(optionIndex++, R.string.photo_detail_menu_download);
            }
            options.add(getString(R.string.photo_detail_menu_edit));
            optionsMap.put(optionIndex++, R.string.photo_detail_menu_edit);
            options.add(getString(R.string.delete));
            optionsMap.put(optionIndex++, R.string.delete);
        } else {
            options.add(getString(R.string.photo_detail_menu_add_gallery));
            optionsMap.put(optionIndex++, R.string.photo_detail_menu_add_gallery);
            if (shouldShowSimilarPhoto()) {
                options.add(getString(R.string.similarity_photos));
                optionsMap.put(optionIndex++, R.string.similarity_photos);
            }
            // The message option is left out for uploaders for whom User.is500pxUser is true.
            if (!User.is500pxUser(mCurrentPhoto.getUploaderInfo().getId())) {
                options.add(String.format(getString(R.string.photo_detail_message_at), uploaderName));
                optionsMap.put(optionIndex++, R.string.photo_detail_message_at);
            }
            if (mCurrentPhoto.getUploaderInfo().getUserFolloweeState()) {
                options.add(String.format(getString(R.string.photo_detail_followed_at),
                        uploaderName));
                optionsMap.put(optionIndex++, R.string.photo_detail_followed_at);
            } else {
                options.add(String.format(getString(R.string.photo_detail_follow_at), uploaderName));
                optionsMap.put(optionIndex++, R.string.photo_detail_follow_at);
            }

            options.add(getString(R.string.not_interested_in_photo));
            optionsMap.put(optionIndex++, R.string.not_interested_in_photo);

            options.add(getString(R.string.report));
            // Report is always the last entry, so the index is not advanced after it.
            optionsMap.put(optionIndex, R.string.report);
        }
        SelectCategoryEntryDialogFragment f = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs
                (options, null));
        f.setSelectCategoryEntryDialogFragmentClickListener((position) -> {

            // Every position the dialog can return is in the map, because labels and map entries
            // are added together.
            switch (optionsMap.get(position)) {
                case R.string.report: {
                    ReportUtils.report(this, mCurrentPhoto);
                    PxLogUtil.addAliLog("photo-details-more-report");
                    break;
                }
                case R.string.imageupload_share: {
                    onShareClick();
                    break;
                }
                case R.string.similarity_photos: {
                    if (mCurrentPhoto != null) {
                        FragmentStackActivity.startInstance(this,
                                PhotosFragment.class,
                                PhotosFragment.makeArgs(
                                        new DiscoverItem(DiscoverItem.Type.SIMILAR, mCurrentPhoto
                                                .getTitle(), mCurrentPhoto
                                                .getId(), mCurrentPhoto.getTags()), true
                                ));
                        PxLogUtil.addAliLog("photo-details-similar");
                    }
                    break;
                }
                case R.string.photo_detail_message_at: {
                    onMessageClick();
                    break;
                }
                case R.string.photo_detail_follow_at: {
                    onFollowClick();
                    break;
                }
                case R.string.not_interested_in_photo: {
                    notInterested(mCurrentPhoto);
                    break;
                }
                case R.string.photo_detail_add_contest_wonderful: {
                    onAddContestWonderfulClick();
                    break;
                }
                case R.string.photo_detail_menu_add_gallery:
                    onAddGalleryClick();
                    break;
                case R.string.photo_detail_menu_edit: {
                    onEditPhotoClick();
                    break;
                }
                case R.string.photo_detail_menu_download:
                    onDownloadPicClick();
                    break;
                case R.string.photo_detail_menu_download_certificate:
                    onDownloadCertificateClick();
                    break;
                case R.string.delete: {
                    onDeletePhotoClick();
                    break;
                }
            }
        });
        f.show(getSupportFragmentManager(), null);
    }

    private boolean shouldShowSimilarPhoto() {
        // Never for group photos; for other types only in portrait.
        return mCurrentPhoto.getResourceType() == 2 ? false : mIsPortraitOrientation;
    }

    private void notInterested(Resource photo) {
        PxLogUtil.addAliLog("photo-details-more-nointerest-photo");
        // Reports a dislike with the photo's optTime. A success toast follows any response; only
        // errors are handled apart.
        RestQueryMap map = new RestQueryMap("action", "dislike", "resourceId",
                photo.getId(), "optTime", photo.getOptTime());
        RestManager.getInstance()
                .getRecengLog(map)
                .compose(bindToLifecycle())
                .subscribe(jsonObject ->
                        ToastUtil.toast("操作成功，系统会减少此类推荐"), new ActionThrowable());
    }

    private void onMessageClick() {
        // Opens a private message to the uploader, only for a logged-in user.
        if (User.isLoginApp()) {
            MessageSiteActivity.startInstance(FocusViewActivity.this,
                    MessageSiteActivity.makeArgsPrivateLetter(
                            mCurrentPhoto.getUploaderInfo().getId(),
                            mCurrentPhoto.getUploaderInfo().getNickName()));
        }
    }

    private void onFollowClick() {
        // Always sends a follow. On success, only the local followee state of that uploader
        // changes; the follower count is left as is.
        final UploaderInfo uploaderInfo = mCurrentPhoto.getUploaderInfo();
        RestManager.getInstance()
                .getFollowPeople(true, uploaderInfo.getId(),
                        Tracking.Page.PHOTO_DETAIL)
                .subscribe(responseResult -> {
                    if ("200".equals(responseResult.getStatus())) {
                        uploaderInfo.setUserFolloweeState(true);
                        ToastUtil.toast("已关注");
                    } else {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
    }

    private void onAddContestWonderfulClick() {
        // Confirms first; confirming calls addContestWonderful.
        DialogUtil.createDialog(this, "", "确定加入入围吗？首次入围的作品会收到站内信通知", "取消",
                "确定", o -> addContestWonderful());
    }

    private void addContestWonderful() {
        if (mCurrentPhoto == null) {
            return;
        }
        // Adds the current photo to the contest whose id came in at launch, sending
        // mContestVersion as a string.
        RestQueryMap queryMap = new RestQueryMap("contestId", mFromResourceId,
                "selectId", mCurrentPhoto.getId(), "selectType", "works",
                "updateType", "add", "version", String.valueOf(mContestVersion));
        RestManager.getInstance().getContestUpadteSelect(queryMap)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        if ("200".equals(responseResult.getStatus())) {
                            ToastUtil.toast("加入成功");
                        } else {
                            if (!TextUtils.isEmpty(responseResult.getMessage())) {
                                ToastUtil.toast(responseResult.getMessage());
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    public void onAddGalleryClick() {
        // Others' private photos are refused. Your own private photo asks first, unless it carries
        // an AIGC flag, which shows a toast instead. Public photos go straight to the gallery
        // screen.
        if ("private".equals(mCurrentPhoto.getOpenState()) &&
                !User.isCurrentUserId(mCurrentPhoto.getUploaderInfo().getId())) {
            ToastUtil.toast("私有作品不可加入影集哦~");
        } else {
            if ("private".equals(mCurrentPhoto.getOpenState()) &&
                    User.isCurrentUserId(mCurrentPhoto.getUploaderInfo().getId())) {
                if (!mCurrentPhoto.getAigcUserChoice() && !mCurrentPhoto.getAigc()) {
                    DialogUtil.showMessage(this, "提示", "如果私有图片收藏到公开影集中,其他用户可以通过公开影集浏览到该私有图片",
                            new CallBack() {
                                @Override
                                public void getJsonObject(Object object) {
                                    addGalleries(mCurrentPhoto);
                                }
                            });
                } else {
                    ToastUtil.showToast(R.string.aigc_works_add_to_graphic);
                }
            } else {
                addGalleries(mCurrentPhoto);
            }
        }
    }

    private void addGalleries(Resource resource) {
        AddToGalleryActivity.startInstance(this, resource, Tracking.Page.PHOTO_DETAIL);
        PxLogUtil.addAliLog("photo-details-more-gallery");
    }

    public void onEditPhotoClick() {
        // Starts edit with REQUEST_CODE_EDIT, so a successful edit closes this screen. An edit
        // event is logged for type 0 or for type 2, then the menu event.
        EditResourceUtils.goToEdit(this, REQUEST_CODE_EDIT, mCurrentPhoto);
        if (mCurrentPhoto.getResourceType() == 0) {
            PxLogUtil.addAliLog("photo-details-edit");
        } else if (2 == mCurrentPhoto.getResourceType()) {
            PxLogUtil.addAliLog("groupphoto-details-edit");
        }
        PxLogUtil.addAliLog("photo-details-more-edit");
    }

    public void onDownloadPicClick() {
        if (mCurrentPhoto != null) {
            // Downloads only after write permission is granted, passing a ResourceDetail built
            // from the current photo.
            PxPermissions.checkWritePermissions(this, () -> {
                PhotoDownload photoDownload = PhotoDownload.newInstance(this);
                photoDownload.download(new ResourceDetail(mCurrentPhoto));
                return null;
            });
        }
    }

    public void onDownloadCertificateClick() {
        if (mCurrentPhoto == null) { return; }
        FileDownload fileDownload = new FileDownload(this);
        // Saves to the image folder under a name made from the current time. The download also
        // stops when the photo has no certificate URL.
        String savePath = SDCardUtil.getSaveImageSDCardPath() + File.separator + "IMG_" + PxDateTimeUtil.getImgDateTime(System.currentTimeMillis()) + ".jpg";
        String imageUrl = mCurrentPhoto.getCerImageDownloadUrl();
        if(TextUtils.isEmpty(imageUrl)) { return; }
        fileDownload.download(imageUrl, savePath, downloadState -> {
            // Only completed and failed states are reported. A completed file is added to the
            // gallery before the snackbar shows.
            if(downloadState.getState() == DownloadState.STATE.COMPLETED) {
                PxMediaUtils.INSTANCE.insertImageIntoGallery(this, savePath);
                SnackbarUtil.makeResult(mBinding.focusViewContainer, getResources().getString(R.string.ant_certificate_download_success), true);
            } else if(downloadState.getState() == DownloadState.STATE.FAILED) {
                SnackbarUtil.makeResult(mBinding.focusViewContainer, getResources().getString(R.string.ant_certificate_download_fail), false);
            }

        });

    }

    private void onDeletePhotoClick() {
        // The callback runs after the delete succeeds. It posts a delete notice and closes with
        // the deleted photo's id.
        EditResourceUtils.delete(this, mCurrentPhoto, o -> {
            notifyResourceChange(true);
            closeActivity();
        });
        PxLogUtil.addAliLog("photo-details-more-delete");
    }

    private void onManageLocationErrorClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        RestManager.getInstance().getReportRemoveFromMap(new RestQueryMap("resId", mCurrentPhoto.getId()))
                .compose(bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult responseResult) {
                if ("200".equals(responseResult.getStatus())) {
                    ToastUtil.toast(getResources().getString(R.string
                            .report_location_information_error_success));
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMessage())) {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }
            }
        }, new ActionThrowable());
    }

    private void onManageAddToMapClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        RestManager.getInstance().getReportAddToMap(new RestQueryMap("resId", mCurrentPhoto.getId()))
                .compose(bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult responseResult) {
                if ("200".equals(responseResult.getStatus())) {
                    ToastUtil.toast(getResources().getString(R.string
                            .report_add_map_display_success));
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMessage())) {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }
            }
        }, new ActionThrowable());
    }

    private void onManagePhotoOfflineClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        RestManager.getInstance()
                .getPhotoDetailDelete(new RestQueryMap("photoId", mCurrentPhoto.getId(),
                        "deleteType", "adminDelete"))
                .compose(bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult responseResult) {
                if ("200".equals(responseResult.getStatus())) {
                    ToastUtil.toast(getResources().getString(R.string
                            .photo_delete_success));
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMessage())) {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }
            }
        }, new ActionThrowable());
    }

    private void onManageRecommendSignClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        RestManager.getInstance()
                .getRecommendSign(new RestQueryMap("id", mCurrentPhoto.getId(), "dataType", "0"))
                .compose(bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult responseResult) {
                if ("200".equals(responseResult.getStatus())) {
                    ToastUtil.toast(getResources().getString(R.string
                            .recommend_success));
                } else {
                    if (!TextUtils.isEmpty(responseResult.getMessage())) {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }
            }
        }, new ActionThrowable());
    }

    private void confirmReject() {
        // Rejecting needs both a current photo and a tribe id; the request runs only after the
        // user confirms.
        if (mCurrentPhoto != null && !TextUtils.isEmpty(mFromResourceId)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm_reject_photo)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onRejectPhotoClick();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void onRejectPhotoClick() {
        // Removes the current photo from the tribe given at launch. On success the screen closes
        // with the reject flag set.
        RestManager.getInstance()
                .resQuitTribe(new RestQueryMap("tribeId", mFromResourceId,
                        "resourceIds", mCurrentPhoto.getId()))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast(getString(R.string.reject_photo_success));
                            rejectCloseActivity();
                        } else {
                            ToastUtil.toast(getString(R.string.reject_photo_fail));
                        }
                    }
                }, new ActionThrowable());
    }

    private void doLike() {
        // Keeps the photo in a local so the count change applies to the liked resource even after
        // a swipe. The UI and RxBus notice change only if that photo is still shown.
        final Resource photo = mCurrentPhoto;
        RestManager.getInstance()
                .getDoLike(true, photo, Tracking.Page.PHOTO_DETAIL)
                .subscribe(responseResult -> {
                    if ("200".equals(responseResult.getStatus())) {
                        photo.setUserLikerState(true);
                        photo.setPictureLikeedCount(photo.getPictureLikeedCount() + 1);
                        if (photo == mCurrentPhoto) {
                            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_likeover);
                            mBinding.focusViewAttribution.tvLikesCount
                                    .setText(DecimalFormatUtil.getSimpleNumberString(
                                            photo.getPictureLikeedCount()));
                            notifyResourceChange(false);
                        }
                    } else {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
        PxLogUtil.addAliLog("photo-details-like");
    }

    private void onDoubleTapLikeClick() {
        if (mCurrentPhoto == null) {
            return;
        }

        // Logged-out double taps are only logged, with no heart or vibration.
        if (!User.isLoginApp()) {
            PxLogUtil.addAliLog("nolog_image_thumbsup");
            return;
        }

        // Likes only when the photo is not yet liked and is not the user's own. The heart and
        // vibration play in every logged-in case.
        if (!mCurrentPhoto.getUserLikerState() &&
                mCurrentPhoto.getUploaderInfo() != null &&
                !User.isCurrentUserId(mCurrentPhoto.getUploaderInfo().getId())) {
            doLike();
        }
        mBinding.ivLikeHeart.setVisibility(View.VISIBLE);
        mBinding.ivLikeHeart.startAnimation(mDoubleTapLikeAnimation);
        // Vibrates for 25 ms; on API 26 and up at amplitude 100 out of 255.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mDoubleTapVibrator.vibrate(VibrationEffect.createOneShot(25, 100));
        } else {
            mDoubleTapVibrator.vibrate(25);
        }
    }

    private void onLikeClick() {
        if (mCurrentPhoto == null) {
            return;
        }

        if (!User.isLoginApp()) {
            PxLogUtil.addAliLog("nolog_image_thumbsup");
            return;
        }

        // Not liked and not your own photo sends a like. Your own photo opens the likers list.
        // Already liked opens a menu: 0 does nothing, 1 shows the likers and 2 removes the like.
        if (!mCurrentPhoto.getUserLikerState()) {
            if (mCurrentPhoto.getUploaderInfo() != null && !User.isCurrentUserId(mCurrentPhoto
                    .getUploaderInfo().getId())) {
                // current user did not like the photo yet, and the photo
                // is not the current user's, add like
                doLike();
            } else {
                openPictureLikeedsFragment();
            }
        } else {

            String[] strings = {"手滑点错", "看点赞列表", "取消点赞"};
            new StringListPopupWindow(this, mBinding.getRoot(), R.color.pxBlue,
                    strings, new StringListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String title) {
                    if (position == 1) {
                        openPictureLikeedsFragment();
                    } else if (position == 2) {
                        final Resource photo = mCurrentPhoto;
                        RestManager.getInstance()
                                .getDoLike(false, photo, Tracking.Page.PHOTO_DETAIL)
                                .subscribe(responseResult -> {
                                    if ("200".equals(responseResult.getStatus())) {
                                        photo.setUserLikerState(false);
                                        photo.setPictureLikeedCount(
                                                photo.getPictureLikeedCount() - 1);
                                        if (photo == mCurrentPhoto) {
                                            mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_like);
                                            mBinding.focusViewAttribution.tvLikesCount
                                                    .setText(DecimalFormatUtil
                                                            .getSimpleNumberString(
                                                                    photo.getPictureLikeedCount()));
                                            notifyResourceChange(false);
                                        }
                                    } else {
                                        ToastUtil.toast(responseResult.getMessage());
                                    }
                                }, new ActionThrowable());

                        PxLogUtil.addAliLog("photo-details-cancel-like");
                    }
                }
            });
        }
    }

    private void openPictureLikeedsFragment() {
        if (mCurrentPhoto == null) {
            return;
        }
        PictureLikeedsFragment.newInstance(mCurrentPhoto.getId())
                .show(getSupportFragmentManager(), null);
    }

    private void onTranspondClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        if (!User.isLoginApp()) {
            PxLogUtil.addAliLog("nolog_image_forward");
            return;
        }

        // Private photos cannot be reposted. If not reposted yet, other users' photos open the
        // repost dialog, while your own offer the repost list or a repost. If already reposted, a
        // menu offers nothing, the list, or undoing the repost.
        if (!"private".equals(mCurrentPhoto.getOpenState())) {
            if (!mCurrentPhoto.getUserPictureShareState()) {
                if (!User.isCurrentUserId(mCurrentPhoto.getUploaderId())) {
                    showTranspondCommentDialog(mCurrentPhoto);
                } else {
                    String[] strings = {"看转发列表", "转发"};
                    new StringListPopupWindow(this, mBinding.getRoot(), R.color.pxBlue,
                            strings, new StringListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String title) {
                            if (position == 0) {
                                openUserFollowFragment(mCurrentPhoto.getId(),
                                        mCurrentPhoto.getUserPictureShareedCount());
                            } else if (position == 1) {
                                showTranspondCommentDialog(mCurrentPhoto);
                            }
                        }
                    });
                }
                PxLogUtil.addAliLog("photo-details-repost");
            } else {
                String[] strings = {"手滑点错", "看转发列表", "取消转发"};
                new StringListPopupWindow(this, mBinding.getRoot(), R.color.pxBlue,
                        strings, new StringListPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String title) {
                        if (position == 1) {
                            openUserFollowFragment(mCurrentPhoto.getId(),
                                    mCurrentPhoto.getUserPictureShareedCount());
                        } else if (position == 2) {
                            RestManager.getInstance()
                                    .getDoTranspond(false, mCurrentPhoto,
                                            Tracking.Page.PHOTO_DETAIL)
                                    .subscribe(responseResult -> {
                                        if ("200".equals(responseResult.getStatus())) {
                                            mBinding.focusViewAttribution.ibTranspond.setImageResource
                                                    (R.mipmap.icon_detail_transpond_white);
                                            mCurrentPhoto.setUserPictureShareState(false);
                                            mCurrentPhoto.setUserPictureShareedCount(
                                                    (mCurrentPhoto.getUserPictureShareedCount() -
                                                            1));
                                            mBinding.focusViewAttribution.tvTranspondCount
                                                    .setText(DecimalFormatUtil
                                                            .getSimpleNumberString(
                                                                    mCurrentPhoto
                                                                            .getUserPictureShareedCount()));
                                        } else {
                                            ToastUtil.toast(responseResult.getMessage());
                                        }
                                    }, new ActionThrowable());
                            PxLogUtil.addAliLog("photo-details-cancel-repost");
                        }
                    }
                });
            }
        } else {
            ToastUtil.toast("私有作品不可操作哦~");
        }
    }

    private void showTranspondCommentDialog(Resource resource) {
        TranspondBgBlackDialogFragment dialog2 = TranspondBgBlackDialogFragment.newInstance
                (TranspondBgBlackDialogFragment.makeArgs(resource));
        dialog2.show(getSupportFragmentManager(), null);
        // The listener is set after show and runs transpondItem with the text the user entered.
        dialog2.setTranspondBgBlackDialogFragmentListener(content -> {
            transpondItem(resource, content);
        });
    }

    private void transpondItem(Resource resource, String content) {
        // A non-empty text marks the repost as carrying a comment. On success the comment count
        // also goes up by one.
        resource.setTranspondWithComment(!TextUtils.isEmpty(content));
        RestManager.getInstance()
                .getDoTranspond(true, resource, content, Tracking.Page.PHOTO_DETAIL)
                .subscribe(responseResult -> {
                    if ("200".equals(responseResult.getStatus())) {
                        mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_blue);
                        resource.setUserPictureShareState(true);
                        resource.setUserPictureShareedCount(
                                resource.getUserPictureShareedCount() + 1);
                        mBinding.focusViewAttribution.tvTranspondCount
                                .setText(DecimalFormatUtil
                                        .getSimpleNumberString(
                                                resource.getUserPictureShareedCount()));
                        if (resource.getTranspondWithComment()) {
                            resource.setCommentCount(resource.getCommentCount() + 1);
                            mBinding.focusViewAttribution.tvCommentCount
                                    .setText(DecimalFormatUtil.getSimpleNumberString(
                                            resource.getCommentCount()));
                        }
                        notifyResourceChange(false);
                    } else {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
    }

    private void openUserFollowFragment(String photoId, int count) {
        // Opens the repost list for the photo, passing the current repost count.
        UserFollowFragment.newInstance(UserFollowFragment.makeArgs(UserFollowFragment
                .KEY_CATEGORY_TRANPOND, photoId, count)).show(getSupportFragmentManager(), null);
    }

    private void onCommentClick() {
        if (mCurrentPhoto == null || mCurrentPhoto.getUploaderInfo() == null) {
            return;
        }
        // Uses REQUEST_CODE_COMMENT so the updated count comes back through onActivityResult.
        CommentsActivity.startInstance(this,
                CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_FOCUS_VIEW_IMAGE,
                        mCurrentPhoto,
                        mCurrentPhoto.getCommentCount(),
                        Tracking.Page.PHOTO_DETAIL),
                REQUEST_CODE_COMMENT);
        PxLogUtil.addAliLog("photo-details-comment");
        PxLogUtil.addAliLog("details-page-photo-comment");
    }

    private void onShareClick() {
        if (mCurrentPhoto == null) {
            return;
        }
        // Others' private photos cannot be shared. Your own private photo with a refer path shares
        // the base URL plus that path; otherwise the group or single share path is formatted with
        // the photo id.
        if ("private".equals(mCurrentPhoto.getOpenState()) &&
                !User.isCurrentUserId(mCurrentPhoto.getUploaderInfo().getId())) {
            ToastUtil.toast("私有作品不可分享哦~");
            return;
        }

        String sharePath;
        if ("private".equals(mCurrentPhoto.getOpenState()) &&
                User.isCurrentUserId(mCurrentPhoto.getUploaderInfo().getId()) &&
                !TextUtils.isEmpty(mCurrentPhoto.getRefer())) {
            sharePath = RestManager.getBaseUrl() + mCurrentPhoto.getRefer();
        } else {
            if(2 == mCurrentPhoto.getResourceType()) {
                sharePath = String.format(ShareLinkUtil.getShareGroupPhotoPath(), mCurrentPhoto.getId());
            } else {
                sharePath = String.format(ShareLinkUtil.getSharePhotoPath(), mCurrentPhoto.getId());
            }
        }
        int type = mCurrentPhoto.getResourceType();
        // When the title is empty, a fixed default is used for group photos, and for single photos
        // a separate default serves as the share description.
        String title = TextUtils.isEmpty(mCurrentPhoto.getTitle()) ? "视觉中国摄影社区精彩作品" :
                mCurrentPhoto.getTitle();
        String longTxt = "摄影师想阐述的理念都在图片里了，不点进来看看吗？";

        Bundle b;
        if(2 == type) {
            String desc = !TextUtils.isEmpty(mCurrentPhoto.getDescription())
                    ? mCurrentPhoto.getDescription() : longTxt;
            b = ShareDialogActivity.makeArgsGroupPhoto(HtmlUtil.unescapeHtml(title),
                    desc,
                    ImgUrlUtil.getP2(mCurrentPhoto.getUrl()),
                    sharePath,
                    sharePath,
                    mCurrentPhoto, "");
        } else {
            String description = TextUtils.isEmpty(mCurrentPhoto.getTitle()) ? "一图胜万言" : mCurrentPhoto
                    .getTitle();
            String desc = !TextUtils.isEmpty(mCurrentPhoto.getDescription())
                    ? mCurrentPhoto.getDescription() : longTxt;
            b = ShareDialogActivity.makeArgsPhoto(HtmlUtil.unescapeHtml(description),
                    desc,
                    ImgUrlUtil.getP2(mCurrentPhoto.getUrl()),
                    sharePath,
                    sharePath,
                    mCurrentPhoto, "");
        }
        ShareDialogActivity.newInstance(this, b, 0);
        PxLogUtil.addAliLog("photo-details-share");
    }

    /**
     * Collects launch values and passes them to the long startInstance. Values left unset go
     * through as null, false or 0, including a request code of 0.
     */
    public static class VoidBuilder {
        private Context context;
        private Fragment fragment;
        private Activity activity;
        private String photoId;
        private RestBinderItem restBinderItem;
        private boolean shouldPaginate;
        private Resource onePhoto;
        private String fromType;
        private String fromResourceId;
        private int contestVersion;
        private String linkParameter;
        private boolean fromTribeManagement;
        private boolean isContestAdmin;
        private int requestCode;

        VoidBuilder() {
        }

        public VoidBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public VoidBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public VoidBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public VoidBuilder photoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public VoidBuilder restBinderItem(RestBinderItem restBinderItem) {
            this.restBinderItem = restBinderItem;
            return this;
        }

        public VoidBuilder shouldPaginate(boolean shouldPaginate) {
            this.shouldPaginate = shouldPaginate;
            return this;
        }

        public VoidBuilder onePhoto(Resource onePhoto) {
            this.onePhoto = onePhoto;
            return this;
        }

        public VoidBuilder fromType(String fromType) {
            this.fromType = fromType;
            return this;
        }

        public VoidBuilder fromResourceId(String fromResourceId) {
            this.fromResourceId = fromResourceId;
            return this;
        }

        public VoidBuilder linkParameter(String linkParameter) {
            this.linkParameter = linkParameter;
            return this;
        }

        public VoidBuilder fromTribeManagement(boolean fromTribeManagement) {
            this.fromTribeManagement = fromTribeManagement;
            return this;
        }

        public VoidBuilder isContestAdmin(boolean isContestAdmin) {
            this.isContestAdmin = isContestAdmin;
            return this;
        }

        public VoidBuilder contestVersion(int contestVersion) {
            this.contestVersion = contestVersion;
            return this;
        }

        public VoidBuilder requestCode (int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Starts the screen at once; see the long startInstance for which of context, fragment or
         * activity is used.
         */
        public void build() {
            startInstance(context,
                    fragment,
                    activity,
                    photoId,
                    restBinderItem,
                    shouldPaginate,
                    onePhoto,
                    fromType,
                    fromResourceId,
                    linkParameter,
                    fromTribeManagement,
                    isContestAdmin,
                    contestVersion,
                    requestCode);
        }
    }
}
