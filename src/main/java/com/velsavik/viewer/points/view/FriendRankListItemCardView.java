/*
 * Renders one row of a friends points ranking and opens that friend's profile when the avatar is
 * tapped. bind(item, position) stores the RankListItem in mItem and styles the row, picking a
 * highlight for the current user or an alternating stripe by position for everyone else. The
 * avatar click listener is attached once during init and reads mItem at tap time, so it acts on
 * whichever item was bound last.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsFriendRankListBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.RankListItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class FriendRankListItemCardView extends ItemCardView<ItemCardViewPointsFriendRankListBinding> {

    /**
     * Item last passed to bind(item, position); it stays null until then and is read later by the
     * avatar click handler.
     */
    private RankListItem mItem;

    public FriendRankListItemCardView(@NonNull Context context) {
        super(context);
    }

    public FriendRankListItemCardView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendRankListItemCardView(@NonNull Context context, @NonNull AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(@Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Called after super.init, and initListeners uses mBinding, so the binding has to exist by
        // this point.
        initListeners();
    }

    private void initListeners(){
        // throttleFirst lets the first tap in each 200 ms window through and drops the rest, so a
        // quick double tap opens the profile only once; ActionThrowable receives any error from
        // the stream.
        RxView.clicks(mBinding.ivAvatar).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Guards against a tap before any bind has happened and against an item that has
                // no friend id.
                if (mItem != null && !TextUtils.isEmpty(mItem.getFriendId())){
                    HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(mItem.getFriendId()));
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Left empty: this view fills itself only through bind(item, position), so rows show data only
     * when that overload is used.
     */
    @Override
    public void bind(DataItem item) {

    }

    /**
     * Casts to RankListItem, so any other DataItem throws ClassCastException. Every branch below
     * sets the badge, all three text colors and the background, so a reused view keeps no styling
     * from its previous row.
     */
    public void bind(DataItem item, int position) {
        mItem = (RankListItem) item;
        if (User.isCurrentUserId(mItem.getFriendId())){
            // 自己
            mBinding.ivBadge.setImageResource(R.mipmap.icon_points_badge_blank_white);
            mBinding.tvNickname.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            mBinding.tvRank.setTextColor(ContextCompat.getColor(getContext(), R.color.pxYellow));
            mBinding.tvPoints.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            mBinding.rlBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxYellow));
        }else {
            // 他人
            mBinding.ivBadge.setImageResource(R.mipmap.icon_points_badge_blank_yellow);
            mBinding.tvNickname.setTextColor(ContextCompat.getColor(getContext(), R.color.pxGreyPoints));
            mBinding.tvPoints.setTextColor(ContextCompat.getColor(getContext(), R.color.pxGreyPoints));

            // Striping for other users: positions 0, 2, 4 get yellow rank text on a translucent
            // yellow background, and 1, 3, 5 get white on white.
            if (position % 2 == 0){
                mBinding.tvRank.setTextColor(ContextCompat.getColor(getContext(), R.color.pxYellow3));
                mBinding.rlBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.translucentYellow));
            }else {
                mBinding.tvRank.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
                mBinding.rlBg.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
            }
        }
        // Concatenating with "" passes a String, because setText(int) would treat the number as a
        // string resource id.
        mBinding.tvRank.setText("" + mItem.getRank());
        mBinding.ivAvatar.bind(mItem.getAvatar());
        // The nickname has its HTML entities unescaped before display.
        mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(mItem.getNickName()));
        mBinding.tvPoints.setText("" +mItem.getCredits());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_points_friend_rank_list;
    }
}
