/*
 * Renders a tribe summary card. bind fills the avatar, name, watchword, authentication badge,
 * member, photo and contest counts, and up to five highlight photos from a TribeV2, and keeps the
 * tribe so a tap on the card opens that tribe's detail screen. Construction inflates the layout,
 * binds the views with ButterKnife, sizes the photo area from the screen width and installs the
 * click handler, in that order, because sizing and the handler need the bound views. The prize
 * name and recommendation footer are set separately through the two setVisibility methods, which
 * bind does not touch.
 */
package com.ixnoto.viewer.tribe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TribeCardView extends RelativeLayout {


    private Unbinder mUnbinder;

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_prize_name)
    TextView tvPrizeName;
    @BindView(R.id.ll_no_photo)
    LinearLayout llNoPhoto;
    @BindView(R.id.ll_layout2)
    LinearLayout linearLayout;
    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.iv_official)
    ImageView ivOfficial;
    @BindView(R.id.tv_tribe_name)
    TextView tvTribeName;
    @BindView(R.id.tv_watch_word)
    TextView tvWatchWord;
    @BindView(R.id.tv_cardview_people_count)
    TextView tvPeopleCount;
    @BindView(R.id.tv_tribe_cardview_photo_count)
    TextView tvPhotoCount;
    @BindView(R.id.tv_tribe_cardview_activity_count)
    TextView tvActivityCount;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.iv_4)
    ImageView iv4;
    @BindView(R.id.iv_5)
    ImageView iv5;
    @BindView(R.id.tv_recommend_reason)
    TextView tvRecommendReason;
    @BindView(R.id.view_feed_footer)
    View viewFeedFooter;

    /**
     * Tribe from the last non-null bind; a tap before any bind opens nothing.
     */
    private TribeV2 mTribe;

    public TribeCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public TribeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TribeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout for this view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v2_tribe_cardview, this, true);
        mUnbinder = ButterKnife.bind(this);

        //获取栏目图的高宽
        getAndroiodScreenProperty();

        // A tap anywhere on the card opens the detail screen for mTribe as read at click time, so
        // rebinding a reused card changes the destination. The analytics call runs even when no
        // tribe is bound.
        llAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTribe != null) {
                    TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity
                            .makeArgs(mTribe.getId()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Uses the default display's full pixel metrics, not this view's measured size, to size the
     * photo strip and its empty placeholder.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getContext().getSystemService
                (Context
                .WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        android.view.Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        int height = dm.heightPixels; // 屏幕高度（像素）

        // Full screen width by half that height; for example, widthPixels 1080 gives 1080 by 540.
        // The same params object is set on both views, so a later change to it affects both.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width / 2);
        linearLayout.setLayoutParams(params);
        llNoPhoto.setLayoutParams(params);
    }

    /**
     * A null tribe returns early, leaving the previous content and mTribe in place.
     */
    public void bind(TribeV2 tribe) {
        if (tribe == null) {
            return;
        }
        mTribe = tribe;

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(tribe.getAvatar()), mAvatar, R.drawable.avatar_placeholder_tribe);
        // Empty names and watchwords are set to empty text explicitly so a reused card does not
        // keep the previous tribe's text.
        if (!TextUtils.isEmpty(tribe.getName())) {
            tvTribeName.setText(HtmlUtil.unescapeHtml(tribe.getName()));
        } else {
            tvTribeName.setText("");
        }
        if (!TextUtils.isEmpty(tribe.getWatchword())) {
            tvWatchWord.setText(HtmlUtil.unescapeHtml(tribe.getWatchword()));
        } else {
            tvWatchWord.setText("");
        }
        // The badge is made visible first and hidden again only in the fallback. Matching ignores
        // case, OFFICIAL and BLUE share the blue icon, and a null or unknown value hides the
        // badge.
        ivOfficial.setVisibility(VISIBLE);
        if ("OFFICIAL".equalsIgnoreCase(tribe.getAuthentication())) {
            ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(tribe.getAuthentication())) {
            ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(tribe.getAuthentication())) {
            ivOfficial.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(tribe.getAuthentication())) {
            ivOfficial.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(tribe.getAuthentication())) {
            ivOfficial.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            ivOfficial.setVisibility(INVISIBLE);
        }
        // Negative counts show as 0; for example, -1 gives "0" and 12 gives "12". The contest
        // count tests >= 0 with the branches swapped, which gives the same result.
        tvPeopleCount.setText((tribe.getUserNumber() < 0 ? "0" : "" + tribe.getUserNumber
                ()));
        tvPhotoCount.setText((tribe.getPhotoNumber() < 0 ? "0" : "" + tribe
                .getPhotoNumber()));
        tvActivityCount.setText((tribe.getContestNumber() >= 0 ? "" + tribe
                .getContestNumber() : "0"));

        // A null or empty list shows the no-photo placeholder and hides all five slots.
        List<TribeSet> photos = tribe.getWonderfulPhotos();
        if (photos != null && photos.size() > 0) {
            setImg(photos);
        } else {
            llNoPhoto.setVisibility(VISIBLE);

            iv1.setVisibility(INVISIBLE);
            iv2.setVisibility(INVISIBLE);
            iv3.setVisibility(INVISIBLE);
            iv4.setVisibility(INVISIBLE);
            iv5.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fills slots in order from the first five entries; for example, two photos fill iv1 and iv2
     * and hide iv3 to iv5. Only the first entry decides the placeholder: if it is missing or null
     * the placeholder shows, otherwise it is hidden. Entries past the fifth are ignored.
     */
    private void setImg(List<TribeSet> photos) {
        if (photos.size() >= 1 && photos.get(0) != null) {
            llNoPhoto.setVisibility(INVISIBLE);
            setImageSrc(photos.get(0), iv1);
        } else {
            llNoPhoto.setVisibility(VISIBLE);
            iv1.setVisibility(INVISIBLE);
        }
        if (photos.size() >= 2 && photos.get(1) != null) {
            setImageSrc(photos.get(1), iv2);
        } else {
            iv2.setVisibility(INVISIBLE);
        }
        if (photos.size() >= 3 && photos.get(2) != null) {
            setImageSrc(photos.get(2), iv3);
        } else {
            iv3.setVisibility(INVISIBLE);
        }
        if (photos.size() >= 4 && photos.get(3) != null) {
            setImageSrc(photos.get(3), iv4);
        } else {
            iv4.setVisibility(INVISIBLE);
        }
        if (photos.size() >= 5 && photos.get(4) != null) {
            setImageSrc(photos.get(4), iv5);
        } else {
            iv5.setVisibility(INVISIBLE);
        }
    }

    private void setImageSrc(TribeSet photo, ImageView iv) {
        // A null photo or URL hides the slot; otherwise the URL goes through getP2 and loads with
        // the grey placeholder.
        if (photo != null && photo.getUrl() != null) {
            iv.setVisibility(VISIBLE);
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(photo.getUrl()), iv, R.color
                    .pxGrey);
        } else {
            iv.setVisibility(INVISIBLE);
        }
    }

    /**
     * The prize name appears only when prize is true and name is non-empty; otherwise the view is
     * GONE, so it takes no space.
     */
    public void setVisibilityPrizeName(boolean prize, String name) {
        if (prize && !TextUtils.isEmpty(name)) {
            tvPrizeName.setVisibility(VISIBLE);
            tvPrizeName.setText(HtmlUtil.unescapeHtml(name));
        } else {
            tvPrizeName.setVisibility(GONE);
        }
    }

    public void setVisibilityRecommendReason(String reason) {
        // The footer is always made visible here, even when the reason is empty and its text is
        // collapsed.
        viewFeedFooter.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(reason)) {
            tvRecommendReason.setVisibility(VISIBLE);
            tvRecommendReason.setText(HtmlUtil.unescapeHtml(reason));
        } else {
            tvRecommendReason.setVisibility(GONE);
        }
    }
}
