/*
 * Cell for one group chat member. bind casts the DataItem to GroupChatUser, stores it, and sets
 * the name, the markers for the current user and a follow icon. The icon is chosen from two flags,
 * followee state and followed state. init sends a throttled tap on the whole cell to that member's
 * profile. It sends a throttled tap on the follow button to a follow or unfollow request, and a
 * successful reply then updates the stored flag and the icon in place. setOwnerId compares against
 * the stored member, so it must come after bind.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemGroupChatUserCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupChatUserCardView extends ItemCardView<ItemGroupChatUserCardViewBinding> {

    private GroupChatUser mGroupChatUser;

    public GroupChatUserCardView(Context context) {
        super(context);
    }

    public GroupChatUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatUserCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        // The listener sits on the view itself, so a tap on the cell opens the profile. The follow
        // button has its own handler below.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mGroupChatUser != null) {
                            HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mGroupChatUser.getId()));
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mGroupChatUser != null && !User.isLoginApp()) {
                        // The request asks to follow when the followed flag is false and to
                        // unfollow when it is true. The same flag is flipped again only after a
                        // "200" reply.
                        RestManager.getInstance().getFollowPeople(!mGroupChatUser.isUserFollowedState(), mGroupChatUser.getId()).subscribe(response -> {
                            if ("200".equals(response.getStatus())) {
                                // The branches read the flags as they stood before the request,
                                // and they flip only the followed flag; the followee flag never
                                // changes here. Example: followee true and followed false. A
                                // successful follow sets followed to true and shows
                                // icon_eachother, which matches what bind would show for both
                                // flags set.
                                if (mGroupChatUser.isUserFolloweeState() && mGroupChatUser.isUserFollowedState()) {
                                    //互相关注-取消关注
                                    mGroupChatUser.setUserFollowedState(false);
                                    mBinding.btnFollow.setImageResource(R.drawable.icon_followee);
                                } else if (mGroupChatUser.isUserFolloweeState() && !mGroupChatUser.isUserFollowedState()) {
                                    //粉丝-关注
                                    mGroupChatUser.setUserFollowedState(true);
                                    mBinding.btnFollow.setImageResource(R.drawable.icon_eachother);
                                } else if (!mGroupChatUser.isUserFolloweeState() && mGroupChatUser.isUserFollowedState()) {
                                    //已关注-取关
                                    mGroupChatUser.setUserFollowedState(false);
                                    mBinding.btnFollow.setImageResource(R.drawable.icon_tofollow);
                                } else {
                                    //未关注-关注
                                    mGroupChatUser.setUserFollowedState(true);
                                    mBinding.btnFollow.setImageResource(R.drawable.icon_followed);
                                }

                            } else {
                                // On a reply other than "200", neither the flag nor the icon
                                // changes, and the server's message is shown instead.
                                ToastUtil.toast(response.getMessage());
                            }
                        }, new ActionThrowable());
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        // The cast assumes the adapter passes only GroupChatUser items to this view. Any other
        // DataItem throws ClassCastException.
        GroupChatUser groupChatUser = (GroupChatUser) item;
        this.mGroupChatUser = groupChatUser;

        mBinding.ivAvatar.bind(groupChatUser.getAvatar());

        if (!TextUtils.isEmpty(groupChatUser.getNickName())) {
            String nickName = HtmlUtil.unescapeHtml(groupChatUser.getNickName());
            // Length is measured on the unescaped text. A 14-character name shows its first 11
            // characters plus "...".
            if (nickName.length() > 11) {
                nickName = nickName.substring(0, 11) + "...";
            }
            mBinding.tvName.setText(nickName);
        } else {
            mBinding.tvName.setText("");
        }

        // For the current user, the follow button is hidden and the grey overlay and the tvMe
        // label are shown. Every other member gets the reverse. All three views are set on each
        // bind, so a recycled cell never keeps the previous member's state.
        if (User.isCurrentUserId(groupChatUser.getId())) {
            mBinding.ivAvatarGrey.setVisibility(View.VISIBLE);
            mBinding.tvMe.setVisibility(View.VISIBLE);
            mBinding.btnFollow.setVisibility(View.INVISIBLE);
        } else {
            mBinding.ivAvatarGrey.setVisibility(View.INVISIBLE);
            mBinding.tvMe.setVisibility(View.INVISIBLE);
            mBinding.btnFollow.setVisibility(View.VISIBLE);

            // Icon table: both flags give icon_eachother, followed alone gives icon_followed,
            // followee alone gives icon_followee, and neither gives icon_tofollow. The follow
            // handler in init picks icons by this same table after flipping the followed flag.
            if (groupChatUser.isUserFolloweeState() && groupChatUser.isUserFollowedState()) {
                //互相关注
                mBinding.btnFollow.setImageResource(R.drawable.icon_eachother);
            } else if (!groupChatUser.isUserFolloweeState() && groupChatUser.isUserFollowedState()) {
                //已关注
                mBinding.btnFollow.setImageResource(R.drawable.icon_followed);
            } else if (groupChatUser.isUserFolloweeState() && !groupChatUser.isUserFollowedState()) {
                //粉丝
                mBinding.btnFollow.setImageResource(R.drawable.icon_followee);
            } else {
                //未关注
                mBinding.btnFollow.setImageResource(R.drawable.icon_tofollow);
            }
        }
    }

    /**
     * This reads the member stored by bind, so a call made before bind hides the owner label. A
     * stored member with a null id throws here, and a null ownerId simply hides the label.
     */
    public void setOwnerId(String ownerId) {
        if (mGroupChatUser != null && mGroupChatUser.getId().equals(ownerId)) {
            mBinding.tvGroupOwner.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvGroupOwner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_group_chat_user_card_view;
    }
}
