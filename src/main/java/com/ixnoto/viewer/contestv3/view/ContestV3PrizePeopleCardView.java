/*
 * Builds a card that shows one person's name, follower count, cover and avatar, plus a follow
 * button styled by the follow state. The constructors inflate the card layout into this view and
 * bind its children. After that, bind stores the person in mPeople and fills the views. A click on
 * the follow button sends a follow or unfollow request for the stored person. When the request
 * succeeds, it updates that person's model and refreshes the button and count only if the card
 * still shows the same person.
 */
package com.ixnoto.viewer.contestv3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AspectRatioImageView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;

public class ContestV3PrizePeopleCardView extends FrameLayout {

    @BindView(R.id.tv_prize_name)
    TextView tvPrizeName;
    @BindView(R.id.imageview_cover)
    AspectRatioImageView mCoverImageView;
    @BindView(R.id.imageview_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.textview_fullname)
    TextView mFullnameTextView;
    @BindView(R.id.textview_followers)
    TextView mFollowersTextView;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;
    @BindView(R.id.iv_follow_state)
    ImageView ivFollowState;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    private Unbinder mUnbinder;
    /**
     * Person last passed to bind. It stays null until then, and while it is null follow clicks do
     * nothing.
     */
    private People mPeople;

    public ContestV3PrizePeopleCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public ContestV3PrizePeopleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ContestV3PrizePeopleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bound views are children of the
     * inflated layout. attrs and defStyleAttr are not read.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v3_contest_v3_prize_people_card_view, this, true);
        mUnbinder = ButterKnife.bind(this);
    }

    public void bind(People people) {
        // A null person leaves the card showing whatever it showed before.
        if (people == null) {
            return;
        }
        mPeople = people;
        // On the current user's own card, INVISIBLE hides the follow button but keeps its space,
        // so the layout does not shift.
        if (User.isCurrentUserId(people.getId())) {
            llFollow.setVisibility(INVISIBLE);
        } else {
            llFollow.setVisibility(VISIBLE);
            boolean isFollowee = mPeople.isUserFolloweeState();
            boolean isFollowed = mPeople.isUserFollowedState();
            // setFollow takes the followed flag first and the followee flag second, the reverse of
            // the order in which they are read here.
            setFollow(isFollowed, isFollowee);
        }

        // A null or empty nickname clears the text, so a reused card does not keep an earlier
        // name.
        if (!TextUtils.isEmpty(mPeople.getNickName())) {
            mFullnameTextView.setText(HtmlUtil.unescapeHtml(mPeople.getNickName()));
        } else {
            mFullnameTextView.setText("");
        }
        // The label is rebuilt from the model's count on every bind and after every successful
        // follow change.
        mFollowersTextView.setText("粉丝 " + (mPeople.getUserFollowedCount()));

        // Without a cover base URL, the cover shows the grey colour resource instead of an image.
        if (mPeople.getCoverUrl() != null && !TextUtils.isEmpty(mPeople.getCoverUrl().getBaseUrl())) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mPeople.getCoverUrl().getBaseUrl()), mCoverImageView);
        } else {
            mCoverImageView.setImageResource(R.color.pxGrey);
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mPeople.getAvatar()), mAvatarImageView, R.drawable.avatar_placeholder);
    }

    @OnClick(R.id.ll_follow)
    public void onClickFollow(View view) {
        // Clicks do nothing if no person is bound or the app user is not logged in.
        if (mPeople != null && User.isLoginApp()) {
            boolean isFollowee = mPeople.isUserFolloweeState();
            // The count and the person are captured before the request. The callback then updates
            // the person who was tapped even if bind has since replaced mPeople. For example, a
            // count of 10 at click time becomes 9 after an unfollow succeeds.
            int followerCount = mPeople.getUserFollowedCount();
            People people = mPeople;
            if (isFollowee) {
                // A true followee state means the user already follows this person, so this branch
                // sends false to unfollow.
                RestManager.getInstance().getFollowPeople(false, mPeople.getId()).subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        people.setUserFolloweeState(false);
                        people.setUserFollowedCount(followerCount - 1);
                        // Reference equality checks that the card still shows the tapped person.
                        // If not, only the model changes and the views stay as bound.
                        if (people == mPeople) {
                            setFollow(people.isUserFollowedState(), people.isUserFolloweeState());
                            mFollowersTextView.setText("粉丝 " + (people.getUserFollowedCount()));
                        }
                    } else {
                        // Any status other than "200" leaves the model unchanged and shows the
                        // server's message. Errors in the request itself go to ActionThrowable.
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());

            } else {
                // With no current followee state, this branch sends true to follow, and success
                // raises the captured count by one.
                RestManager.getInstance().getFollowPeople(true, mPeople.getId()).subscribe(result -> {
                    if ("200".equals(result.getStatus())) {
                        people.setUserFolloweeState(true);
                        people.setUserFollowedCount(followerCount + 1);
                        if (people == mPeople) {
                            setFollow(people.isUserFollowedState(), people.isUserFolloweeState());
                            tvFollow.setTextColor(getResources().getColor(R.color.pxWhite));
                            mFollowersTextView.setText("粉丝 " + (people.getUserFollowedCount()));
                        }
                    } else {
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
            }
        }
    }

    /**
     * Chooses one of four styles. Both flags true gives the mutual style with white text. Followee
     * only gives the selected style with white text. Followed only and neither flag share the
     * normal background, the label and blue text, and differ only in the icon.
     */
    private void setFollow(boolean isFollowed, boolean isFollowee) {
        if (isFollowed && isFollowee) {
            llFollow.setBackgroundResource(R.drawable.bg_follow_each_other);
            ivFollowState.setImageResource(R.mipmap.icon_follow_arrow_white);
            tvFollow.setText(R.string.each_other_Followed);
            tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));

        } else if (isFollowee && !isFollowed) {
            llFollow.setBackgroundResource(R.drawable.bg_follow_select);
            ivFollowState.setImageResource(R.mipmap.icon_follow_yes);
            tvFollow.setText(R.string.Followee);
            tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxWhite));

        } else if (!isFollowee && isFollowed) {
            llFollow.setBackgroundResource(R.drawable.bg_follow_normal);
            ivFollowState.setImageResource(R.mipmap.icon_follow_arrow);
            tvFollow.setText(R.string.Followed);
            tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));

        } else {
            llFollow.setBackgroundResource(R.drawable.bg_follow_normal);
            ivFollowState.setImageResource(R.mipmap.icon_follow_add);
            tvFollow.setText(R.string.Followed);
            tvFollow.setTextColor(getContext().getResources().getColor(R.color.pxBlue));
        }
    }

    /**
     * The prize name shows only when visible is true and the name is non-empty. Otherwise GONE removes
     * it from the layout.
     */
    public void setVisibilityPrizeName(boolean visible, String prizeName) {
        if (visible && !TextUtils.isEmpty(prizeName)) {
            tvPrizeName.setVisibility(VISIBLE);
            tvPrizeName.setText(HtmlUtil.unescapeHtml(prizeName));
        } else {
            tvPrizeName.setVisibility(GONE);
        }
    }
}
