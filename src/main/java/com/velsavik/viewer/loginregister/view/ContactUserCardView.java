/*
 * A list card showing one person's avatar, nickname and contact-book name, plus a follow toggle
 * button. bind stores the People item in mPeople and fills the views, and setFollow styles the
 * button from the person's followee state. Button taps are throttled and reach onClickFollow,
 * which sends a follow or unfollow request. When the response status is "200" it flips the stored
 * state, restyles the button if the card still shows that person, and notifies the listener. Taps
 * do nothing until both bind and setOnContactUserCardViewListener have been called.
 */
package com.velsavik.viewer.loginregister.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemContactUserCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ContactUserCardView extends ItemCardView<ItemContactUserCardViewBinding> {
    /**
     * The person most recently bound; each bind replaces it, and click handling reads it.
     */
    private People mPeople;
    private OnContactUserCardViewListener onContactUserCardViewListener;

    /**
     * Without a listener, onClickFollow sends no request at all.
     */
    public void setOnContactUserCardViewListener(OnContactUserCardViewListener onContactUserCardViewListener) {
        this.onContactUserCardViewListener = onContactUserCardViewListener;
    }

    public ContactUserCardView(Context context) {
        super(context);
    }

    public ContactUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst passes only the first tap in each 200 ms window, so a quick double tap
        // sends one request; ActionThrowable receives any stream error.
        RxView.clicks(mBinding.tvFollow).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onClickFollow();
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        // dataItem must be a People, otherwise the cast throws ClassCastException.
        final People people = (People) dataItem;
        mPeople = people;
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(people.getAvatar()), mBinding.ivAvatar,
                R.mipmap.ic_avatar_placeholder);
        // Null or empty names set "" explicitly, because a reused card would otherwise keep the
        // previous person's text.
        if (!TextUtils.isEmpty(people.getNickName())) {
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }
        if (!TextUtils.isEmpty(people.getPhoneNickName())) {
            mBinding.tvContactName.setText("通讯录名称：" + HtmlUtil.unescapeHtml(people.getPhoneNickName()));
        } else {
            mBinding.tvContactName.setText("");
        }
        setFollow(people);
        // The current user cannot follow themselves, so the button is hidden; INVISIBLE keeps its
        // layout space, so the row does not shift.
        if (User.isCurrentUserId(people.getId())) {
            mBinding.tvFollow.setVisibility(INVISIBLE);
        } else {
            mBinding.tvFollow.setVisibility(VISIBLE);
        }
    }

    private void setFollow(People people) {
        if (people.isUserFolloweeState()) {
            mBinding.tvFollow.setText(getResources().getString(R.string.followed));
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_radius999_blue12);
            mBinding.tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
            Drawable drawable = ContextCompat.getDrawable(getContext(),
                    R.mipmap.icon_contacts_yes);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBinding.tvFollow.setCompoundDrawables(drawable, null, null, null);
        } else {
            mBinding.tvFollow.setText(getResources().getString(R.string.add_follow));
            mBinding.tvFollow.setBackgroundResource(R.drawable.bg_radius999_blue);
            mBinding.tvFollow.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            // Clears the check icon that the followed state may have left on this reused view.
            mBinding.tvFollow.setCompoundDrawables(null, null, null, null);
        }
    }

    private void onClickFollow() {
        if (null != mPeople && null != onContactUserCardViewListener) {
            // The state and person are captured at tap time, so the callback acts on them even if
            // the card is rebound meanwhile; for example, true sends getFollowPeople(false, id)
            // and success stores false.
            boolean isFollowee = mPeople.isUserFolloweeState();
            People people = mPeople;
            RestManager.getInstance().getFollowPeople(!isFollowee,
                    mPeople.getId()).subscribe(result -> {
                if ("200".equals(result.getStatus())) {
                    people.setUserFolloweeState(!isFollowee);

                    // The view is restyled only if it still shows the same object; if it was
                    // rebound to someone else, only the data object is updated.
                    if (people == mPeople) {
                        setFollow(people);
                    }
                    onContactUserCardViewListener.onFollowClick();
                } else {
                    // The status is compared as a string; any other value shows the server's
                    // message and leaves the state unchanged.
                    ToastUtil.toast(result.getMessage());
                }

            }, new ActionThrowable());
        }
    }

    public interface OnContactUserCardViewListener {
        void onFollowClick();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_contact_user_card_view;
    }
}
