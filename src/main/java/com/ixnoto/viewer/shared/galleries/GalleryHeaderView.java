/*
 * Renders the header of a gallery detail screen and turns taps on it into like, transpond, follow,
 * publish and layout actions. Construction inflates the layout and binds its views. bind then
 * fills them from a ResourceDetail and keeps that object as mResourceDetail, which every click
 * handler reads and the like and transpond flows change in place once a request succeeds. Most
 * actions are handed to a GalleryHeaderViewListener set by the host. Like and transpond send their
 * own RestManager requests and refresh the icons and counters from the response, so bind must run
 * before those taps do anything.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.AspectRatioImageView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.transpond.TranspondDialogFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 影集详情头
 */
public class GalleryHeaderView extends RelativeLayout {

    /**
     * Privacy value sent to onPublishClick when a gallery marked SELF is toggled.
     */
    private static final int PUBLIC = 0;

    /**
     * Privacy value marking a gallery as private: it shows the lock icon and makes bind pass true
     * to bindPublish.
     */
    private static final int SELF = 2;

    @BindView(R.id.gallery_cover_photo)
    AspectRatioImageView mCoverImageView;

    @BindView(R.id.gallery_title)
    TextView mTitleView;

    @BindView(R.id.gallery_subtitle)
    TextView mSubtitleView;

    @BindView(R.id.gallery_auther_name)
    TextView mAutherName;

    @BindView(R.id.tv_gallery_comment)
    TextView tvComment;

    @BindView(R.id.tv_gallery_share)
    TextView tvShare;

    @BindView(R.id.tv_gallery_like)
    TextView tvLike;

    @BindView(R.id.follow)
    TextView tvFollow;

    @BindView(R.id.tv_gallery_transpond)
    TextView tvTranspond;

    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @BindView(R.id.rl_gallery_person)
    RelativeLayout rlPerson;

    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;

    @BindView(R.id.views_text_view)
    TextView viewTextView;

    @BindView(R.id.gallery_attribution)
    TextView mAttributionView;

