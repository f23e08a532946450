/*
 * Shows one graphic resource, fetched by id, as a header plus photo rows in a RecyclerView, with a
 * bottom bar of like, forward and comment counts or, in reject mode, a management bar. Callers
 * launch it through startInstance or VoidBuilder, which nest the id and an optional params map in
 * a bundle; initView unpacks them, initRecyclerView builds the header and adapter, and
 * initLoadData requests the detail and hands it to bindResourceDetail. Almost every later action
 * reads and mutates the shared mResourceDetail and refreshes bar views only after a "200" status.
 * On leaving, closeActivity or rejectCloseActivity return updated counts or a reject flag, which
 * callers read with the static getIntent helpers.
 */
package com.velsavik.viewer.shared.graphic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGraphicDetailBinding;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.EditResourceUtils;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ReportUtils;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.graphic.view.GraphicDetailHeaderView;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.shared.transpond.TranspondDialogFragment;
import com.velsavik.viewer.tribe.TribeManageWonderfulGroupFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The generated binding for getLayoutId's layout is reached through the inherited mBinding, which
 * every view update below uses.
 */
public class GraphicDetailActivity extends DataBindingBaseActivity<ActivityGraphicDetailBinding> {

    /**
     * Prefixing every key with the fully qualified class name keeps these extras from clashing
     * with keys other screens put in the same intents or bundles.
     */
    private static final String CLASS_NAME = GraphicDetailActivity.class.getName();
    /**
     * Sent with CommentsActivity; onActivityResult uses it to copy the returned comment count into
     * the bar.
     */
    public static final int REQUEST_CODE_COMMENT = 9621;
    /**
     * Sent with the edit flow; a RESULT_OK under this code closes this screen through
     * closeActivity.
     */
    private static final int REQUEST_CODE_EDIT = 9622;

    /**
     * Bundle keys: the graphic id is stored directly, while KEY_PARAMS_MAP holds a serialized map
     * whose entries use the keys below.
     */
    public static final String KEY_GRAPHIC_ID = CLASS_NAME + ".KEY_GRAPHIC_ID";
    public static final String KEY_PARAMS_MAP = CLASS_NAME + ".KEY_PARAMS_MAP";

    /**
     * Keys looked up inside the params map, not the bundle; each one is optional and is read as a
     * String, except the reject flag, which is read as a boolean.
     */
    public static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";
    public static final String KEY_FROMRESOURCE_ID = CLASS_NAME + ".KEY_FROMRESOURCE_ID";
    public static final String KEY_LINK_PARAMETER = CLASS_NAME + ".KEY_LINK_PARAMETER";
    public static final String KEY_SHOW_REJECT_PHOTO = CLASS_NAME + ".KEY_SHOW_REJECT_PHOTO";

    /**
     * Result extras written by closeActivity and rejectCloseActivity and read back by the static
     * getIntent helpers near the end of the class.
     */
    public static final String KEY_COMMENT_COUNT = CLASS_NAME + ".KEY_COMMENT_COUNT";
    public static final String KEY_LIKE_COUNT = CLASS_NAME + ".KEY_LIKE_COUNT";
    public static final String KEY_READ_COUNT = CLASS_NAME + ".KEY_READ_COUNT";
    public static final String KEY_TRANPOND_COUNT = CLASS_NAME + ".KEY_TRANSPOND_COUNT";
    public static final String KEY_IS_TRANPOND = CLASS_NAME + ".KEY_IS_TRANSPOND";
    public static final String KEY_IS_LIKE = CLASS_NAME + ".KEY_IS_LIKE";
    public static final String KEY_IS_REJECT = CLASS_NAME + ".KEY_IS_REJECT";


    /**
     * Comes from the launch bundle; it is used as the request id, in the public share link, and as
     * the result key.
     */
    private String mGraphicId;
    /**
     * Stays null until initLoadData succeeds, so handlers that can fire before then return early
     * when it is null.
     */
    private ResourceDetail mResourceDetail;
    private GraphicDetailAdapter mAdapter;
    private GraphicDetailHeaderView mHeaderView;

