/*
 * Renders the header of a group-photo detail screen from a ResourceDetail: cover image, uploader
 * avatar and name, follow label, AIGC and editor-choice badges, title, photo count, shooting
 * location and description, with a preview-mode variant. init wires five tappable children to a
 * GroupPhotoHeaderListener, and each handler checks for a listener only when tapped, so
 * setListener may be called after construction. The owner fills the view through
 * bind(ResourceDetail, boolean) and can later update only the follow label with setFollowText; the
 * DataItem bind does nothing.
 */
package com.velsavik.viewer.shared.groupphoto.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGroupPhotoDetailHeaderViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class GroupPhotoDetailHeaderView extends ItemCardView<ItemGroupPhotoDetailHeaderViewBinding> {

    private GroupPhotoHeaderListener mListener;

    public void setListener(GroupPhotoHeaderListener listener) {
        this.mListener = listener;
    }

    public GroupPhotoDetailHeaderView(Context context) {
        super(context);
    }

    public GroupPhotoDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPhotoDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst lets the first tap through and drops any others within the following
        // second; errors go to ActionThrowable.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onUserClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onLocationClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvSwitchFocusPreview)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onFocusPreviewClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvGroupPhotoCount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onCountClick();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onFollowClick();
                    }
                }, new ActionThrowable());
    }

    /**
     * Left empty; this view is filled through bind(ResourceDetail, boolean) instead.
     */
    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_group_photo_detail_header_view;
    }

    public void bind(ResourceDetail resource, boolean previewing) {
        // A local cover file, when present, takes priority over the remote URL and is loaded at a
        // fixed 600 by 600 size; the remote path goes through ImgUrlUtil.getP4 with no explicit
        // size.
        if (!TextUtils.isEmpty(resource.getLocalFileCoverUrl())) {
            File file = new File(resource.getLocalFileCoverUrl());
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCoverPhoto, 600, 600, R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resource.getUrl()), mBinding.ivCoverPhoto, R.color.pxGrey);
        }
        if (resource.getUploaderInfo() != null) {
            mBinding.ivAvatar.bind(resource.getUploaderInfo().getAvatar());
        }
        // Without uploader info or with an empty nickname the name is cleared, so a repeat bind
        // never leaves an earlier nickname showing.
        if (resource.getUploaderInfo() != null && !TextUtils.isEmpty(resource.getUploaderInfo().getNickName())) {
            String nickName = HtmlUtil.unescapeHtml(resource.getUploaderInfo().getNickName());
            mBinding.tvName.setText(nickName);
        } else {
            mBinding.tvName.setText("");
        }

        if (resource.isAigc() || resource.isAigcUserChoice()) {
            mBinding.aigcImageView.setVisibility(VISIBLE);
        } else {
            mBinding.aigcImageView.setVisibility(GONE);
        }
        // Only ever set visible here; a false flag leaves the badge group as it already was.
        if (resource.isEditorChoice()) {
            mBinding.recommendGroup.setVisibility(VISIBLE);
        }
        // Follow label and separator are hidden when the viewer already follows the uploader or is
        // the uploader; the name then gets the device width minus twice 16 dp and 36 dp, e.g. 1080
        // px at density 3 gives 1080 - 96 - 108 = 876 px.
        if (resource.getUploaderInfo() != null && (resource.getUploaderInfo().getUserFolloweeState() || User.isCurrentUserId(resource.getUploaderInfo().getId()))) {
            mBinding.tvFollow.setVisibility(GONE);
            mBinding.tvDot.setVisibility(GONE);
            int max = MeasUtils.getDeviceWidth(getContext()) - MeasUtils.dpToPx(16) * 2 - MeasUtils.dpToPx(36);
            mBinding.tvName.setMaxWidth(max);
        } else {
            mBinding.tvFollow.setVisibility(VISIBLE);
            mBinding.tvDot.setVisibility(VISIBLE);
            if (resource.getUploaderInfo() != null) {
                // The follower count is formatted into the follower_count string resource; without
                // uploader info the label keeps its previous text.
                mBinding.tvFollow.setText(String.format(getContext().getString(R.string.follower_count), resource.getUploaderInfo().getUserFollowedCount()));
            }
            // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural width,
            // which is then subtracted from the name's limit; this has to follow setText so the
            // new follower count is what gets measured.
            mBinding.tvDot.measure(0, 0);
            mBinding.tvFollow.measure(0, 0);
            int max = MeasUtils.getDeviceWidth(getContext()) - MeasUtils.dpToPx(16) * 2 - MeasUtils.dpToPx(36) - mBinding.tvDot.getMeasuredWidth() - mBinding.tvFollow.getMeasuredWidth();
            mBinding.tvName.setMaxWidth(max);
        }

        if (!TextUtils.isEmpty(resource.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            mBinding.tvTitle.setVisibility(VISIBLE);
        } else {
            mBinding.tvTitle.setVisibility(GONE);
        }

        mBinding.tvGroupPhotoCount.setText(String.valueOf(resource.getPhotoCount()));

        ExtendedField extendedField = resource.getExtendedField();
        if (extendedField != null) {
            boolean hasMapText = !TextUtils.isEmpty(extendedField.getMapText());
            boolean hasDetailedAddress = !TextUtils.isEmpty(extendedField.getDetailedAddress());
            // When neither map text nor address is present, locationGroup visibility is left
            // unchanged; it is only hidden when there is no extended field at all.
            if (hasMapText || hasDetailedAddress) {
                mBinding.locationGroup.setVisibility(VISIBLE);
                // A hidden shooting point takes priority and shows a fixed notice instead of any
                // place text; otherwise map text is preferred over the detailed address.
                if (extendedField.needsHiddenShootingPoint()) {
                    mBinding.tvLocation.setText("摄影师将拍摄地设置为不可见");
                } else if (hasMapText) {
                    mBinding.tvLocation.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getMapText());
                } else {
                    mBinding.tvLocation.setText(getContext().getString(R.string.shoot_place) + "：" + extendedField.getDetailedAddress());
                }
            }
        } else {
            mBinding.locationGroup.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(resource.getDescription())) {
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(mBinding.tvDescription, HtmlUtil.unescapeHtml(resource.getDescription()));
            mBinding.tvDescription.setVisibility(VISIBLE);
            // While previewing, the description does not handle link clicks itself.
            if (previewing) {
                // Must run after interceptALinkAndSetText so that any movement method that call
                // installed is the one removed.
                mBinding.tvDescription.setMovementMethod(null);
            }
        } else {
            mBinding.tvDescription.setVisibility(GONE);
        }

        // The divider is hidden only when both the badge and location groups are gone; nothing
        // here makes it visible again.
        if (mBinding.recommendGroup.getVisibility() == GONE && mBinding.locationGroup.getVisibility() == GONE) {
            mBinding.lineView.setVisibility(GONE);
        }

        // Preview mode shows the previewing label and the focus-preview switch and gives the count
        // a flat color background; normal mode hides both and swaps in the rounded drawable.
        if (previewing) {
            mBinding.tvPreviewing.setVisibility(VISIBLE);
            mBinding.tvSwitchFocusPreview.setVisibility(VISIBLE);
            mBinding.tvGroupPhotoCount.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxBlackAlphaAll));
        } else {
            mBinding.tvPreviewing.setVisibility(GONE);
            mBinding.tvSwitchFocusPreview.setVisibility(GONE);
            mBinding.tvGroupPhotoCount.setBackgroundResource(R.drawable.bg_btn_round_normal);
        }
    }

    /**
     * Replaces only the follow label text; it neither remeasures it nor updates the name's max
     * width computed in bind.
     */
    public void setFollowText(String txt) {
        mBinding.tvFollow.setText(txt);
    }
}
