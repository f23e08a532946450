/*
 * Shows the photos of one group work in a full-screen pager and keeps the counter, background and
 * photo detail in step with the page on show. initView reads the launch bundle and fills a
 * GroupPhotoFocusViewPagerAdapter with the group's photos. It then binds the group-wide title,
 * uploader, date, description and counts once. After that, page changes reach updateCurrentPhoto
 * through onPageSelected or the adapter's onMoveToPosition callback. mCurrentGroupPhoto is the
 * shared model: doLike changes its like state and count, and updateCounts redraws from it. The
 * PullBackLayout callbacks fade the top bar and bottom sheet during a drag, and the close button,
 * back press and a finished pull all leave through closeActivity.
 */
package com.velsavik.viewer.shared.focusview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoFocusViewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import ooo.oxo.library.widget.PullBackLayout;

/**
 * Pages through the photos of a group photo full screen, starting at the tapped one: the counter,
 * the group's title, uploader and counts, and the detail of the photo on show. Likes are sent for
 * the group. Pulling the page down or the close button leaves. fromResourceId and fromType name
 * the list the group was opened from, as in FocusViewActivity.
 */
public class GroupPhotoFocusViewActivity extends DataBindingBaseActivity<ActivityGroupPhotoFocusViewBinding>
        implements ViewPager.OnPageChangeListener, PullBackLayout.Callback {

    /**
     * Prefixing each extra key with the class name keeps these keys apart from other screens' keys
     * in the launch bundle.
     */
    private static final String CLASS_NAME = GroupPhotoFocusViewActivity.class.getName();
    private static final String KEY_INIT_POSITION = CLASS_NAME + ".KEY_INIT_POSITION";
    private static final String KEY_RESOURCE_DETAIL = CLASS_NAME + ".KEY_RESOURCE_DETAIL";
    private static final String KEY_FROM_RESOURCE_ID = CLASS_NAME + ".KEY_FROM_RESOURCE_ID";
    private static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";

    /**
     * Index of the photo to open on, handed to the pager adapter together with the listener below.
     */
    private int mInitPosition;
    private GroupPhotoFocusViewPagerAdapter mPageAdapter;
    /**
     * The group on show, read from the launch bundle. It supplies the counter's total, the
     * attribution and the like state, and doLike changes it in place.
     */
    private ResourceDetail mCurrentGroupPhoto;
    private String mFromResourceId;
    private String mFromType;

    /**
     * Gesture callbacks from the pager's pages. A single tap hides or shows the chrome, pinch zoom
     * switches pull-back off and on, and double tap and group-photo click do nothing here.
     */
    private final FocusViewListener mFocusViewListener = new FocusViewListener() {
        @Override
        public void onSingleTap() {
            toggleUI();
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onPinchZoomIn() {
            // A drag on a zoomed photo pans instead of pulling the page away.
            mBinding.pullBackLayout.setEnabled(false);
        }

        @Override
        public void onPinchZoomOut() {
            mBinding.pullBackLayout.setEnabled(true);
        }

        @Override
        public void onGroupPhotoClick(int position) {
        }

        @Override
        public void onMoveToPosition(int position) {
            // A fresh pager reports no selection for page 0, so it is shown directly.
            if (position == 0) {
                updateCurrentPhoto(position);
            }
            // Passing false jumps straight to the page without animating through the pages before
            // it.
            mBinding.viewPager.setCurrentItem(position, false);
        }
    };

    /**
     * Opens without a source list, so fromResourceId and fromType stay null.
     */
    public static void startInstance(Context context, ResourceDetail resourceDetail, int initPosition) {
        startInstance(context, resourceDetail, initPosition, null, null);
    }

    public static void startInstance(Context context, ResourceDetail resourceDetail, int initPosition,
                                     String fromResourceId, String fromType) {
        Intent intent = new Intent(context, GroupPhotoFocusViewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
        extras.putInt(KEY_INIT_POSITION, initPosition);
        extras.putString(KEY_FROM_RESOURCE_ID, fromResourceId);
        extras.putString(KEY_FROM_TYPE, fromType);
        // All extras travel in one bundle under KEY_REST_BINDER, and initView reads the same keys
        // back from its restBinderExtra.
        intent.putExtra(KEY_REST_BINDER, extras);
        context.startActivity(intent);
    }

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        // Hides the status bar for this window. closeActivity clears the flag again before
        // finishing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_photo_focus_view;
    }

    @Override
    public void initView(Bundle restBinderExtra) {
        // A missing position reads as 0, which is the first photo.
        mInitPosition = restBinderExtra.getInt(KEY_INIT_POSITION);
        // The rest of initView uses this value without a null check, so every launch must supply
        // the group.
        mCurrentGroupPhoto = (ResourceDetail) restBinderExtra.getSerializable(KEY_RESOURCE_DETAIL);
        mFromResourceId = restBinderExtra.getString(KEY_FROM_RESOURCE_ID);
        mFromType = restBinderExtra.getString(KEY_FROM_TYPE);
        // Routes the pull-back gestures to onPullStart, onPull, onPullCancel and onPullComplete
        // below.
        mBinding.pullBackLayout.setCallback(this);

        mPageAdapter = new GroupPhotoFocusViewPagerAdapter(this, mInitPosition, mFocusViewListener);
        mBinding.viewPager.setAdapter(mPageAdapter);
        // Leaves an 8 dp gap between neighbouring pages while swiping.
        mBinding.viewPager.setPageMargin(MeasUtils.dpToPx(8));
        // Keeps two pages on each side of the current one alive, so short swipes back and forth do
        // not rebuild them.
        mBinding.viewPager.setOffscreenPageLimit(2);
        // Page changes arrive in onPageSelected, which refreshes the counter, background and
        // detail.
        mBinding.viewPager.addOnPageChangeListener(this);
        mPageAdapter.bind(mCurrentGroupPhoto.getPhotos());

        // The title, uploader, date and description belong to the whole group, so they are set
        // once here and not per page.
        mBinding.focusViewAttribution.tvTitle.setText(HtmlUtil.unescapeHtml(mCurrentGroupPhoto.getTitle()));
        if (mCurrentGroupPhoto.getUploaderInfo() != null) {
            String nickName = mCurrentGroupPhoto.getUploaderInfo().getNickName();
            // An empty or null nickname leaves the field blank instead of showing a bare "By ".
            // Otherwise the text is unescaped first, so "A&amp;B" reads "By A&B".
            mBinding.focusViewAttribution.tvName.setText(TextUtils.isEmpty(nickName) ? "" : "By " + HtmlUtil.unescapeHtml(nickName));
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mCurrentGroupPhoto.getUploaderInfo().getAvatar()),
                    mBinding.focusViewAttribution.ivAvatar, R.mipmap.ic_avatar_placeholder);
        }
        // An upload date of 0 or less counts as unknown and leaves the field blank.
        mBinding.focusViewAttribution.tvUploadDate.setText(mCurrentGroupPhoto.getUploadedDate() > 0
                ? PxDateTimeUtil.getDate(mCurrentGroupPhoto.getUploadedDate()) : "");
        // Without a description, both the text and its expand control are hidden. With one, the
        // expand control keeps its visibility from the layout.
        if (!TextUtils.isEmpty(mCurrentGroupPhoto.getDescription())) {
            mBinding.photoDescriptionDetail.setText(HtmlUtil.unescapeHtml(mCurrentGroupPhoto.getDescription()));
            mBinding.photoDescriptionDetail.setVisibility(View.VISIBLE);
        } else {
            mBinding.photoDescriptionDetail.setVisibility(View.GONE);
            mBinding.photoDescriptionExpandView.setVisibility(View.GONE);
        }
        // The like, repost and comment counts come from the group, not from the single photo.
        updateCounts();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Repeated taps within one second are dropped.
        RxView.clicks(mBinding.focusViewCloseButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> closeActivity(), new ActionThrowable());
        RxView.clicks(mBinding.photoDescriptionExpandView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> toggleDescription(), new ActionThrowable());
        // The target state is the opposite of the stored state at tap time. So two taps made while
        // a request is still pending both ask for the same change.
        RxView.clicks(mBinding.focusViewAttribution.ibLike).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doLike(!mCurrentGroupPhoto.isUserLikerState()), new ActionThrowable());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fires for user swipes and for setCurrentItem from onMoveToPosition when the page actually
     * changes.
     */
    @Override
    public void onPageSelected(int position) {
        updateCurrentPhoto(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Fades the top bar and bottom sheet out as soon as a pull starts. onPullCancel fades them
     * back in.
     */
    @Override
    public void onPullStart() {
        mBinding.appBarLayout.animate().alpha(0);
        mBinding.focusViewBottomSheet.animate().alpha(0);
    }

    @Override
    public void onPull(float progress) {
        // The blur layer fades three times faster than the pull: a progress of 0.2 gives alpha
        // 0.4, and from about 0.33 onward the layer is fully transparent.
        mBinding.rlBlur.setAlpha(1 - Math.min(1, progress * 3));
    }

    @Override
    public void onPullCancel() {
        mBinding.appBarLayout.animate().alpha(1);
        mBinding.focusViewBottomSheet.animate().alpha(1);
    }

    @Override
    public void onPullComplete() {
        // A finished pull leaves the same way as the close button.
        closeActivity();
    }

    /**
     * Shows page position (1-based: page 0 of 5 reads "1/5"), its picture as the blurred
     * background and its own EXIF in the detail.
     */
    private void updateCurrentPhoto(int position) {
        // If the adapter has no photo for the position, the counter, background and detail stay as
        // they were.
        SinglePhoto photo = mPageAdapter.getPhotoByPosition(position);
        if (photo == null) {
            return;
        }
        mBinding.tvPosition.setText((position + 1) + "/" + mCurrentGroupPhoto.getPhotos().size());
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(photo.getUrl()), mBinding.ivBackground, R.color.translucentBlack6);
        // The detail view gets both the group and the single photo, so it can combine group data
        // with this photo's own data.
        mBinding.focusViewPhotoDetail.bindDetailForGroupSingle(mCurrentGroupPhoto, photo);
    }

    private void updateCounts() {
        // The filled icon marks a group the user already likes.
        mBinding.focusViewAttribution.ibLike.setImageResource(mCurrentGroupPhoto.isUserLikerState()
                ? R.drawable.icon_focus_likeover : R.drawable.icon_focus_like);
        mBinding.focusViewAttribution.tvLikesCount.setText(
                DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getPictureLikeedCount()));
        mBinding.focusViewAttribution.ibTranspond.setImageResource(mCurrentGroupPhoto.isUserPictureShareState()
                ? R.mipmap.icon_detail_transpond_blue : R.mipmap.icon_detail_transpond_white);
        mBinding.focusViewAttribution.tvTranspondCount.setText(
                DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getUserPictureShareedCount()));
        mBinding.focusViewAttribution.tvCommentCount.setText(
                DecimalFormatUtil.getSimpleNumberString(mCurrentGroupPhoto.getCommentCount()));
    }

    /**
     * The icon, like state and count change only after a "200" response.
     */
    private void doLike(boolean like) {
        RestManager.getInstance()
                .getDoLike(like, mCurrentGroupPhoto.toResource())
                .subscribe(responseResult -> {
                    // The status is compared as the string "200". Any other status shows the
                    // server's message and leaves the state and count untouched.
                    if ("200".equals(responseResult.getStatus())) {
                        mCurrentGroupPhoto.setUserLikerState(like);
                        // The count moves by one toward the new state and never drops below 0:
                        // liking at 4 gives 5, and unliking at 0 stays at 0.
                        mCurrentGroupPhoto.setPictureLikeedCount(Math.max(0, mCurrentGroupPhoto.getPictureLikeedCount() + (like ? 1 : -1)));
                        updateCounts();
                    } else {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
    }

    private void toggleDescription() {
        // The text and its expand control switch together, so the control's state always matches
        // the text.
        if (mBinding.photoDescriptionDetail.isExpanded()) {
            mBinding.photoDescriptionDetail.collapse();
            mBinding.photoDescriptionExpandView.collapse();
        } else {
            mBinding.photoDescriptionDetail.expand();
            mBinding.photoDescriptionExpandView.expand();
        }
    }

    private void toggleUI() {
        // The top bar's visibility decides the new state for all three views, so they toggle in
        // step. INVISIBLE keeps their space, so the layout does not shift.
        int visibility = mBinding.appBarLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        mBinding.appBarLayout.setVisibility(visibility);
        mBinding.focusViewAttribution.viewAttribution.setVisibility(visibility);
        mBinding.focusViewBottomSheet.setVisibility(visibility);
    }

    /**
     * Back goes through closeActivity, so the fullscreen flag is cleared and the fade-out is used
     * here too.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        // Undoes the fullscreen flag set in beforeSetContentView before the window goes away.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.finish();
        // Replaces the default transition with no enter animation and a fade-out of this screen.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
