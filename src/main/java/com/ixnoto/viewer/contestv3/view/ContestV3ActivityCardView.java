/*
 * Renders one contest as a list card. `bind` casts the incoming data item to `ContestV3` and fills
 * the card from it: cover, title, host area, deadline line and photo count. `getLayoutResId` names
 * the layout that the base card view exposes as `mBinding`. The host area shows either a logo
 * image or host-unit text, depending on the host type. Both the deadline label and the end time it
 * formats depend on the contest state.
 */
package com.ixnoto.viewer.contestv3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.V3ContestV3ActivityCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class ContestV3ActivityCardView extends ItemCardView<V3ContestV3ActivityCardViewBinding> {

    /**
     * Holds the last item passed to `bind`. It is assigned before the state switch, which reads
     * it.
     */
    private ContestV3 mContestV3;

    public ContestV3ActivityCardView(Context context) {
        super(context);
    }

    public ContestV3ActivityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContestV3ActivityCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        // The cast throws `ClassCastException` if the item is not a `ContestV3`, so this card must
        // only receive contest items.
        ContestV3 contestV3 = (ContestV3) item;
        mContestV3 = contestV3;
        mBinding.photosCountTextView.setText(
                getResources().getString(R.string.contest_photos_count, contestV3.getContestContestCount()));
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP4(contestV3.getAppUrl()), mBinding.ivCover, R.color.pxGrey);
        // A null or empty title sets an empty string rather than skipping the call, so a reused
        // card never keeps the previous item's title.
        if (!TextUtils.isEmpty(contestV3.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(contestV3.getTitle()));
        } else {
            mBinding.tvTitle.setText("");
        }
        // Host type 1 shows the logo and hides the description. `INVISIBLE` rather than `GONE`
        // keeps the hidden view's space, so the card layout does not shift between the two cases.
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
        // Each state picks which end time to format after its label; for example, state 102
        // formats `getOpenEndTime`. For state 104, version 4 or higher uses the publicity end time
        // and lower versions use the judge end time. Any other state leaves `tvTime` unchanged, so
        // a reused card would keep the text from its previous binding.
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
        return R.layout.v3_contest_v3_activity_card_view;
    }
}
