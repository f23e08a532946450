/*
 * Shows one user in a follow list: avatar, unescaped nickname, follower count, and a follow button
 * whose selected state reflects whether the viewer follows that user. bind stores the UserFollow
 * and the hosting UserFollowFragment. A tap on the card or on the avatar dismisses that fragment
 * and opens the user's profile. The follow button sends a request through RestManager. Unlike the
 * skill card, it changes the model and the views only after the server reports status "200", and
 * otherwise shows the returned message as a toast.
 */
package com.ixnoto.viewer.shared.users.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserFollow;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class UserFollowCardView extends FrameLayout {

    private Unbinder mUnbinder;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_followers)
    TextView tvFollowers;

    @BindView(R.id.btn_follow)
    ImageButton btnFollow;

    /**
     * Last user passed to bind, or null before the first bind, in which case the avatar, card and
     * follow taps do nothing. click() compares its captured target against this field before
     * redrawing.
     */
    private UserFollow mUserFollow;
    /**
     * The fragment hosting this card. It may be null, in which case goToUserInfoActivity skips the
     * dismiss.
     */
    private UserFollowFragment userFollowFragment;

    public UserFollowCardView(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public UserFollowCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public UserFollowCardView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflate the layout for this view
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_user_follow_card_view, this, true);

        mUnbinder = ButterKnife.bind(this);
    }

    public void bind(UserFollow userFollow, UserFollowFragment userFollowFragment) {
        if (userFollow == null)
            return;
        this.mUserFollow = userFollow;
        this.userFollowFragment = userFollowFragment;
        // The avatar URL goes through ImgUrlUtil.getA1 before loading, with avatar_placeholder
        // passed as the placeholder resource.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(userFollow.getAvatar()), ivAvatar, R.drawable.avatar_placeholder);

        if (!TextUtils.isEmpty(userFollow.getNickName())) {
            final String name = HtmlUtil.unescapeHtml(userFollow.getNickName());
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
        // The raw follower count is concatenated directly with its suffix.
        tvFollowers.setText(userFollow.getUserFollowedCount() + "位粉丝");

        // On the current user's own card, the button is made INVISIBLE rather than GONE, so it
        // keeps its layout space.
        if (User.isCurrentUserId(userFollow.getId())) {
            btnFollow.setVisibility(View.INVISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        if (userFollow.getUserFolloweeState()) {
            btnFollow.setSelected(true);
        } else {
            btnFollow.setSelected(false);
        }
        // A new listener is set on every bind. It reads mUserFollow at click time, so a rebound
        // card opens the newer user, and it reports the click to the Sensors Data tracking helper.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserFollow != null)
                    goToUserInfoActivity(mUserFollow.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @OnClick(R.id.iv_avatar)
    public void onClickAvatar(View view) {
        if (mUserFollow != null) {
            goToUserInfoActivity(mUserFollow.getId());
        }
    }

    /**
     * The hosting fragment is dismissed before the profile screen is started.
     */
    private void goToUserInfoActivity(String userId) {
        if (userFollowFragment != null)
            userFollowFragment.dismiss();
        HeadlessFragmentStackActivity.startInstance(getContext()
                , ProfileFragment.class, ProfileFragment.makeArgs(userId));
    }

    @OnClick(R.id.btn_follow)
    public void onClickFollow(View view) {
        // If the user is not logged in, the tap is silently ignored.
        if (mUserFollow == null || !User.isLoginApp())
            return;

        boolean currentState = mUserFollow.getUserFolloweeState();
        int currentCount = mUserFollow.getUserFollowedCount();

        // Requests the opposite state with a count adjusted by one. For example, a followed user
        // with 10 fans leads to click(false, 9, id), and an unfollowed one leads to click(true,
        // 11, id).
        if (currentState) {
            click(false, currentCount - 1, mUserFollow.getId());
        } else {
            click(true, currentCount + 1, mUserFollow.getId());
        }
        // This text comes from the model count, which click has not changed at this point; click
        // updates the model only when the response succeeds.
        tvFollowers.setText(mUserFollow.getUserFollowedCount() + "名粉丝");
    }

    private void click(boolean state, int count, String targetId) {
        // The user is captured so the response updates the object the request was for, even if
        // bind has since replaced mUserFollow.
        final UserFollow target = mUserFollow;
        RestManager.getInstance().getFollowPeople(state, targetId)
                .subscribe(result -> {
                    // The status is compared as the string "200". Any other status leaves the
                    // model and the views unchanged.
                    if ("200".equals(result.getStatus())) {
                        target.setUserFolloweeState(state);
                        target.setUserFollowedCount(count);
                        // The views are redrawn only if the card still shows the same user.
                        if (target == mUserFollow) {
                            btnFollow.setSelected(state);
                            tvFollowers.setText(count + "名粉丝");
                        }
                    } else {
                        ToastUtil.toast(result.getMessage());
                    }
                }, new ActionThrowable());
    }

}
