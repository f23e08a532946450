/*
 * Shows one dialogue's operator as a card with an avatar, an unescaped nickname, a follower count
 * and a follow button whose icon encodes the two follow flags. init subscribes three click
 * streams, each throttled to the first tap per second. bind stores the item in mDialogue, and
 * every click handler reads that field later, so taps act on whatever item was bound most
 * recently. A follow tap sends a follow or unfollow request. On status "200" it flips the followee
 * flag on the operator info object and swaps the icon, but only if the card still shows that same
 * dialogue.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageFollowCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.MessageOperatorInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 消息关注卡片。
 */
public class MessageFollowCardView extends ItemCardView<ItemMessageFollowCardViewBinding> {

    /**
     * Holds the last item passed to bind. It stays null until the first bind, which is why both
     * click paths check it before use.
     */
    private Dialogue mDialogue;

    public MessageFollowCardView(Context context) {
        super(context);
    }

    public MessageFollowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFollowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // Tapping anywhere on the card opens the operator's profile. throttleFirst keeps the first
        // tap and drops any others within one second, so a burst of taps opens one screen.
        // ActionThrowable receives any stream error.
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startProfileFragment();
                    }
                }, new ActionThrowable());

        // The avatar opens the same profile as the card and also records a log event for the
        // avatar tap.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startProfileFragment();
                        PxLogUtil.addAliLog("messages-user-head");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnFollow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onFollowClick();
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {
        // The cast throws ClassCastException if the adapter passes anything other than a Dialogue.
        final Dialogue dialogue = (Dialogue) item;
        mDialogue = dialogue;

        // mDialogue is set before this check, so clicks still reach this item. With no message,
        // the views are reset to their empty state.
        if (dialogue.getMessage() == null) {
            mBinding.ivAvatar.defaultRes();
            mBinding.tvName.setText("");
            mBinding.tvFollowers.setText("");
            mBinding.btnFollow.setVisibility(INVISIBLE);
            return;
        }

        // operatorInfo may be null, so each block below checks it and falls back to a blank or
        // default view.
        final MessageOperatorInfo operatorInfo = dialogue.getMessage().getOperatorInfo();

        if (operatorInfo != null
                && operatorInfo.getAvatar() != null) {
            mBinding.ivAvatar.bind(operatorInfo.getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }

        if (operatorInfo != null
                && !TextUtils.isEmpty(operatorInfo.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(operatorInfo.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }

        if (operatorInfo != null) {
            // For example, a count of 12 shows as "粉丝 12".
            final String followers = "粉丝 " + operatorInfo.getUserFollowedCount();
            mBinding.tvFollowers.setText(followers);
        } else {
            mBinding.tvFollowers.setText("");
        }

        // The button is hidden when the operator's id is the signed-in user's id. Otherwise it is
        // shown.
        if (operatorInfo != null
                && User.isCurrentUserId(operatorInfo.getId())) {
            mBinding.btnFollow.setVisibility(INVISIBLE);
        } else {
            mBinding.btnFollow.setVisibility(VISIBLE);
        }

        // This decides the same visibility again and also picks the icon. Both flags true gives
        // icon_eachother, only the followed flag gives icon_followee, only the followee flag gives
        // icon_followed, and neither gives icon_tofollow.
        if (operatorInfo != null) {
            if (User.isCurrentUserId(operatorInfo.getId())) {
                mBinding.btnFollow.setVisibility(INVISIBLE);
            } else {
                mBinding.btnFollow.setVisibility(VISIBLE);
                if (operatorInfo.isUserFolloweeState() && operatorInfo.isUserFollowedState()) {//互相关注
                    mBinding.btnFollow.setImageResource(R.drawable.icon_eachother);
                } else if (!operatorInfo.isUserFolloweeState() && operatorInfo.isUserFollowedState()) {
                    mBinding.btnFollow.setImageResource(R.drawable.icon_followee);
                } else if (operatorInfo.isUserFolloweeState() && !operatorInfo.isUserFollowedState()) {
                    mBinding.btnFollow.setImageResource(R.drawable.icon_followed);
                } else {
                    mBinding.btnFollow.setImageResource(R.drawable.icon_tofollow);
                }
            }
        } else {
            mBinding.btnFollow.setVisibility(INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_message_follow_card_view;
    }

    /**
     * Nothing happens unless the bound dialogue has a message with operator info. The profile
     * screen is opened by operator id.
     */
    private void startProfileFragment() {
        if (mDialogue != null
                && mDialogue.getMessage() != null
                && mDialogue.getMessage().getOperatorInfo() != null) {
            HeadlessFragmentStackActivity.startInstance(getContext(),
                    ProfileFragment.class,
                    ProfileFragment.makeArgs(mDialogue.getMessage().getOperatorInfo().getId()));
        }
    }

    /**
     * The request is sent only when a dialogue with operator info is bound and the user is logged
     * in. Otherwise the tap is silently ignored.
     */
    private void onFollowClick() {
        if (mDialogue != null
                && mDialogue.getMessage() != null
                && mDialogue.getMessage().getOperatorInfo() != null
                && User.isLoginApp()) {
            // The dialogue is captured here so the async callback can tell whether this card has
            // since been rebound to a different item.
            final Dialogue dialogue = mDialogue;
            final MessageOperatorInfo operatorInfo = mDialogue.getMessage().getOperatorInfo();

            // The first argument is the negated followee flag. When not yet following it passes
            // true to request a follow, and when already following it passes false to request an
            // unfollow.
            RestManager.getInstance()
                    .getFollowPeople(!operatorInfo.isUserFolloweeState(), operatorInfo.getId())
                    .subscribe(result -> {
                        // The branches read the flags as they were before the request. For
                        // example, with followee=true and followed=true an unfollow is sent. On
                        // "200" followee becomes false and the icon becomes icon_followee, which
                        // matches what bind shows for false/true.
                        if ("200".equals(result.getStatus())) {
                            if (operatorInfo.isUserFolloweeState() && operatorInfo.isUserFollowedState()) {
                                operatorInfo.setUserFolloweeState(false);
                                setFollowIcon(dialogue, R.drawable.icon_followee);
                            } else if (operatorInfo.isUserFolloweeState() && !operatorInfo.isUserFollowedState()) {//已关注-->加关注
                                operatorInfo.setUserFolloweeState(false);
                                setFollowIcon(dialogue, R.drawable.icon_tofollow);
                            } else if (!operatorInfo.isUserFolloweeState() && operatorInfo.isUserFollowedState()) {
                                operatorInfo.setUserFolloweeState(true);
                                setFollowIcon(dialogue, R.drawable.icon_eachother);
                                PxLogUtil.addAliLog("messages-follow-list-follow");
                            } else {
                                operatorInfo.setUserFolloweeState(true);
                                setFollowIcon(dialogue, R.drawable.icon_followed);
                                PxLogUtil.addAliLog("messages-follow-list-follow");
                            }
                        } else {
                            // On any other status the flags are left untouched and the server's
                            // message is shown as a toast.
                            ToastUtil.toast(result.getMessage());
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * This uses an identity check against the current binding. If the card was recycled to another
     * dialogue, the icon is left alone. The flag was still changed on the old operator info, so a
     * later bind of that dialogue shows the new state.
     */
    private void setFollowIcon(Dialogue dialogue, int resId) {
        if (mDialogue == dialogue) {
            mBinding.btnFollow.setImageResource(resId);
        }
    }
}
