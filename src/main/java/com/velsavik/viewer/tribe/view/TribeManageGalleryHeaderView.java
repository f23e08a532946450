/*
 * Builds a gallery header: it inflates a layout, binds its child views with ButterKnife, and fills
 * them from a ResourceDetail passed to bind. The detail is kept in mResourceDetail and is the
 * shared state for the click handlers. Like and transpond clicks call RestManager, and on a "200"
 * status they change that same object's flags and counts and redraw the matching icon and text.
 * Layout toggling, play, comment, share, publish and some navigation are passed to a
 * GalleryHeaderViewListener set by the owner. Like and transpond clicks do nothing until bind has
 * stored a non-null detail.
 */
package com.velsavik.viewer.tribe.view;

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

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewCommentEditTextBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.AspectRatioImageView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeManageGalleryHeaderView extends RelativeLayout {

    /**
     * Privacy codes compared with ResourceDetail.getPrivacy(). SELF shows the lock and marks the
     * gallery as not published, and PUBLIC is only ever sent as the toggle target.
     */
    private static final int PUBLIC = 0;
    private static final int SELF = 2;
    @BindView(R.id.tv_gallery_share)
    TextView tvShare;
    @BindView(R.id.gallery_cover_photo)
    AspectRatioImageView mCoverImageView;
    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;
    @BindView(R.id.iv_gallery_lock)
    ImageView mLockView;
    @BindView(R.id.gallery_title)
    TextView mTitleView;
    @BindView(R.id.gallery_subtitle)
    TextView mSubtitleView;
    @BindView(R.id.tv_gallery_comment)
    TextView tvComment;
    @BindView(R.id.tv_gallery_transpond)
    TextView tvTranspond;
    @BindView(R.id.tv_gallery_like)
    TextView tvLike;
    @BindView(R.id.gallery_attribution)
    TextView mAttributionView;
    @BindView(R.id.avatar_view)
    ImageView mAvatarView;
    @BindView(R.id.gallery_auther_name)
    TextView mAutherName;
    @BindView(R.id.iv_aspectratio)
    ImageView ivAspectRatio;
    @BindView(R.id.iv_linear)
    ImageView ivLinear;
    @BindView(R.id.rl_gallery_person)
    RelativeLayout rlPerson;

    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Set only by bind with a non-null detail. The like and transpond handlers change its counts
     * and flags in place, so later clicks see the updated state without another bind.
     */
    private ResourceDetail mResourceDetail;
    private Unbinder mUnbinder;

    public TribeManageGalleryHeaderView(Context context) {
        super(context);
        init(null, 0);
    }

    public TribeManageGalleryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);

    }

    public TribeManageGalleryHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Callbacks for actions this view does not handle itself. Every call site except the publish
     * click, the transpond list and the like-list navigation first checks that a listener is set.
     */
    public interface GalleryHeaderViewListener {
        void onAspectRatioClick();
        void onLinearClick();
        void onPlayClick();
        void onCommentClick();
        void goToTranspond(String resourceId, int shareCount);
        void goPictureLike(String resourceId);
        void onPublishClick(int privacy);

        void onShareClick();
    }

    private GalleryHeaderViewListener mGalleryHeaderViewListener;

    public void setGalleryHeaderViewListener(GalleryHeaderViewListener listener) {
        mGalleryHeaderViewListener = listener;
    }

    /**
     * Inflates into this view with attachToRoot true, so ButterKnife.bind(this) can find the child
     * views. The bound fields are null until this has run.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gallery_header_view, this, true);
        mUnbinder = ButterKnife.bind(this);
        // Starting state of the two layout buttons: linear is selected and clickable, aspect ratio
        // is neither. The click handlers below swap these, so the selected button is the clickable
        // one, and clicking it hands both states to the other.
        ivLinear.setSelected(true);
        ivLinear.setClickable(true);
        ivAspectRatio.setSelected(false);
        ivAspectRatio.setClickable(false);
        // throttleFirst passes the first share click and drops any more within one second, so a
        // double tap gives one onShareClick. ActionThrowable receives stream errors.
        RxView.clicks(tvShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mGalleryHeaderViewListener!=null) {
                    mGalleryHeaderViewListener.onShareClick();
                }
            }
        },new ActionThrowable());
    }

    /**
     * Null input returns early and keeps the earlier detail and views. Counts are written with a
     * leading space so they sit apart from each TextView's left compound drawable.
     */
    public void bind(ResourceDetail detail) {
        if (detail == null) {
            return;
        }
        mResourceDetail = detail;
        tvPicCount.setText(detail.getSetSetCount() + "");
        mTitleView.setText(HtmlUtil.unescapeHtml(detail.getTitle()));
        // INVISIBLE rather than GONE keeps the lock's space in the layout when the gallery is not
        // SELF.
        mLockView.setVisibility(detail.getPrivacy() == SELF ? View.VISIBLE : View.INVISIBLE);
        String subtitle = detail.getDescription();

        // An empty or null description hides the subtitle. Otherwise the text is unescaped and
        // handed to HyperLinkUtil, which sets it on the view.
        if (TextUtils.isEmpty(subtitle)) {
            mSubtitleView.setVisibility(View.GONE);
        } else {
            mSubtitleView.setVisibility(View.VISIBLE);
            subtitle = HtmlUtil.unescapeHtml(subtitle);
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mSubtitleView,subtitle);
        }
        tvComment.setText(" " + detail.getCommentCount());
        // The icons reflect the current user's state: already transponded or liked shows the
        // selected drawable, otherwise the plain one.
        if (detail.isUserPictureShareState()) {
            setTranspondDrawable(R.drawable.icon_gallery_transpond_selected);
        } else {
            setTranspondDrawable(R.drawable.icon_gallery_trans);
        }
        tvTranspond.setText(" " + detail.getUserPictureShareedCount());
        tvLike.setText(" " + detail.getPictureLikeedCount());

        if (detail.isUserLikerState()) {
            setLikeDrawable(R.drawable.icon_gallery_like_selected);
        } else {
            setLikeDrawable(R.drawable.icon_gallery_favourite);
        }
        mAttributionView.setVisibility(View.VISIBLE);
        mAvatarView.setVisibility(View.VISIBLE);
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(detail.getUploaderInfo().getAvatar()), mAvatarView, R.drawable.avatar_placeholder);
        String name = HtmlUtil.unescapeHtml(detail.getUploaderInfo().getNickName());
        // Guards against a null result from unescapeHtml so setText never gets null.
        if (name == null) {
            name = "";
        }
        mAutherName.setText(name);
        // A resource type of 10 picks the first attribution label, and every other type picks the
        // second.
        if (10 == detail.getResourceType()) {
            mAttributionView.setText("选编");
        } else {
            mAttributionView.setText("拍摄");
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(detail.getUrl()), mCoverImageView, R.color.pxGrey);

        // The publish row is only set up in edit state, with its label chosen by whether privacy
        // equals SELF.
        if (mResourceDetail.isEditState()) {
            bindPublish(mResourceDetail.getPrivacy() == SELF);
        }
    }

    /**
     * isPrivate true clears the compound drawables and shows the not-published string. False shows
     * the already-published string with the icon at its intrinsic size and 4 px padding. Each call
     * replaces the click listener.
     */
    public void bindPublish(boolean isPrivate) {
        rlPublish.setVisibility(View.VISIBLE);
        Drawable drawable;
        if (isPrivate) {
            tvPublish.setCompoundDrawables(null, null, null, null);
            tvPublish.setText(getResources().getString(R.string.not_published));
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_publish_yes);
            tvPublish.setText(getResources().getString(R.string.already_published));
            tvPublish.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvPublish.setCompoundDrawablePadding(4);
        }

        tvPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle between private (SELF) and public
                int privacy = mResourceDetail.getPrivacy() == SELF ? PUBLIC : SELF;
                // The listener gets the target privacy, not the current one. For example, a stored
                // privacy of 2 sends 0, and 0 or any other value sends 2. The stored detail is not
                // changed here.
                mGalleryHeaderViewListener.onPublishClick(privacy);
                PxLogUtil.addAliLog("tribe-manage-announce");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Does nothing before bind. An uploader whose userType is 1 opens TribeV2DetailActivity with
     * the uploader info id. Any other case, including missing uploader info, opens ProfileFragment
     * with getUploaderId().
     */
    @OnClick(2131297803)
    public void onAvatarClick(View view){
        if(mResourceDetail!=null){
            if(mResourceDetail.getUploaderInfo()!=null&&mResourceDetail.getUploaderInfo().getUserType()==1){
                TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(mResourceDetail.getUploaderInfo().getId()));
            }else{
                HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mResourceDetail.getUploaderId()));
            }
        }
    }

    @OnClick(R.id.iv_aspectratio)
    public void onAspectRatioClick(View view) {
        // With no listener set, both buttons keep their states, so the visual toggle never gets
        // ahead of the owner.
        if (mGalleryHeaderViewListener != null) {
            ivAspectRatio.setSelected(false);
            ivAspectRatio.setClickable(false);
            ivLinear.setSelected(true);
            ivLinear.setClickable(true);
            mGalleryHeaderViewListener.onAspectRatioClick();
        }

    }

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
     * Logged-out users get no response. The like logic only runs once a detail is bound.
     */
    @OnClick(R.id.tv_gallery_like)
    public void onLikeClick(View view) {
        if (mResourceDetail != null) {
            if (User.isLoginApp()) {
                onClickLike();
            }
        }
    }

    public void setLikeText(String count) {
        tvLike.setText(count);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first. Without this the icon would not show at its proper size.
     */
    public void setLikeDrawable(int imageSource) {
        Drawable drawable = getResources().getDrawable(imageSource);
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
     * Needs a bound detail and a logged-in user. An open state of "private" shows a toast instead
     * of the transpond flow.
     */
    @OnClick(R.id.tv_gallery_transpond)
    public void onTranspondClick() {
        if (mResourceDetail != null) {
            if (User.isLoginApp()) {
                if (!"private".equals(mResourceDetail.getOpenState())){
                    onClickTranspond(mResourceDetail);
                } else {
                    ToastUtil.toast("私有作品不可操作哦~");
                }
            }
        }
    }
    public void setCommentCount(int count) {
        tvComment.setText(" " + count);
    }

    public void setTranspondText(String count) {
        tvTranspond.setText(count);
    }

    /**
     * Same bounds handling as setLikeDrawable, applied to the transpond TextView.
     */
    public void setTranspondDrawable(int imageSource) {
        Drawable drawable = getResources().getDrawable(imageSource);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTranspond.setCompoundDrawables(drawable, null, null, null);
    }
    /**
     * Galleries need a set count of at least 2 to transpond. For example, a count of 1 only shows
     * a toast. If the user has already transponded, the cancel dialog opens instead of the comment
     * dialog.
     */
    private void onClickTranspond(ResourceDetail detail){
        if (detail.getSetSetCount() >= 2) {
            if (!detail.isUserPictureShareState()) {
                showTranspondCommentDialog();
                PxLogUtil.addAliLog("details-page-forward");
            } else {
                cancelTranspond(detail);
            }
        } else {
            ToastUtil.toast("影集里的照片数量太少啦，至少2张才能转发哦~");
        }

    }
    /**
     * The comment layout is inflated without a parent, and DialogUtil supplies the dialog around
     * it. The callback reads the comment text when it fires, not when the dialog opens.
     */
    private void showTranspondCommentDialog() {
        ViewCommentEditTextBinding viewCommentTextEdit = DataBindingUtil.inflate(
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                R.layout.view_comment_edit_text,
                null,
                false);
        DialogUtil.createTranspondCommentDialog(getContext(), viewCommentTextEdit.getRoot(), new CallBack() {
            @Override
            public void getJsonObject(Object jsonObject) {
                // The request is sent first. Then the same text decides which log tag is recorded:
                // empty gives the no-comment tag, anything else the with-comment tag.
                transpondItem(mResourceDetail, viewCommentTextEdit.etComment.getText().toString());
                if (TextUtils.isEmpty(viewCommentTextEdit.etComment.getText().toString())) {
                    PxLogUtil.addAliLog("details-page-forward-no-comment");
                } else {
                    PxLogUtil.addAliLog("details-page-forward-with-comment");
                }

            }
        });
        // Posting defers opening the keyboard until the edit text's queued UI work runs, after the
        // dialog above has been created.
        viewCommentTextEdit.etComment.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(viewCommentTextEdit.etComment, getContext());
            }
        });
    }

    private void transpondItem(ResourceDetail mResourceDetail, String transpondComment) {
        // The flag records whether the comment is non-empty. On success, that flag is what adds
        // one to the comment count.
        mResourceDetail.setTranspondWithComment(!TextUtils.isEmpty(transpondComment));
        // Success is only the string status "200". For example, a shared count of 5 becomes 6 and
        // the text becomes " 6". Any other status shows the server message and leaves the detail
        // unchanged.
        RestManager.getInstance().getDoTranspond(true, mResourceDetail.toResource(), transpondComment, com.velsavik.core.viewlogger.Tracking.Page.OTHER).subscribe(resourceResponseResult -> {
            if ("200".equals(resourceResponseResult.getStatus())) {
                setTranspondDrawable(R.drawable.icon_gallery_transpond_selected);
                mResourceDetail.setUserPictureShareState(true);
                mResourceDetail.setUserPictureShareedCount(mResourceDetail.getUserPictureShareedCount() + 1);
                setTranspondText(" " + mResourceDetail.getUserPictureShareedCount());

                if (mResourceDetail.isTranspondWithComment()) {
                    mResourceDetail.setCommentCount(mResourceDetail.getCommentCount() + 1);
                    setCommentCount(mResourceDetail.getCommentCount());
                }
            } else {
                ToastUtil.toast(resourceResponseResult.getMessage());
            }
        }, new ActionThrowable());

    }

    /**
     * Opens a three-button dialog: the first button only closes it, the second opens the transpond
     * list with the id and current count, and the third asks for confirmation before cancelling.
     */
    private void cancelTranspond(ResourceDetail item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cancel_transpond, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnClick = view.findViewById(R.id.btn_click);
        Button btnTranspondList = view.findViewById(R.id.btn_transpond_list);
        Button btnCancelTranspond = view.findViewById(R.id.btn_cancel_transpond);

        btnClick.setOnClickListener(v->{
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnTranspondList.setOnClickListener(v->{
            dialog.dismiss();
            mGalleryHeaderViewListener.goToTranspond(item.getId(),item.getUserPictureShareedCount());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnCancelTranspond.setOnClickListener(v -> {
            dialog.dismiss();
            DialogUtil.showConfirmCancelTranspond(getContext(), new CallBack() {
                @Override
                public void getJsonObject(Object jsonObject) {
                    // This call passes false and no comment text. On "200" the icon reverts, the
                    // flag is cleared and the count drops by one, for example from 6 to 5.
                    RestManager.getInstance().getDoTranspond(false, item.toResource(), com.velsavik.core.viewlogger.Tracking.Page.OTHER).subscribe(resourceResponseResult -> {
                        if ("200".equals(resourceResponseResult.getStatus())) {
                            setTranspondDrawable(R.drawable.icon_gallery_trans);
                            item.setUserPictureShareState(false);
                            item.setUserPictureShareedCount(item.getUserPictureShareedCount() - 1);
                            tvTranspond.setText(" " + item.getUserPictureShareedCount());
                        } else {
                            ToastUtil.toast(resourceResponseResult.getMessage());
                        }
                    }, new ActionThrowable());
                    // Logged as soon as the request is subscribed, whatever the response turns out
                    // to be.
                    PxLogUtil.addAliLog("details-page-cancel-forward");
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Three outcomes: not yet liked with an uploader other than the current user sends a like
     * request; not yet liked with missing uploader info or one's own gallery asks the listener to
     * show the like list; already liked opens the cancel dialog.
     */
    private void onClickLike() {
        if (!mResourceDetail.isUserLikerState()) {
            if (mResourceDetail.getUploaderInfo() != null && !User.isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
                RestManager.getInstance().getDoLike(true, mResourceDetail.toResource()).subscribe(responseResult -> {
                    if ("200".equals(responseResult.getStatus())) {
                        setLikeDrawable(R.drawable.icon_gallery_like_selected);
                        mResourceDetail.setUserLikerState(true);
                        mResourceDetail.setPictureLikeedCount(mResourceDetail.getPictureLikeedCount() + 1);
                        setLikeText(" " + mResourceDetail.getPictureLikeedCount());
                    } else {

                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
                // Recorded right after subscribing, before and regardless of the server's answer.
                PxLogUtil.addAliLog("details-page-photo-album-liked");
            } else {
                mGalleryHeaderViewListener.goPictureLike(mResourceDetail.getId());
            }

        } else {
            cancelLike(mResourceDetail);


        }
    }

    /**
     * Mirrors cancelTranspond: close, view the like list, or unlike. Unliking fires the request
     * straight away with no second confirmation.
     */
    private void cancelLike(ResourceDetail item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cancellike, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnClick = view.findViewById(R.id.btn_click);
        Button btnLookRecommend = view.findViewById(R.id.btn_look_recommend);
        Button btnCancelRecommend = view.findViewById(R.id.btn_cancle_recommend);
        btnClick.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnLookRecommend.setOnClickListener(v -> {
            dialog.dismiss();
            mGalleryHeaderViewListener.goPictureLike(item.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        btnCancelRecommend.setOnClickListener(v -> {
            dialog.dismiss();
            RestManager.getInstance().getDoLike(false, mResourceDetail.toResource()).subscribe(responseResult -> {
                if ("200".equals(responseResult.getStatus())) {
                    setLikeDrawable(R.drawable.icon_gallery_favourite);
                    item.setUserLikerState(false);
                    // A successful unlike lowers the count by one, for example from 3 to 2, and
                    // sets the text to " 2".
                    item.setPictureLikeedCount(item.getPictureLikeedCount() - 1);
                    setLikeText(" " + item.getPictureLikeedCount());
                } else {

                    ToastUtil.toast(responseResult.getMessage());
                }
            }, new ActionThrowable());
            PxLogUtil.addAliLog("details-page-cancel-like");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
