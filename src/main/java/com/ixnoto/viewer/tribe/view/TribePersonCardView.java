/*
 * Shows one tribe as a tappable card. The constructors inflate the card layout into this view and
 * bind its children, and bind(TribeV2) fills avatar, name, watchword, badge and counts and stores
 * the tribe in mTribe. Two click handlers read mTribe: a tap on the whole card opens the tribe
 * detail screen, and a tap on the optional more icon hands the tribe to the TribeTopListener.
 * Until a non-null tribe is bound, card taps do nothing and the more icon passes null to the
 * listener, so callers should bind before the card is shown.
 */
package com.ixnoto.viewer.tribe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribePersonCardView extends RelativeLayout {

    @BindView(R.id.iv_tribe_person_card_avatar) ImageView       mAvatar;
    @BindView(R.id.iv_official)                 ImageView       ivOfficial;
    @BindView(R.id.tv_tribe_name)               TextView        tvTribeName;
    @BindView(R.id.tv_watch_word)               TextView        tvWatchWord;
    @BindView(R.id.tv_cardview_people_count)    TextView        tvPeopleCount;
    @BindView(R.id.tv_tribe_cardview_photo_count)                               TextView        tvPhotoCount;
    @BindView(R.id.tv_tribe_cardview_activity_count)                            TextView        tvActivityCount;
    @BindView(R.id.iv_more)                     ImageView       ivMore;
    private Unbinder                            mUnbinder;
    /**
     * Last tribe passed to bind; both click handlers read it at click time, so rebinding a reused
     * card changes what a later tap opens.
     */
    private TribeV2                              mTribe;
    /**
     * When null, taps on the more icon are ignored.
     */
    private TribeTopListener                    mTribeTopListener; // 置顶操作

    public void setMTribeTopListener(TribeTopListener mTribeTopListener) {
        this.mTribeTopListener = mTribeTopListener;
    }

    public TribeTopListener getMTribeTopListener() {
        return mTribeTopListener;
    }

    public TribePersonCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public TribePersonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TribePersonCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The layout must be inflated with attachToRoot true before ButterKnife.bind(this), because
     * the bound ids are found among this view's own children; binding first would find no views.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v3_tribe_person_card_view, this, true);
        mUnbinder = ButterKnife.bind(this);

        // throttleFirst lets the first tap through and drops taps in the following second, so a
        // double tap opens only one detail screen; stream errors go to ActionThrowable.
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mTribe != null) {
                    TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(mTribe.getId(), mTribe));
                }
            }
        }, new ActionThrowable());
        
    }

    /**
     * A null tribe leaves both the displayed contents and mTribe unchanged.
     */
    public void bind(TribeV2 tribe) {
        if (tribe == null) {
            return;
        }
        mTribe = tribe;
        // The avatar URL is derived from the tribe's avatar value by getA1; the tribe placeholder
        // drawable is handed to the loader with it.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(tribe.getAvatar()), mAvatar, R.drawable.avatar_placeholder_tribe);

        // A null or empty name is written as "" so a reused card does not keep the previous
        // tribe's text; the same holds for the watchword below.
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

        // The badge is made visible first because an earlier bind may have hidden it. Matching
        // ignores case, OFFICIAL and BLUE share the blue icon, and any other value, null included,
        // hides the badge with INVISIBLE so it still keeps its space.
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

        // Negative counts show as "0"; for example -1 shows "0" and 12 shows "12".
        tvPeopleCount.setText(tribe.getUserNumber() < 0 ? "0" : tribe.getUserNumber() + "");
        tvPhotoCount.setText(tribe.getPhotoNumber() < 0 ? "0" : tribe.getPhotoNumber() + "");
        tvActivityCount.setText(tribe.getContestNumber() < 0 ? "0" : tribe.getContestNumber() + "");
    }

    public interface TribeTopListener{
        void makeTop(TribeV2 mTribe);
    }

    /**
     * true shows the more icon and subscribes a tap handler throttled to one tap per 200 ms that
     * passes the current mTribe to the listener; false uses GONE, so the icon takes no layout
     * space.
     */
    public void setShowTop(boolean showTop){
        if(showTop){
            ivMore.setVisibility(VISIBLE);
            RxView.clicks(ivMore).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if(mTribeTopListener != null){
                        mTribeTopListener.makeTop(mTribe);
                    }
                }
            }, new ActionThrowable());
        }else{
            ivMore.setVisibility(GONE);
        }
    }

}
