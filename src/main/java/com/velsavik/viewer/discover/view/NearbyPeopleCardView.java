/*
 * Binds one People item into a swipeable nearby-person row. The row shows an avatar, a name, the
 * distance with the active time, a sex icon beside the follower label, a badge, and an icon for
 * the follow relation. Taps on the user area, the follow button and the say-hi action go to
 * mListener, which may be null. Saying hi also closes the swipe menu. The item field holds the
 * last bound person, and each click handler reads it when the tap happens. setButtonResource,
 * setFollowCount and bindFans let a caller update the follow icon or the label without binding
 * again.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewNearbyPeopleBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.recyclerview.SwipeMenuLayout;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NearbyPeopleCardView extends ItemCardView<ItemCardViewNearbyPeopleBinding> {

    public OnNearbyPeopleClickListener getMListener() {
        return mListener;
    }

    public void setMListener(OnNearbyPeopleClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Optional. Each handler checks for null when the tap happens, so the listener can be set
     * before or after bind.
     */
    private OnNearbyPeopleClickListener mListener;
    public NearbyPeopleCardView(Context context) {
        super(context);
    }

    public NearbyPeopleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyPeopleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Holds the most recently bound person, and the click handlers read it when a tap happens.
     */
    private People item;
    @Override
    public void bind(DataItem item) {
        // Any item that is not a People fails here with a ClassCastException.
        this.item = (People) item;
        // A person without an avatar or a name gets the placeholder and an empty name, so a reused
        // row shows nothing of the person it showed before.
        if (this.item.getAvatar() != null) {
            mBinding.ivAvatar.bind(this.item.getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }
        if (!TextUtils.isEmpty(this.item.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(this.item.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }


        // Distances up to 1 km are shown in metres, larger ones in km with one decimal
        if (!TextUtils.isEmpty(this.item.getDistance()) && !TextUtils.isEmpty(this.item.getActiveTime())) {
            // This branch runs only when both the distance and the active time are present.
            // Otherwise this method does not touch tvNearbyInfo.
            String s = this.item.getDistance();
            // new BigDecimal throws NumberFormatException for non-numeric text. "0.3456" becomes
            // 345.6, which toBigInteger truncates to "345 m", and exactly "1" gives "1000 m".
            if (new BigDecimal(s).compareTo(new BigDecimal(1.0)) <= 0) {
                BigDecimal nearm = new BigDecimal(s).multiply(new BigDecimal(1000));
                BigInteger q = nearm.toBigInteger();
                s = q.toString();
                mBinding.tvNearbyInfo.setText(s + " m · " + this.item.getActiveTime());
            } else {
                // HALF_UP to one decimal turns "2.35" into "2.4 km" and "12" into "12.0 km".
                BigDecimal bc = new BigDecimal(s).setScale(1, BigDecimal.ROUND_HALF_UP);
                s = bc.toString();
                mBinding.tvNearbyInfo.setText(s + " km · " + this.item.getActiveTime());
            }
        }

        if ("1".equals(this.item.getSex())) {
            Drawable drawableSex = getResources().getDrawable(R.mipmap.icon_male);
            // setCompoundDrawables draws using the drawable's own bounds, so the icon is given a
            // 12 dp square. The padding of 8 below is in raw pixels.
            drawableSex.setBounds(0, 0, MeasUtils.dpToPx(12, getContext()), MeasUtils.dpToPx(12, getContext()));
            mBinding.tvFollowCount.setCompoundDrawables(drawableSex, null, null, null);
            mBinding.tvFollowCount.setCompoundDrawablePadding(8);
        } else if ("2".equals(this.item.getSex())){
            Drawable drawableSex = getResources().getDrawable(R.mipmap.icon_female);
            drawableSex.setBounds(0,0,MeasUtils.dpToPx(12, getContext()),MeasUtils.dpToPx(12, getContext()));
            mBinding.tvFollowCount.setCompoundDrawables(drawableSex, null, null, null);
            mBinding.tvFollowCount.setCompoundDrawablePadding(8);
        } else {
            // A sex other than "1" or "2" removes the icon and its padding, clearing what a reused
            // row had before.
            mBinding.tvFollowCount.setCompoundDrawables(null, null, null, null);
            mBinding.tvFollowCount.setCompoundDrawablePadding(0);
        }

        // bindFans and setFollowCount can later replace this label with any text.
        mBinding.tvFollowCount.setText("粉丝 " + this.item.getUserFollowedCount());


        // The badge depends only on the two ids, as setSignPeople works out below.
        setSignPeople(this.item.getGicCreativeId(), this.item.getGicEditorialId());

        // The two flags pick one of four icons: both true gives eachother, followed only gives
        // followee, followee only gives followed, and neither gives tofollow.
        if (this.item.isUserFollowedState() && this.item.isUserFolloweeState()) {
            mBinding.btnMark.setImageResource(R.drawable.icon_eachother);
        } else if (this.item.isUserFollowedState() && !this.item.isUserFolloweeState()) {
            mBinding.btnMark.setImageResource(R.drawable.icon_followee);
        } else if (!this.item.isUserFollowedState() && this.item.isUserFolloweeState()) {
            mBinding.btnMark.setImageResource(R.drawable.icon_followed);
        } else {
            mBinding.btnMark.setImageResource(R.drawable.icon_tofollow);
        }

        // throttleFirst passes the first tap and drops any further taps in the next second.
        RxView.clicks(mBinding.rlUser).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.clickUser(NearbyPeopleCardView.this.item);
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnMark).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.clickFollow(NearbyPeopleCardView.this.item);
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvSayHi).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mListener != null) {
                            mListener.clickSayHi(NearbyPeopleCardView.this.item);
                        }
                        // The swipe menu closes and the greeting is logged even when no listener
                        // is set.
                        mBinding.swipeLayout.smoothClose();
                        PxLogUtil.addAliLog("nearby-photographer-greet");
                    }
                }, new ActionThrowable());

        mBinding.swipeLayout.setMExpandListener(new SwipeMenuLayout.ExpandListener() {
            @Override
            public void onExpand() {
                // A left swipe is logged only after the config preference records that the nearby
                // animation guide was shown.
                if (App.getInstance().getConfigPreferences().getNearbyAnimationGuideShown()) {
                    PxLogUtil.addAliLog("nearby-photographer-Left-slip");
                }
            }
        });
    }

    public void bindFans(String fans) {
        mBinding.tvFollowCount.setText(fans);
    }

    public void setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean showSignIMG = false;
        // The badge shows when either id is all digits. "123" counts, but "12a", an empty string
        // or null do not.
        boolean user = TextUtils.isEmpty(gicCreativeId)? false: gicCreativeId.matches("\\d+");
        boolean editor = TextUtils.isEmpty(gicEditorialId)? false: gicEditorialId.matches("\\d+");
        if (user || editor) {
            showSignIMG = true;
        }

        if (!showSignIMG) {
            // INVISIBLE keeps the badge's space, so the row layout stays the same for people with
            // and without a badge.
            mBinding.ivBadge.setVisibility(INVISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(VISIBLE);
        }
    }

    /**
     * Lets a caller change the follow icon after a follow action. The next bind sets it again from
     * the person's flags.
     */
    public void setButtonResource(int resId) {
        mBinding.btnMark.setImageResource(resId);
    }

    /**
     * Replaces the whole follower label, including the prefix that bind adds.
     */
    public void setFollowCount(String count) {
        mBinding.tvFollowCount.setText(count);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_nearby_people;
    }

    /**
     * Callbacks for the row's three actions, each given the person bound when the tap happened.
     */
    public interface OnNearbyPeopleClickListener{
        void clickUser(People item);
        void clickFollow(People item);
        void clickSayHi(People item);
    }
}
