/*
 * Hosts the comment list for one resource together with a composer. A paginated binder loads
 * comment pages from /comment/list into a grid adapter, and a bottom editor lets the user write
 * text, mention users, translate the draft and attach up to nine local pictures. Submitting with
 * pictures runs a chain that fetches upload credentials and uploads one file at a time, building a
 * photo item per file, and posts the comment only after the last upload; without pictures the text
 * is posted directly. Replies, likes and deletions go through the adapter listener and single REST
 * calls, and a successful post or delete refreshes the list. Shared fields such as the picture
 * paths, uploaded items, reply target and upload counter tie these steps together and are reset on
 * success, failure or discard.
 */
package com.velsavik.viewer.shared.comments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityCommentsBinding;
import com.ixnoto.viewer.shared.users.CommentLikeedsFragment;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.RemoveableImageView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.config.ServiceConfig;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.comment.Comment;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.people.MentionUser;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.CommentItem;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.LocationUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PermissionHandler;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.CheckPermissionDialogFragment;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.mediaselector.SelectorBuilder;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.atuser.AtUserFragment;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

//关于评论页面跳转来源累的KEY
public class CommentsActivity extends DataBindingBaseActivity<ActivityCommentsBinding> {

    /**
     * Prefix for every bundle key and category value below, so the strings stay unique when they
     * travel in intents and bundles.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.shared.comments.CommentsActivity";

    /**
     * Category values passed through makeArgs; this class only compares them against mCategory to
     * choose which analytics event names to log on like, unlike and logged-out submit.
     */
    public static final String VALUE_CATEGORY_HOME_PAGE = CLASS_NAME + ".VALUE_CATEGORY_HOME_PAGE";
    public static final String VALUE_CATEGORY_GALLERY = CLASS_NAME + ".VALUE_CATEGORY_GALLERY";
    public static final String VALUE_CATEGORY_TOPIC = CLASS_NAME + ".VALUE_CATEGORY_TOPIC";
    public static final String VALUE_CATEGORY_FOCUSVIEW_IMAGE = CLASS_NAME + ".VALUE_CATEGORY_FOCUSVIEW_PHOTO";
    // 组图大图
    public static final String VALUE_CATEGORY_GROUP_PHOTO = CLASS_NAME + ".VALUE_CATEGORY_GROUP_PHOTO";
    public static final String VALUE_CATEGORY_FOCUS_VIEW_IMAGE = CLASS_NAME + ".VALUE_CATEGORY_FOCUS_VIEW_IMAGE";
    //默认
    public static final String VALUE_CATEGORY_DEFUALT = CLASS_NAME + ".VALUE_CATEGORY_DEFUALT";

    /**
     * Request codes told apart in onActivityResult: a submit result refreshes the list, a mention
     * result inserts a user, a choose result adds picture paths.
     */
    private static final int REQUEST_CODE_TO_SUBMIT = 3381;
    private static final int REQUEST_CODE_TO_AT = 3382;
    private static final int REQUEST_CODE_CHOOSE = 2216;
    /**
     * Composer modes for toggleComment: first level posts a top-level comment, second level
     * replies to mCommentRepliedTo and shows the mask and reply label.
     */
    private static final int STATE_FIRST_LEVEL = 0;
    private static final int STATE_SECOND_LEVEL = 1;
    /**
     * Picture panel modes for togglePicture; hiding also empties mPicturePaths.
     */
    private static final int STATE_PICTURE_HIDE = 0;
    private static final int STATE_PICTURE_SHOW = 1;
    /**
     * Keys read back in initView; KEY_RESOURCE_ID and KEY_COMMENT_COUNT are also written into the
     * result intent in finish.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_SOURCE_PAGE = CLASS_NAME + ".KEY_SOURCE_PAGE";
    private static final String KEY_RESOURCE = CLASS_NAME + ".KEY_RESOURCE";
    private static final String KEY_RESOURCE_ID = CLASS_NAME + ".KEY_RESOURCE_ID";
    private static final String KEY_COMMENT_COUNT = CLASS_NAME + ".KEY_COMMENT_COUNT";
    private static final String KEY_COMMENT_ID = CLASS_NAME + ".KEY_COMMENT_ID";
    private static final String KEY_UPLOADER_ID = CLASS_NAME + ".KEY_UPLOADER_ID";
    /**
     * The nine thumbnail slots in order iv1..iv9, so list index i matches picture index i in
     * mPicturePaths.
     */
    private List<RemoveableImageView> imageViews = new ArrayList<>();
    /**
     * Local file paths of the chosen pictures, capped at 9 by the picture button and by the
     * selector limit of 9 minus the current count.
     */
    private List<String> mPicturePaths = new ArrayList<>();
    /**
     * Photo items produced by the upload chain, one per uploaded file; addComment and
     * submit500pxComment merge them into the posted message.
     */
    private List<CommentItem> mCommentItems = new ArrayList<>();
    // 去重相关
    private HashSet<String> hashSetRepetition = new HashSet<>();
    /**
     * Ids whose comments get setShowFanyiMessage(true) in showFanyi each time a page is bound.
     */
    private HashSet<String> mSetShowFanyi = new HashSet<>();
    /**
     * Id of the comment to scroll to after the next refresh; kept until a loaded page contains it,
     * then reset to an empty string.
     */
    private String mScrollToId = "";
    /**
     * Emits when the list nears its end; each emission asks the binder for the next page.
     */
    private EndlessOnScrollObservable mScrollListener;
    /**
     * Receives paged results from mRestBinder: a first or refreshed page goes to bind, later pages
     * to bindNext, and a bare Integer is taken as the total comment count.
     */
    private RestSubscriber<Comment> mRestSubscriber =
            new RestSubscriber<Comment>() {
                @Override
                public void onOtherObject(Object object) {
                    // An Integer payload updates mCommentCount, which is both shown in the title
                    // and returned by finish.
                    if (object instanceof Integer) {
                        if (mBinding.tvTitle != null) {
                            mCommentCount = (int) object;
                            mBinding.tvTitle.setText(mCommentCount + "条评论");
                        }
                    }
                }

                // Replaces the adapter contents with the deduplicated page; with no pending target
                // the list scrolls to the top.
                public void onUpdate(List<Comment> comments) {
                    mAdapter.bind(showFanyi(deleteRepetition(comments)));

                    if (TextUtils.isEmpty(mScrollToId)) {
                        mBinding.recyclerView.smoothScrollToPosition(0);
                    } else {
                        // If the target id is not in this page, mScrollToId is kept so onAppend
                        // can try again as more pages arrive.
                        if (mAdapter.findPositionById(mScrollToId) > -1) {
                            mBinding.recyclerView.smoothScrollToPosition(mAdapter.findPositionById(mScrollToId));
                            mScrollToId = "";
                        }
                    }
                }

                @Override
                public void onAppend(List<Comment> comments) {
                    mAdapter.bindNext(showFanyi(deleteRepetition(comments)));
                    // Same pending-scroll check after a page is appended; the id is cleared only
                    // once it is found.
                    if (!TextUtils.isEmpty(mScrollToId) && mAdapter.findPositionById(mScrollToId) > -1) {
                        mBinding.recyclerView.smoothScrollToPosition(mAdapter.findPositionById(mScrollToId));
                        mScrollToId = "";
                    }
                }
            };
    private String mCategory;
    private Tracking.Page mSourcePage;
    /**
     * Current composer mode, read by onBackPressed to decide whether back only leaves reply mode.
     */
    private int mCommentState;
    /**
     * Current picture panel mode; onBackPressed's discard dialog clears and hides the panel when
     * it is shown instead of finishing.
     */
    private int mPictureState;
    /**
     * Adapter position scrolled to by mRecyclerViewScrollToBottomTask; set to one past the tapped
     * row in onCommentClick and reset to 0 in first-level mode.
     */
    private int mCommentPosition;
    private int mCommentCount;
    private String mCommentId;
    /**
     * Draft text as it was sent for translation, restored when the translate button is pressed
     * again.
     */
    private String mSourceComment;
    private CommentAdapter mAdapter;
    private RestBinder<Comment> mRestBinder;
    private RestQueryMap mQueryMap;
    /**
     * When true the translate button translates the draft; when false it restores mSourceComment.
     * Reset to true after a successful post.
     */
    private boolean isFanyi = true;
    /**
     * Comment being replied to, or null for a top-level post; it selects toUserId and parentId in
     * addComment.
     */
    private Comment mCommentRepliedTo;
    /**
     * Only set when opened through a makeArgs overload that takes a Resource; a null value skips
     * the view-log call after posting.
     */
    private Resource mResource;
    private String mResourceId;
    private String mUploaderId;
    /**
     * Progress dialog for the picture upload chain, distinct from the spinner created in
     * submit500pxComment.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Index of the next picture to upload and the number finished so far; reset to 0 when the
     * chain completes or fails.
     */
    private int mUploadSuccessCount = 0;

