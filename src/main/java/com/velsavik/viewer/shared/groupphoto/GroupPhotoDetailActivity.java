/*
 * Shows one group photo (a resource holding several photos) and lets the viewer like it, forward
 * it, comment on it, share it and run menu actions on it. Each launcher packs its arguments into
 * one Bundle under KEY_REST_BINDER, which initView reads. initRecyclerView builds the header and
 * the photo list, initListener wires the bottom bar, and initLoadData fetches the detail that
 * bindResourceDetail spreads over the header, the list and the counters. mResourceDetail is the
 * shared state: it is null until a load succeeds, so many handlers return early, and actions
 * change it only after a "200" reply. On back or after an edit, closeActivity hands the counters
 * back to the caller, which reads them through the static getIntent helpers.
 */
package com.velsavik.viewer.shared.groupphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoDetailBinding;
import com.ixnoto.viewer.shared.galleries.AddToGalleryActivity;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.DialogMenu;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.sdk.download.PhotoDownload;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.invite.InviteResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.EditResourceUtils;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.ReportUtils;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.creatorstudio.invite.CreativeInviteFragment;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.focusview.GroupPhotoFocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoDetailHeaderView;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoHeaderListener;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.shared.transpond.TranspondDialogFragment;
import com.velsavik.viewer.tribe.TribeManageWonderfulGroupFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action1;

public class GroupPhotoDetailActivity extends DataBindingBaseActivity<ActivityGroupPhotoDetailBinding> {

    /**
     * Used only as the fragment tag when showInviteType shows its menu.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity";

    /**
     * Every key is prefixed with the class name so it cannot clash with other extras.
     * KEY_GROUP_PHOTO_ID is used both in the launch Bundle and in the result Intent.
     */
    public static final String KEY_GROUP_PHOTO_ID = GroupPhotoDetailActivity.class.getName()
            + ".KEY_GROUP_PHOTO_ID";
    private static final String KEY_COMMENT_COUNT = GroupPhotoDetailActivity.class.getName()
            + ".KEY_COMMENT_COUNT";
    private static final String KEY_LIKE_COUNT =
            GroupPhotoDetailActivity.class.getName() + ".KEY_LIKE_COUNT";
    private static final String KEY_READ_COUNT =
            GroupPhotoDetailActivity.class.getName() + ".KEY_READ_COUNT";
    private static final String KEY_TRANPOND_COUNT = GroupPhotoDetailActivity.class.getName()
            + ".KEY_TRANSPOND_COUNT";
    private static final String KEY_IS_TRANPOND =
            GroupPhotoDetailActivity.class.getName() + ".KEY_IS_TRANSPOND";
    private static final String KEY_IS_LIKE =
            GroupPhotoDetailActivity.class.getName() + ".KEY_IS_LIKE";
    private static final String KEY_FROM_TYPE =
            GroupPhotoDetailActivity.class.getName() + ".KEY_FROM_TYPE";
    private static final String KEY_FROMRESOURCE_ID = GroupPhotoDetailActivity.class.getName()
            + ".KEY_FROMRESOURCE_ID";
    private static final String KEY_LINK_PARAMETER = GroupPhotoDetailActivity.class.getName()
            + ".KEY_LINK_PARAMETER";
    /**
     * This key has two roles. In the launch Bundle it shows the tribe management area. In the
     * result Intent from rejectCloseActivity it marks a rejection, which getIntentIsReject reads.
     */
    private static final String KEY_SHOW_REJECT_PHOTO =
            GroupPhotoDetailActivity.class.getName() + ".KEY_SHOW_REJECT_PHOTO";
    private static final String KEY_IS_CONTEST_ADMIN =
            GroupPhotoDetailActivity.class.getName() + ".KEY_IS_CONTEST_ADMIN";
    private static final String KEY_CONTEST_VERSION =
            GroupPhotoDetailActivity.class.getName() + ".KEY_CONTEST_VERSION";
    /**
     * Request codes for screens this activity starts. onActivityResult acts only on COMMENT and
     * EDIT. DELETE_GROUP_PHOTO goes with the share dialog and CREATIVE with the creative invite
     * fragment.
     */
    private static final int REQUEST_CODE_COMMENT = 8741;
    private static final int REQUEST_CODE_DELETE_GROUP_PHOTO = 8742;
    private static final int REQUEST_CODE_CREATIVE = 8743;
    private static final int REQUEST_CODE_EDIT = 8744;

