/*
 * Renders one contest as a card: cover, photo count, title, then either the host logo or the
 * host-unit text, then a time line chosen by the contest state. bind casts the incoming DataItem
 * to ContestV3, so only ContestV3 items may be passed; the cast item is also kept in mContestV3,
 * which the state switch and the daily check read. Contests of type 4 get their time, clock, dot
 * and photo-count views removed with GONE.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverContestBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class DiscoverContestCardView extends ItemCardView<ItemCardViewDiscoverContestBinding> {

    /**
     * Contest from the latest bind call; assigned at the start of bind and read by its later
     * steps.
     */
    private ContestV3 mContestV3;


    public DiscoverContestCardView(Context context) {
        super(context);
    }

    public DiscoverContestCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverContestCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_contest;
    }

    @Override
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

    }

    @Override
    public void bind(DataItem dataItem) {
        // A DataItem that is not a ContestV3 throws ClassCastException here, and a null one fails
        // at the getAppUrl call on the next line.
        ContestV3 contestV3 = (ContestV3) dataItem;
        mContestV3 = contestV3;
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(contestV3.getAppUrl()), mBinding.ivCover, R.color.pxGrey);

        mBinding.photosCountTextView.setText(getResources().getString(R.string.contest_photos_count, contestV3.getContestContestCount()));


        if (!TextUtils.isEmpty(contestV3.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(contestV3.getTitle()));
        } else {
            mBinding.tvTitle.setText("");
        }

        // Host type 1 shows the logo and hides the description; any other host type shows the
        // host-unit text and hides the logo. INVISIBLE keeps the hidden view's space, so the
        // card's layout is the same in both cases.
        if (1 == contestV3.getHostType()) {
            mBinding.tvDescription.setVisibility(INVISIBLE);
            mBinding.ivLogo.setVisibility(VISIBLE);
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(contestV3.getHostLogo()), mBinding.ivLogo, R.color.pxWhite);
        } else {
            mBinding.tvDescription.setVisibility(VISIBLE);
            mBinding.ivLogo.setVisibility(INVISIBLE);
            if (!TextUtils.isEmpty(contestV3.getHostUnit())) {
                mBinding.tvDescription.setText(HtmlUtil.unescapeHtml(contestV3.getHostUnit()));
            } else {
                mBinding.tvDescription.setText("");
            }
        }

        // Contest state codes: 101 warmup, 102 open, 103 judging, 104 publicity, 106 awarding
        switch (mContestV3.getState()) {
            case 101:
                // Each case joins a fixed label with PxDateTimeUtil's formatting of the end time
                // of the current phase.
                mBinding.tvTime.setText("  距征稿：" + PxDateTimeUtil.getContestDateTime(mContestV3.getWarmupEndTime()));
                break;
            case 102:
                mBinding.tvTime.setText("  距截稿：" + PxDateTimeUtil.getContestDateTime(mContestV3.getOpenEndTime()));
                break;
            case 103:
                mBinding.tvTime.setText("  距公示：" + PxDateTimeUtil.getContestDateTime(mContestV3.getJudgeEndTime()));
                break;
            case 104:
                // In state 104, version 4 or higher uses the publicity end time, while older
                // versions use the judging end time; for example, version 3 takes the else branch.
                if (4 <= mContestV3.getVersion()) {
                    mBinding.tvTime.setText("  结束时间：" + PxDateTimeUtil.getContestDateTime(mContestV3.getPublicityEndTime()));
                } else {
                    mBinding.tvTime.setText("  结束时间：" + PxDateTimeUtil.getContestDateTime(mContestV3.getJudgeEndTime()));
                }
                break;
            case 106:
                mBinding.tvTime.setText("  距颁奖：" + PxDateTimeUtil.getContestDateTime(mContestV3.getPublicityEndTime()));
                break;
            // Any other state, such as 105, leaves tvTime unchanged, so it keeps its earlier text
            // or the layout default.
            default:
                break;
        }

        // The photo count was set above in every case; for type 4 it stays in the view but is
        // removed from the layout with the other three views.
        boolean isDaily = mContestV3.getContestType() == 4;
        mBinding.ivClock.setVisibility(isDaily ? GONE : VISIBLE);
        mBinding.tvTime.setVisibility(isDaily ? GONE : VISIBLE);
        mBinding.dotTextView.setVisibility(isDaily ? GONE : VISIBLE);
        mBinding.photosCountTextView.setVisibility(isDaily ? GONE : VISIBLE);

    }


}
