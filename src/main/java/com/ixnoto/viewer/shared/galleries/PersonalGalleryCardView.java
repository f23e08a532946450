/*
 * Card view for one gallery in a grid: it inflates its own layout into itself on construction and
 * fills it from a Gallery in bind. bind sets the photo count, the unescaped title, the lock icon,
 * the uploader avatar with a link to the uploader's profile, and the cover image. setIsAddGallery
 * switches between two alternative inner layouts. setAvaterImageViewInvisible hides the avatar
 * after binding.
 */
package com.ixnoto.viewer.shared.galleries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.AspectRatioImageView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PersonalGalleryCardView extends FrameLayout {

    @BindView(R.id.imageview_cover)
    AspectRatioImageView mCoverImageView;
    @BindView(R.id.textview_title)
    TextView mTitleTextView;
    @BindView(R.id.textview_extra)
    TextView mExtraTextView;
    @BindView(R.id.imageview_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.imageview_lock)
    View mLockImageView;
    @BindView(R.id.ll_layout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_layout2)
    LinearLayout linearLayout2;

    private Unbinder mUnbinder;

    public PersonalGalleryCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public PersonalGalleryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PersonalGalleryCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Every constructor ends here, and attrs and defStyle are not read. Inflating with attach set
     * to true adds the layout's children to this FrameLayout, and binding must come after
     * inflation because the views exist only from then on.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_add_gallery, this, true);
        mUnbinder = ButterKnife.bind(this);
    }

    public void bind(final Gallery gallery) {
        // A null gallery leaves whatever the card showed before.
        if (gallery == null) {
            return;
        }
        // A fixed label followed by the count, so a count of 12 shows the label and then 12.
        mExtraTextView.setText("照片 " + gallery.getSetSetCount());
        final com.velsavik.sdk.models.url.CoverUrl coverUrl = gallery.getUrl();
        // The title is HTML-unescaped before display, so &amp; shows as &.
        String title = HtmlUtil.unescapeHtml(gallery.getTitle()).toString();
        mTitleTextView.setText(title);
        // The lock shows only when privacy equals 2; for other values INVISIBLE keeps its space.
        mLockImageView.setVisibility(gallery.getPrivacy() == 2 ? VISIBLE : INVISIBLE);
        final String userId = gallery.getUploaderId();
        // When an uploader id exists, getUploaderInfo must be non-null, since its avatar is read
        // without a check.
        if (userId != null) {
            if(gallery.getUploaderInfo().getAvatar() != null) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(gallery.getUploaderInfo().getAvatar()), mAvatarImageView, R.drawable.avatar_placeholder);
            }
            else{
                mAvatarImageView.setImageResource(R.drawable.avatar_placeholder);
            }
            mAvatarImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(userId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mAvatarImageView.setImageResource(R.drawable.avatar_placeholder);
            // Clearing the listener matters because the RecyclerView reuses cards, which could
            // otherwise keep an earlier uploader's profile link.
            mAvatarImageView.setOnClickListener(null);
        }
        // The cover uses the p4 size of the cover URL, and grey shows until it loads.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(coverUrl), mCoverImageView, R.color.pxGrey);
    }

    public void setAvaterImageViewInvisible() {
        mAvatarImageView.setVisibility(INVISIBLE);
    }
    public void setIsAddGallery(boolean isAddGallery){
        // The two layouts are always set to opposite states, so only one of them is visible.
        if(isAddGallery){
            linearLayout.setVisibility(INVISIBLE);
            linearLayout2.setVisibility(VISIBLE);
        }
        else{
            linearLayout.setVisibility(VISIBLE);
            linearLayout2.setVisibility(INVISIBLE);
        }
    }
}