    @BindView(R.id.avatar_view)
    ImageView mAvatarView;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.iv_aspectratio)
    ImageView ivAspectRatio;

    @BindView(R.id.iv_linear)
    ImageView ivLinear;

    @BindView(R.id.iv_gallery_lock)
    ImageView mLockView;

    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;

    private Unbinder mUnbinder;

    /**
     * Null until bind receives a non-null detail; the handlers check it before acting, and the
     * like and transpond callbacks update its counts and states.
     */
    private ResourceDetail mResourceDetail;

    /**
     * The publish button, the like-list and transpond-list paths and the own-gallery like path
     * call this without a null check, so it must be set before those taps can happen.
     */
    private GalleryHeaderViewListener mGalleryHeaderViewListener;

    /**
     * Keeps bind from calling bindPublish when true; no shown code sets it away from false.
     */
    private boolean hidePublish = false;

    /**
     * Supplies the fragment manager for the transpond dialog, so it must be set before a transpond
     * tap reaches onClickTranspond.
     */
    private GalleryActivity mGalleryActivity;

    /**
     * Callbacks through which the host screen carries out the actions the header only detects.
     */
    public interface GalleryHeaderViewListener {
        void onPlayClick();

        void onAspectRatioClick();

        void onLinearClick();

        void onFollowClick(ResourceDetail resourceDetail);

        void onCommentClick();

        void onShareClick();

        void onPublishClick(int privacy);

        void goPictureLike(String pictureId);

        void goToTranspond(String id, int userPictureShareedCount);
    }

    public GalleryHeaderView(Context context) {
        super(context);

        init(null, 0);
    }

    public GalleryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GalleryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_header_view, this, true);

        mUnbinder = ButterKnife.bind(this);

        // Start in linear mode: the selected button is also the only clickable one, and the two
        // layout click handlers swap both flags together.
        ivLinear.setSelected(true);
        ivLinear.setClickable(true);
        ivAspectRatio.setSelected(false);
        ivAspectRatio.setClickable(false);

        // throttleFirst passes the first share tap and drops the others for one second, so taps at
        // 0 ms, 400 ms and 1200 ms yield two onShareClick calls; stream errors go to
        // ActionThrowable.
        RxView.clicks(tvShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGalleryHeaderViewListener != null) {
                            mGalleryHeaderViewListener.onShareClick();
                        }
                    }
                }, new ActionThrowable());
    }

    public void setGalleryHeaderViewListener(GalleryHeaderViewListener mGalleryHeaderViewListener) {
        this.mGalleryHeaderViewListener = mGalleryHeaderViewListener;
    }

    public void setGalleryActivity(GalleryActivity mGalleryActivity) {
        this.mGalleryActivity = mGalleryActivity;
    }

    /**
     * A null detail returns at once and leaves the views and mResourceDetail from the previous
     * call unchanged.
     */
    public void bind(ResourceDetail resourceDetail) {

        if (resourceDetail == null) {
            return;
        }
        mResourceDetail = resourceDetail;

        tvPicCount.setText(getResources().getString(R.string.photos_count, resourceDetail.getSetSetCount()));

        viewTextView.setText(getResources().getString(R.string.views_count, resourceDetail.getPicturePvCount()));

        mTitleView.setText(HtmlUtil.unescapeHtml(resourceDetail.getTitle()));

        // INVISIBLE instead of GONE keeps the lock's space in the layout for non-private
        // galleries, so nearby views do not shift.
        mLockView.setVisibility(resourceDetail.getPrivacy() == SELF ? VISIBLE : INVISIBLE);

        String subtitle = resourceDetail.getDescription();
        // TextUtils.isEmpty treats null and "" alike, so both hide the subtitle entirely;
        // otherwise the text is unescaped and passed to HyperLinkUtil, which sets it on the view.
        if (TextUtils.isEmpty(subtitle)) {
            mSubtitleView.setVisibility(GONE);
        } else {
            mSubtitleView.setVisibility(VISIBLE);
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mSubtitleView, HtmlUtil.unescapeHtml(subtitle));
        }

        // Counters are written as a leading space plus the number, the same format
        // setCommentCount, setTranspondText and setLikeText callers use later.
        tvComment.setText(" " + resourceDetail.getCommentCount());

        // The transpond icon and count reflect the current user's share state; the later toggles
        // change both only after a "200" response.
        if (resourceDetail.isUserPictureShareState()) {
            setTranspondDrawable(R.drawable.icon_gallery_transpond_selected);
        } else {
            setTranspondDrawable(R.drawable.icon_gallery_trans);
        }
        tvTranspond.setText(" " + resourceDetail.getUserPictureShareedCount());

        tvLike.setText(" " + resourceDetail.getPictureLikeedCount());
        if (resourceDetail.isUserLikerState()) {
            setLikeDrawable(R.drawable.icon_gallery_like_selected);
        } else {
            setLikeDrawable(R.drawable.icon_gallery_favourite);
        }

        // Configure author.
        mAttributionView.setVisibility(VISIBLE);
        mAvatarView.setVisibility(VISIBLE);
        // The avatar uses the A1 URL variant with a placeholder, and the cover below uses the P4
        // variant with a grey placeholder.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(resourceDetail.getUploaderInfo().getAvatar()), mAvatarView, R.drawable.avatar_placeholder);

        String autherName = HtmlUtil.unescapeHtml(resourceDetail.getUploaderInfo().getNickName());
        // The unescaped nickname can be null, which becomes an empty name instead of passing null
        // to setText.
        autherName = autherName == null ? "" : autherName;
        mAutherName.setText(autherName);

        // Resource type 10 gets one attribution label and every other type gets the other.
        if (10 == resourceDetail.getResourceType()) {
            mAttributionView.setText("选编");
        } else {
            mAttributionView.setText("拍摄");
        }

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resourceDetail.getUrl()), mCoverImageView, R.color.pxGrey);

        // Runs before the uploader check below, which then sets rlPublish visibility again, so
        // that check decides whether the row is shown even when bindPublish just made it VISIBLE.
        if (mResourceDetail.isEditState() && !hidePublish) {
            bindPublish(resourceDetail.getPrivacy() == SELF);
        }

        if (User.isCurrentUserId(resourceDetail.getUploaderId())) {
            rlPublish.setVisibility(VISIBLE);
        } else {
            rlPublish.setVisibility(GONE);
        }
    }

    /**
     * isPrivate true shows the to_publish text with no icon; false shows published with the icon
     * at its intrinsic size, 4 px from the text.
     */
    public void bindPublish(boolean isPrivate) {

        rlPublish.setVisibility(VISIBLE);
        if (isPrivate) {
            tvPublish.setCompoundDrawables(null, null, null, null);
            tvPublish.setText(getResources().getString(R.string.to_publish));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_publish_yes);
            tvPublish.setText(getResources().getString(R.string.published));
            tvPublish.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvPublish.setCompoundDrawablePadding(4);//设置图片和text之间的间距
        }
        tvPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: private becomes public, anything else becomes private
                int privacy = PUBLIC;
                // Reads mResourceDetail when clicked instead of isPrivate, so it follows the
                // latest bound privacy: 2 sends 0, while 0 or any other value sends 2.
                if (mResourceDetail.getPrivacy() != SELF) {
                    privacy = SELF;
                }
                mGalleryHeaderViewListener.onPublishClick(privacy);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Uploaders whose info has userType 1 open the tribe detail screen keyed by the uploader info
     * id; all others, including a null uploader info, open the profile keyed by getUploaderId.
     * Nothing happens before bind.
     */
    @OnClick(R.id.avatar_view)
    public void onAvatarClick(View view) {

        if (mResourceDetail != null) {
            if (mResourceDetail.getUploaderInfo() != null && mResourceDetail.getUploaderInfo().getUserType() == 1) {
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(mResourceDetail.getUploaderInfo().getId()));
            } else {
                HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mResourceDetail.getUploaderId()));
            }
        }
    }

    /**
     * Goes back to the initial state: aspect-ratio unselected and inert, linear selected and
     * clickable. Without a listener the flags stay as they are.
     */
    @OnClick(R.id.iv_aspectratio)
    public void onAspectRatioClick(View view) {
        if (mGalleryHeaderViewListener != null) {
            ivAspectRatio.setSelected(false);
            ivAspectRatio.setClickable(false);
            ivLinear.setSelected(true);
            ivLinear.setClickable(true);
            mGalleryHeaderViewListener.onAspectRatioClick();
        }

    }

    /**
     * Mirror of onAspectRatioClick: aspect-ratio becomes selected and clickable, linear unselected
     * and inert, then the listener is told.
     */
    @OnClick(R.id.iv_linear)
    public void onLinearClick(View view) {
        if (mGalleryHeaderViewListener != null) {
            ivAspectRatio.setSelected(true);
            ivAspectRatio.setClickable(true);
            ivLinear.setSelected(false);
            ivLinear.setClickable(false);
            mGalleryHeaderViewListener.onLinearClick();
        }

    }

    @OnClick(R.id.iv_play)
    public void onPlayClick(View view) {
        if (mGalleryHeaderViewListener != null) {
            mGalleryHeaderViewListener.onPlayClick();
        }
    }

    /**
     * Both checks run on their own: a logged-in user with bound data goes to onClickLike, and when
     * isLoginCurrentUser is false the nolog event is logged, so one tap can do either, both or
     * neither.
     */
    @OnClick(R.id.tv_gallery_like)
    public void onLikeClick(View view) {
        if (null != mResourceDetail && User.isLoginApp()) {
            onClickLike();
        }
        if (!User.isLoginCurrentUser()) {
            PxLogUtil.addAliLog("nolog_gallery_thumbsup");
        }
    }

    public void setLikeText(String text) {
        tvLike.setText(text);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to its
     * minimum size first; the icon is placed left of the like count.
     */
    public void setLikeDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLike.setCompoundDrawables(drawable, null, null, null);
    }

    @OnClick(R.id.tv_gallery_comment)
    public void onCommentClick() {
        if (mGalleryHeaderViewListener != null) {
            mGalleryHeaderViewListener.onCommentClick();
        }
    }

    /**
     * The gate is the openState string equal to "private", not the numeric privacy field that bind
     * and bindPublish use; a private item only shows a toast.
     */
    @OnClick(R.id.tv_gallery_transpond)
    public void onTranspondClick() {
        if (null != mResourceDetail && User.isLoginApp()) {
            boolean isPrivate = "private".equals(mResourceDetail.getOpenState());
            if (!isPrivate) {
                onClickTranspond(mResourceDetail);
            } else {
                ToastUtil.toast("私有作品不可操作哦~");
            }
        }
        if (!User.isLoginCurrentUser()) {
            PxLogUtil.addAliLog("nolog_gallery_forward");
        }
    }

    /**
     * Needs bound data, a logged-in user and a listener. The label is set before the listener
     * reports a result. When the uploader is already followed, the posted add_follow text runs
     * after the followed text set on the next line, so add_follow is what stays.
     */
    @OnClick(R.id.follow)
    public void onFollowClick() {
        if (null != mResourceDetail && User.isLoginApp() && mGalleryHeaderViewListener != null) {
            if (mResourceDetail.getUploaderInfo().getUserFolloweeState()) {
                tvFollow.post(() -> tvFollow.setText(R.string.add_follow));
            }
            tvFollow.setText(R.string.followed);
            mGalleryHeaderViewListener.onFollowClick(mResourceDetail);
        }
    }

    /**
     * Writes the same space-plus-number format bind uses, for example 8 becomes " 8".
     */
    public void setCommentCount(int count) {
        tvComment.setText(" " + count);
    }

    public void setTranspondText(String text) {
        tvTranspond.setText(text);
    }

    /**
     * Same bounds rule as setLikeDrawable, applied to the icon left of the transpond count.
     */
    public void setTranspondDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTranspond.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * A gallery with fewer than two photos cannot be transponded: a count of 1 shows a toast, 2
     * goes on. An item not yet shared opens the comment dialog, and one already shared opens the
     * cancel menu.
     */
    private void onClickTranspond(final ResourceDetail item) {
        if (item.getSetSetCount() < 2) {
            ToastUtil.toast("影集里的照片数量太少啦，至少2张才能转发哦~");
        } else {
            if (!item.isUserPictureShareState()) {

                TranspondDialogFragment fragment = TranspondDialogFragment.newInstance(TranspondDialogFragment.makeArgs(item.toResource()));

                // show is called with a null tag; the listener is attached right after, and its
                // callback passes the entered comment to transpondItem.
                fragment.show(mGalleryActivity.getSupportFragmentManager(),null);

                fragment.setTranspondDialogFragmentListener((comment) -> {
                    transpondItem(item, comment);

                });
                // Logged when the dialog opens, whether or not the user confirms the transpond.
                PxLogUtil.addAliLog("details-page-forward");
            } else {
                cancelTranspond(item);
            }
        }
    }

    /**
     * Sends the transpond and updates the item and views only when the status string is "200".
     * Starting from 3 shares and 7 comments, the comment "nice" ends at 4 and 8, while empty text
     * ends at 4 and 7. Any other status shows the server message.
     */
    private void transpondItem(ResourceDetail item, String content) {

        // The with-comment flag is true only for non-empty text; on success it decides whether the
        // comment count is raised too.
        item.setTranspondWithComment(!TextUtils.isEmpty(content));

        RestManager.getInstance().getDoTranspond(true, item.toResource(), content, com.velsavik.core.viewlogger.Tracking.Page.OTHER).subscribe(responseResult -> {
            if ("200".equals(responseResult.getStatus())) {
                setTranspondDrawable(R.drawable.icon_gallery_transpond_selected);
                item.setUserPictureShareState(true);
                item.setUserPictureShareedCount(item.getUserPictureShareedCount() + 1);
                setTranspondText(" " + item.getUserPictureShareedCount());
                if (item.isTranspondWithComment()) {
                    item.setCommentCount(item.getCommentCount() + 1);
                    setCommentCount(item.getCommentCount());
                }

            } else {
                ToastUtil.toast(responseResult.getMessage());
            }
        }, new ActionThrowable());
    }

    /**
     * Shows a three-button menu for an item already transponded: close, open the transpond list
     * through the listener, or cancel the transpond after a second confirmation dialog.
     */
    private void cancelTranspond(final ResourceDetail item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cancel_transpond, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button click = view.findViewById(R.id.btn_click);
        Button checkTranspond = view.findViewById(R.id.btn_transpond_list);
        Button cancelTranspond = view.findViewById(R.id.btn_cancel_transpond);
        click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        checkTranspond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mGalleryHeaderViewListener.goToTranspond(item.getId(), item.getUserPictureShareedCount());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelTranspond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DialogUtil.showConfirmCancelTranspond(getContext(), new CallBack() {
                    @Override
                    public void getJsonObject(Object object) {
                        // A "200" response clears the share state and lowers the count by one, for
                        // example 4 becomes " 4" → " 3"; other statuses toast the message.
                        RestManager.getInstance().getDoTranspond(false, item.toResource(), com.velsavik.core.viewlogger.Tracking.Page.OTHER).subscribe(new Action1<ResponseResult>() {
                            @Override
                            public void call(ResponseResult responseResult) {

                                if ("200".equals(responseResult.getStatus())) {
                                    setTranspondDrawable(R.drawable.icon_gallery_trans);
                                    item.setUserPictureShareState(false);
                                    item.setUserPictureShareedCount(item.getUserPictureShareedCount() - 1);
                                    tvTranspond.setText(" " + item.getUserPictureShareedCount());
                                } else {
                                    ToastUtil.toast(responseResult.getMessage());
                                }
                            }
                        }, new ActionThrowable());
                        // Logged right after the request is subscribed, before the response
                        // arrives and whatever it says.
                        PxLogUtil.addAliLog("details-page-cancel-forward");
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Not liked yet and the uploader info belongs to someone else sends a like request. Not liked
     * with the user's own gallery, or with null uploader info, opens the like list through
     * goPictureLike instead. Already liked opens the cancel menu.
     */
    private void onClickLike() {
        if (!mResourceDetail.isUserLikerState()) {
            if (mResourceDetail.getUploaderInfo() != null && (!User.isCurrentUserId(mResourceDetail.getUploaderInfo().getId()))) {
                RestManager.getInstance().getDoLike(true, mResourceDetail.toResource()).subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {

                        // Status is compared as the string "200"; on success the count rises by
                        // one, for example 5 shows " 6", and the item is marked liked.
                        if ("200".equals(responseResult.getStatus())) {
                            setLikeDrawable(R.drawable.icon_gallery_like_selected);
                            mResourceDetail.setUserLikerState(true);
                            mResourceDetail.setPictureLikeedCount(mResourceDetail.getPictureLikeedCount() + 1);
                            setLikeText(" " + mResourceDetail.getPictureLikeedCount());
                        } else {
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new ActionThrowable());
                // Logged as soon as the request is sent, not when it succeeds.
                PxLogUtil.addAliLog("details-page-photo-album-liked");
            } else {
                mGalleryHeaderViewListener.goPictureLike(mResourceDetail.getId());
            }
        } else {
            cancelLike(mResourceDetail);
        }
    }

    /**
     * Three-button menu for an item already liked: close, open the like list, or cancel the like.
     * Cancelling has no second confirmation, unlike cancelTranspond.
     */
    private void cancelLike(final ResourceDetail item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cancellike, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button click = view.findViewById(R.id.btn_click);
        Button lookLike = view.findViewById(R.id.btn_look_recommend);
        Button cancelLike = view.findViewById(R.id.btn_cancle_recommend);
        click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        lookLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mGalleryHeaderViewListener.goPictureLike(item.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        cancelLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the request; a "200" response lowers the count by
                // one, for example 6 shows " 5", and restores the unselected icon.
                RestManager.getInstance().getDoLike(false, item.toResource()).subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {

                        if ("200".equals(responseResult.getStatus())) {
                            setLikeDrawable(R.drawable.icon_gallery_favourite);
                            item.setUserLikerState(false);
                            item.setPictureLikeedCount(item.getPictureLikeedCount() - 1);
                            setLikeText(" " + item.getPictureLikeedCount());
                        } else {
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new ActionThrowable());
                // Like the like event, this is logged right after subscribing, before and whatever
                // the response.
                PxLogUtil.addAliLog("details-page-cancel-like");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
