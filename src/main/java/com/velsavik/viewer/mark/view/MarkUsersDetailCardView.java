/*
 * Renders one reviewer card: bind takes a MarkUser, stores it in mMarkUser and fills the name,
 * finish hours, mark count, price, star rating, description, up to three tags, avatar and a sign
 * badge. The click streams set up in init read that stored user later, so a tap before the first
 * bind does nothing but dismiss the dialog. Avatar and name taps open the user's profile and, when
 * a dialog was given through setMarkUsersDialogFragment, dismiss it. The mark button opens the
 * mark detail screen only for a logged-in app user.
 */
package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkUserDetailBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.mark.MarkDetailActivity;
import com.velsavik.viewer.mark.MarkUsersDialogFragment;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkUsersDetailCardView extends ItemCardView<ItemCardViewMarkUserDetailBinding> {
    /**
     * Set by the host through setMarkUsersDialogFragment; when non-null, goToProfile dismisses it
     * after starting the profile screen.
     */
    private MarkUsersDialogFragment mMarkUsersDialogFragment;
    /**
     * Holds the user from the last bind. The click handlers check it for null because a tap can
     * come before any bind.
     */
    private MarkUser mMarkUser;


    public MarkUsersDetailCardView(Context context) {
        super(context);
    }

    public MarkUsersDetailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkUsersDetailCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrSet, int specificCss) {
        super.init(attrSet, specificCss);

        // throttleFirst lets the first click through and drops the rest for one second, so a
        // double tap opens the profile once. These subscriptions are made in init rather than in
        // bind, so binding the card to another user needs no new listeners.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        goToProfile();
                    }
                });
        RxView.clicks(mBinding.tvMarkerName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        goToProfile();
                    }
                });
        RxView.clicks(mBinding.btnMark)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The tap needs both a bound user and a logged-in app user; if either is
                        // missing it is ignored.
                        if (mMarkUser != null && User.isLoginApp()) {
                            MarkDetailActivity.startInstance(getContext(), mMarkUser);
                            // The log event is sent only on the path that started the detail
                            // screen.
                            PxLogUtil.addAliLog("nolog_commentator_comment");

                        }
                    }
                });

    }

    public void setMarkUsersDialogFragment(MarkUsersDialogFragment MarkUsersDialogFragment) {
        this.mMarkUsersDialogFragment = MarkUsersDialogFragment;
    }

    @Override
    public void bind(DataItem markUser) {

        MarkUser user = (MarkUser) markUser;
        if (user == null) {
            // A null item leaves mMarkUser and every view as the previous bind left them.
            return;
        }
        mMarkUser = user;
        if (!TextUtils.isEmpty(user.getNickName())) {
            mBinding.tvMarkerName.setText(HtmlUtil.unescapeHtml(mMarkUser.getNickName()));
        } else {
            // An empty or null nickname clears the text explicitly; otherwise a recycled card
            // would keep the previous user's name.
            mBinding.tvMarkerName.setText("");
        }


        // Finish time gets an h suffix, and the price below gets a yuan sign prefix.
        mBinding.tvFinishTime.setText("完成时间 " + DecimalFormatUtil.formatMax2Decimal(mMarkUser.getFinishIn()) + "h");
        mBinding.tvMarkCount.setText("点评次数 " + mMarkUser.getMarkCount());
        mBinding.tvMarkPrice.setText("¥" + DecimalFormatUtil.format2Decimal(mMarkUser.getPrize()));

        // The star value drives both the rating bar, cast to float, and the number shown next to
        // it.
        mBinding.rbStar.setRating((float) mMarkUser.getStar());
        mBinding.tvRating.setText("" + DecimalFormatUtil.format(mMarkUser.getStar()));
        mBinding.tvMarkUserDescription.setText(HtmlUtil.unescapeHtml(mMarkUser.getDescription()));
        // All three tags are hidden first so a card recycled from a user with more tags shows none
        // of the old ones. Then only as many are shown as the split yields, up to three. For
        // example, "a,b" shows tag1 and tag2 and leaves tag3 gone; entries past the third are
        // ignored.
        mBinding.tvMarkTag1.setVisibility(GONE);
        mBinding.tvMarkTag2.setVisibility(GONE);
        mBinding.tvMarkTag3.setVisibility(GONE);
        if (!TextUtils.isEmpty(mMarkUser.getTags())) {
            String[] tags = mMarkUser.getTags().split(",");
            if (tags.length >= 1) {
                mBinding.tvMarkTag1.setVisibility(VISIBLE);
                mBinding.tvMarkTag1.setText(HtmlUtil.unescapeHtml(tags[0]));
            }
            if (tags.length >= 2) {
                mBinding.tvMarkTag2.setVisibility(VISIBLE);
                mBinding.tvMarkTag2.setText(HtmlUtil.unescapeHtml(tags[1]));
            }
            if (tags.length >= 3) {
                mBinding.tvMarkTag3.setVisibility(VISIBLE);
                mBinding.tvMarkTag3.setText(HtmlUtil.unescapeHtml(tags[2]));
            }
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mMarkUser.getAvatar()),
                mBinding.ivAvatar, R.drawable.avatar_placeholder);
        // Runs last, after the avatar load, and toggles only the badge view.
        setSignPeople(mMarkUser.getGicCreativeId(), mMarkUser.getGicEditorialId());

    }

    /**
     * Opens the bound user's profile in a headless fragment stack activity, then dismisses the
     * host dialog if one is set. The dismiss runs even when no user is bound.
     */
    private void goToProfile() {
        if (mMarkUser != null) {
            HeadlessFragmentStackActivity.startInstance(
                    getContext(),
                    ProfileFragment.class,
                    ProfileFragment.makeArgs(mMarkUser.getId()));
        }
        if (mMarkUsersDialogFragment != null) {
            mMarkUsersDialogFragment.dismiss();
        }

    }

    /**
     * The badge shows when either id is non-empty and made only of digits. For example, creative
     * "123" with editorial null gives VISIBLE, while "12a" with "" gives INVISIBLE. INVISIBLE
     * keeps the badge's space in the layout.
     */
    private void setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean gicCreativeIdVisibility = false;
        boolean gicEditorialIdVisibility = false;
        if (!TextUtils.isEmpty(gicCreativeId)) {
            gicCreativeIdVisibility = gicCreativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(gicEditorialId)) {
            gicEditorialIdVisibility = gicEditorialId.matches("\\d+");
        }
        if (gicCreativeIdVisibility || gicEditorialIdVisibility) {
            mBinding.ivSignPeople.setVisibility(VISIBLE);
        } else {
            mBinding.ivSignPeople.setVisibility(INVISIBLE);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_mark_user_detail;
    }
}
