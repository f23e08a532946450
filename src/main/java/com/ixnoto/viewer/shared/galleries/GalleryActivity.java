/*
 * Shows one gallery: a collapsing header bound to the gallery's details, a photos fragment below
 * it, swipe-to-refresh, a toolbar menu, and actions for sharing, commenting, following, privacy
 * changes, editing and deletion. The launch arguments travel as one nested bundle. onCreate reads
 * that bundle from the intent or from saved state, and initData copies it into the user, gallery
 * and link fields. loadDataGalleryDetails fetches the details into mResourceDetail, which the
 * header, the menu and most actions then read; many actions check it for null first.
 * Pull-to-refresh, bus events, edits and privacy saves all go back through that same load, and
 * closing the screen returns the latest counts to the caller.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.photos.GalleryPhotosFragment;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.CreateGallery;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.gallery.GalleryOrderActivity;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.report.CommonListPopupWindow;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the edit-gallery callback, so a finished edit leads to upDateGallery and a fresh
 * detail load.
 */
public class GalleryActivity extends BaseActivity implements EditGalleryFragment.EditGalleryFragmentChangListener {
    private static final String CLASS_NAME = "com.ixnoto.viewer.shared.galleries.GalleryActivity";
    /**
     * Privacy value for a private gallery. onPublishClick and onClickEdit compare the gallery's
     * privacy with it, and getCreateGalleryJson writes it, using 0 otherwise.
     */
    private static final int SELF = 2;
    /**
     * Photo count below which sharing and making the gallery public are refused: a count of 1
     * stops, a count of 2 goes ahead.
     */
    private static final int MIN_GALLERY_COUNT = 2;

    /**
     * A result with this code is read in onActivityResult as a SetCoverActivity choice: set the
     * cover or remove the photo.
     */
    public static final int REQUEST_CODE = 1212;
    /**
     * Used when opening comments, so onActivityResult can copy back the new comment count.
     */
    public static final int REQUEST_CODE_COMMENT = 1213;

    /**
     * All launch arguments are nested as one bundle under this key, both in the intent and in
     * saved instance state.
     */
    private final static String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";
    public final static String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    public final static String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public final static String KEY_LINK_PARAMETER = CLASS_NAME + ".KEY_LINK_PARAMETER";

    /**
     * Result extras written by closeActivity and read back by the static getIntent helpers near
     * the end of the class.
     */
    public final static String KEY_COMMENT_COUNT = CLASS_NAME + ".KEY_COMMENT_COUNT";
    public final static String KEY_LIKE_COUNT = CLASS_NAME + ".KEY_LIKE_COUNT";
    public final static String KEY_IS_LIKE = CLASS_NAME + ".KEY_IS_LIKE";
    public final static String KEY_TRANPOND_COUNT = CLASS_NAME + ".KEY_TRANSPOND_COUNT";
    public final static String KEY_IS_TRANPOND = CLASS_NAME + ".KEY_IS_TRANSPOND";

    /**
     * Reports isSelfGallery. initData sets the flag from the launch user id, and each successful
     * load sets it again from the uploader; nothing here sets it back to false.
     */
    public boolean getSelfGallery() {
        return isSelfGallery;
    }
    private boolean isSelfGallery;

    /**
     * Launch arguments, kept so onSaveInstanceState can store them and a recreated activity sees
     * the same ids.
     */
    private Bundle restBundle;

    @BindView(R.id.active_shared_user_gallery_top_toolbar)
    Toolbar mTopToolbar;

    @BindView(R.id.gallery_header)
    GalleryHeaderView mGalleryHeaderView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Pull-to-refresh stream, released in unsubscribeObservers.
     */
    private Subscription mRefreshSubscription;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    /**
     * Kept in a field so that teardown removes the same listener instance that was added.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    private Unbinder mUnbinder;

    private String mUserId;
    private String mGalleryId;
    /**
     * Set only by the hyperlink overload of startInstance; when it is non-empty, its parsed
     * parameters are added to every detail request.
     */
    private String linkParameter;
    /**
     * Holds the latest detail request; each load replaces it.
     */
    private Subscription subscription;
    private Subscription mRxBusSubscription;