    private String mFromType;
    private String mFromResourceId;
    private String mLinkParameter;
    /**
     * When true, the like/forward/comment bar is replaced by the management bar with the reject
     * and add-to-group actions.
     */
    private boolean mShowRejectPhoto = false;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires a non-null bundle; a missing id comes back as null and is then sent as-is in
        // the detail request.
        mGraphicId = savedInstanceState.getString(KEY_GRAPHIC_ID);
        // The map is null when the single-argument startInstance was used, which leaves the three
        // source fields null and the reject flag false.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) savedInstanceState.getSerializable(KEY_PARAMS_MAP);
        if (hashMap != null) {
            mFromType = (String) hashMap.get(KEY_FROM_TYPE);
            mFromResourceId = (String) hashMap.get(KEY_FROMRESOURCE_ID);
            mLinkParameter = (String) hashMap.get(KEY_LINK_PARAMETER);
            // A missing key gives false; a stored value must be a Boolean, because the cast
            // unboxes it.
            mShowRejectPhoto = hashMap.get(KEY_SHOW_REJECT_PHOTO) != null ? (boolean) hashMap.get(KEY_SHOW_REJECT_PHOTO) : false;
        }

        // The two bars are mutually exclusive, and their visibility is fixed once here from the
        // launch flag.
        if (mShowRejectPhoto) {
            mBinding.llBottom.setVisibility(View.GONE);
            mBinding.clTribeManagement.setVisibility(View.VISIBLE);
        } else {
            mBinding.llBottom.setVisibility(View.VISIBLE);
            mBinding.clTribeManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        // The header must exist before the adapter, because it is passed into the adapter's
        // constructor.
        mHeaderView = new GraphicDetailHeaderView(this);
        mHeaderView.setListener(new GraphicDetailHeaderListener() {
            @Override
            public void onUserClick() {
                // Before the detail loads, or when it has no uploader, tapping the user does
                // nothing.
                if (mResourceDetail != null && mResourceDetail.getUploaderInfo() != null) {
                    FragmentNavigationUtils.pushFragment(GraphicDetailActivity.this, ProfileFragment.class, ProfileFragment
                            .makeArgs(mResourceDetail.getUploaderInfo().getId()));
                }
            }

            @Override
            public void onFollowClick() {
                // If the user is not logged in, the tap is ignored silently with no prompt.
                if (!User.isLoginApp()) {
                    return;
                }
                if (mResourceDetail.getUploaderInfo() == null) {
                    return;
                }
                // Passes the negation of the current state, so an uploader not yet followed gets a
                // follow request (true) and a followed one gets an unfollow (false).
                RestManager.getInstance().getFollowPeople(!mResourceDetail.getUploaderInfo().getUserFolloweeState(), mResourceDetail
                        .getUploaderInfo().getId())
                        .subscribe(new Action1<ResponseResult>() {
                            @Override
                            public void call(ResponseResult result) {
                                // On success the local state flips and the follower count moves by
                                // one, e.g. followed with 10 becomes unfollowed with 9; otherwise
                                // the server message is toasted.
                                if ("200".equals(result.getStatus())) {
                                    if (mResourceDetail.getUploaderInfo().getUserFolloweeState()) {
                                        mResourceDetail.getUploaderInfo().setUserFolloweeState(false);
                                        mResourceDetail.getUploaderInfo().setUserFollowedCount(mResourceDetail.getUploaderInfo().getUserFollowedCount
                                                () - 1);
                                    } else {
                                        mResourceDetail.getUploaderInfo().setUserFolloweeState(true);
                                        mResourceDetail.getUploaderInfo().setUserFollowedCount(mResourceDetail.getUploaderInfo().getUserFollowedCount
                                                () + 1);
                                    }
                                } else {
                                    ToastUtil.toast(result.getMessage());
                                }
                            }
                        }, new ActionThrowable());
            }

            // Preview and location taps from the header have no action on this screen.
            @Override
            public void onPreviewClick() {

            }

            @Override
            public void onLocationClick() {

            }
        });

        // The third argument handles a tap on a photo row and opens the full-screen preview with
        // the URL variant returned by ImgUrlUtil.getP4.
        mAdapter = new GraphicDetailAdapter(this, mHeaderView, photo -> {
            ImagePreviewActivity.newInstance(GraphicDetailActivity.this, ImagePreviewActivity.makeArgs(ImgUrlUtil.getP4(photo
                    .getUrl())));
        });

        // The list is vertical; the adapter holds the header and the photos that
        // bindResourceDetail supplies later.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // With bindToLifecycle these click streams end with the activity's lifecycle, and stream
        // errors go to ActionThrowable.
        RxView.clicks(mBinding.ivBack).compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    onBackPressed();
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMore).compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    onMoreClick();
                }, new ActionThrowable());

        RxView.clicks(mBinding.llLike).compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    onLikeClick();
                }, new ActionThrowable());
        RxView.clicks(mBinding.llTranspond).compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    onTranpondClick();
                }, new ActionThrowable());
        RxView.clicks(mBinding.llComment).compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    onCommentClick();
                }, new ActionThrowable());

        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // open two confirm dialogs.
        RxView.clicks(mBinding.tvRejectPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> confirmReject(), new
                        ActionThrowable());
        // Passes mFromResourceId, the same value later sent as tribeId when rejecting, together
        // with this graphic's id.
        RxView.clicks(mBinding.tvAddWonderful)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> FragmentNavigationUtils.pushFragment(GraphicDetailActivity
                                .this,
                        TribeManageWonderfulGroupFragment.class, TribeManageWonderfulGroupFragment.makeArgs(mFromResourceId, mGraphicId)),
                        new ActionThrowable());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_graphic_detail;
    }

    @Override
    protected void initLoadData() {
        // Every request carries graphicId and dataType=all, whatever the launch source.
        RestQueryMap restQueryMap = new RestQueryMap("graphicId", mGraphicId, "dataType", "all");
        // The source pair is added only when both values are non-empty; if either is missing, both
        // are left out.
        if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
            restQueryMap.put("fromType", mFromType);
            restQueryMap.put("fromResourceId", mFromResourceId);
        }
        if (!TextUtils.isEmpty(mLinkParameter)) {
            // Parameters parsed from the link string are merged into the map returned by toMap();
            // on a duplicate key putAll keeps the link's value.
            restQueryMap.toMap().putAll(HyperLinkSkipAcitivityHelper.getParameters(mLinkParameter));
        }
        RestManager.getInstance().getGraphicDetail(restQueryMap)
                .compose(bindToLifecycle())
                .subscribe(responseJsonResult -> {
                    // A non-"200" status only shows a toast and leaves mResourceDetail as it was,
                    // so the guarded actions stay inert; a network error prints the trace and
                    // shows a different toast.
                    if ("200".equals(responseJsonResult.getStatus())) {
                        bindResourceDetail(responseJsonResult.getData());
                    } else {
                        ToastUtil.toast("抱歉~该作品已删除或不可见");
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtil.toast("获取作品信息失败");
                });
    }

    /**
     * Reloading just reruns the full detail request, which rebinds everything on success.
     */
    private void refresh() {
        initLoadData();
    }

    /**
     * Replaces the shared detail object that every action handler reads, so it must run before
     * likes, forwards, shares or comments can work.
     */
    private void bindResourceDetail(ResourceDetail resourceDetail) {
        mResourceDetail = resourceDetail;

        mHeaderView.bind(mResourceDetail, false);
        mAdapter.bind(mResourceDetail.getPhotos());
        // The header was rebound in place above, so adapter position 0 is refreshed explicitly.
        mAdapter.notifyItemChanged(0);

        // Counts are displayed as plain integers, and each icon reflects the user's own like or
        // forward state.
        mBinding.tvComment.setText(String.valueOf(mResourceDetail.getCommentCount()));
        mBinding.tvLike.setText(String.valueOf(mResourceDetail.getPictureLikeedCount()));
        if (mResourceDetail.isUserLikerState()) {
            mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like_red);
        } else {
            mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like);
        }
        mBinding.tvTranspond.setText(String.valueOf(mResourceDetail.getUserPictureShareedCount()));
        if (mResourceDetail.isUserPictureShareState()) {
            mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond_blue);
        } else {
            mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond);
        }
    }

    /**
     * Menu labels go in list while hashMap maps each position to the label's string resource, so
     * the click callback dispatches by meaning even though the entry count varies. Own work gives
     * 0 share, 1 edit, 2 delete; another user's work gives 0 share, 1 message, 2 follow, 3 report,
     * and without the message entry follow moves to 1 and report to 2.
     */
    private void onMoreClick() {
        if (mResourceDetail == null) {
            return;
        }
        if (!User.isLoginApp()) {
            return;
        }
        if (mResourceDetail.getUploaderInfo() == null) {
            return;
        }
        // Ownership is decided from the resource's uploader id, not from the uploader info object.
        boolean isCurrentUserPhoto = User.isCurrentUserId(mResourceDetail.getUploaderId());
        ArrayList<String> list = new ArrayList<>();
        HashMap<Integer, Integer> hashMap = new HashMap<>();

        // The nickname is HTML-unescaped before it is formatted into the message and follow
        // labels.
        String userName = HtmlUtil.unescapeHtml(mResourceDetail.getUploaderInfo().getNickName());

        list.add(getString(R.string.imageupload_share));
        hashMap.put(0, R.string.imageupload_share);
        if (isCurrentUserPhoto) {
            list.add(getString(R.string.photo_detail_menu_edit));
            hashMap.put(list.size() - 1, R.string.photo_detail_menu_edit);
            list.add(getString(R.string.delete));
            hashMap.put(list.size() - 1, R.string.delete);

        } else {
            // The private-message entry is left out for uploaders matched by this User check.
            if (!User.is500pxUser(mResourceDetail.getUploaderInfo().getId())) {
                list.add(String.format(getString(R.string.photo_detail_message_at), userName));
                hashMap.put(list.size() - 1, R.string.photo_detail_message_at);
            }
            // The follow entry's label depends on the current follow state, so it reads
            // differently for an uploader already followed.
            if (mResourceDetail.getUploaderInfo().getUserFolloweeState()) {
                list.add(String.format(getString(R.string.photo_detail_followed_at), userName));
                hashMap.put(list.size() - 1, R.string.photo_detail_followed_at);
            } else {
                list.add(String.format(getString(R.string.photo_detail_follow_at), userName));
                hashMap.put(list.size() - 1, R.string.photo_detail_follow_at);
            }

            list.add(getString(R.string.report));
            hashMap.put(list.size() - 1, R.string.report);
        }

        // Only the display labels go to the dialog; the meaning of each position stays in hashMap.
        SelectCategoryEntryDialogFragment dialogSelectCategory = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment
                .makeArgs(list, null));
        dialogSelectCategory.setSelectCategoryEntryDialogFragmentClickListener(position -> {
            // hashMap.get(position) is unboxed here; every list.add above has a matching put, so
            // each shown position has a key.
            switch (hashMap.get(position)) {
                case R.string.imageupload_share://分享
                    onShareClick();
                    break;
                case R.string.photo_detail_menu_edit://编辑图片
                    onEditPhotoClick();
                    break;
                case R.string.photo_detail_follow_at://关注
                    onFollowClick();
                    break;
                case R.string.photo_detail_message_at://私信
                    onMessageClick();
                    break;
                case R.string.report:
                    ReportUtils.report(GraphicDetailActivity.this, mResourceDetail);
                    break;
                case R.string.delete:
                    onDeleteClick();
                    break;
                default:
                    break;
            }
        });
        dialogSelectCategory.show(getSupportFragmentManager(), null);

    }

    /**
     * 编辑图片
     */
    private void onEditPhotoClick() {
        // Starts the edit flow for a result under REQUEST_CODE_EDIT, then records a log event.
        EditResourceUtils.goToEdit(GraphicDetailActivity.this, REQUEST_CODE_EDIT, mResourceDetail);
        PxLogUtil.addAliLog("article-details-edit");
    }

    /**
     * 私信
     */
    private void onMessageClick() {
        // The login check is repeated here, so the message screen opens only for a logged-in user.
        if (User.isLoginApp()) {
            MessageSiteActivity.startInstance(GraphicDetailActivity.this,
                    MessageSiteActivity.makeArgsPrivateLetter(mResourceDetail
                            .getUploaderInfo().getId(), mResourceDetail
                            .getUploaderInfo().getNickName()));
        }
    }

    /**
     * 关注用户
     */
    private void onFollowClick() {
        // Always sends a follow (true), never an unfollow; on success only the local follow flag
        // is set, the follower count is left alone, and a toast confirms.
        RestManager.getInstance()
                .getFollowPeople(true, mResourceDetail.getUploaderInfo().getId())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        if ("200".equals(result.getStatus())) {
                            mResourceDetail.getUploaderInfo().setUserFolloweeState(true);
                            ToastUtil.toast("已关注");
                        } else {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * A tap on an unliked work sends a like, unless the work has no uploader info or belongs to
     * the current user, in which case it opens the likers list instead. A tap on a liked work goes
     * to cancelLike.
     */
    private void onLikeClick() {
        if (mResourceDetail == null) {
            return;
        }
        if (!User.isLoginApp()) {
            return;
        }
        if (!mResourceDetail.isUserLikerState()) {
            if (mResourceDetail.getUploaderInfo() == null || User.isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
                goToPictureLikeeds(mResourceDetail.getId());
            } else {
                // On "200" the icon turns red, the state is set and the count goes up by one (e.g.
                // 4 to 5); any other status toasts the server message.
                RestManager.getInstance().getDoLike(true, mResourceDetail.toResource())
                        .subscribe(new Action1<ResponseResult>() {
                            @Override
                            public void call(ResponseResult result) {
                                if ("200".equals(result.getStatus())) {
                                    mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like_red);
                                    mResourceDetail.setUserLikerState(true);
                                    mResourceDetail.setPictureLikeedCount(mResourceDetail.getPictureLikeedCount() + 1);
                                    mBinding.tvLike.setText(String.valueOf(mResourceDetail.getPictureLikeedCount()));
                                } else {
                                    ToastUtil.toast(result.getMessage());
                                }
                            }
                        }, new ActionThrowable());
                // This log is written when the request is sent, whether or not it later succeeds.
                PxLogUtil.addAliLog("details-page-photos-text-liked");
            }

        } else {
            cancelLike(mResourceDetail);
        }
    }

    /**
     * Shows the likers list as a dialog for the given resource id.
     */
    private void goToPictureLikeeds(String id) {
        PictureLikeedsFragment.newInstance(id).show(getSupportFragmentManager(), null);
    }

    /**
     * Position 0 just closes the popup, 1 opens the likers list, and 2 sends the unlike; a
     * successful unlike resets the icon and lowers the count by one, e.g. 5 to 4.
     */
    private void cancelLike(ResourceDetail resourceDetail) {
        String[] likeStrings = {"手滑点错", "看点赞列表", "取消点赞"};
        new StringListPopupWindow(GraphicDetailActivity.this, mBinding
                .getRoot(), R.color.pxBlue, likeStrings, (position,
                                                          item) -> {
            if (position == 1) {
                goToPictureLikeeds(resourceDetail.getId());
            } else if (position == 2) {
                RestManager.getInstance()
                        .getDoLike(false, mResourceDetail.toResource())
                        .subscribe(new Action1<ResponseResult>() {
                            @Override
                            public void call(ResponseResult result) {
                                if ("200".equals(result.getStatus())) {
                                    mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like);
                                    resourceDetail.setUserLikerState(false);
                                    resourceDetail.setPictureLikeedCount(resourceDetail.getPictureLikeedCount() - 1);
                                    // resourceDetail here is the same object as mResourceDetail,
                                    // since onLikeClick passes the field, so the text matches the
                                    // decremented count.
                                    mBinding.tvLike.setText(String.valueOf(mResourceDetail.getPictureLikeedCount()));
                                } else {
                                    ToastUtil.toast(result.getMessage());
                                }
                            }
                        }, new ActionThrowable());
                PxLogUtil.addAliLog("details-page-cancel-like");
            }
        });
    }

    /**
     * Works whose openState is "private" cannot be forwarded; the user gets a toast and nothing
     * else happens.
     */
    private void onTranpondClick() {
        if (mResourceDetail == null) {
            return;
        }
        if (!User.isLoginApp()) {
            return;
        }
        if ("private".equals(mResourceDetail.getOpenState())) {
            ToastUtil.toast("私有作品不可操作哦~");
            return;
        }
        // The dialog shows before its listener is set; the listener receives the comment text
        // typed with the forward.
        if (!mResourceDetail.isUserPictureShareState()) {
            TranspondDialogFragment transpondDialogFragment = TranspondDialogFragment.newInstance(TranspondDialogFragment.makeArgs
                    (mResourceDetail.toResource()));
            transpondDialogFragment.show(getSupportFragmentManager(), null);
            transpondDialogFragment.setTranspondDialogFragmentListener(comment ->
                    transpondItem(mResourceDetail, comment)
            );
            PxLogUtil.addAliLog("details-page-forward");
        } else {
            cancelTranspond(mResourceDetail);
        }
    }

    /**
     * Updates only local state and views for a forward that has already happened; the parameter
     * shadows the field but receives the same object. With shares 3 and comments 7, text "nice"
     * gives 4 and 8, while empty text gives 4 and 7.
     */
    private void transpondItem(ResourceDetail mResourceDetail, String content) {
        mResourceDetail.setTranspondWithComment(!TextUtils.isEmpty(content));
        mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond_blue);
        mResourceDetail.setUserPictureShareState(true);
        mResourceDetail.setUserPictureShareedCount(mResourceDetail.getUserPictureShareedCount() + 1);
        mBinding.tvTranspond.setText(String.valueOf(mResourceDetail.getUserPictureShareedCount()));
        // 同时评论了
        if (mResourceDetail.isTranspondWithComment()) {
            mResourceDetail.setCommentCount(mResourceDetail.getCommentCount() + 1);
            mBinding.tvComment.setText(String.valueOf(mResourceDetail.getCommentCount()));
        }
    }

    /**
     * Cancelling needs two steps, this popup and then a confirm dialog; position 1 opens the
     * forwards list with the current count.
     */
    private void cancelTranspond(ResourceDetail resourceDetail) {
        String[] transpondCancel = {"手滑点错", "看转发列表", "取消转发"};
        new StringListPopupWindow(GraphicDetailActivity.this, mBinding.getRoot(), R.color.pxBlue,
                transpondCancel, (position, item) -> {
            if (position == 1) {
                goToTranpondList(resourceDetail.getId(), resourceDetail.getUserPictureShareedCount());
            } else if (position == 2) {
                DialogUtil.showConfirmCancelTranspond(GraphicDetailActivity.this, new
                        CallBack() {
                            @Override
                            public void getJsonObject(Object result) {
                                // The request reports its source as Tracking.Page.OTHER; on "200"
                                // the icon resets and the forward count drops by one.
                                RestManager.getInstance()
                                        .getDoTranspond(false, resourceDetail.toResource(), Tracking.Page.OTHER)
                                        .subscribe(new Action1<ResponseResult>() {
                                            @Override
                                            public void call(ResponseResult result) {
                                                if ("200".equals(result.getStatus())) {
                                                    mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond);
                                                    resourceDetail.setUserPictureShareState(false);
                                                    resourceDetail.setUserPictureShareedCount(resourceDetail.getUserPictureShareedCount() - 1);
                                                    mBinding.tvTranspond.setText(String.valueOf(resourceDetail.getUserPictureShareedCount()));
                                                } else {
                                                    ToastUtil.toast(result.getMessage());
                                                }
                                            }
                                        }, new ActionThrowable());
                                // The log is written once the user confirms, before the response
                                // comes back.
                                PxLogUtil.addAliLog("details-page-cancel-forward");
                            }
                        });
            }
        });
    }

    /**
     * Opens the forwards list in the forward category, seeded with the count shown at that moment.
     */
    private void goToTranpondList(String id, int transpondCount) {
        UserFollowFragment userFollowFragment = UserFollowFragment.newInstance(UserFollowFragment
                .makeArgs(UserFollowFragment.KEY_CATEGORY_TRANPOND, id, transpondCount));
        userFollowFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens comments for a result with the current count; onActivityResult copies back the count
     * that CommentsActivity returns.
     */
    private void onCommentClick() {
        if (mResourceDetail == null || mResourceDetail.getUploaderInfo() == null) {
            return;
        }
        CommentsActivity.startInstance(GraphicDetailActivity.this, CommentsActivity
                .makeArgs(CommentsActivity.VALUE_CATEGORY_DEFUALT, mResourceDetail.toResource(), mResourceDetail.getCommentCount()), REQUEST_CODE_COMMENT);
        PxLogUtil.addAliLog("details-page-photos-text-comment");
    }

    /**
     * When the title has no plain text, it falls back to the unescaped nickname plus a fixed
     * suffix, and an empty description falls back to fixed text. A private work can be shared only
     * by its owner and only if it has a refer path, which is appended to the REST base URL; any
     * other work uses the share-path format filled with mGraphicId.
     */
    private void onShareClick() {
        if (mResourceDetail == null || mResourceDetail.getUploaderInfo() == null) {
            return;
        }

        final String title;
        final String content;
        final String url;
        final String shareUrl;
        if (TextUtils.isEmpty(HtmlUtil.getPlainText(mResourceDetail.getTitle()))) {
            title = HtmlUtil.unescapeHtml(mResourceDetail.getUploaderInfo().getNickName()) +
                    "的专栏作品";
        } else {
            title = HtmlUtil.getPlainText(mResourceDetail.getTitle());
        }
        if (!TextUtils.isEmpty(mResourceDetail.getDescription())) {
            content = mResourceDetail.getDescription();
        } else {
            content = "摄影师想阐述的理念都在专栏中了，不点进来看看吗？";
        }
        if ("private".equals(mResourceDetail.getOpenState())) {
            if (!User.isCurrentUserId(mResourceDetail.getUploaderInfo().getId())
                    || TextUtils.isEmpty(mResourceDetail.getRefer())) {
                ToastUtil.toast("私有作品不可分享哦~");
                return;
            }
            shareUrl = RestManager.getBaseUrl() + mResourceDetail.getRefer();
        } else {
            shareUrl = String.format(ShareLinkUtil.getShareGraphicPath(), mGraphicId);
        }
        // The share preview image is the getP2 variant of the resource URL; the same link is
        // passed twice, once for each of the two link arguments.
        url = ImgUrlUtil.getP2(mResourceDetail.getUrl());

        ShareDialogActivity.newInstance(this, ShareDialogActivity.makeArgsGraphic(title, content, url,
                shareUrl, shareUrl, mResourceDetail));
    }


    /**
     * Confirming rejects the loaded resource from the source given by mFromResourceId; if the
     * detail never loaded, confirming does nothing except tracking. Both buttons report the dialog
     * event to the tracking helper.
     */
    private void confirmReject() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_reject_photo)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (mResourceDetail != null) {
                        onRejectPhotoClick(mResourceDetail.getId(), mFromResourceId);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                .create()
                .show();
    }

    /**
     * The response is raw JSON, so status is read as a string field; success closes with the
     * reject result and failure shows a toast.
     */
    private void onRejectPhotoClick(String photoId, String tribeId) {
        RestManager.getInstance().resQuitTribe(new RestQueryMap("tribeId", tribeId,
                "resourceIds", photoId))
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


    /**
     * The delete utility runs the callback only after it deletes; the screen then closes with
     * counts and posts a bus event so profile lists can refresh.
     */
    private void onDeleteClick() {
        EditResourceUtils.delete(this, mResourceDetail, o -> {
            closeActivity();
            RxBusUtil.postOperation("refreshProfileGraphic");
        });
    }

    /**
     * Any result other than RESULT_OK is ignored. A returned comment count of 0 or less leaves the
     * old count unchanged, and a successful edit closes this screen so the caller reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_COMMENT:
                if (data != null) {
                    int commentCount = CommentsActivity.getIntentCommentCount(data);
                    if (commentCount > 0) {
                        mResourceDetail.setCommentCount(commentCount);
                        mBinding.tvComment.setText(String.valueOf(commentCount));
                    }
                }
                break;
            case REQUEST_CODE_EDIT:
                closeActivity();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // If the video player handles back itself, for example to leave full screen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        closeActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All video players are released whenever the activity pauses, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();
    }

    ////////////////////////////////
    //打开Activity
    //////////////////////////////////////

    public static void startInstance(Fragment fragment, String graphicId) {
        // This launch passes no params map and no request code, so the caller gets no result, and
        // initView falls back to a null map and normal mode.
        Intent intent = new Intent(fragment.getActivity(), GraphicDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GRAPHIC_ID, graphicId);
        // The bundle is nested under the inherited KEY_REST_BINDER extra, not placed in the
        // intent's top-level extras.
        intent.putExtra(KEY_REST_BINDER, bundle);
        fragment.startActivity(intent);
    }


    /**
     * Precedence is fragment, then activity, then context. Only the first two start for a result
     * with requestCode; the context path ignores requestCode, and at least one of the three must
     * be non-null.
     */
    public static void startInstance(Context context, Activity activity, Fragment fragment,
                                     String graphicId, Map<String, Object> paramsMap, int requestCode) {
        Intent intent;
        if (fragment != null) {
            intent = new Intent(fragment.getActivity(), GraphicDetailActivity.class);
        } else if (activity != null) {
            intent = new Intent(activity, GraphicDetailActivity.class);
        } else {
            intent = new Intent(context, GraphicDetailActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString(KEY_GRAPHIC_ID, graphicId);
        // paramsMap must be Serializable, and initView casts it back to HashMap, so callers should
        // pass a HashMap or null.
        bundle.putSerializable(KEY_PARAMS_MAP, (Serializable) paramsMap);
        intent.putExtra(KEY_REST_BINDER, bundle);

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A fluent alternative to the six-argument startInstance, for callers that set only some
     * arguments.
     */
    public static VoidBuilder builder() {
        return new VoidBuilder();
    }

    /**
     * Fields left unset stay null, and requestCode stays 0; build passes them straight to
     * startInstance with the same precedence.
     */
    public static class VoidBuilder {
        private Context context;
        private Activity activity;
        private Fragment fragment;
        private String graphicId;
        private Map<String, Object> paramsMap;
        private int requestCode;

        VoidBuilder() {
        }

        public VoidBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public VoidBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public VoidBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public VoidBuilder graphicId(String graphicId) {
            this.graphicId = graphicId;
            return this;
        }

        public VoidBuilder paramsMap(Map<String, Object> paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        public VoidBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }


        public void build() {
            GraphicDetailActivity.startInstance(context, activity, fragment, graphicId, paramsMap, requestCode);
        }
    }


    /**
     * These read result extras written by the close methods; an absent extra gives 0 or false, so
     * a reject result reports zero counts and an unliked state.
     */
    public static String getIntentGraphicId(Intent intent) {
        return intent.getStringExtra(KEY_GRAPHIC_ID);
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

    public static boolean getIntentIsReject(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_REJECT, false);
    }

    ///////////////////////
    //作品关闭，通知相关业务Activity
    /////////////////////////////////

    private void closeActivity() {
        // A result is set only when the detail loaded and an id exists; otherwise the activity
        // finishes with no result set, and callers waiting for RESULT_OK see none.
        if (mResourceDetail != null && !TextUtils.isEmpty(mGraphicId)) {
            Intent data = new Intent();
            data.putExtra(KEY_GRAPHIC_ID, mGraphicId);
            data.putExtra(KEY_LIKE_COUNT, mResourceDetail.getPictureLikeedCount());
            data.putExtra(KEY_IS_LIKE, mResourceDetail.isUserLikerState());
            data.putExtra(KEY_COMMENT_COUNT, mResourceDetail.getCommentCount());
            data.putExtra(KEY_IS_TRANPOND, mResourceDetail.isUserPictureShareState());
            data.putExtra(KEY_TRANPOND_COUNT, mResourceDetail.getUserPictureShareedCount());
            data.putExtra(KEY_READ_COUNT, mResourceDetail.getPicturePvCount());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void rejectCloseActivity() {
        // A reject result carries only the resource id and the reject flag; if the detail never
        // loaded, the activity finishes without setting a result.
        if (mResourceDetail != null) {
            Intent data = new Intent();
            data.putExtra(KEY_GRAPHIC_ID, mResourceDetail.getId());
            data.putExtra(KEY_IS_REJECT, true);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