    /**
     * Args for opening from a full Resource: the resource id and its uploader id are taken from
     * it, so the delete option in showContentDialog also works for the uploader.
     */
    public static Bundle makeArgs(String category, Resource resource, int commentCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putSerializable(KEY_RESOURCE, resource);
        bundle.putSerializable(KEY_RESOURCE_ID, resource.getId());
        bundle.putString(KEY_UPLOADER_ID, resource.getUserId());
        bundle.putInt(KEY_COMMENT_COUNT, commentCount);
        return bundle;
    }

    /**
     * Same as the overload above plus the source tracking page, which is passed to the view logger
     * after a successful post.
     */
    public static Bundle makeArgs(String category, Resource resource, int commentCount, Tracking.Page page) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putSerializable(KEY_SOURCE_PAGE, page);
        bundle.putSerializable(KEY_RESOURCE, resource);
        bundle.putSerializable(KEY_RESOURCE_ID, resource.getId());
        bundle.putString(KEY_UPLOADER_ID, resource.getUserId());
        bundle.putInt(KEY_COMMENT_COUNT, commentCount);
        return bundle;
    }

    /**
     * Args for opening on a known resource id with a comment id; setupRestBinder adds that id as
     * the commentId query parameter. No uploader id is set, so only authors see the delete option.
     */
    public static Bundle makeArgs(String category, String resourceId, int commentCount, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putInt(KEY_COMMENT_COUNT, commentCount);
        bundle.putString(KEY_COMMENT_ID, commentId);
        return bundle;
    }

    /**
     * Args from a bare resource id and its uploader id, without a Resource object, so no view
     * logging happens after posting.
     */
    public static Bundle makeArgs(String category, String resourceId, String resourceUserId, int commentCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        bundle.putInt(KEY_COMMENT_COUNT, commentCount);
        bundle.putString(KEY_UPLOADER_ID, resourceUserId);
        return bundle;
    }

    /**
     * Each startInstance overload places the args bundle under KEY_REST_BINDER; initView reads the
     * KEY_* values from the Bundle it receives.
     */
    static public void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * The fragment and activity variants start for a result, which finish always fills with the
     * resource id and comment count.
     */
    static public void startInstance(Fragment fragment, Bundle args, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CommentsActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    static public void startInstance(Activity activity, Bundle args, int requestCode) {
        Intent intent = new Intent(activity, CommentsActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Missing keys fall back to null, 0 or an empty string, so the comment id and uploader id
        // are never null.
        mCategory = savedInstanceState.getString(KEY_CATEGORY);
        mSourcePage = (Tracking.Page) savedInstanceState.getSerializable(KEY_SOURCE_PAGE);
        mResource = (Resource) savedInstanceState.getSerializable(KEY_RESOURCE);
        mResourceId = savedInstanceState.getString(KEY_RESOURCE_ID);
        mCommentCount = savedInstanceState.getInt(KEY_COMMENT_COUNT, 0);
        mCommentId = savedInstanceState.getString(KEY_COMMENT_ID, "");
        mUploaderId = savedInstanceState.getString(KEY_UPLOADER_ID, "");
        // Title shows the count passed in until the binder reports a fresh one through
        // onOtherObject.
        mBinding.tvTitle.setText(mCommentCount + "条评论");
        // 动态全屏适配 - 初始化
        imageViews.add(mBinding.iv1);
        imageViews.add(mBinding.iv2);
        imageViews.add(mBinding.iv3);
        imageViews.add(mBinding.iv4);
        imageViews.add(mBinding.iv5);
        imageViews.add(mBinding.iv6);
        imageViews.add(mBinding.iv7);
        imageViews.add(mBinding.iv8);
        imageViews.add(mBinding.iv9);
        // 动态全屏适配
        int widthAndHeight = (MeasUtils.getDeviceWidth(this) - MeasUtils.dpToPx(64.0F)) / 3;
        for (RemoveableImageView imageView : imageViews) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = widthAndHeight;
            layoutParams.height = widthAndHeight;
        }
        // Starts with an empty grid showing only the add slot; the binder is built before
        // subscribeObservers uses it.
        updatePictures();
        setupRestBinder();
        subscribeObservers();

        // Opens in top-level mode with no reply target, then focuses the input and raises the
        // keyboard.
        toggleComment(STATE_FIRST_LEVEL);

        KeyBoardUtils.openKeybord(mBinding.etComment, this);
    }

    @Override
    protected void initLoadData() {
        // Only logged-in users fetch the service config; the picture button is made visible here
        // when the config allows comments with images, and nothing in this class hides it again.
        if (User.isLoginCurrentUser()) {
            RestManager.getInstance().getConfig().compose(bindToLifecycle().forSingle())
                    .subscribe(
                            new PxSingleSubscriber<DataResponse<ServiceConfig>>() {
                                @Override
                                public void onSuccessful(DataResponse<ServiceConfig> response) {
                                    if (response != null) {
                                        ServiceConfig serviceConfig = response.getData();
                                        if (serviceConfig.getCommentWithImg()) {
                                            mBinding.ivPicture.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
        }
    }

    private static RestQueryMap buildQueryMap(String resourceId) {
        // Pages hold 20 comments and are keyed by resId.
        return new RestQueryMap("resId", resourceId, "pageSize", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap(mResourceId);
        // With a comment id the list request also carries commentId; it is left out when the id is
        // empty.
        if (!TextUtils.isEmpty(mCommentId)) {
            mQueryMap.put("commentId", mCommentId);
        }
        // Indexed pagination passes the page number in the "page" parameter; results are delivered
        // to mRestSubscriber.
        mRestBinder =
                RestBinder.<Comment>builder()
                        .endpoint("/comment/list")
                        .restSubscriber(mRestSubscriber)
                        .params(mQueryMap)
                        .isIndexedPagination(true)
                        .forceNewResponse(true)
                        .nextPageQueryParamName("page")
                        .build();
    }

    private void subscribeObservers() {
        // Each end-of-list emission triggers loadNext; the subscription is bound to the activity
        // lifecycle.
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener
                .getObservable()
                .compose(bindToLifecycle())
                .subscribe(integer -> mRestBinder.loadNext());
        // The binder is subscribed first and then loads the first page.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    @Override
    public void initRecyclerView() {
        int spanCount = getResources().getInteger(R.integer.galleries_grid_span_count);
        mBinding.recyclerView.setLayoutManager(
                new GridLayoutManager(this, spanCount));
        // Spacing comes from a dimension resource converted with dpToPx before being used for the
        // grid decoration.
        int spacing =
                MeasUtils.dpToPx(
                        getResources().getDimension(R.dimen.people_fragment_card_spacing1), this);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        // All row interactions come through this listener: avatar opens a profile, tapping a
        // comment starts a reply, like toggles, long content opens the delete dialog and the
        // expand control shows or hides replies.
        mAdapter = new CommentAdapter(this, new CommentListener() {
            @Override
            public void onUserClick(int position, Comment comment) {
                FragmentNavigationUtils.pushFragment(
                        CommentsActivity.this, ProfileFragment.class,
                        ProfileFragment.makeArgs(comment.getUserId()));
            }

            @Override
            public void onCommentClick(int position, Comment comment) {
                // Switches the composer to reply mode for this comment: the reply label shows the
                // unescaped nickname and the input is emptied.
                mCommentRepliedTo = comment;
                mBinding.tvReply.setText("正在回复 " + HtmlUtil.unescapeHtml(comment.getUserInfo().getNickName()));
                mBinding.etComment.setText("");
                KeyBoardUtils.openKeybord(mBinding.etComment, CommentsActivity.this);
                // Scroll target is one row past the tapped position, applied after the 200 ms
                // delay in scrollToPosition.
                mCommentPosition = position + 1;
                scrollToPosition();
                toggleComment(STATE_SECOND_LEVEL);
                PxLogUtil.addAliLog("commentlist-reply");
            }

            @Override
            public void onLikeClick(int position, Comment comment) {
                // Already liked: the current user's own comment gets a choice between viewing
                // likers and unliking; anyone else's is unliked at once.
                if (comment.isLike()) {
                    boolean currentUserId = User.isCurrentUserId(comment.getUserInfo().getId());
                    if (currentUserId) {
                        ArrayList<String> categoryName = new ArrayList<>();
                        categoryName.add("看点赞列表");
                        categoryName.add("取消点赞");
                        ArrayList<Integer> categoryNameColor = new ArrayList<>();
                        categoryNameColor.add(R.color.pxBlueNew);
                        categoryNameColor.add(R.color.pxRed);
                        SelectCategoryEntryDialogFragment fragment =
                                SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(categoryName, categoryNameColor));
                        fragment.show(getSupportFragmentManager(), null);
                        // Index 0 opens the likers list for the comment, 1 unlikes it, any other
                        // index does nothing.
                        fragment.setSelectCategoryEntryDialogFragmentClickListener(index -> {
                            switch (index) {
                                case 0:
                                    CommentLikeedsFragment commentLikeedsFragment = CommentLikeedsFragment.newInstance(comment.getId());
                                    commentLikeedsFragment.show(getSupportFragmentManager(), null);
                                    break;
                                case 1:
                                    unLike(comment, position);
                                    break;
                                default:
                                    break;
                            }
                        });
                    } else {
                        unLike(comment, position);
                    }
                } else {
                    // Like is applied locally first (count + 1, flag set) and the request result
                    // is ignored, so the row shows the like even if the request fails.
                    comment.setCountLike(comment.getCountLike() + 1);
                    comment.setLike(!comment.isLike());
                    RestQueryMap queryMap = new RestQueryMap("resourceId", comment.getResourceId(), "commentId", comment.getId(), "like", String.valueOf(true));
                    RestManager.getInstance().getLikeComment(queryMap).subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                        }
                    }, new ActionThrowable());
                    // Extra analytics event only when opened from the home page category.
                    if (VALUE_CATEGORY_HOME_PAGE.equals(mCategory)) {
                        PxLogUtil.addAliLog("homefeed-comment-like");
                    }
                    PxLogUtil.addAliLog("commentlist-comment-liked");
                }
                // Runs right after the tap, before any dialog choice; unLike notifies its own row
                // again when it runs later.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentContentClick(int position, Comment comment) {
                showContentDialog(comment);
            }

            @Override
            public void onExpandClick(int position, Comment comment) {
                // 1: 展开二级评论, 2: 收起二级评论
                switch (comment.getExpandState()) {
                    // Expand state 1 shows the second-level replies under this row, 2 hides them;
                    // other values leave the list unchanged.
                    case 1:
                        mAdapter.expandSecondLevelComments(position);
                        break;
                    case 2:
                        mAdapter.collapseSecondLevelComments(position);
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onCommentReplyNameClick(int position, Comment comment) {
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        // Every click stream uses throttleFirst(1 s), so repeated taps within a second are
        // dropped.
        RxView.clicks(mBinding.ivClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> onBackPressed(), new ActionThrowable());
        RxView.clicks(mBinding.ivPicture).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // With 9 pictures already chosen a toast is shown; otherwise the selector opens with
            // room for the rest, for example 4 chosen leaves 5.
            if (mPicturePaths.size() == 9) {
                ToastUtil.toast("最多只能选择9张图片哦~");
            } else {
                selectPicture(mPicturePaths.size());
            }
            PxLogUtil.addAliLog("commentedit-photo");
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivAt).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> goToAtFragment(), new ActionThrowable());
        RxView.clicks(mBinding.ivTranslate).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> clickTranslate(), new ActionThrowable());
        RxView.clicks(mBinding.btnSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Logged-out users only produce a category-specific analytics event and nothing is
            // posted; categories not listed produce no event.
            if (!User.isLoginApp()) {
                if (VALUE_CATEGORY_HOME_PAGE.equals(mCategory)) {
                    PxLogUtil.addAliLog("nolog_homepage_comment");
                } else if (VALUE_CATEGORY_FOCUSVIEW_IMAGE.equals(mCategory)) {
                    PxLogUtil.addAliLog("nolog_image_comment");
                } else if (VALUE_CATEGORY_GROUP_PHOTO.equals(mCategory)) {
                    PxLogUtil.addAliLog("nolog_imagegroup_comment");
                } else if (VALUE_CATEGORY_GALLERY.equals(mCategory)) {
                    PxLogUtil.addAliLog("nolog_gallery_comment");
                }
                return;
            }
            // With pictures the upload chain runs first and posts at the end; mCommentItems is
            // emptied so items from an earlier attempt are not sent twice.
            if (!mPicturePaths.isEmpty()) {
                presentProgressDialog();
                //防止快速点击生成多个
                mBinding.btnSubmit.setEnabled(false);
                // The chain starts at index mUploadSuccessCount, which every earlier completion or
                // failure path resets to 0.
                mCommentItems.clear();
                loadOssInfo(mPicturePaths);
            } else {
                // Text-only posts skip the upload chain.
                addComment();
            }
        }, new ActionThrowable());
        // Tapping the mask leaves reply mode and drops the reply target.
        RxView.clicks(mBinding.rlMask).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            toggleComment(STATE_FIRST_LEVEL);
        }, new ActionThrowable());
        // Runs on every text change without throttling, so the send button's visibility always
        // follows the current input.
        RxTextView.afterTextChangeEvents(mBinding.etComment).subscribe(afterTextChangeEvent -> {
            updateSend();
        }, new ActionThrowable());

        // A slot tap previews an existing picture or, on the add slot, opens the selector.
        RxView.clicks(mBinding.iv1).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(0);
        });

        RxView.clicks(mBinding.iv2).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(1);
        });

        RxView.clicks(mBinding.iv3).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(2);
        });

        RxView.clicks(mBinding.iv4).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(3);
        });

        RxView.clicks(mBinding.iv5).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(4);
        });

        RxView.clicks(mBinding.iv6).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(5);
        });

        RxView.clicks(mBinding.iv7).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(6);
        });

        RxView.clicks(mBinding.iv8).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(7);
        });

        RxView.clicks(mBinding.iv9).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickPicture(8);
        });

        // The close icon on slot i removes picture i; later pictures shift down one slot.
        mBinding.iv1.addOnRemoveClickListener(v -> {
            clickRemove(0);
        });

        mBinding.iv2.addOnRemoveClickListener(v -> {
            clickRemove(1);
        });

        mBinding.iv3.addOnRemoveClickListener(v -> {
            clickRemove(2);
        });

        mBinding.iv4.addOnRemoveClickListener(v -> {
            clickRemove(3);
        });

        mBinding.iv5.addOnRemoveClickListener(v -> {
            clickRemove(4);
        });

        mBinding.iv6.addOnRemoveClickListener(v -> {
            clickRemove(5);
        });

        mBinding.iv7.addOnRemoveClickListener(v -> {
            clickRemove(6);
        });

        mBinding.iv8.addOnRemoveClickListener(v -> {
            clickRemove(7);
        });

        mBinding.iv9.addOnRemoveClickListener(v -> {
            clickRemove(8);
        });
    }

    @Override
    public void initToolBar() {
        // Toolbar navigation closes the picture panel; if there is any text or picture it first
        // asks to discard, and on confirm clears the input, paths and uploaded items before
        // hiding.
        mBinding.toolbar.setNavigationOnClickListener(v -> {
            if (TextUtils.isEmpty(mBinding.etComment.getFormatCharSequence()) && mPicturePaths.isEmpty()) {
                togglePicture(STATE_PICTURE_HIDE);
            } else {
                DialogUtil.dialog(this, "放弃编辑？", "内容将不被保存哦！", "确定放弃", "手滑点错",
                        new CallBack() {
                            @Override
                            public void getJsonObject(Object o) {
                                mBinding.etComment.clear();
                                mPicturePaths.clear();
                                mCommentItems.clear();
                                updatePictures();
                                updateSend();
                                togglePicture(STATE_PICTURE_HIDE);
                            }
                        });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The mention picker returns through REQUEST_CODE_TO_AT, handled in onActivityResult.
     */
    private void goToAtFragment() {
        HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_TO_AT,
                AtUserFragment.class,
                AtUserFragment.markArgs(AtUserFragment.VALUE_CATEGORY_DEFAULT));
        PxLogUtil.addAliLog("commentedit-@");
    }

    /**
     * Unlike is applied locally and the request result is ignored; the count is kept at 0 or
     * above, so a count of 0 stays 0.
     */
    private void unLike(Comment comment, int position) {
        if (comment.getCountLike() > 0) {
            comment.setCountLike(comment.getCountLike() - 1);
        }
        // Flips the flag rather than setting false; callers only reach here when the comment is
        // liked.
        comment.setLike(!comment.isLike());
        RestQueryMap queryMap = new RestQueryMap("resourceId", comment.getResourceId(), "commentId", comment.getId(), "like", String.valueOf(false));
        RestManager.getInstance().getUnlikeComment(queryMap).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
            }
        }, new ActionThrowable());
        mAdapter.notifyItemChanged(position);
        if (VALUE_CATEGORY_HOME_PAGE.equals(mCategory)) {
            PxLogUtil.addAliLog("homefeed-comment-dislike");
        }
    }

    /**
     * Keeps only the first occurrence of each id across all pages bound since the last refresh;
     * for example a page with ids A, B when A was shown earlier yields only B.
     */
    private List<Comment> deleteRepetition(List<Comment> comments) {
        List<Comment> temp = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (!hashSetRepetition.contains(comment.getId())) {
                hashSetRepetition.add(comment.getId());
                temp.add(comment);
            }
        }
        return temp;
    }

    /**
     * 标记需要显示翻译内容的评论
     *
     * @param comments 评论
     */
    private List<Comment> showFanyi(List<Comment> comments) {
        // Returns the same list after marking comments whose ids are in mSetShowFanyi.
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (mSetShowFanyi.contains(comment.getId())) {
                comment.setShowFanyiMessage(true);
            }
        }
        return comments;
    }

    /**
     * Sends the composed comment; called directly for text-only posts and at the end of the upload
     * chain.
     */
    private void addComment() {
        String commentBody = mBinding.etComment.getFormatCharSequence().toString();
        // Empty text with no uploaded items: warns, closes the upload dialog and re-enables submit
        // so the user can retry.
        if (TextUtils.isEmpty(commentBody)) {
            if (mCommentItems == null || mCommentItems.isEmpty()) {
                ToastUtil.toast("请填写评论内容");
                dismissProgressDialog();
                mBinding.btnSubmit.setEnabled(true);
                return;
            }
        }

        // Nothing is posted unless there is text or at least one uploaded item.
        if (TextUtils.isEmpty(commentBody) && (mCommentItems.size() <= 0)) {
            return;
        }
        // The input is cleared only after its text has been captured in commentBody.
        mBinding.etComment.setText("");
        if (mCommentRepliedTo != null) {
            // After the post the list refreshes and scrolls back to the comment that was replied
            // to.
            mScrollToId = mCommentRepliedTo.getId();
            // A parent id of "0" marks a top-level comment: the reply is attached to it directly;
            // replying to a reply attaches to that reply's parent, so the thread stays two levels
            // deep.
            if ("0".equals(mCommentRepliedTo.getParentId())) {
                submit500pxComment(commentBody, mCommentRepliedTo.getUserInfo().getId(), mCommentRepliedTo.getId());
            } else {
                submit500pxComment(commentBody, mCommentRepliedTo.getUserInfo().getId(), mCommentRepliedTo.getParentId());
            }
        } else {
            submit500pxComment(commentBody, null, null);
        }
    }

    /**
     * Posts a comment for mResourceId; notifyUserId and parentId are both null for a top-level
     * comment.
     */
    private void submit500pxComment(String body, String notifyUserId, String parentId) {
        // Spinner for this request, separate from mProgressDialog; both are dismissed when the
        // request ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("发表评论中...");
        progressDialog.show();
        RestQueryMap queryMap = new RestQueryMap("resId", mResourceId);
        List<CommentItem> commentList = new ArrayList<>();
        // Without uploaded photos the message is the plain text; with photos commentType 4 is sent
        // and the message becomes a JSON array with the text item first, then the photo items.
        if (mCommentItems.size() == 0) {
            queryMap.put("message", body);
        } else {
            queryMap.put("commentType", 4);
            if (body != null) {
                CommentItem item = new CommentItem();
                item.setType("text");
                item.setDescription(body);
                commentList.add(item);
            }
            if (mCommentItems != null) {
                commentList.addAll(mCommentItems);
            }
            if (!commentList.isEmpty()) {
                queryMap.put("message", JSON.toJSONString(commentList));
            }
        }
        // Parameters are only added when non-empty, so a top-level post carries just resId and
        // message.
        if (!TextUtils.isEmpty(notifyUserId)) {
            queryMap.put("toUserId", notifyUserId);
        }
        // 二级评论加入回复ID
        if (!TextUtils.isEmpty(parentId)) {
            queryMap.put("parentId", parentId);
        }
        RestManager.getInstance()
                .getSubmitComment(queryMap)
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    progressDialog.dismiss();
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // A status of "200" resets the composer: pictures and items are cleared, the
                    // translate button returns to its first state, the keyboard closes and the
                    // list refreshes.
                    if ("200".equals(status)) {
                        mPicturePaths.clear();
                        mCommentItems.clear();
                        updatePictures();
                        updateSend();
                        togglePicture(STATE_PICTURE_HIDE);
                        mBinding.ivTranslate.setImageResource(R.mipmap.icon_comment_translate_blue);
                        isFanyi = true;
                        ToastUtil.toast("发表评论成功");
                        if (KeyBoardUtils.isKeybordShow(CommentsActivity.this)) {
                            KeyBoardUtils.closeKeybord(mBinding.etComment, this);
                        }
                        setRefresh();
                        mCommentRepliedTo = null;
                        // View logging needs the Resource object, which only the Resource-based
                        // makeArgs overloads supply.
                        if (mResource != null) {
                            ViewsLogger.INSTANCE.logComment(mSourcePage, mResource, notifyUserId);
                        }
                    } else {
                        // Any other status shows the server's message and keeps the draft state
                        // for a retry.
                        ToastUtil.toast(message);
                    }
                    // Both result paths close the upload dialog and re-enable submit.
                    dismissProgressDialog();
                    mBinding.btnSubmit.setEnabled(true);
                }, throwable -> {
                    progressDialog.dismiss();
                    mBinding.btnSubmit.setEnabled(true);
                    throwable.printStackTrace();
                    dismissProgressDialog();
                });
    }

    /**
     * Records the mode and updates the mask and reply label; first-level mode also drops the reply
     * target and scroll position.
     */
    private void toggleComment(int state) {
        mCommentState = state;
        switch (state) {
            case STATE_FIRST_LEVEL:
                mCommentRepliedTo = null;
                mCommentPosition = 0;
                mBinding.rlMask.setVisibility(View.GONE);
                // A height of 0 collapses the reply label instead of removing it from the layout.
                mBinding.tvReply.setHeight(0);
                mBinding.tvReply.requestLayout();
                break;
            case STATE_SECOND_LEVEL:
                mBinding.rlMask.setVisibility(View.VISIBLE);
                // Reply label gets a 20 dp height so it sits above the input in reply mode.
                mBinding.tvReply.setHeight(MeasUtils.dpToPx(20.0F));
                mBinding.tvReply.requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the bottom panel by rewriting constraints cloned from the current layout, so only
     * the listed anchors change.
     */
    private void togglePicture(int state) {
        mPictureState = state;
        ConstraintSet constraintSet = new ConstraintSet();
        switch (state) {
            case STATE_PICTURE_HIDE:
                // Hiding the panel also discards the chosen paths, so callers that hide it lose
                // the selection.
                mPicturePaths.clear();
                mBinding.toolbar.setVisibility(View.GONE);
                mBinding.scrollView.setVisibility(View.GONE);
                mBinding.divider2.setVisibility(View.GONE);
                // Reply label, input and bottom divider are re-anchored by their bottoms, stacking
                // the composer against the lower edge.
                constraintSet.clone(mBinding.constraintLayout);
                constraintSet.clear(R.id.tv_reply, ConstraintSet.TOP);
                constraintSet.connect(R.id.tv_reply, ConstraintSet.BOTTOM, R.id.et_comment, ConstraintSet.TOP, MeasUtils.dpToPx(8.0F));
                constraintSet.clear(R.id.et_comment, ConstraintSet.TOP);
                constraintSet.connect(R.id.et_comment, ConstraintSet.BOTTOM, R.id.iv_translate, ConstraintSet.TOP, MeasUtils.dpToPx(16.0F));
                constraintSet.clear(R.id.divider_bottom, ConstraintSet.TOP);
                constraintSet.connect(R.id.divider_bottom, ConstraintSet.BOTTOM, R.id.tv_reply, ConstraintSet.TOP, MeasUtils.dpToPx(16.0F));
                constraintSet.applyTo(mBinding.constraintLayout);
                break;
            // Showing the panel re-anchors the same views by their tops, below iv_web, opening
            // space for the toolbar and picture grid.
            case STATE_PICTURE_SHOW:
                mBinding.toolbar.setVisibility(View.VISIBLE);
                mBinding.scrollView.setVisibility(View.VISIBLE);
                mBinding.divider2.setVisibility(View.VISIBLE);
                constraintSet.clone(mBinding.constraintLayout);
                constraintSet.clear(R.id.divider_bottom, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.divider_bottom, ConstraintSet.TOP, R.id.iv_web, ConstraintSet.BOTTOM);
                constraintSet.clear(R.id.tv_reply, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.tv_reply, ConstraintSet.TOP, R.id.divider_bottom, ConstraintSet.BOTTOM, MeasUtils.dpToPx(8.0F));
                constraintSet.clear(R.id.et_comment, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.et_comment, ConstraintSet.TOP, R.id.tv_reply, ConstraintSet.BOTTOM, MeasUtils.dpToPx(8.0F));
                constraintSet.applyTo(mBinding.constraintLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls to mCommentPosition after 200 ms on the app handler.
     */
    private void scrollToPosition() {
        App.getInstance().getHandler().postDelayed(mRecyclerViewScrollToBottomTask, 200);
    }

    private Runnable mRecyclerViewScrollToBottomTask =
            new Runnable() {
                @Override
                public void run() {
                    // Exceptions from the scroll are caught and printed so a failure does not
                    // escape the posted task.
                    try {
                        mBinding.recyclerView.smoothScrollToPosition(mCommentPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Reads the result extras written in finish.
     */
    public static String getIntentResourceId(Intent intent) {
        return intent.getStringExtra(KEY_RESOURCE_ID);
    }

    public static int getIntentCommentCount(Intent intent) {
        return intent.getIntExtra(KEY_COMMENT_COUNT, 0);
    }

    /**
     * Resets the composer view and refreshes from the first page; the dedupe set must be cleared
     * before refresh or every returned comment would be dropped as already shown.
     */
    private void setRefresh() {
        mBinding.etComment.setText("");
        mBinding.tvReply.setHeight(0);
        mBinding.rlMask.setVisibility(View.GONE);
        hashSetRepetition.clear();
        mRestBinder.refresh();
    }

    /**
     * Translates the draft or restores the pre-translation text, depending on isFanyi, and logs an
     * analytics event in both cases.
     */
    private void clickTranslate() {
        String comment = mBinding.etComment.getFormatCharSequence().toString();
        if (isFanyi) {
            // Removes whole anchor elements, text included, before translating; for example "hi <a
            // href=x>@bob</a>" becomes "hi ". An empty result sends nothing.
            String replaceText = comment.replaceAll("<a[^>]*>([^<]*)</a>", "");
            if (!TextUtils.isEmpty(replaceText)) {
                RestQueryMap restQueryMap = new RestQueryMap("content", replaceText);
                RestManager.getInstance().getCommentZh2en(restQueryMap)
                        .compose(bindToLifecycle())
                        .subscribe(jsonObject -> {
                            if (mBinding.etComment != null) {
                                String translateText = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(translateText)) {
                                    // The saved source is the text with anchors removed, so
                                    // restoring does not bring mentions back.
                                    mSourceComment = replaceText;
                                    mBinding.etComment.setText(translateText);
                                    mBinding.etComment.setSelection(translateText.length());
                                    // Only a non-empty translation flips the mode; an empty one
                                    // shows the server message and leaves the draft as it was.
                                    isFanyi = false;
                                    mBinding.ivTranslate.setImageResource(R.mipmap.icon_comment_original_blue);
                                } else {
                                    ToastUtil.toast(jsonObject.getString("message"));
                                }
                            }
                        }, new ActionThrowable());
            }
        } else {
            // Restores the saved text with the cursor at the end, or empties the input if nothing
            // was saved.
            if (!TextUtils.isEmpty(mSourceComment)) {
                mBinding.etComment.setText(mSourceComment);
                mBinding.etComment.setSelection(mSourceComment.length());
            } else {
                mBinding.etComment.setText("");
            }
            mBinding.ivTranslate.setImageResource(R.mipmap.icon_comment_translate_blue);
            isFanyi = true;
        }
        PxLogUtil.addAliLog("commentedit-translate");
    }

    /**
     * Rebuilds the nine slots from mPicturePaths: filled slots show a thumbnail and close icon,
     * the slot right after them shows the add icon and the rest are hidden. For example 2 paths
     * give pictures in slots 0 and 1, add in slot 2, slots 3 to 8 gone.
     */
    private void updatePictures() {
        for (int i = 0; i < 9; i++) {
            if ((i == 0) && (mPicturePaths.size() == 0)) {
                mBinding.iv1.setShowCloseIcon(false);
                mBinding.iv1.setImageResource(R.mipmap.icon_comment_add_image);
            }
            // Thumbnails are loaded at a third of the screen width; a path whose file no longer
            // exists shows the error image.
            if (i < mPicturePaths.size()) {
                imageViews.get(i).setShowCloseIcon(true);
                imageViews.get(i).setVisibility(View.VISIBLE);
                File file = new File(mPicturePaths.get(i));
                int widthAndHeight = MeasUtils.getDeviceWidth(this) / 3;
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    PxImageLoader.getSharedInstance()
                            .load(
                                    uri,
                                    imageViews.get(i),
                                    widthAndHeight,
                                    widthAndHeight,
                                    R.drawable.default_error);
                } else {
                    imageViews.get(i).setImageResource(R.drawable.default_error);
                }
            } else if ((i == mPicturePaths.size())) {
                imageViews.get(i).setShowCloseIcon(false);
                imageViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setImageResource(R.mipmap.icon_comment_add_image);
            } else {
                imageViews.get(i).setShowCloseIcon(false);
                imageViews.get(i).setVisibility(View.GONE);
            }
        }
        // Picture button icon changes once 9 are chosen.
        if (mPicturePaths.size() < 9) {
            mBinding.ivPicture.setImageResource(R.mipmap.icon_comment_picture_blue);
        } else {
            mBinding.ivPicture.setImageResource(R.mipmap.icon_comment_picture);
        }
    }

    /**
     * 加载oss 上传信息
     */
    private void loadOssInfo(List<String> picturePaths) {

        // Requests upload info for one file only, the one at mUploadSuccessCount; the next file is
        // requested after this one succeeds.
        JSONArray names = new JSONArray();
        names.add(picturePaths.get(mUploadSuccessCount));
        RestManager.getInstance()
                .getUploadOssInfo(new RestQueryMap("uploadType", "photo", "originalNames", names))
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    uploadOssInfo(picturePaths, data);
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the chain stops: dialog closed, counter reset and submit
                        // re-enabled so the user can retry from the first picture.
                        dismissProgressDialog();
                        throwable.printStackTrace();
                        mUploadSuccessCount = 0;
                        mBinding.btnSubmit.setEnabled(true);
                        super.call(throwable);
                    }
                });
    }

    /**
     * Uploads the file at mUploadSuccessCount with the temporary credentials from info, then
     * either continues with the next file or posts the comment.
     */
    private void uploadOssInfo(List<String> localPaths, UploadOssInfoResult info) {
        UploadOssInfoResult.AppOssInfoBean ossInfoBean = info.getAppOssInfo();
        UploadOSSInfoUtil uploadOSSInfoUtil = new UploadOSSInfoUtil(
                this
                , ossInfoBean.getAccessKey()
                , ossInfoBean.getAccessKeySecret()
                , ossInfoBean.getSecurityToken()
                , ossInfoBean.getEndpoint()
                , ossInfoBean.getExpiration()
                , ossInfoBean.getBucketName()
        );
        List<UploadOssInfoResult.DataBean> ossDataList = info.getData();
        List<String> oldImagePaths = new ArrayList<>();
        // The uploader receives a single-path list, matching the single name sent in loadOssInfo.
        oldImagePaths.add(localPaths.get(mUploadSuccessCount));
        uploadOSSInfoUtil.asyncOssUploadLocalFileList(oldImagePaths, ossDataList, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo result) {
                LogUtil.r("onUploadSucceed");
                try {
                    View view = mBinding.getRoot();
                    if (view != null) {
                        // Upload callbacks are posted to the root view so counter, dialog and list
                        // changes happen on its UI thread.
                        view.post(() -> {
                            mUploadSuccessCount++;
                            if (mProgressDialog != null) {
                                // The message shows the file now being sent; with 3 pictures,
                                // after the first success it reads 2/3, and after the third
                                // nothing is updated.
                                if ((mUploadSuccessCount + 1) <= mPicturePaths.size()) {
                                    mProgressDialog.setMessage("正在发送" + (mUploadSuccessCount + 1) + "/" + mPicturePaths.size());
                                }
                            }
                            // One photo item is built per data entry, all using the dimensions of
                            // this file; an entry is skipped if the dimension list does not hold
                            // exactly width and height.
                            for (int i = 0; i < ossDataList.size(); i++) {
                                UploadOssInfoResult.DataBean dataBean = ossDataList.get(i);
                                List<Integer> info = UploadPhotoUtils.getInstance().getWidthAndHeight(oldImagePaths.get(0));
                                if (info.size() == 2) {
                                    CommentItem commentItem = new CommentItem();
                                    commentItem.setWidth(info.get(0));
                                    commentItem.setHeight(info.get(1));
                                    commentItem.setType("photo");
                                    commentItem.setUploaderId(User.getCurrentUserId());
                                    commentItem.setUploaderName(User.getCurrentUserNickName());
                                    commentItem.setSign(true);
                                    commentItem.setId(dataBean.getOssId());
                                    commentItem.setUrl(dataBean.getLookUrl().getBaseUrl());
                                    mCommentItems.add(commentItem);
                                }
                            }
                            // When the counter reaches the number of paths, for example 3 of 3, it
                            // is reset and the comment is posted; otherwise the next file is
                            // requested.
                            if (mUploadSuccessCount == mPicturePaths.size()) {
                                mUploadSuccessCount = 0;
                                addComment();
                            } else {
                                loadOssInfo(localPaths);
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception here resets the counter and re-enables submit, but leaves the
                    // progress dialog as it is.
                    e.printStackTrace();
                    mUploadSuccessCount = 0;
                    mBinding.btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // A failed upload stops the chain with the same reset as a failed info request and
                // a toast.
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(() -> {
                        dismissProgressDialog();
                        mUploadSuccessCount = 0;
                        mBinding.btnSubmit.setEnabled(true);
                        ToastUtil.toast("上传图片失败");
                    });
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                LogUtil.r("onUploadProgress");
            }

            @Override
            public void onUploadTokenExpired() {
                LogUtil.r("onUploadTokenExpired");
            }

            @Override
            public void onUploadRetry(String code, String message) {
                LogUtil.r("onUploadRetry");
            }

            @Override
            public void onUploadRetryResume() {
                LogUtil.r("onUploadRetryResume");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                LogUtil.r("onUploadStarted");
            }
        });
    }

    /**
     * Index below the picture count previews that picture; the add slot opens the selector with
     * room for the remaining pictures.
     */
    private void clickPicture(int position) {
        if (position < mPicturePaths.size()) {
            ImagePreviewActivity.newInstance(this, ImagePreviewActivity.makeArgs(mPicturePaths.get(position)));
        } else {
            selectPicture(position);
        }
    }

    /**
     * The removed path's later pictures move down one slot on the rebuild; uploaded items in
     * mCommentItems are not touched here.
     */
    private void clickRemove(int position) {
        mPicturePaths.remove(position);
        updatePictures();
        updateSend();
    }

    // 选择图片 - 9张
    private void selectPicture(int selectedSize) {
        // Opens the selector for up to 9 minus selectedSize images, first asking for media
        // permissions if any are missing.
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean granted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionHandler ph = new PermissionHandler(this);
        // A missing permission shows an explanation dialog; the actual request is made only when
        // the user allows it there.
        if (!PxPermissions.checkPermissionsIsAllAllow(this, PxPermissions.MEDIA_PERMISSIONS)) {
            CheckPermissionDialogFragment fragment =
                    CheckPermissionDialogFragment.Companion.newInstance(
                            CheckPermissionDialogFragment.Companion.makeArgs(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            fragment.setAllowListener(() -> {
                PxPermissions.checkReadPermissionsAndHandleResult(this, (granted1) -> {
                    if (granted1) {
                        goPhotoSelector(9 - selectedSize);
                    } else {
                        int title = R.string.access_storage_not_available;
                        int desc = R.string.open_access_storage_service_in_settings;
                        int confirmLabel = R.string.open_access_storage;
                        // On Android 13 and later the denial dialog uses media wording instead of
                        // storage wording.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            title = R.string.access_media_not_available;
                            desc = R.string.open_access_media_service_in_settings;
                            confirmLabel = R.string.open_access_media;
                        }
                        new AlertDialog.Builder(this)
                                .setTitle(title)
                                .setMessage(desc)
                                .setPositiveButton(confirmLabel,
                                        (dialog, btn) -> {
                                            LocationUtil.Companion.gotoPermissionByBrand(this);
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, btn);
                                        })
                                .setNegativeButton(R.string.got_it, null)
                                .show();
                    }
                    // Returns null to satisfy the callback's return type.
                    return null;
                });
            });
            fragment.show(getSupportFragmentManager(), "CheckPermissionDialogFragment");
        } else {
            // Permissions already granted: go straight to the selector.
            goPhotoSelector(9 - selectedSize);
        }
    }

    /**
     * The selector's result comes back through REQUEST_CODE_CHOOSE; count caps how many images can
     * be picked.
     */
    private void goPhotoSelector(int count) {
        SelectorBuilder.getCleanedInstance()
                .mediaType(MediaType.IMAGE)
                .maxSelectable(count)
                .setFilter(it -> {
                    String uri = SDCardUtil.getRealPathFromURI(this, it.getUri());
                    // Files larger than 70 MB make the filter show a toast and return true.
                    if (PxFileUtil.getSizeInMB(uri) > 70) {
                        ToastUtil.toast(String.format(getString(R.string.photo_size_no_more_than), 70));
                        return true;
                    }
                    return false;
                })
                .requestCode(REQUEST_CODE_CHOOSE)
                .build(this);
    }

    /**
     * The send button is hidden only when both the text and the picture list are empty.
     */
    private void updateSend() {
        if (TextUtils.isEmpty(mBinding.etComment.getText().toString()) && (mPicturePaths.size() == 0)) {
            mBinding.btnSubmit.setVisibility(View.GONE);
        } else {
            mBinding.btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers delete only to the resource's uploader or the comment's author; anyone else sees
     * nothing. The label distinguishes a top-level comment (parent id "0") from a reply.
     */
    private void showContentDialog(Comment comment) {
        ArrayList<String> categoryName = new ArrayList<>();
        if (User.isCurrentUserId(mUploaderId) || User.isCurrentUserId(comment.getUserId())) {
            if ("0".equals(comment.getParentId())) {
                categoryName.add("删除评论");
            } else {
                categoryName.add("删除回复");
            }
            ArrayList<Integer> categoryNameColor = new ArrayList<>();
            categoryNameColor.add(R.color.pxRed);
            SelectCategoryEntryDialogFragment fragment =
                    SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(categoryName, categoryNameColor));
            fragment.show(getSupportFragmentManager(), null);
            // The dialog has one entry, so index 0 is delete.
            fragment.setSelectCategoryEntryDialogFragmentClickListener(index -> {
                switch (index) {
                    case 0:
                        deleteComment(comment);
                        PxLogUtil.addAliLog("commentlist-delete-comment");
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Deletes by comment and resource id; a status of 200 shows a toast and refreshes the list,
     * other statuses do nothing.
     */
    private void deleteComment(Comment comment) {
        RestManager.getInstance().getDeleteComment(new RestQueryMap("commentId", comment.getId(), "resId", mResourceId))
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    // Status is read as an integer here and compared through its string form.
                    String str = jsonObject.getInteger("status").toString();
                    if ("200".equals(str)) {
                        ToastUtil.toast("删除成功");
                        setRefresh();
                    }
                }, new ActionThrowable());
    }

    /**
     * Non-cancelable so the upload chain cannot be interrupted from the dialog; the message starts
     * at 1 of the picture count.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在发送1/" + mPicturePaths.size());
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Nulls the field after dismissing, so repeated calls from the several end paths are harmless.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In reply mode back only leaves reply mode.
        if (mCommentState == STATE_SECOND_LEVEL) {
            toggleComment(STATE_FIRST_LEVEL);
        } else {
            // With no text and no pictures back closes the keyboard and leaves; otherwise it asks
            // to discard.
            if (TextUtils.isEmpty(mBinding.etComment.getFormatCharSequence()) && mPicturePaths.isEmpty()) {
                KeyBoardUtils.closeKeybord(mBinding.etComment, this);
                super.onBackPressed();
            } else {
                DialogUtil.dialog(this, "放弃编辑？", "内容将不被保存哦！", "确定放弃", "手滑点错",
                        new CallBack() {
                            @Override
                            public void getJsonObject(Object o) {
                                // Confirming discard with the picture panel open clears the draft
                                // and hides the panel but stays; with the panel hidden it closes
                                // the activity.
                                if (mPictureState == STATE_PICTURE_SHOW) {
                                    mBinding.etComment.clear();
                                    mPicturePaths.clear();
                                    mCommentItems.clear();
                                    updatePictures();
                                    updateSend();
                                    togglePicture(STATE_PICTURE_HIDE);
                                } else {
                                    KeyBoardUtils.closeKeybord(mBinding.etComment, CommentsActivity.this);
                                    finish();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK with the resource id and the latest comment count, even when
        // the user just backs out.
        Intent intent = new Intent();
        intent.putExtra(KEY_RESOURCE_ID, mResourceId);
        intent.putExtra(KEY_COMMENT_COUNT, mCommentCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A submit result only refreshes the list when it is RESULT_OK.
        if (requestCode == REQUEST_CODE_TO_SUBMIT) {
            if (resultCode == RESULT_OK) {
                setRefresh();
            }
        } else if (requestCode == REQUEST_CODE_TO_AT) {
            if (resultCode == RESULT_OK) {
                // The picked user is inserted as a mention into the input at its current position.
                MentionUser user = new MentionUser(AtUserFragment.getIntentPeople(data));
                mBinding.etComment.insert(user);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                // Chosen paths are appended to the existing ones; the panel is shown first, which
                // does not clear the list.
                List<String> mediaList = WorksUploadUtil.obtainPathResult(data);
                togglePicture(STATE_PICTURE_SHOW);
                mPicturePaths.addAll(mediaList);
            }
            // Grid and send button are refreshed whether or not the selector returned RESULT_OK.
            updatePictures();
            updateSend();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