    /**
     * Follow or unfollow request, released on destroy if it is still running.
     */
    private Subscription followSubscription;
    private FragmentManager manager;

    /**
     * Last successfully loaded details: null until the first load succeeds, and left unchanged
     * when a later load fails.
     */
    private ResourceDetail mResourceDetail;

    private GalleryPhotosFragment mGalleryPhotosFragment;

    private CommonListPopupWindow popupWindow;
    /**
     * Toolbar menu, inflated once in setupTopToolbar and then pruned by createMenu.
     */
    private Menu mMenu;

    /**
     * Current photo layout, true for aspect ratio and false for linear; it is reapplied to the
     * fragment after a cover change.
     */
    private boolean isAspectratio = true;

    /**
     * Forwards each header callback to the matching method below. The only translation is in
     * onPublishClick, which turns the int privacy into a boolean by comparing it with SELF.
     */
    GalleryHeaderView.GalleryHeaderViewListener galleryHeaderViewListener = new GalleryHeaderView.GalleryHeaderViewListener() {
        @Override
        public void onAspectRatioClick() {
            onClickAspectRatio();
        }

        @Override
        public void onLinearClick() {
            onClickLinear();
        }

        @Override
        public void onPlayClick() {
            onAutoPlay();
        }

        @Override
        public void onShareClick() {
            onClickShare();
        }

        @Override
        public void goPictureLike(String photoId) {
            goToPictureLikeeds(photoId);
        }

        @Override
        public void goToTranspond(String photoId, int count) {
            goToTranpondList(photoId, count);
        }

        @Override
        public void onCommentClick() {
            onClickComment();
        }

        @Override
        public void onPublishClick(int privacy) {
            onClickPublish(privacy == SELF);
        }

        @Override
        public void onFollowClick(ResourceDetail item) {
            onClickFollow(item);
        }
    };

