/*
 * Builds a card for one prize resource showing the uploader's name and avatar and an optional
 * prize name. Resource type 3 shows a graphic block with cover, title, description and an audit
 * label. Other types show an image sized to the screen width with corner marks. bind stores the
 * resource and its position, and the click handlers read both. Cover and graphic clicks go to an
 * adapter listener set through the setter, and avatar clicks open the uploader's profile. Until
 * bind and the setter have both run, those clicks do nothing.
 */
package com.ixnoto.viewer.contestv3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.contestv3.ContestV3PrizePhotoAdapter;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.CornerMarkImageView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.velsavik.viewer.profile.ProfileFragment;

public class ContestV3PrizePhotoCardView extends FrameLayout {

    @BindView(R.id.tv_prize_name)
    TextView tvPrizeName;
    @BindView(R.id.iv_pic)
    CornerMarkImageView ivCover;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_auditing)
    TextView tvAuditing;
    @BindView(R.id.cl_graphic)
    ConstraintLayout clGraphic;
    @BindView(R.id.iv_cover)
    ImageView ivGraphicCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    private Unbinder mUnbinder;
    private Resource mPhoto;
    /**
     * Adapter position from the last bind, passed back unchanged to the listener on clicks.
     */
    private int position;
    private ContestV3PrizePhotoAdapter.ContestV3PrizePhotoAdapterListener contestV3PrizePhotoAdapterListener;

    public ContestV3PrizePhotoCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public ContestV3PrizePhotoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ContestV3PrizePhotoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v3_contest_v3_prize_photo_card_view, this, true);
        // Gives the card full width and content height by default. A parent may still replace
        // these params when the card is added.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mUnbinder = ButterKnife.bind(this);
    }

    public void setContestV3PrizePhotoAdapterListener(ContestV3PrizePhotoAdapter.ContestV3PrizePhotoAdapterListener listener) {
        contestV3PrizePhotoAdapterListener = listener;
    }

    public void bind(Resource photo, int position) {
        // A null resource keeps the previous resource and position, so clicks still refer to the
        // earlier item.
        if (photo == null) {
            return;
        }
        this.mPhoto = photo;
        this.position = position;
        if (photo.getUploaderInfo() != null && !TextUtils.isEmpty(photo.getUploaderInfo().getNickName())) {
            tvName.setText(HtmlUtil.unescapeHtml(photo.getUploaderInfo().getNickName()));
        } else {
            tvName.setText("");
        }

        // 资源类型 3 为图文
        if (photo.getResourceType() == 3) {
            // Exactly one of the image and the graphic block is visible after bind, so a reused
            // card never shows both.
            ivCover.setVisibility(GONE);
            clGraphic.setVisibility(VISIBLE);
            bindGraphic(photo);
        } else {
            ivCover.setVisibility(VISIBLE);
            clGraphic.setVisibility(GONE);
            setPicSize(ivCover, photo);

        }

        if (photo.getUploaderInfo() != null
                && photo.getUploaderInfo().getAvatar() != null) {
            PxImageLoader.getSharedInstance().load(
                    ImgUrlUtil.getA1(photo.getUploaderInfo().getAvatar()),
                    ivAvatar, R.drawable.avatar_placeholder);
        } else {
            ivAvatar.setImageResource(R.drawable.avatar_placeholder);
        }
    }


    /**
     * Only the graphic path toggles tvAuditing. Image resources show their audit state as a mark
     * on the image, set in setPicSize.
     */
    private void bindGraphic(Resource resource) {
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), ivGraphicCover, R.color.pxGrey);
        tvTitle.setText(resource.getTitle());
        // An empty description clears the text view, so no earlier text is kept.
        if (!TextUtils.isEmpty(resource.getDescription())) {
            HyperLinkUtil.getInstance(getContext())
                    .interceptALinkAndSetText(tvDescription, HtmlUtil.unescapeHtml(resource.getDescription()));
        } else {
            tvDescription.setText("");
        }

        //判断state 待审核状态 "1"
        if (resource.getState() == 1) {
            tvAuditing.setVisibility(VISIBLE);
        } else {
            tvAuditing.setVisibility(GONE);
        }
    }

    /**
     * The width is the screen width capped at 600 dp, and the height keeps the source aspect
     * ratio. For example, with a 1080 px screen and a 600 dp cap of 1800 px, a 4000 by 3000 photo
     * gets width 1080 and height 3000 × 1080 / 4000 = 810.
     */
    private void setPicSize(CornerMarkImageView imageView, Resource photo) {
        //屏幕宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        //最大宽度不能超过的值
        float maxWidth = MeasUtils.dpToPx(600f, getContext());
        if (screenWidth >= maxWidth) {
            screenWidth = (int) maxWidth;
        }
        int height = photo.getHeight();
        int width = photo.getWidth();
        // A zero dimension falls back to the display width. For example, height 0 and width 2000
        // on a 1080 px width give height 1080 × 1080 / 2000 = 583.
        if (height == 0) {
            height = screenWidth;
        }
        if (width == 0) {
            width = screenWidth;
        }
        //设置view的宽
        imageView.getLayoutParams().width = screenWidth;
        //设置view的高，按原图宽高比缩放
        int tmpheight = (int) (height  * ((double) screenWidth / width));
        imageView.getLayoutParams().height = tmpheight;

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(photo.getUrl()), imageView, R.color.pxMediumGrey);

        //判断state 待审核状态 "1"
        if (photo.getState() == 1) {
            imageView.showAuditMark();
        } else {
            imageView.dismissAuditMark();
        }
        imageView.clearAllMark();
        //判断资源类型
        if (4 == photo.getResourceType()) {
            imageView.showVideoCornerMark();
        } else if (2 == photo.getResourceType()) {
            imageView.showGroupPhotoCornerMark();
        }
    }

    /**
     * The prize name shows only when visible is true and the name is non-empty. Otherwise GONE
     * removes it from the layout.
     */
    public void setVisibilityPrizeName(boolean visible, String prizeName) {
        if (visible && !TextUtils.isEmpty(prizeName)) {
            tvPrizeName.setVisibility(VISIBLE);
            tvPrizeName.setText(HtmlUtil.unescapeHtml(prizeName));
        } else {
            tvPrizeName.setVisibility(GONE);
        }
    }

    @OnClick(R.id.iv_avatar)
    public void onAvatarClick(View v) {
        // Does nothing before bind or when the resource has no uploader info.
        if (mPhoto != null && mPhoto.getUploaderInfo() != null) {
            goToProfile(mPhoto.getUploaderInfo().getId());
        }
    }

    @OnClick(R.id.iv_pic)
    public void onCoverClick(View v) {
        // Needs both a bound resource and a listener. Type 2 goes to the group-photo callback, and
        // every other type, including those with a video mark, goes to the general item callback.
        if (mPhoto != null && contestV3PrizePhotoAdapterListener != null) {
            if (2 == mPhoto.getResourceType()){
                contestV3PrizePhotoAdapterListener.onItemGroupPhotoClickListener(position, mPhoto);
            } else {
                contestV3PrizePhotoAdapterListener.onItemClickListener(position, mPhoto);
            }
        }
    }

    @OnClick(R.id.cl_graphic)
    public void onGraphicClick(View v) {
        // Forwards only type 3 resources, the only type whose graphic block bind makes visible.
        if (mPhoto != null && contestV3PrizePhotoAdapterListener != null && mPhoto.getResourceType() == 3) {
            contestV3PrizePhotoAdapterListener.onItemGraphicClickListener(position, mPhoto);
        }
    }

    /**
     * Opens ProfileFragment for the given user id inside a headless fragment stack activity
     * started from this view's context.
     */
    private void goToProfile(String userId) {
        Context context = getContext();
        HeadlessFragmentStackActivity.startInstance(context,
                ProfileFragment.class,
                ProfileFragment.makeArgs(userId));
    }
}
