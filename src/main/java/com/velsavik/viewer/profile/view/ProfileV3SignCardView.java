/*
 * Profile list card with three entry points (a contract web page, the user's review screen and the
 * wallet) plus up and down arrows that reorder cards in edit mode. `bind(UserInfo, int, int,
 * boolean)` stores the user, the card's position, the card count and the edit flag. The click
 * subscriptions created in `init` read these fields at tap time. In edit mode the three entry taps
 * are dropped, and position and count decide whether an arrow tap reaches the
 * `ProfileOrderListener`. The `DataItem` overload of `bind` does nothing, so only the
 * four-argument `bind` sets these fields.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileSignBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.mark.MarkMineFragment;
import com.velsavik.viewer.profile.ProfileV3Adapter;
import com.velsavik.viewer.wallet.WalletBalanceFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class ProfileV3SignCardView extends ItemCardView<ItemCardViewProfileSignBinding> {
    /**
     * Set by the owner of the card; while null, arrow taps are ignored.
     */
    private ProfileV3Adapter.ProfileOrderListener profileOrderListener;
    public void setProfileOrderListener(ProfileV3Adapter.ProfileOrderListener profileOrderListener) {
        this.profileOrderListener = profileOrderListener;
    }
    private UserInfo mUserInfo;
    /**
     * Index of this card in the list and the total card count; they decide which arrows are
     * active, both for the icons and for the click filters.
     */
    private int mPosition, mCount;
    private boolean mEdit;

    public ProfileV3SignCardView(Context context) {
        super(context);
    }

    public ProfileV3SignCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3SignCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_sign;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        // Each entry tap is throttled to one per 200 ms, and the filter drops taps entirely while
        // the card is in edit mode.
        RxView.clicks(mBinding.tvSale)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .filter(t -> !mEdit)
                .subscribe(t -> {
                    goToSale();
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvMark)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .filter(t -> !mEdit)
                .subscribe(t -> {
                    goToMark();
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvWallet)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .filter(t -> !mEdit)
                .subscribe(t -> {
                    goToWallet();
                }, new ActionThrowable());
        // The arrow taps are not throttled. The position check runs at tap time, so the first card
        // (position 0) never asks to move up.
        RxView.clicks(mBinding.ivMoveUp)
                .filter(t -> mPosition > 0)
                .subscribe(t -> {
                    if (profileOrderListener != null) {
                        profileOrderListener.clickUp(mPosition);

                    }
                }, new ActionThrowable());

        // With a count of 5, position 4 fails 4 < 4, so the last card never asks to move down.
        RxView.clicks(mBinding.ivMoveDown)
                .filter(t -> mPosition < mCount - 1)
                .subscribe(t -> {
                    if (profileOrderListener != null) {
                        profileOrderListener.clickDown(mPosition);
                    }
                }, new ActionThrowable());
    }

    private void goToSale() {
        if (mUserInfo != null) {
            // A default link is built from the base URL and the current access token, then
            // replaced by the role checks below. The editorial or video-uploader check runs first,
            // so it wins when the creative flag is also set.
            String link = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=6&model=invite&onlyContent=true&access_token=" + User.getAccessToken();
            LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
            if (loginPreferences.isEditorialcontractphotographer() || loginPreferences.isEditorVideoUploader()) {
                link = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=1&m=1&comment=1&onlyContent=true&access_token=" + User.getAccessToken();
            } else if (loginPreferences.isCreativecontractphotographer()) {
                link = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=2&m=1&comment=2&onlyContent=true&access_token=" + User.getAccessToken();
            }
            WebViewActivity.startWebViewActivity(getContext(), link);
            PxLogUtil.addAliLog("profilemyself-VCGeditor-click");
        }
    }

    private void goToMark() {
        if (mUserInfo != null) {
            // The screen is opened with the user's `isMarkUser` flag and 0 as arguments.
            HeadlessFragmentStackActivity.startInstance(getContext(),
                    MarkMineFragment.class,
                    MarkMineFragment.makeArgs(mUserInfo.isMarkUser(), 0));
            PxLogUtil.addAliLog("profilemyself-review-click");
        }
    }

    /**
     * Unlike sale and mark, the wallet needs no bound user; it opens with an empty argument
     * bundle.
     */
    private void goToWallet() {
        HeadlessFragmentStackActivity.startInstance(getContext(),
                WalletBalanceFragment.class,
                new Bundle());
    }


    public void bind(UserInfo userInfo, int position, int count, boolean edit) {
        mEdit = edit;
        mUserInfo = userInfo;
        mPosition = position;
        mCount = count;
        // The arrow icons mirror the click filters: blue where a move is possible, grey otherwise.
        // For a count of 3, position 0 gets a grey up and a blue down arrow, and position 2 gets a
        // blue up and a grey down arrow.
        if (mEdit) {
            mBinding.rlOrder.setVisibility(VISIBLE);
            mBinding.rlOrder.setClickable(true);

            if (mPosition > 0) {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            } else {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            }

            if (mPosition < mCount - 1) {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
            } else {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
            }
        } else {
            mBinding.rlOrder.setVisibility(GONE);
        }
    }

    /**
     * Left empty; the card is filled only through the four-argument overload above.
     */
    @Override
    public void bind(DataItem viewModel) {
    }

}