    /**
     * Puts both ids into a nested bundle under KEY_REST_BINDER, which onCreate unwraps. No link
     * parameter is set, so initData reads null for it.
     */
    public static void startInstance(Context context, String userId, String galleryId) {
        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_GALLERY_ID, galleryId);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Fragment variant that starts for a result, so the calling fragment receives the extras that
     * closeActivity sets.
     */
    public static void startInstance(Fragment context, String userId, String galleryId, int requestCode) {
        Intent intent = new Intent(context.getActivity(), GalleryActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_GALLERY_ID, galleryId);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the gallery with extra hyperlink parameters.
     */
    public static void startInstance(Context context, String userId, String galleryId, String linkParameter) {
        Intent intent = new Intent(context, GalleryActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_USER_ID, userId);
        args.putString(KEY_GALLERY_ID, galleryId);
        args.putString(KEY_LINK_PARAMETER, linkParameter);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }


    /**
     * The steps after binding run in a fixed order. restBundle must be set before initData reads
     * the ids, and the gallery id must be known before the photos fragment is made. The fragment
     * and the refresh layout must exist before subscribeObservers wires them up, and the detail
     * load comes last.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mUnbinder = ButterKnife.bind(this);
        // After recreation the saved bundle is used instead of the intent; it holds what
        // onSaveInstanceState stored.
        if(savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
        } else {
            restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
        }
        // Refresh is enabled only while the app bar is fully expanded (offset 0). A pull while the
        // header is partly collapsed therefore scrolls the header instead of starting a refresh.
        mOnOffsetChangedListener = (appBarLayout, verticalOffset) -> {
            mRefreshLayout.setEnabled(verticalOffset == 0);
        };
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        initData();
        setupTopToolbar();
        setupPhotosFragment(savedInstanceState);
        subscribeObservers();
        loadDataGalleryDetails();
    }

    /**
     * Requires restBundle to be non-null, because the ids are read from it directly.
     */
    private void initData() {
        mUserId = restBundle.getString(KEY_USER_ID);
        mGalleryId = restBundle.getString(KEY_GALLERY_ID);
        linkParameter = restBundle.getString(KEY_LINK_PARAMETER);
        // First guess at ownership, from the launch id; each successful load repeats the check
        // with the uploader id sent by the server.
        if (User.isCurrentUserId(mUserId)) {
            isSelfGallery = true;
        }
        mGalleryHeaderView.setGalleryActivity(this);
        mGalleryHeaderView.setGalleryHeaderViewListener(galleryHeaderViewListener);
    }

    /**
     * Requests the details for mGalleryId and applies them. Every outcome (success, rejected
     * status or error) stops the refresh spinner and prunes the menu.
     */
    private void loadDataGalleryDetails() {
        RestQueryMap map = new RestQueryMap("galleryId", mGalleryId);
        // Hyperlink parameters are merged into the same query map, so a galleryId key among them
        // would replace the one set above.
        if (!TextUtils.isEmpty(linkParameter)) {
            map.toMap().putAll(HyperLinkSkipAcitivityHelper.getParameters(linkParameter));
        }
        subscription = RestManager.getInstance()
                .getGalleryDetail(map)
                .subscribe(new Action1<DataResponse<ResourceDetail>>() {
                    @Override
                    public void call(DataResponse<ResourceDetail> gallery) {
                        // The response can arrive after the views are unbound, hence the null
                        // checks on views.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Success requires a status of 200 and non-null data. Any other response
                        // clears the photo list, the same as a network error does.
                        if ("200".equals(gallery.getStatus()) && gallery.getData() != null) {
                            mResourceDetail = gallery.getData();
                            // The uploader id from the server replaces the launch user id.
                            mUserId = mResourceDetail.getUploaderId();
                            //更新gallery
                            if (User.isCurrentUserId(mUserId)) {
                                isSelfGallery = true;
                            }
                            if (mGalleryHeaderView != null) {
                                mGalleryHeaderView.bind(mResourceDetail);
                            }

                        } else {
                            ToastUtil.toast("抱歉~该作品已删除或不可见");
                            if (mGalleryPhotosFragment != null) {
                                mGalleryPhotosFragment.errorClearData();
                            }
                        }
                        // Runs after mResourceDetail has been updated, so ownership decides which
                        // items stay.
                        createMenu();
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(final Throwable throwable) {
                        super.call(throwable);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        createMenu();
                        ToastUtil.toast("获取作品信息失败");
                        if (mGalleryPhotosFragment != null) {
                            mGalleryPhotosFragment.errorClearData();
                        }
                    }
                });
    }

    /**
     * On first creation a new fragment is added to the container. After recreation the fragment
     * manager has already restored it, so it is only looked up by container id, which avoids
     * adding a second copy.
     */
    private void setupPhotosFragment(final Bundle savedInstanceState) {
        /**初始化GalleryPhotosFragment*/
        manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            mGalleryPhotosFragment = GalleryPhotosFragment.newInstance(GalleryPhotosFragment.makeArgs(mGalleryId));
            mGalleryPhotosFragment.setGalleryActivity(this);
            transaction.add(R.id.gallery_fragment_container, mGalleryPhotosFragment, null);
            transaction.show(mGalleryPhotosFragment).commit();
        } else {
            mGalleryPhotosFragment = (GalleryPhotosFragment) manager.findFragmentById(R.id.gallery_fragment_container);
        }
    }

    private void subscribeObservers() {
        // A pull reloads the details, resets the layout to aspect ratio and tells the fragment to
        // reload its photos with the refresh layout.
        mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout).subscribe(new Action1<Integer>() {
            @Override
            public void call(final Integer integer) {
                loadDataGalleryDetails();
                onClickAspectRatio();
                mGalleryPhotosFragment.setRefresh(mRefreshLayout);
            }
        });


        // Listens on the app-wide bus for bundles. Two operation names trigger the same reload of
        // details and photos, and any other operation is ignored.
        mRxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(new Action1<Bundle>() {
            @Override
            public void call(final Bundle bundle) {
                if ("updateGalleryDetail".equals(bundle.getString("operation"))) {
                    loadDataGalleryDetails();
                    mGalleryPhotosFragment.setRefresh(mRefreshLayout);
                }else if("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(bundle.getString("operation"))){
                    loadDataGalleryDetails();
                    mGalleryPhotosFragment.setRefresh(mRefreshLayout);
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Called from onDestroy. The follow request is the only one checked for null, since it exists
     * only after a follow click.
     */
    private void unsubscribeObservers() {
        subscription.unsubscribe();
        mRxBusSubscription.unsubscribe();
        mRefreshSubscription.unsubscribe();
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }
    }


    private void setupTopToolbar() {
        mTopToolbar.setNavigationIcon(R.drawable.btn_back_normal);
        mTopToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_detail_more_white));
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTopToolbar.inflateMenu(R.menu.menu_gallery);
        mMenu = mTopToolbar.getMenu();

        // Each handled item is tracked and returns true. Report needs a logged-in user and
        // otherwise only logs an event. Unknown items are tracked and return false.
        mTopToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                                   @Override
                                                   public boolean onMenuItemClick(final MenuItem item) {
                                                       switch (item.getItemId()) {
                                                           case R.id.menu_item_delete:
                                                               onClickRemove();
                                                               SensorsDataAutoTrackHelper.trackMenuItem(item);
                                                               return true;
                                                           case R.id.menu_item_edit:
                                                               onClickEdit();
                                                               SensorsDataAutoTrackHelper.trackMenuItem(item);
                                                               return true;
                                                           case R.id.menu_item_edit_photo:
                                                               onClickEditOrder();
                                                               SensorsDataAutoTrackHelper.trackMenuItem(item);
                                                               return true;
                                                           case R.id.menu_item_report:
                                                               if (User.isLoginApp()) {
                                                                   onClickReport();
                                                               } else {
                                                                   PxLogUtil.addAliLog("nolog_gallery_report");
                                                               }
                                                               SensorsDataAutoTrackHelper.trackMenuItem(item);
                                                               return true;

                                                       }
                                                       SensorsDataAutoTrackHelper.trackMenuItem(item);
                                                       return false;
                                                   }
                                               }
        );
    }

