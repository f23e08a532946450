/*
 * Displays one uploaded picture resource as a card. bind fills the cover, title, visibility icon,
 * read and like counts, an unreleased badge and up to three tags from a Resource, and keeps that
 * Resource for later clicks. Construction inflates the card layout into this frame and attaches
 * the view fields and click handlers through ButterKnife, so the views exist before bind or
 * setCheckVisibility run. Taps on the check icon report the stored resource's checked flag to the
 * listener set by setGraphicCheckCardViewListener. Taps on the like count open a likers dialog
 * unless setNotCheckLike(true) was called.
 */
package com.ixnoto.viewer.tribe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.tribe.TribeUploadGraphicAdapter;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

import java.util.List;

public class GraphicEditCardView extends FrameLayout {

    @BindView(R.id.iv_cover_photo)
    ImageView ivCover;

    @BindView(R.id.iv_check)
    ImageView ivCheck;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_lock)
    ImageView ivLock;

    @BindView(R.id.ll_tag)
    LinearLayout llTag;

    @BindView(R.id.tv_tag1)
    TextView tvTag1;

    @BindView(R.id.tv_tag2)
    TextView tvTag2;

    @BindView(R.id.tv_tag3)
    TextView tvTag3;

    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;

    @BindView(R.id.tv_read_count)
    TextView tvReadCount;

    @BindView(R.id.tv_not_release)
    TextView tvNotRelease;
    /**
     * State value on a Resource that marks it as not yet released; bind shows the unreleased badge
     * only when getState() equals it.
     */
    public static final int NOT_RELESASE = 9;
    /**
     * Last resource passed to bind. It is null until the first non-null bind, and both click
     * handlers do nothing while it is null.
     */
    private Resource mGraphic;

    private Unbinder mUnbinder;

    /**
     * Receives check-icon taps; it may stay null, in which case onCheckClick ignores taps.
     */
    private TribeUploadGraphicAdapter.GraphicCheckCardViewListener
            mGraphicCheckCardViewListener;

    /**
     * When true, taps on the like count are ignored; it defaults to false, so the likers dialog
     * opens.
     */
    private boolean notCheckLike = false;

    public void setGraphicCheckCardViewListener(
            TribeUploadGraphicAdapter.GraphicCheckCardViewListener listener) {
        mGraphicCheckCardViewListener = listener;
    }

    public GraphicEditCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public GraphicEditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GraphicEditCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * All three constructors route here; attrs and defStyle are accepted but not read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout for this view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true puts the layout's views under this frame, which must
        // happen before ButterKnife.bind so the ids can be found.
        inflater.inflate(R.layout.v2_view_graphic_edit_card_view, this, true);
        mUnbinder = ButterKnife.bind(this);

    }

    /**
     * A null resource returns at once and leaves the card showing whatever the previous bind set,
     * including the stored resource.
     */
    public void bind(Resource resource) {
        if (resource == null) {
            return;
        }
        mGraphic = resource;

        // The cover URL is passed through ImgUrlUtil.getP4 and loaded with the grey color as
        // placeholder.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resource.getUrl()), ivCover, R
                .color
                .pxGrey);
        if (!TextUtils.isEmpty(resource.getTitle())) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout when the title is
            // null or empty.
            tvTitle.setVisibility(INVISIBLE);
        }

        //是否是自己
        if (resource.getUploaderInfo() != null && User
                .isCurrentUserId(resource.getUploaderInfo().getId())) {
            // The lock icon appears only for the current user's own uploads, and then only when
            // the open state is one of the three known strings; any other or null state hides it.
            ivLock.setVisibility(VISIBLE);
            if ("private".equals(resource.getOpenState())) {
                ivLock.setImageResource(R.drawable.icon_private);
            } else if ("profile".equals(resource.getOpenState())) {
                ivLock.setImageResource(R.drawable.icon_profile);
            } else if ("public".equals(resource.getOpenState())) {
                ivLock.setImageResource(R.drawable.icon_public);
            } else {
                ivLock.setVisibility(INVISIBLE);
            }
        } else {
            ivLock.setVisibility(INVISIBLE);
        }
        // Counts are concatenated straight into the text with a fixed suffix, so zero or negative
        // values are shown as they are.
        tvReadCount.setText(resource.getPicturePvCount() + "次阅读");
        tvLikeCount.setText(resource.getPictureLikeedCount() + "次赞");

        //是否为未发布的图集
        if (NOT_RELESASE == resource.getState()) {
            tvNotRelease.setVisibility(VISIBLE);
        } else {
            tvNotRelease.setVisibility(INVISIBLE);
        }

        //是否有标签
        List<String> tags = resource.getTag();
        // Up to three tags are shown. For example, four tags fill all three slots and drop the
        // fourth, and two tags fill slots 1 and 2 and collapse slot 3 with GONE. All slots are
        // made visible first so a reused card that had fewer tags shows them again.
        if (tags != null && tags.size() > 0) {
            llTag.setVisibility(VISIBLE);
            tvTag1.setVisibility(VISIBLE);
            tvTag2.setVisibility(VISIBLE);
            tvTag3.setVisibility(VISIBLE);
            if (tags.size() >= 3) {
                tvTag1.setText(tags.get(0));
                tvTag2.setText(tags.get(1));
                tvTag3.setText(tags.get(2));
            } else if (tags.size() >= 2) {
                tvTag1.setText(tags.get(0));
                tvTag2.setText(tags.get(1));
                tvTag3.setVisibility(GONE);
            } else if (tags.size() >= 1) {
                tvTag1.setText(tags.get(0));
                tvTag2.setVisibility(GONE);
                tvTag3.setVisibility(GONE);
            } else {
                llTag.setVisibility(GONE);
            }
        } else {
            // A null or empty tag list collapses the whole tag row.
            llTag.setVisibility(GONE);
        }
    }

    /**
     * This always shows the check icon; the flag only picks the selected or unselected image, and
     * nothing here hides it again.
     */
    public void setCheckVisibility(boolean isCheck) {
        ivCheck.setVisibility(VISIBLE);
        if (isCheck) {
            ivCheck.setImageResource(R.drawable.icon_photo_selected);
        } else {
            ivCheck.setImageResource(R.drawable.icon_photo_unselected);
        }
    }

    public void setNotCheckLike(boolean notCheckLike) {
        this.notCheckLike = notCheckLike;
    }

    /**
     * The listener receives the resource's checked flag as currently stored; nothing here changes
     * it before or after the call.
     */
    @OnClick(R.id.iv_check)
    public void onCheckClick(View view) {
        if (mGraphic != null && mGraphicCheckCardViewListener != null) {
            mGraphicCheckCardViewListener.onCheckClick(mGraphic.isChecked());
        }
    }

    @OnClick(R.id.tv_like_count)
    public void onLikeClick(View view) {
        if (mGraphic != null && !notCheckLike) {
            goToPictureLikeeds(mGraphic.getId());
        }
    }

    /**
     * The hosting context must be a FragmentActivity, or the cast throws ClassCastException; the
     * dialog is shown with a null tag.
     */
    private void goToPictureLikeeds(String pictureId) {
        PictureLikeedsFragment.newInstance(pictureId).show(((FragmentActivity) getContext())
                .getSupportFragmentManager(), null);
    }
}
