/*
 * Renders one person as a list card and lets the user follow or unfollow them. bind fills the
 * cover, avatar, name, fan count, sex icon, badge, follow button and tribe role from a People item
 * and keeps that item in mPeople. The follow button click, throttled to once a second, sends a
 * follow or unfollow request for the kept person. On status "200" it flips the follow state and
 * adjusts the fan count on that People object, and redraws only if the card still shows the same
 * person. Any other status shows the server message as a toast.
 */
package com.velsavik.viewer.shared.people.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPeopleBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PeopleCardView extends ItemCardView<ItemCardViewPeopleBinding> {
    /**
     * Last bound item; null until the first bind, in which case onClickFollow does nothing.
     */
    private People mPeople;

    public PeopleCardView(Context context) {
        super(context);
    }

    public PeopleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeopleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr){
        super.init(attrs, defStyleAttr);
        // Subscribed once in init and kept across rebinds; the handler reads mPeople at click
        // time, so it always acts on the currently bound person.
        RxView.clicks(mBinding.llFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onClickFollow();
                    }
                });
    }

    @Override
    public void bind(DataItem dataItem) {
        People people = (People) dataItem;
        mPeople = people;
        // The cover is loaded at the p2 size with a grey placeholder while it loads.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP2(mPeople.getCoverUrl()),
                        mBinding.ivCover, R.color.pxGrey);
        mBinding.ivAvatar.bind(people.getAvatar());
        setSignPeople(people.getGicCreativeId(), people.getGicEditorialId());
        if (!TextUtils.isEmpty(mPeople.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            // Clearing the name matters because cards are rebound, and a previous person's name
            // would otherwise remain.
            mBinding.tvName.setText("");
        }
        mBinding.tvFansCount.setText("粉丝 " + people.getUserFollowedCount());
        // "1" and "2" choose the two icons; any other value, including null, hides the icon with
        // GONE.
        if ("1".equals(people.getSex())) {
            mBinding.ivSex.setImageResource(R.mipmap.icon_male);
            mBinding.ivSex.setVisibility(VISIBLE);
        } else if ("2".equals(people.getSex())) {
            mBinding.ivSex.setImageResource(R.mipmap.icon_female);
            mBinding.ivSex.setVisibility(VISIBLE);
        } else {
            mBinding.ivSex.setVisibility(GONE);
        }

        if (User.isCurrentUserId(people.getId())) {
            // INVISIBLE rather than GONE keeps the button's space, so the user's own card lines up
            // with the others.
            mBinding.llFollow.setVisibility(View.INVISIBLE);
        } else {
            mBinding.llFollow.setVisibility(VISIBLE);
            boolean followed = mPeople.isUserFolloweeState();
            // The followed state goes in as isFollow and the followee state as isFollowee;
            // onClickFollow toggles only the followee state.
            setFollow(mPeople.isUserFollowedState(), followed);
        }

        // The user type goes in as userRole and the role as roleName, so the leader or admin check
        // runs on the type value.
        setUserRole(people.getUserType(), people.getUserRole());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_people;
    }


    /**
     * Two flags give four looks: both true shows the mutual label, only isFollowee the plain
     * followed label, only isFollow the follows-you label on blue, and neither the blue follow
     * prompt; setImageResource(0) clears the icon.
     */
    private void setFollow(boolean isFollow, boolean isFollowee) {
        if(isFollow && isFollowee){
            mBinding.llFollow.setBackgroundResource(R.drawable.bg_follow_normal_v3);
            mBinding.ivFollowState.setImageResource(R.mipmap.icon_profile_v3_follow_each);
            mBinding.tvFollow.setText(R.string.each_other_Followed);
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
        } else if(isFollowee && !isFollow){
            mBinding.llFollow.setBackgroundResource(R.drawable.bg_follow_normal_v3);
            mBinding.ivFollowState.setImageResource(0);
            mBinding.tvFollow.setText("已关注");
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
        } else if(!isFollowee && isFollow){
            mBinding.llFollow.setBackgroundResource(R.drawable.bg_follow_blue_v3);
            mBinding.ivFollowState.setImageResource(R.mipmap.icon_profile_v3_followee_yours);
            mBinding.tvFollow.setText(R.string.FolloweeYours);
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
        } else {
            mBinding.llFollow.setBackgroundResource(R.drawable.bg_follow_blue_v3);
            mBinding.ivFollowState.setImageResource(0);
            mBinding.tvFollow.setText("+ 关注");
            mBinding.tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));
        }
    }

    public void setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean signCreative = false;
        boolean signEditorial = false;
        if (!TextUtils.isEmpty(gicCreativeId)) {
            // An id counts only if it is all digits: "123" shows the badge, while "12a" or an
            // empty value does not.
            signCreative = gicCreativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(gicEditorialId)) {
            signEditorial = gicEditorialId.matches("\\d+");
        }
        if (signCreative || signEditorial) {
            mBinding.ivBadge.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both values must be non-empty, and the type must equal "leader" or "admin" ignoring case,
     * such as "Admin"; anything else hides the row while keeping its space.
     */
    public void setUserRole(String userRole, String roleName) {
        if (TextUtils.isEmpty(userRole) || TextUtils.isEmpty(roleName)) {
            mBinding.llAdmin.setVisibility(View.INVISIBLE);
        } else {
            mBinding.llAdmin.setVisibility(View.VISIBLE);
            if ("leader".equalsIgnoreCase(userRole)) {
                mBinding.ivAdmin.setImageResource(R.drawable.icon_tribe_leader);
                mBinding.tvAdmin.setText(roleName);
            } else if ("admin".equalsIgnoreCase(userRole)) {
                mBinding.ivAdmin.setImageResource(R.drawable.icon_tribe_andmin);
                mBinding.tvAdmin.setText(roleName);
            } else {
                mBinding.llAdmin.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the prize name when requested and not empty.
     */
    public void setVisibilityPrizeName(boolean isPrize, String prizeName) {
        if (isPrize && !TextUtils.isEmpty(prizeName)) {
            mBinding.tvPrizeName.setVisibility(View.VISIBLE);
            mBinding.tvPrizeName.setText(HtmlUtil.unescapeHtml(prizeName));
        } else {
            mBinding.tvPrizeName.setVisibility(View.GONE);
        }
    }

    private void onClickFollow() {
        // A logged-out user or a card not yet bound makes the click do nothing, with no message.
        if (mPeople == null || !User.isLoginApp()) {
            return;
        }

        // The state and count are read before the request; for example, not followed with 10 fans
        // sends a follow request and on success stores followed with 11 fans.
        boolean followed = mPeople.isUserFolloweeState();
        int followCount = mPeople.getUserFollowedCount();
        // Holding this reference makes the response update the person who was clicked, even if the
        // card is rebound to someone else before it arrives.
        final People people = mPeople;
        RestManager.getInstance().getFollowPeople(!followed, mPeople.getId())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult restResult) {
                        // The status is compared as the string "200"; any other value, including
                        // null, takes the toast branch.
                        if ("200".equals(restResult.getStatus())) {
                            if (followed) {
                                people.setUserFolloweeState(false);
                                people.setUserFollowedCount(followCount - 1);
                            } else {
                                people.setUserFolloweeState(true);
                                people.setUserFollowedCount(followCount + 1);
                            }
                            // Reference comparison: the views are redrawn only while this card
                            // still shows the same object that was clicked.
                            if (people == mPeople) {
                                setFollow(people.isUserFollowedState(), people.isUserFolloweeState());
                                mBinding.tvFansCount.setText("粉丝 " + people.getUserFollowedCount());
                            }
                        } else {
                            ToastUtil.toast(restResult.getMessage());
                        }
                    }
                }, new ActionThrowable());
    }
}