    /**
     * Owners keep delete, edit and edit-order and lose report; other users keep only report; with
     * no details, all four items go. Nothing here inflates the menu again, so removals build up
     * across later loads.
     */
    private void createMenu() {
        if (mResourceDetail != null) {
            if (User.isCurrentUserId(mResourceDetail.getUploaderId())) {
                mMenu.removeItem(R.id.menu_item_report);
            } else {
                mMenu.removeItem(R.id.menu_item_delete);
                mMenu.removeItem(R.id.menu_item_edit);
                mMenu.removeItem(R.id.menu_item_edit_photo);
            }
        } else {
            mMenu.removeItem(R.id.menu_item_report);
            mMenu.removeItem(R.id.menu_item_delete);
            mMenu.removeItem(R.id.menu_item_edit);
            mMenu.removeItem(R.id.menu_item_edit_photo);
        }
    }



    /**
     * 编辑图片顺序
     */
    private void onClickEditOrder() {
        // Needs loaded details for the cover base URL, and does nothing before that.
        if (mResourceDetail != null) {
            GalleryOrderActivity.startInstance(this, mGalleryId, mResourceDetail.getUrl().getBaseUrl());
        }
    }

    /**
     * 删除影集
     */
    private void onClickRemove() {
        // Deletion runs only after confirmation. On status 200 the activity finishes directly,
        // without setting the result that closeActivity would set.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    RestManager.getInstance().getDeleteGallery(mGalleryId, new RestQueryMap()).subscribe(new Action1<com.alibaba.fastjson.JSONObject>() {
                        @Override
                        public void call(final com.alibaba.fastjson.JSONObject data) {
                            if ("200".equals(data.getString("status"))) {
                                ToastUtil.toast("影集移除成功，请刷新数据");
                                GalleryActivity.this.finish();
                            } else {
                                ToastUtil.toast("影集失败");
                            }
                        }
                    }, new ActionThrowable());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create();
        alertDialog.show();

    }

    /**
     * 编辑 名称简介
     */
    private void onClickEdit() {
        if (mResourceDetail != null) {
            // Opens the editor with the current title, description and tags, a private flag
            // (privacy equal to SELF) and the photo count.
            CreateTribeGalleryActivity.startInstance(this,
                    CreateTribeGalleryActivity.makeArgs(null, mGalleryId, mResourceDetail.getTitle(),
                            mResourceDetail.getDescription(), mResourceDetail.getTags(),
                            mResourceDetail.getPrivacy() == SELF, true,
                            mResourceDetail.getSetSetCount())
            );

        }
    }

    /**
     * 查看评论
     */
    private void onClickComment() {
        if (mResourceDetail != null) {
            // Starts comments for a result, so onActivityResult can update the count.
            CommentsActivity.startInstance(this, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_GALLERY, mResourceDetail.toResource(), mResourceDetail.getCommentCount()), REQUEST_CODE_COMMENT);
            PxLogUtil.addAliLog("details-page-photos-comment");
        }
    }

    /**
     * 举报
     */
    private void onClickReport() {
        // The details and the uploader info are read inside the try block. If they are not loaded,
        // the exception is caught and only printed, and no popup appears.
        try {
            List<ListPopupItem> list = new ArrayList<>();
            // The popup is created with an empty list and then filled with its own report items
            // before it is shown.
            popupWindow = new CommonListPopupWindow(this, null, list, mResourceDetail.getId(), mResourceDetail.getUploaderInfo().getId());
            List<ListPopupItem> itemList = popupWindow.getReportListItems();
            popupWindow.getMAdapter().setMList(itemList);
            popupWindow.getMAdapter().notifyDataSetChanged();
            popupWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 分享
     */
    private void onClickShare() {
        if (mResourceDetail == null) {
            return;
        }
        ResourceDetail resourceDetail = mResourceDetail;
        // A private gallery can be shared only by its uploader.
        if ("private".equals(resourceDetail.getOpenState()) && !User.isCurrentUserId(resourceDetail.getUploaderInfo().getId())) {
            ToastUtil.toast("私有作品不可分享哦~");
            return;
        }

        // A count of 1 is refused and a count of 2 passes.
        if (resourceDetail.getSetSetCount() < MIN_GALLERY_COUNT) {
            ToastUtil.toast("影集里的照片数量太少啦，至少2张才能分享哦~");
            return;
        }

        // A private gallery with a refer path shares baseUrl + refer + "?swipe=1"; for example, a
        // refer of "/g/x" gives baseUrl/g/x?swipe=1. Every other gallery uses the share path
        // pattern filled with the gallery id. The same URL fills both link arguments of the share
        // dialog.
        String shareUrl = resourceDetail.getPrivacy() == SELF && !TextUtils.isEmpty(resourceDetail.getRefer())
                ? RestManager.getBaseUrl() + resourceDetail.getRefer() + "?swipe=1"
                : String.format(ShareLinkUtil.getShareSetPath(), resourceDetail.getId());
        // An empty description falls back to a fixed text. Otherwise HTML entities are unescaped,
        // as they are for the title.
        String description = TextUtils.isEmpty(resourceDetail.getDescription())
                ? "这个影集里收录的作品已经棒到让作者无法用语言描述了。"
                : HtmlUtil.unescapeHtml(resourceDetail.getDescription());
        ShareDialogActivity.newInstance(this,
                ShareDialogActivity.makeArgsSet(
                        HtmlUtil.unescapeHtml(resourceDetail.getTitle()),
                        description,
                        ImgUrlUtil.getP2(resourceDetail.getUrl()),
                        shareUrl, shareUrl, toPhotoItem(resourceDetail), ""));

    }

    /**
     * Copies by serializing to JSON and parsing the result as Resource, so fields with matching
     * names carry over and Gson drops the rest.
     */
    private Resource toPhotoItem(final ResourceDetail resourceDetail) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(gson.toJson(resourceDetail, ResourceDetail.class), Resource.class);
    }

    //关注
    private void onClickFollow(ResourceDetail item) {
        UploaderInfo uploaderInfo = item.getUploaderInfo();
        // Requests the opposite of the current follow state. On success the count is adjusted
        // using the old state before the state is flipped. For example, when not following and at
        // 10 followers, a follow request succeeds, the count becomes 11 and the state becomes
        // true.
        followSubscription = RestManager.getInstance().getFollowPeople(!uploaderInfo.getUserFolloweeState(), uploaderInfo.getId())
                .subscribe(
                        result -> {
                            if ("200".equals(result.getStatus())) {
                                uploaderInfo.setUserFollowedCount(uploaderInfo.getUserFollowedCount() + (uploaderInfo.getUserFolloweeState() ? -1 : +1));
                                uploaderInfo.setUserFolloweeState(!uploaderInfo.getUserFolloweeState());
                            } else {
                                ToastUtil.toast(result.getMessage());
                            }
                        },
                        ExceptionHandler::logException);


    }

    /**
     * 接收SetCoverActivity的resultCode
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        // Only RESULT_OK results for the two request codes are handled; anything else changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            int operation = SetCoverActivity.getIntentOperation(intent);
            final String imageId = SetCoverActivity.getIntentImageId(intent);
            // 1: set as cover, 2: remove from gallery
            if (operation == SetCoverActivity.SELECT_SETCOVER) {
                // After a new cover is set, the photos reload and the current layout is applied
                // again.
                RestManager.getInstance().getGallayCover(new RestQueryMap("galleryId", mGalleryId, "photoId", imageId)).subscribe(new Action1<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void call(final com.alibaba.fastjson.JSONObject data) {
                        if ("200".equals(data.getString("status"))) {
                            mGalleryPhotosFragment.setRefresh(mRefreshLayout);
                            mGalleryPhotosFragment.setCategory(isAspectratio);
                            ToastUtil.toast("设置成功");
                        }
                    }
                }, new ActionThrowable());
            } else if (operation == SetCoverActivity.SELECT_DELETE) {
                // Removal goes through the upload-pics endpoint with the image id as deleteIds. On
                // success only the photos reload, not the details.
                RestManager.getInstance().getGalleryUploadPics(new RestQueryMap("galleryId", mGalleryId, "deleteIds", imageId)).subscribe(new Action1<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void call(final com.alibaba.fastjson.JSONObject data) {
                        if ("200".equals(data.getString("status"))) {
                            mGalleryPhotosFragment.setRefresh(mRefreshLayout);
                        }
                    }
                }, new ActionThrowable());
            }

        } else if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK) {
            // Requires loaded details. The count goes into the details, so closeActivity returns
            // it, and into the header.
            if (intent != null) {
                int count = CommentsActivity.getIntentCommentCount(intent);
                mResourceDetail.setCommentCount(count);
                mGalleryHeaderView.setCommentCount(count);
            }
        }
    }


    /**
     * 更新Gallery成功后，所有的影集信息会变化
     */
    @Override
    public void upDateGallery() {
        // Only the details reload here; the photos fragment is not refreshed.
        loadDataGalleryDetails();
    }

    /**
     * 自动播放
     */
    public void onAutoPlay() {
        // Ignored until the fragment exists.
        if (mGalleryPhotosFragment != null) {
            mGalleryPhotosFragment.onAutoPlay();
        }
    }

    /**
     * 宽高比
     */
    public void onClickAspectRatio() {
        // The flag and the fragment change together, so a later cover change applies the same
        // layout again.
        if (mGalleryPhotosFragment != null) {
            isAspectratio = true;
            mGalleryPhotosFragment.setCategory(true);
        }
    }

    /**
     * 线性布局
     */
    public void onClickLinear() {
        if (mGalleryPhotosFragment != null) {
            isAspectratio = false;
            mGalleryPhotosFragment.setCategory(false);
        }
    }


    private void goToPictureLikeeds(String photoId) {
        // Shown as a dialog fragment without a tag.
        PictureLikeedsFragment.newInstance(photoId).show(getSupportFragmentManager(), null);
    }

    private void goToTranpondList(String photoId, int transpondCount) {
        UserFollowFragment.newInstance(UserFollowFragment.makeArgs
                (UserFollowFragment.KEY_CATEGORY_TRANPOND, photoId, transpondCount)).show(getSupportFragmentManager(), null);
    }

    /**
     * 发布/私有
     */
    public void onClickPublish(final boolean privacy) {
        // True shows a plain confirmation. False first requires at least MIN_GALLERY_COUNT photos
        // and then shows a publish explanation. Both confirmations call onSaveEdit with the same
        // flag. The false path reads mResourceDetail directly, so it needs loaded details.
        if (privacy) {
            new AlertDialog.Builder(this)
                    .setTitle("设为私有")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        onSaveEdit(privacy);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create().show();
        } else {
            if (mResourceDetail.getSetSetCount() < MIN_GALLERY_COUNT) {
                ToastUtil.toast("影集里的照片数量太少啦，至少2张才能公开哦~");
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.publish_gallery_first_time)
                    .setMessage(R.string.publish_message)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        onSaveEdit(privacy);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Re-sends the current title, description and tags with the new privacy. On success the
     * details are reloaded so the header and menu reflect the change.
     */
    private void onSaveEdit(boolean privacy) {
        // Title, description and tags come unchanged from the loaded details, so privacy is the
        // only value that differs from what is stored.
        String title = mResourceDetail.getTitle();
        String description = mResourceDetail.getDescription();
        String tags = mResourceDetail.getTags();
        RestManager instance = RestManager.getInstance();
        String json = getCreateGalleryJson(title, description, tags, privacy);
        instance.getEditGalleryDetails(mGalleryId, new RestQueryMap("jsonData", json))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        if ("200".equals(object.getString("status"))) {
                            ToastUtil.toast("编辑成功");
                            loadDataGalleryDetails();
                        } else {
                            ToastUtil.toast(object.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Builds the edit payload: true maps to privacy SELF and false to 0. Uploader id and nickname
     * are added only when a current user is known, and the result is serialized with fastjson.
     */
    public String getCreateGalleryJson(String title, String description, String tags, boolean privacy) {
        CreateGallery createGallery = new CreateGallery();
        createGallery.setTitle(title);
        createGallery.setDescription(description);
        if (privacy) {
            createGallery.setPrivacy(SELF);
        } else {
            createGallery.setPrivacy(0);
        }
        createGallery.setTags(tags);

        UserInfo userInfo = User.getCurrentUserInfo();
        if (userInfo != null) {
            createGallery.setUploaderId(userInfo.getId());
            createGallery.setUploaderName(userInfo.getNickName());
        }
        return JSON.toJSONString(createGallery);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the launch bundle, so onCreate can restore the ids after recreation.
        if(restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribeObservers relies on the detail subscription, which onCreate creates by
        // loading at its end.
        unsubscribeObservers();
        mUnbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // Back and toolbar navigation both go through closeActivity, so the caller gets the
        // updated counts.
        closeActivity();
    }

    /**
     * Each getter returns its default (null, 0 or false) when the extra is missing, for example
     * after a cancelled result.
     */
    public static String getIntentGalleryId(Intent intent) {
        return intent.getStringExtra(KEY_GALLERY_ID);
    }

    public static int getIntentLikeCount(Intent intent) {
        return intent.getIntExtra(KEY_LIKE_COUNT, 0);
    }

    public static boolean getIntentIsLike(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_LIKE, false);
    }

    public static int getIntentCommentCount(Intent intent) {
        return intent.getIntExtra(KEY_COMMENT_COUNT, 0);
    }

    public static int getIntentTranspondCount(Intent intent) {
        return intent.getIntExtra(KEY_TRANPOND_COUNT, 0);
    }

    public static boolean getIntentIsTranspond(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_TRANPOND, false);
    }

    /**
     * 统计页面中结果通知activity,fragment
     */
    private void closeActivity() {
        // Without loaded details no result is set, so the caller receives a cancelled result.
        if (mResourceDetail != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_GALLERY_ID, mResourceDetail.getId());
            intent.putExtra(KEY_LIKE_COUNT, mResourceDetail.getPictureLikeedCount());
            intent.putExtra(KEY_IS_LIKE, mResourceDetail.isUserLikerState());
            intent.putExtra(KEY_COMMENT_COUNT, mResourceDetail.getCommentCount());
            intent.putExtra(KEY_TRANPOND_COUNT, mResourceDetail.getUserPictureShareedCount());
            intent.putExtra(KEY_IS_TRANPOND, mResourceDetail.isUserPictureShareState());
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
