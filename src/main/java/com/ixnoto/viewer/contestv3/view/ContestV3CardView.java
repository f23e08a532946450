/*
 * Binds a `ContestV3` data item into the `v3_contest_v3_card_view` layout. The field mapping
 * matches the activity card: cover image, HTML-unescaped title, either a host logo or host-unit
 * text, a state-dependent deadline line and the photo count. `bind` does all the work in one pass.
 * `getLayoutResId` tells the `ItemCardView` base which layout backs `mBinding`.
 */
package com.ixnoto.viewer.contestv3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.V3ContestV3CardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class ContestV3CardView extends ItemCardView<V3ContestV3CardViewBinding> {

    /**
     * Stores the bound item. The state switch and the contest-type check read this field rather
     * than the local variable.
     */
    private ContestV3 mContestV3;

    public ContestV3CardView(Context context) {
        super(context);
    }

    public ContestV3CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContestV3CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        // An item that is not a `ContestV3` makes this cast throw `ClassCastException`.
        ContestV3 contestV3 = (ContestV3) item;
        mContestV3 = contestV3;
        // Formats the count into the `contest_photos_count` string resource. The text is set even
        // when the count view is hidden further down.
        mBinding.photosCountTextView.setText(
                getResources().getString(R.string.contest_photos_count, contestV3.getContestContestCount()));
        // The cover uses the URL returned by `ImgUrlUtil.getP4` for the app URL, with grey as the
        // placeholder color.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP4(contestV3.getAppUrl()), mBinding.ivCover, R.color.pxGrey);
        if (!TextUtils.isEmpty(contestV3.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(contestV3.getTitle()));
        } else {
            mBinding.tvTitle.setText("");
        }
        // With host type 1, only the host logo is shown (`getP2` URL, white placeholder).
        // Otherwise only the host-unit text is shown, and it is cleared to empty when absent so a
        // reused card drops the old text.
        if (1 == contestV3.getHostType()) {
            mBinding.tvDescription.setVisibility(View.INVISIBLE);
            mBinding.ivLogo.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getP2(contestV3.getHostLogo()), mBinding.ivLogo, R.color.pxWhite);
        } else {
            mBinding.tvDescription.setVisibility(View.VISIBLE);
            mBinding.ivLogo.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(contestV3.getHostUnit())) {
                mBinding.tvDescription.setText(HtmlUtil.unescapeHtml(contestV3.getHostUnit()));
            } else {
                mBinding.tvDescription.setText("");
            }
        }
        // Each state pairs a label with one timestamp: 101 uses the warm-up end, 102 the open end,
        // 103 the judge end and 106 the publicity end. State 104 branches on version: a version 3
        // contest shows the judge end time and a version 4 contest shows the publicity end time.
        // Unlisted states, such as 105, write nothing to `tvTime`.
        switch (mContestV3.getState()) {
            case 101:
                mBinding.tvTime.setText("  距征稿：" + PxDateTimeUtil.getContestDateTime(mContestV3.getWarmupEndTime()));
                break;
            case 102:
                mBinding.tvTime.setText("  距截稿：" + PxDateTimeUtil.getContestDateTime(mContestV3.getOpenEndTime()));
                break;
            case 103:
                mBinding.tvTime.setText("  距公示：" + PxDateTimeUtil.getContestDateTime(mContestV3.getJudgeEndTime()));
                break;
            case 104:
                if (4 <= mContestV3.getVersion()) {
                    mBinding.tvTime.setText(
                            "  结束时间：" + PxDateTimeUtil.getContestDateTime(mContestV3.getPublicityEndTime()));
                } else {
                    mBinding.tvTime.setText(
                            "  结束时间：" + PxDateTimeUtil.getContestDateTime(mContestV3.getJudgeEndTime()));
                }
                break;
            case 106:
                mBinding.tvTime
                        .setText("  距颁奖：" + PxDateTimeUtil.getContestDateTime(mContestV3.getPublicityEndTime()));
                break;
            default:
                break;
        }

        // Contest type 4 hides the time and photo count row
        boolean visit = mContestV3.getContestType() == 4;

        mBinding.ivClock.setVisibility(visit ? View.GONE : View.VISIBLE);
        mBinding.tvTime.setVisibility(visit ? View.GONE : View.VISIBLE);
        mBinding.dotTextView.setVisibility(visit ? View.GONE : View.VISIBLE);
        mBinding.photosCountTextView.setVisibility(visit ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.v3_contest_v3_card_view;
    }
}