    /**
     * Every launcher puts its Bundle as a single extra under KEY_REST_BINDER rather than as
     * separate extras, and initView receives that Bundle. Keys a launcher leaves out fall back to
     * the defaults used in initView.
     */
    public static void startInstance(Context context, String groupPhotoId) {
        Intent intent = new Intent(context, GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Starts through the fragment so that the fragment's onActivityResult gets the counters that
     * closeActivity sets.
     */
    public static void startInstance(Fragment fragment, String groupPhotoId,
            boolean showRejectPhoto,
            String fromType, String fromResourceId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        args.putBoolean(KEY_SHOW_REJECT_PHOTO, showRejectPhoto);
        args.putString(KEY_FROM_TYPE, fromType);
        args.putString(KEY_FROMRESOURCE_ID, fromResourceId);
        intent.putExtra(KEY_REST_BINDER, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startInstance(Context context, String groupPhotoId,
            String fromType, String fromResourceId) {
        Intent intent = new Intent(context, GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        args.putString(KEY_FROM_TYPE, fromType);
        args.putString(KEY_FROMRESOURCE_ID, fromResourceId);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * The contest variant. isContestAdmin adds the contest menu entry in onMoreClick, and
     * contestVersion is sent with the add request in addContestWonderful.
     */
    public static void startInstance(Context context, String groupPhotoId,
            String fromType, String fromResourceId, boolean isContestAdmin, int contestVersion) {
        Intent intent = new Intent(context, GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        args.putString(KEY_FROM_TYPE, fromType);
        args.putString(KEY_FROMRESOURCE_ID, fromResourceId);
        args.putBoolean(KEY_IS_CONTEST_ADMIN, isContestAdmin);
        args.putInt(KEY_CONTEST_VERSION, contestVersion);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * linkParameter is later parsed and merged into the detail query by initLoadData.
     */
    public static void startInstance(Context context, String groupPhotoId,
            String linkParameter) {
        Intent intent = new Intent(context, GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        args.putString(KEY_LINK_PARAMETER, linkParameter);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    public static void startInstance(Fragment fragment, String groupPhotoId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GroupPhotoDetailActivity.class);
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_PHOTO_ID, groupPhotoId);
        intent.putExtra(KEY_REST_BINDER, args);
        fragment.startActivityForResult(intent, requestCode);
    }

    private String mGroupPhotoId;
    /**
     * mFromType and mFromResourceId describe where the viewer came from. mFromResourceId also
     * serves as the tribe id for a rejection and as the contest id in addContestWonderful.
     */
    private String mFromType;
    private String mFromResourceId;
    private GroupPhotoDetailAdapter mAdapter;

    /**
     * Null until the first successful load, then replaced on every successful load. Most handlers
     * read it and change it in place.
     */
    private ResourceDetail mResourceDetail;
    private GroupPhotoDetailHeaderView mHeaderView;
    private String mLinkParameter;
    private boolean mIsContestAdmin;
    private int mContestVersion;
    /**
     * Holds a dialog only while an invite request is running.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void initView(Bundle args) {
        mGroupPhotoId = args.getString(KEY_GROUP_PHOTO_ID);
        mFromType = args.getString(KEY_FROM_TYPE);
        mFromResourceId = args.getString(KEY_FROMRESOURCE_ID);
        mLinkParameter = args.getString(KEY_LINK_PARAMETER);
        boolean showRejectPhoto = args.getBoolean(KEY_SHOW_REJECT_PHOTO, false);
        mIsContestAdmin = args.getBoolean(KEY_IS_CONTEST_ADMIN, false);
        // getInt gives 0 when the launcher did not set a version.
        mContestVersion = args.getInt(KEY_CONTEST_VERSION);
        // Only the launcher that takes showRejectPhoto sets this flag. Every other entry point
        // hides the tribe management area.
        if (showRejectPhoto) {
            mBinding.clTribeManagement.setVisibility(View.VISIBLE);
        } else {
            mBinding.clTribeManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The header is built before the adapter because the adapter takes it in its constructor.
        // bindResourceDetail later refreshes adapter item 0 after binding the header.
        mHeaderView = new GroupPhotoDetailHeaderView(this);
        mHeaderView.setListener(new GroupPhotoHeaderListener() {
            @Override
            public void onLocationClick() {

            }

            @Override
            public void onPreviewClick() {

            }

            @Override
            public void onFocusPreviewClick() {

            }

            @Override
            public void onUserClick() {
                // Reads the uploader from the loaded detail and pushes that user's profile.
                FragmentNavigationUtils
                        .pushFragment(GroupPhotoDetailActivity.this, ProfileFragment.class,
                                ProfileFragment
                                        .makeArgs(mResourceDetail.getUploaderInfo().getId()));
            }

            @Override
            public void onCountClick() {

                // Builds a minimal Resource with only the id and type 2, the same type value that
                // allowPic tests for group photos. The focus view gets this one item, with paging
                // turned off.
                Resource resource = new Resource();
                resource.setId(mGroupPhotoId);
                resource.setResourceType(2);
                FocusViewActivity.builder().activity(GroupPhotoDetailActivity.this)
                        .fromResourceId(mFromResourceId)
                        .fromType(mFromType)
                        .linkParameter(mLinkParameter)
                        .photoId(mGroupPhotoId)
                        .shouldPaginate(false)
                        .onePhoto(resource)
                        .build();
            }

            @Override
            public void onFollowClick() {
                // Toggles following the uploader: the request sends the inverse of the current
                // state. On success it flips the local flag, moves the follower count by one and
                // changes the header text. For example, not followed with 10 followers becomes
                // followed with 11.
                if(!User.isLoginApp()){
                    return;
                }
                if(mResourceDetail.getUploaderInfo()==null){
                    return;
                }
                RestManager.getInstance().getFollowPeople(!mResourceDetail.getUploaderInfo()
                        .getUserFolloweeState(), mResourceDetail.getUploaderInfo().getId())
                        .subscribe(result -> {
                            // The status is compared as the string "200". Any other status shows
                            // the server message and leaves state unchanged.
                            if ("200".equals(result.getStatus())) {
                                if(mResourceDetail.getUploaderInfo().getUserFolloweeState()){
                                    mResourceDetail.getUploaderInfo().setUserFolloweeState(false);
                                    mResourceDetail.getUploaderInfo().setUserFollowedCount(mResourceDetail.getUploaderInfo().getUserFollowedCount() - 1);
                                    mHeaderView.setFollowText(getString(R.string.add_follow));
                                }else{
                                    mResourceDetail.getUploaderInfo().setUserFolloweeState(true);
                                    mResourceDetail.getUploaderInfo().setUserFollowedCount(mResourceDetail.getUploaderInfo().getUserFollowedCount() + 1);
                                    mHeaderView.setFollowText(getString(R.string.followed));
                                }
                            }else{
                                ToastUtil.toast(result.getMessage());
                            }
                        }, new ActionThrowable());
            }
        });
        // position is the index of the tapped photo. The from type and from id are forwarded only
        // when both are non-empty, the same rule initLoadData uses.
        mAdapter = new GroupPhotoDetailAdapter(this, mHeaderView,
                (photo, position) -> {
                    if (!TextUtils.isEmpty(mFromType) && !TextUtils
                            .isEmpty(mFromResourceId)) {
                        GroupPhotoFocusViewActivity
                                .startInstance(GroupPhotoDetailActivity.this,
                                        mResourceDetail,
                                        position, mFromResourceId, mFromType);
                    } else {
                        GroupPhotoFocusViewActivity
                                .startInstance(GroupPhotoDetailActivity.this, mResourceDetail,
                                        position);
                    }
                });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // These subscriptions are bound to the activity lifecycle, so they end with the screen.
        RxView.clicks(mBinding.ivBack)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> onBackPressed(), new ActionThrowable());
        RxView.clicks(mBinding.ivMore)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> onMoreClick(), new ActionThrowable());
        RxView.clicks(mBinding.llLike)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> onLikeClick(), new ActionThrowable());
        RxView.clicks(mBinding.llTranspond)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> onTranpondClick(), new ActionThrowable());
        RxView.clicks(mBinding.llComment)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    // Taps before the first load are ignored. Starting with REQUEST_CODE_COMMENT
                    // lets onActivityResult copy back the new comment count.
                    if (mResourceDetail == null) {
                        return;
                    }
                    CommentsActivity.startInstance(GroupPhotoDetailActivity.this,
                            CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_DEFUALT,
                                    mResourceDetail.toResource(),
                                    mResourceDetail.getCommentCount()), REQUEST_CODE_COMMENT);
                    PxLogUtil.addAliLog("details-page-photos-text-comment");
                }, new ActionThrowable());

        // throttleFirst passes the first tap and drops any further taps for one second, so a
        // double tap opens one dialog or one fragment.
        RxView.clicks(mBinding.tvRejectPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> confirmReject(mGroupPhotoId), new ActionThrowable());

        RxView.clicks(mBinding.tvAddWonderful)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    FragmentNavigationUtils.pushFragment(this,
                            TribeManageWonderfulGroupFragment.class,
                            TribeManageWonderfulGroupFragment
                                    .makeArgs(mFromResourceId, mGroupPhotoId));
                }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        // groupPhotoId is always sent. The from parameters are sent only as a pair.
        RestQueryMap restQueryMap = new RestQueryMap("groupPhotoId", mGroupPhotoId);
        if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
            restQueryMap.put("fromType", mFromType);
            restQueryMap.put("fromResourceId", mFromResourceId);
        }
        if (!TextUtils.isEmpty(mLinkParameter)) {
            // The parameters parsed from the link are put into the map returned by toMap(). putAll
            // overwrites same-named keys, including those set above.
            restQueryMap.toMap().putAll(HyperLinkSkipAcitivityHelper.getParameters(mLinkParameter));
        }
        RestManager.getInstance().getGroupPhotoDetail(restQueryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // A non-200 reply or an error only shows a toast. mResourceDetail keeps its
                    // old value, which is null on the first load, so the guarded handlers stay
                    // inactive.
                    if ("200".equals(result.getStatus())) {
                        bindResourceDetail(result);
                    } else {
                        ToastUtil.toast("抱歉~该作品已删除或不可见");
                    }
                }, throwable -> {
                    ToastUtil.toast("获取作品信息失败");
                });
    }

    /**
     * Reloading repeats the whole query and rebinds every view through bindResourceDetail.
     */
    private void refresh(){
        initLoadData();
    }

    private void bindResourceDetail(ResponseJsonResult<ResourceDetail> result) {
        // The field is assigned first because the header, the adapter and every later handler read
        // it.
        mResourceDetail = result.getData();
        mHeaderView.bind(mResourceDetail, false);
        // Only item 0 is notified. The photo data itself is handed to the adapter through bind.
        if (mAdapter != null) {
            mAdapter.bind(mResourceDetail.getPhotos());
            mAdapter.notifyItemChanged(0);
        }

        mBinding.tvComment.setText(String.valueOf(mResourceDetail.getCommentCount()));
        mBinding.tvLike.setText(String.valueOf(mResourceDetail.getPictureLikeedCount()));
        // The icons follow the server flags. The counters show the raw integers.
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
     * Builds two parallel structures: dataList holds the labels in display order, and map turns a
     * tapped position back into the string id of its action. This lets labels contain the
     * formatted uploader name while the switch keys on fixed ids. For example, a non-admin viewing
     * another user's work, not followed and passing the message check, gets 0 share, 1 add
     * gallery, 2 message, 3 follow, 4 report.
     */
    private void onMoreClick(){
        if(mResourceDetail == null || !User.isLoginApp() || mResourceDetail.getUploaderInfo() == null){
            return;
        }

        boolean isCurrentUserWorks = User.isCurrentUserId(mResourceDetail.getUploaderId());
        ArrayList<String> dataList = new ArrayList<>();
        Map<Integer, Integer> map = new HashMap<>();
        int nameIndex = 0;
        String photographerName = HtmlUtil.unescapeHtml(mResourceDetail.getUploaderInfo().getNickName());
        dataList.add(getString(R.string.imageupload_share));
        map.put(nameIndex++, R.string.imageupload_share);

        // An admin always sees this entry at position 1, right after share.
        if (mIsContestAdmin) {
            dataList.add(getString(R.string.photo_detail_add_contest_wonderful));
            map.put(nameIndex++, R.string.photo_detail_add_contest_wonderful);
        }

        // For the viewer's own work: add gallery, download, edit and delete. For an admin that
        // gives positions 2 to 5.
        if (isCurrentUserWorks) {
            dataList.add(getString(R.string.photo_detail_menu_add_gallery));
            map.put(nameIndex++, R.string.photo_detail_menu_add_gallery);
            dataList.add(getString(R.string.photo_detail_menu_download));
            map.put(nameIndex++, R.string.photo_detail_menu_download);
            dataList.add(getString(R.string.photo_detail_menu_edit));
            map.put(nameIndex++, R.string.photo_detail_menu_edit);
            dataList.add(getString(R.string.delete));
            map.put(nameIndex++, R.string.delete);
        } else {
            dataList.add(getString(R.string.photo_detail_menu_add_gallery));
            map.put(nameIndex++, R.string.photo_detail_menu_add_gallery);
            // The message entry is skipped when this User check on the uploader id returns true.
            if (!User.is500pxUser(mResourceDetail.getUploaderInfo().getId())) {
                dataList.add(String.format(getString(R.string.photo_detail_message_at), photographerName));
                map.put(nameIndex++, R.string.photo_detail_message_at);
            }
            // The followed label maps to photo_detail_followed_at, which the switch has no case
            // for, so tapping it hits the default branch and does nothing.
            if (mResourceDetail.getUploaderInfo().getUserFolloweeState()) {
                dataList.add(String.format(getString(R.string.photo_detail_followed_at), photographerName));
                map.put(nameIndex++, R.string.photo_detail_followed_at);
            } else {
                dataList.add(String.format(getString(R.string.photo_detail_follow_at), photographerName));
                map.put(nameIndex++, R.string.photo_detail_follow_at);
            }

            dataList.add(getString(R.string.report));
            // This is the last entry, so the index is not advanced.
            map.put(nameIndex, R.string.report);
        }

        SelectCategoryEntryDialogFragment fragment = SelectCategoryEntryDialogFragment
                .newInstance(SelectCategoryEntryDialogFragment
                        .makeArgs(dataList, null));
        fragment.setSelectCategoryEntryDialogFragmentClickListener(position -> {
            // Switches on the string resource id found for the tapped position, not on the label
            // text.
            switch (map.get(position)) {
                case R.string.imageupload_share:
                    shareClick();
                    break;
                case R.string.photo_detail_add_contest_wonderful:
                    onAddContestWonderfulClick();
                    break;
                case R.string.photo_detail_menu_add_gallery:
                    onAddGalleryClick();
                    break;
                case R.string.photo_detail_menu_download:
                    onDownloadPicClick();
                    break;
                case R.string.photo_detail_menu_edit:
                    onEditPhotoClick();
                    break;
                case R.string.photo_detail_message_at:
                    onMessageClick();
                    break;
                case R.string.photo_detail_follow_at:
                    onFollowClick();
                    break;
                case R.string.delete:
                    onDeleteClick();
                    break;
                case R.string.report:
                    ReportUtils.report(this, mResourceDetail);
                    break;
                default:
                    break;
            }
        });
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens a private letter to the uploader, passing the nickname without the HTML unescaping
     * used for the menu labels.
     */
    private void onMessageClick(){
        if(User.isLoginApp()){
            MessageSiteActivity.startInstance(GroupPhotoDetailActivity.this, MessageSiteActivity
                    .makeArgsPrivateLetter(mResourceDetail.getUploaderInfo().getId(), mResourceDetail.getUploaderInfo().getNickName()));
        }
    }

    /**
     * Used from the menu, which offers this entry only when not following, so it always sends
     * follow=true. On success it sets only the local flag and does not change the follower count
     * or the header text.
     */
    private void onFollowClick(){
        RestManager.getInstance().getFollowPeople(true,mResourceDetail.getUploaderInfo().getId())
                .subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        mResourceDetail.getUploaderInfo().setUserFolloweeState(true);
                        ToastUtil.toast("已关注");
                    }else{
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
    }

    /**
     * A like runs only when it is not yet set and the uploader exists and is not the current user.
     * On success the icon turns red and the count rises by one, for example 7 becomes 8. For the
     * viewer's own work, or when the uploader is null, the likers list opens instead. An existing
     * like goes to cancelLike.
     */
    private void onLikeClick() {
        if (mResourceDetail == null) {
            return;
        }
        if (!User.isLoginApp()) {
            return;
        }
        if (!mResourceDetail.isUserLikerState()) {
            if (mResourceDetail.getUploaderInfo() != null && !User
                    .isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
                RestManager.getInstance().getDoLike(true, mResourceDetail.toResource())
                        .subscribe(result -> {
                            if ("200".equals(result.getStatus())) {
                                mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like_red);
                                mResourceDetail.setUserLikerState(true);
                                mResourceDetail.setPictureLikeedCount(
                                        mResourceDetail.getPictureLikeedCount() + 1);
                                mBinding.tvLike.setText(
                                        String.valueOf(mResourceDetail.getPictureLikeedCount()));
                            } else {
                                ToastUtil.toast(result.getMessage());
                            }
                        }, new ActionThrowable());
                // The log call runs right after subscribing, whatever the request's result.
                PxLogUtil.addAliLog("details-page-photos-text-liked");
            } else {
                goToPictureLikeeds(mResourceDetail.getId());
            }
        } else {
            cancelLike(mResourceDetail);
        }
    }

    private void goToPictureLikeeds(String resourceId) {
        PictureLikeedsFragment.newInstance(resourceId).show(getSupportFragmentManager(), null);
    }

    private void cancelLike(final ResourceDetail resourceDetail) {
        // Popup positions: 0 does nothing, 1 opens the likers list, 2 removes the like. The
        // request is built from mResourceDetail while the update goes to the resourceDetail
        // argument, which is the same object at the only call site. For example, a count of 8
        // becomes 7.
        String[] strings = {"手滑点错", "看点赞列表", "取消点赞"};
        StringListPopupWindow popupWindow = new StringListPopupWindow(this, mBinding.getRoot(),
                R.color.pxBlue, strings,
                (position, value) -> {
                    if (position == 1) {
                        goToPictureLikeeds(resourceDetail.getId());
                    } else if (position == 2) {
                        RestManager.getInstance().getDoLike(false, mResourceDetail.toResource())
                                .subscribe(result -> {
                                    if ("200".equals(result.getStatus())) {
                                        mBinding.ivLike.setImageResource(R.mipmap.icon_feed_v2_like);
                                        resourceDetail.setUserLikerState(false);
                                        resourceDetail.setPictureLikeedCount(
                                                resourceDetail.getPictureLikeedCount() - 1);
                                        mBinding.tvLike.setText(String
                                                .valueOf(resourceDetail.getPictureLikeedCount()));
                                    } else {
                                        ToastUtil.toast(result.getMessage());
                                    }
                                }, new ActionThrowable());
                        PxLogUtil.addAliLog("details-page-cancel-like");
                    }
                }
        );
    }

    /**
     * Private works cannot be forwarded. An item not yet forwarded opens the forward dialog, and
     * one already forwarded opens cancelTranspond.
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
        if (!mResourceDetail.isUserPictureShareState()) {
            TranspondDialogFragment fragment = TranspondDialogFragment.newInstance(
                    TranspondDialogFragment.makeArgs(mResourceDetail.toResource()));
            fragment.show(getSupportFragmentManager(), null);
            // The listener is set after show. When the dialog reports a comment, transpondItem
            // updates only local state and views; no request is made here.
            fragment.setTranspondDialogFragmentListener(comment -> transpondItem(mResourceDetail,
                    comment));
            PxLogUtil.addAliLog("details-page-forward");
        } else {
            cancelTranspond(mResourceDetail);
        }
    }

    private void transpondItem(final ResourceDetail item, String comment) {
        // The flag is set for this forward alone. The comment counter rises only when it is set,
        // so a forward with text counts as one more comment. For example, 3 comments become 4.
        item.setTranspondWithComment(!TextUtils.isEmpty(comment));
        // Marks the item as forwarded and raises the forward count by one, for example 5 becomes
        // 6.
        mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond_blue);
        item.setUserPictureShareState(true);
        item.setUserPictureShareedCount(item.getUserPictureShareedCount() + 1);
        mBinding.tvTranspond.setText(String.valueOf(item.getUserPictureShareedCount()));
        if (item.isTranspondWithComment()) {
            item.setCommentCount(item.getCommentCount() + 1);
            mBinding.tvComment.setText(String.valueOf(item.getCommentCount()));
        }
    }

    /**
     * Popup positions: 0 does nothing, 1 lists who forwarded, 2 asks for confirmation and then
     * sends the cancel request. On success the forward flag is cleared and the count drops by one.
     * The comment count added by a forward with text is not taken back.
     */
    private void cancelTranspond(final ResourceDetail item) {
        String[] strings = {"手滑点错", "看转发列表", "取消转发"};
        StringListPopupWindow popupWindow = new StringListPopupWindow(this,
                mBinding.getRoot(), R.color.pxBlue, strings, (position, value) -> {
            if (position == 1) {
                goToTranpondList(item.getId(), item.getUserPictureShareedCount());
            } else if (position == 2) {
                DialogUtil.showConfirmCancelTranspond(GroupPhotoDetailActivity.this,
                        new CallBack() {
                            @Override
                            public void getJsonObject(Object paramsJson) {
                                RestManager.getInstance()
                                        .getDoTranspond(false, item.toResource(),
                                                Tracking.Page.OTHER)
                                        .subscribe(result -> {
                                            if ("200".equals(result.getStatus())) {
                                                mBinding.ivTranspond.setImageResource(R.mipmap.icon_feed_v2_transpond);
                                                item.setUserPictureShareState(false);
                                                item.setUserPictureShareedCount(
                                                        item.getUserPictureShareedCount() - 1);
                                                mBinding.tvTranspond.setText(String
                                                        .valueOf(item.getUserPictureShareedCount()));
                                            } else {
                                                ToastUtil.toast(result.getMessage());
                                            }
                                        }, new ActionThrowable());
                                PxLogUtil.addAliLog("details-page-cancel-forward");
                            }
                        });
            }
        });
    }

    /**
     * The current forward count is passed along with the id to the list screen.
     */
    private void goToTranpondList(String resourceId, int tranpondCount) {
        Bundle bundle = UserFollowFragment
                .makeArgs(UserFollowFragment.KEY_CATEGORY_TRANPOND, resourceId, tranpondCount);
        UserFollowFragment
                .newInstance(bundle)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Others' private works are blocked, and a detail without a url is not shared. For the
     * uploader's own private work with a refer path, the link is the REST base url plus that path.
     * Otherwise the public share path is formatted with the id. An empty description or title
     * falls back to a fixed text.
     */
    public void shareClick() {
        if (mResourceDetail == null) {
            return;
        }
        if ("private".equals(mResourceDetail.getOpenState()) && !User
                .isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
            ToastUtil.toast("私有作品不可分享哦~");
            return;
        }
        if (mResourceDetail == null || mResourceDetail.getUrl() == null) {
            return;
        }

        String url = "";
        if (("private".equals(mResourceDetail.getOpenState())) && User
                .isCurrentUserId(mResourceDetail.getUploaderInfo().getId())
                && !TextUtils.isEmpty(mResourceDetail.getRefer())) {
            url = RestManager.getBaseUrl() + mResourceDetail.getRefer();
        } else {
            url = String.format(ShareLinkUtil.getShareGroupPhotoPath(), mResourceDetail.getId());
        }

        String title = HtmlUtil.unescapeHtml(mResourceDetail.getDescription());
        if (TextUtils.isEmpty(title)) {
            title = "摄影师想阐述的理念都在图片里了，不点进来看看吗？";
        }
        ShareDialogActivity.newInstance(this,
                ShareDialogActivity.makeArgsGroupPhoto(TextUtils.isEmpty(mResourceDetail.getTitle())? "视觉中国摄影社区精彩作品" :mResourceDetail.getTitle(), title,
                        ImgUrlUtil.getP2(mResourceDetail.getUrl()), url, url, toPhotoItem(mResourceDetail), ""),REQUEST_CODE_DELETE_GROUP_PHOTO);
    }


    /**
     * Confirming passes mFromResourceId as the tribe id to onRejectPhotoClick. Both buttons report
     * the click to the analytics helper.
     */
    private void confirmReject(String resourceId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_reject_photo)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    onRejectPhotoClick(resourceId, mFromResourceId);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                .create().show();
    }

    /**
     * Removes the resource from the tribe. This reply is read with getString("status"), not
     * getStatus(). On success the screen closes through rejectCloseActivity, which returns the
     * reject flag.
     */
    private void onRejectPhotoClick(String resourceId, String tribeResId) {
        RestQueryMap queryMap = new RestQueryMap("tribeId", tribeResId, "resourceIds", resourceId);
        RestManager.getInstance().resQuitTribe(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    if ("200".equals(result.getString("status"))) {
                        ToastUtil.toast(getString(R.string.reject_photo_success));
                        rejectCloseActivity();
                    } else {
                        ToastUtil.toast(getString(R.string.reject_photo_fail));
                    }

                }, new ActionThrowable());
    }

    private void onAddContestWonderfulClick() {
        // The callback given to createDialog runs addContestWonderful.
        DialogUtil.createDialog(this, "", "确定加入入围吗？首次入围的作品会收到站内信通知", "取消", "确定",
                d -> addContestWonderful());
    }

    private void addContestWonderful() {
        if (mResourceDetail == null) {
            return;
        }
        // Uses mFromResourceId as the contest id and sends the version as a string. A non-200
        // reply with an empty message shows nothing.
        RestQueryMap queryMap = new RestQueryMap("contestId", mFromResourceId, "selectId",
                mResourceDetail.getId(), "selectType", "works", "updateType", "add", "version",
                String.valueOf(mContestVersion));
        RestManager.getInstance().getContestUpadteSelect(queryMap)
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        ToastUtil.toast("加入成功");
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
    }

    /**
     * 点击下载
     */
    public void onDownloadPicClick() {
        // The download starts only in the permission helper's callback. The lambda returns null to
        // satisfy the callback's return type.
        PxPermissions.checkWritePermissions(this, () -> {
            PhotoDownload.newInstance(GroupPhotoDetailActivity.this).download(mResourceDetail);
            return null;
        });
    }

    /**
     * 点击编辑
     */
    public void onEditPhotoClick() {
        // Starts the edit with REQUEST_CODE_EDIT. A RESULT_OK back from it closes this screen
        // through closeActivity, which returns the counters.
        EditResourceUtils.goToEdit(GroupPhotoDetailActivity.this, REQUEST_CODE_EDIT, mResourceDetail);
        PxLogUtil.addAliLog("groupphoto-details-edit");
    }

    /**
     * 点击删除
     */
    public void onDeleteClick() {
        // After a delete the activity simply finishes without setting a result, unlike
        // closeActivity.
        EditResourceUtils.delete(GroupPhotoDetailActivity.this, mResourceDetail,
                activity -> GroupPhotoDetailActivity.this.finish());
    }


    /**
     * 点击加入影集
     */
    public void onAddGalleryClick() {
        // Others' private works are refused. The owner's private work is refused when either AIGC
        // flag is set; otherwise the owner confirms a notice first. Any other work goes straight
        // to the gallery picker.
        if("private".equals(mResourceDetail.getOpenState()) && !User
                .isCurrentUserId(mResourceDetail.getUploaderInfo().getId()) ){
            ToastUtil.toast("私有作品不可加入影集哦~");
            return;
        }

        // 当前证明是AIGC作品或者转图像作品的私有作品，私有组图不能加入现有的任何公开影集中
        if ("private".equals(mResourceDetail.getOpenState()) && User
                .isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
            if (mResourceDetail.isAigcUserChoice() || mResourceDetail.isAigc()) {
                ToastUtil.showToast(R.string.aigc_works_add_to_graphic);
                return;
            }
            DialogUtil.showMessage(this, "提示",
                    "如果私有图片收藏到公开影集中,其他用户可以通过公开影集浏览到该私有图片",
                    new CallBack() {
                        @Override
                        public void getJsonObject(Object paramsJson) {
                            addGalleries(mResourceDetail);
                        }
                    });
        } else {
            addGalleries(mResourceDetail);
        }
    }

    /**
     * The picker receives the detail converted with toResource().
     */
    private void addGalleries(ResourceDetail resource) {
        AddToGalleryActivity.startInstance(GroupPhotoDetailActivity.this,
                resource.toResource(), Tracking.Page.OTHER);
    }



    /**
     * Shows a menu with the two invite types and maps editor to "1" and creative to "2" for
     * allowPic. The menu is dismissed after any choice.
     */
    private void showInviteType() {
        ArrayList<Integer> dataList = new ArrayList<>();
        Collections.addAll(dataList, R.string.type_creative, R.string.type_editor);
        DialogMenu dialogMenu = DialogMenu.newInstance(dataList, new HashMap());
        dialogMenu.setMenuItemCallback(value -> {
            switch (value) {
                case R.string.type_editor:
                    allowPic("1");
                    break;
                case R.string.type_creative:
                    allowPic("2");
                    break;
                default:
                    break;
            }
            dialogMenu.dismiss();
        });
        dialogMenu.show(getSupportFragmentManager(), CLASS_NAME);
    }


    private void allowPic(String type) {
        // photoIds is filled only for resource type 2, as a comma list; photos a, b and c give
        // "a,b,c". Any other type sends an empty string.
        String photoIds = "";
        if (mResourceDetail.getResourceType() == 2) {
            List<String> ids = new ArrayList<>();
            for (SinglePhoto photo : mResourceDetail.getPhotos()) {
                ids.add(photo.getId());
            }
            photoIds = StringUtils.join(ids, ",");
        }

        RestManager.getInstance().getAllowPic(new RestQueryMap("resId", mGroupPhotoId,
                "userId", mResourceDetail.getUploaderId(), "assetFamily", type,
                "groupPhotoType", "all", "picIds", photoIds))
                .compose(bindToLifecycle())
                .subscribe(new Action1<InviteResult>() {
                    @Override
                    public void call(InviteResult result) {
                        if ("200".equalsIgnoreCase(result.getStatus())) {
                            // Type "2" opens the creative invite fragment with a Resource copy of
                            // id, type and photos, plus the missing-permission flag from the
                            // reply.
                            if (type == "2") {
                                //进入邀请创意投稿界面
                                Resource resource = new Resource();
                                resource.setId(mResourceDetail.getId());
                                resource.setResourceType(mResourceDetail.getResourceType());
                                resource.setPhotos(mResourceDetail.getPhotos());
                                FragmentNavigationUtils.pushFragmentForResult(GroupPhotoDetailActivity.this, REQUEST_CODE_CREATIVE,
                                        CreativeInviteFragment.class, CreativeInviteFragment.makeArgs(resource,
                                                result.getData().isMissingPermission()), null);
                            } else if (type == "1") {
                                // Type "1" asks for confirmation first. Only the confirm button
                                // builds the payload and calls invitePic. Both buttons dismiss the
                                // dialog and report the click.
                                DialogUtil.InviteConfirmDialog(GroupPhotoDetailActivity.this,
                                        R.string.editor_invite, R.string.editor_alert,
                                        R.string.sure_cancel,
                                        (dialog, which) -> {
                                            // Builds one JSON entry per photo id holding
                                            // needReplace false and an empty category. Photos p1
                                            // and p2 give two entries and photoIds "p1,p2". This
                                            // list is rebuilt from all photos regardless of
                                            // resource type.
                                            JSONObject picAuthentication = new JSONObject();
                                            List<String> ids = new ArrayList<>();
                                            for (SinglePhoto photo : mResourceDetail.getPhotos()) {
                                                JSONObject object = new JSONObject();
                                                object.put("needReplace", false);
                                                object.put("category", "");
                                                picAuthentication.put(photo.getId(), object);
                                                ids.add(photo.getId());
                                            }
                                            String photoIds = StringUtils.join(ids, ",");

                                            invitePic(mGroupPhotoId, picAuthentication.toString(),
                                                    result.getData().isMissingPermission(), photoIds);
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }, R.string.cancel,
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        });
                            }
                        } else {
                            ToastUtil.toast(result.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Shows the progress dialog before the request. Both the success path and the error path
     * dismiss it, so it never stays open. On success the local detail is marked as invited with 1.
     */
    private void invitePic(String resId, String picAuthentication, boolean missingPermission, String photoIds) {
        presentProgressDialog("邀约中…");
        RestManager.getInstance().getInvitePic(new RestQueryMap("assetFamily", "1",
                "resId", resId, "picAuthentication", picAuthentication,
                "missingPermission", missingPermission, "picIds", photoIds, "groupPhotoType", "all"))
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    dismissProgressDialog();
                    if ("200".equalsIgnoreCase(result.getStatus())) {
                        ToastUtil.toast("邀约成功");
                        mResourceDetail.setIsInvite(1);
                    } else {
                        ToastUtil.toast(result.getMessage());
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    throwable.printStackTrace();
                });
    }

    /**
     * Keeps the dialog in the field so that dismissProgressDialog can close it.
     */
    private void presentProgressDialog(String title) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(title);
        mProgressDialog.show();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_COMMENT && data != null) {
            int commentCount = CommentsActivity.getIntentCommentCount(data);
            // A returned count of 0 leaves the old count in place. For example, 3 comments with a
            // returned 0 stay 3, while a returned 5 shows 5.
            if (commentCount > 0) {
                mResourceDetail.setCommentCount(commentCount);
                mBinding.tvComment.setText(String.valueOf(commentCount));
            }
        } else if (requestCode == REQUEST_CODE_EDIT) {
            // After an edit the screen closes and passes the counters it holds to its own caller.
            closeActivity();
        }
    }

    /**
     * Converts by JSON round trip: the detail is serialized with Gson and read back as a Resource.
     * Fields with matching JSON names carry over and the rest are dropped.
     */
    private Resource toPhotoItem(ResourceDetail resourceDetail) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(resourceDetail, ResourceDetail.class);
        return gson.fromJson(json, Resource.class);
    }

    /**
     * Static readers for the caller's onActivityResult. A missing extra gives 0 or false, as after
     * a delete, which finishes without extras.
     */
    public static String getIntentGroupPhotoId(Intent data) {
        return data.getStringExtra(KEY_GROUP_PHOTO_ID);
    }

    public static int getIntentLikeCount(Intent data) {
        return data.getIntExtra(KEY_LIKE_COUNT, 0);
    }

    public static boolean getIntentIsLike(Intent data) {
        return data.getBooleanExtra(KEY_IS_LIKE, false);
    }

    public static int getIntentCommentCount(Intent data) {
        return data.getIntExtra(KEY_COMMENT_COUNT, 0);
    }

    public static int getIntentTranspondCount(Intent data) {
        return data.getIntExtra(KEY_TRANPOND_COUNT, 0);
    }

    public static boolean getIntentIsTranspond(Intent data) {
        return data.getBooleanExtra(KEY_IS_TRANPOND, false);
    }

    /**
     * Reads the flag that rejectCloseActivity puts under the reused KEY_SHOW_REJECT_PHOTO.
     */
    public static boolean getIntentIsReject(Intent data) {
        return data.getBooleanExtra(KEY_SHOW_REJECT_PHOTO, false);
    }

    /**
     * Back goes through closeActivity so that the caller receives the updated counters.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        // A result is set only when the detail has loaded and the id is non-empty. Otherwise the
        // activity finishes without setting one.
        if (mResourceDetail != null && !TextUtils.isEmpty(mGroupPhotoId)) {
            Intent intent = new Intent();
            intent.putExtra(KEY_GROUP_PHOTO_ID, mGroupPhotoId);
            intent.putExtra(KEY_LIKE_COUNT, mResourceDetail.getPictureLikeedCount());
            intent.putExtra(KEY_IS_LIKE, mResourceDetail.isUserLikerState());
            intent.putExtra(KEY_COMMENT_COUNT, mResourceDetail.getCommentCount());
            intent.putExtra(KEY_IS_TRANPOND, mResourceDetail.isUserPictureShareState());
            intent.putExtra(KEY_TRANPOND_COUNT, mResourceDetail.getUserPictureShareedCount());
            intent.putExtra(KEY_READ_COUNT, mResourceDetail.getPicturePvCount());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void rejectCloseActivity() {
        // Returns the detail's own id with the reject flag set to true. No counters are included.
        if (mResourceDetail != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_GROUP_PHOTO_ID, mResourceDetail.getId());
            intent.putExtra(KEY_SHOW_REJECT_PHOTO, true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * The data binding class ActivityGroupPhotoDetailBinding is generated from this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_group_photo_detail;
    }
}
