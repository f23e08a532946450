/*
 * Header shown above a category feed: it inflates its own layout and shows a title, badge,
 * description and cover image. It also fetches the cover photo's details in the background. Once
 * the details have arrived, tapping the cover opens the focus view for that one photo; a tap
 * before then does nothing. The detail request is cancelled on detach and started again on attach
 * if it never delivered.
 */
package com.ixnoto.viewer.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;
import com.velsavik.core.picasso.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;

import rx.Subscription;
import rx.functions.Action1;

public class CategoryV2HeaderView extends RelativeLayout {

    @BindView(R.id.cover)
    AspectRatioImageView ivCover;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.tv_descr)
    TextView tvDescr;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_avatar_time)
    ImageView ivAvatarTime;

    private Unbinder mUnbinder;
    /**
     * Details of the cover photo; null until the request succeeds, and cover taps are ignored
     * while it is null.
     */
    private ResourceDetail mResourceDetail;
    private Subscription mDetailsSubscription;
    /**
     * Last requested photo id, kept so onAttachedToWindow can retry the same request.
     */
    private String mPhotoId;

    public CategoryV2HeaderView(Context context) {
        super(context);
        init(null, 0);
    }

    public CategoryV2HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CategoryV2HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, and that must
        // happen before ButterKnife.bind looks them up.
        inflater.inflate(R.layout.v2_category_header_view, this, true);
        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * The ivAvatar parameter is a drawable resource id for the badge, not the ImageView field of
     * the same name.
     */
    public void bind(String title, int ivAvatar, String coverUrl, String photoId) {
        tvTitle.setText(title);
        this.ivAvatar.setImageResource(ivAvatar);
        PxImageLoader.getSharedInstance()
                .load(coverUrl, ivCover, R.color.pxGrey);
        // Each call starts a new detail request for photoId and replaces any earlier one.
        this.loadPhotoDetails(photoId);
    }

    public void setupDescr(String text) {
        tvDescr.setText(text);
        // INVISIBLE, rather than GONE, keeps the icon's space in the layout.
        ivAvatarTime.setVisibility(View.INVISIBLE);
    }

    public void setupDescrAndIcon(String text, int resIcon) {
        tvDescr.setText(text);
        ivAvatarTime.setVisibility(View.VISIBLE);
        ivAvatarTime.setImageResource(resIcon);
    }

    private void loadPhotoDetails(String photoId) {
        // Cancelling first keeps a late reply for an earlier photo from overwriting
        // mResourceDetail.
        if (mDetailsSubscription != null) {
            mDetailsSubscription.unsubscribe();
        }
        mPhotoId = photoId;
        // The id is recorded first; a null or empty id then stops here with no request made.
        if (TextUtils.isEmpty(photoId)) {
            return;
        }

        // Requests details for one photo, asking for the image sizes "p2,p4".
        RestQueryMap queryMap = new RestQueryMap("photoId", photoId, "imgsize", "p2,p4");

        mDetailsSubscription = RestManager.getInstance().getPhotoDetails(queryMap)
                .subscribe(
                        new Action1<ResourceDetail>() {
                            @Override
                            public void call(ResourceDetail resourceDetail) {
                                mResourceDetail = resourceDetail;
                            }
                        },
                        new Action1<Throwable>() {
                            // A failed request leaves mResourceDetail as it was, so a cover whose
                            // details never loaded stays unclickable.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Retries only when no details arrived and an earlier request was cancelled or ended, for
        // example by onDetachedFromWindow. A request still in flight, or one that delivered
        // details, is not restarted.
        if (mResourceDetail == null && mDetailsSubscription != null && mDetailsSubscription.isUnsubscribed()) {
            loadPhotoDetails(mPhotoId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDetailsSubscription != null) {
            mDetailsSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.cover)
    public void onClickCover(View view) {
        if (mResourceDetail != null) {
            startFocusViewActivity(mResourceDetail);
        }
    }

    private void startFocusViewActivity(ResourceDetail resourceDetail) {
        // Copies the fields the focus view uses from the detail model into a Resource.
        Resource resource = new Resource();
        resource.setId(resourceDetail.getId());
        resource.setUrl(resourceDetail.getUrl());
        resource.setTitle(resourceDetail.getTitle());
        resource.setUploaderInfo(resourceDetail.getUploaderInfo());
        resource.setResourceType(resourceDetail.getResourceType());
        resource.setCommentCount(resourceDetail.getCommentCount());
        resource.setPictureLikeedCount(resourceDetail.getPictureLikeedCount());

        // Hands the single photo to the FocusViewActivity builder, keyed by its id, with
        // pagination turned off.
        FocusViewActivity.builder()
                .context(getContext())
                .photoId(resource.getId())
                .shouldPaginate(false)
                .onePhoto(resource)
                .build();
    }
}
