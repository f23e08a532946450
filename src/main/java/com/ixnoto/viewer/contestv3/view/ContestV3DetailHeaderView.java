/*
 * Builds the header of a contest detail screen. The constructors inflate
 * `v3_contest_v3_detail_header_view` into this frame and ButterKnife binds the annotated fields;
 * after that, either `bind` overload fills them. `bind(ContestV3Detail)` also loads the cover and
 * adjusts its background or scale once the bitmap arrives. `bind(ContestV3)` converts the lighter
 * model to a `ContestV3Detail` and skips the cover. Both end in `setBindData`, which writes title,
 * subtitle, prize, deadline, photo count, host and intro, then chooses between two header
 * arrangements by app type.
 */
package com.ixnoto.viewer.contestv3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.contestv3.ContestPropertyInfo;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.contestv3.ContestV3Detail;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class ContestV3DetailHeaderView extends FrameLayout {

    @BindView(R.id.tv_descr)
    TextView tvDesc;

    /**
     * `tvDay`, `tvDoc` and `tvPicCount` each have a twin with a 2 suffix, belonging to
     * `rlTimePicCount` and `rlTimePiccount2` respectively. `setBindData` fills both sets and shows
     * at most one of the two rows.
     */
    @BindView(R.id.tv_day)
    TextView tvDay;

    @BindView(R.id.tv_day2)
    TextView tvDay2;

    @BindView(R.id.tv_time_doc)
    TextView tvDoc;

    @BindView(R.id.tv_time_doc2)
    TextView tvDoc2;

    @BindView(R.id.tv_host_unit)
    TextView tvHostUnit;

    @BindView(R.id.tv_pic_count)
    TextView tvPicCount;

    @BindView(R.id.tv_pic_count2)
    TextView tvPicCount2;

    @BindView(R.id.ll_prize)
    LinearLayout llPrize;

    @BindView(R.id.tv_prize)
    TextView tvPrize;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;

    @BindView(R.id.iv_cup)
    ImageView ivCup;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.rl_head_info)
    RelativeLayout rlHeadInfo;

    @BindView(R.id.rl_host_logo)
    RelativeLayout rlHostLogo;

    @BindView(R.id.rl_time_piccount)
    RelativeLayout rlTimePicCount;

    @BindView(R.id.rl_time_piccount2)
    RelativeLayout rlTimePiccount2;

    @BindView(R.id.rl_backgroud_color)
    RelativeLayout rlBackGround;

    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    /**
     * Holds the `Unbinder` returned by `ButterKnife.bind` in `init`.
     */
    private Unbinder mUnbinder;

    public ContestV3DetailHeaderView(Context context) {
        super(context);
        init(null, 0);
    }

    public ContestV3DetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ContestV3DetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.v3_contest_v3_detail_header_view, this, true);
        mUnbinder = ButterKnife.bind(this);
    }

    public void bind(ContestV3Detail contestV3Detail) {
        if (contestV3Detail == null) {
            return;
        }
        // Prefers the detail URL and falls back to the app URL. If both are null, `p4` stays empty
        // and no cover load starts.
        String p4 = "";
        if (contestV3Detail.getAppDetailUrl() != null) {
            p4 = ImgUrlUtil.getP4(contestV3Detail.getAppDetailUrl());
        } else if (contestV3Detail.getAppUrl() != null) {
            p4 = ImgUrlUtil.getP4(contestV3Detail.getAppUrl());
        }

        if (!TextUtils.isEmpty(p4)) {
            PxImageLoader.getSharedInstance()
                    .loadWithCallback(p4, new ImageLoader.OnBitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // Any exception in this block is printed and swallowed, such as an
                            // unparsable vision color thrown by `Color.parseColor` or a
                            // zero-height bitmap in the division. The remaining cover styling
                            // steps are then skipped.
                            try {
                                ivCover.setImageBitmap(bitmap);
                                int pxcCoverWidth = bitmap.getWidth();
                                int pxcCoverHeight = bitmap.getHeight();
                                // Narrow covers get the vision color as background, wide ones are cropped
                                if (!TextUtils.isEmpty(contestV3Detail.getVisionColor()) && 1 == contestV3Detail
                                        .getAppType()) {
                                    // This is integer division. A 1000x400 cover gives 2, so the
                                    // vision color fills the background behind it. A 1200x400
                                    // cover gives 3, so the cover is center-cropped instead.
                                    if (pxcCoverWidth / pxcCoverHeight < 3) {
                                        rlBackGround.setBackgroundColor(
                                                Color.parseColor(contestV3Detail.getVisionColor()));
                                    } else {
                                        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                } else {
                                    ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
        }
        // Text binding is not tied to the image load and runs even when `p4` is empty.
        setBindData(contestV3Detail);
    }

    public void bind(ContestV3 contestV3) {
        if (contestV3 == null) {
            return;
        }
        // Serializes the list model to JSON with fastjson and parses it back as a
        // `ContestV3Detail`. Only fields whose JSON names match are carried over; detail-only
        // fields stay at their defaults. No cover is loaded on this path.
        setBindData(JSON.parseObject(JSON.toJSONString(contestV3), ContestV3Detail.class));
    }

    /**
     * Callers pass a non-null detail. `contestPropertyInfo` may be null, in which case both the
     * prize row and the intro are hidden.
     */
    private void setBindData(ContestV3Detail contestV3Detail) {
        ContestPropertyInfo contestPropertyInfo;
        contestPropertyInfo = contestV3Detail.getContestPropertyInfo();
        // Title and subtitle use `GONE` when empty, so the header collapses instead of leaving
        // blank lines.
        if (!TextUtils.isEmpty(contestV3Detail.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(HtmlUtil.unescapeHtml(contestV3Detail.getTitle()));
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contestV3Detail.getSubtitle())) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(HtmlUtil.unescapeHtml(contestV3Detail.getSubtitle()));
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        if (contestPropertyInfo != null && !TextUtils.isEmpty(contestPropertyInfo.getPrizeMsg())) {
            tvPrize.setText(HtmlUtil.unescapeHtml(contestPropertyInfo.getPrizeMsg()));
            llPrize.setVisibility(View.VISIBLE);
        } else {
            llPrize.setVisibility(View.GONE);
        }
        // Uses the same state-to-deadline mapping as the list cards. Here the label and the
        // formatted time go to separate views, and each is written twice, once per row. Unlisted
        // states leave the previous label and time in place.
        switch (contestV3Detail.getState()) {
            case 101:
                tvDoc.setText("距征稿：");
                tvDoc2.setText("距征稿：");
                tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getWarmupEndTime()));
                tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getWarmupEndTime()));
                break;
            case 102:
                tvDoc.setText("距截稿：");
                tvDoc2.setText("距截稿：");
                tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getOpenEndTime()));
                tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getOpenEndTime()));
                break;
            case 103:
                tvDoc.setText("距公示：");
                tvDoc2.setText("距公示：");
                tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getJudgeEndTime()));
                tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getJudgeEndTime()));
                break;
            case 104:
                tvDoc.setText("结束时间：");
                tvDoc2.setText("结束时间：");
                if (4 <= contestV3Detail.getVersion()) {
                    tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getPublicityEndTime()));
                    tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getPublicityEndTime()));
                } else {
                    tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getJudgeEndTime()));
                    tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getJudgeEndTime()));
                }
                break;
            case 106:
                tvDoc.setText("距颁奖：");
                tvDoc2.setText("距颁奖：");
                tvDay.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getPublicityEndTime()));
                tvDay2.setText(PxDateTimeUtil.getContestDateTime(contestV3Detail.getPublicityEndTime()));
                break;
            default:
                break;
        }
        // Zero and negative counts both display "0"; for example, a count of -1 shows 0.
        if (contestV3Detail.getContestContestCount() > 0) {
            tvPicCount.setText(String.valueOf(contestV3Detail.getContestContestCount()));
            tvPicCount2.setText(String.valueOf(contestV3Detail.getContestContestCount()));
        } else {
            tvPicCount.setText("0");
            tvPicCount2.setText("0");
        }

        // Host type 1 swaps the host-unit text for the logo. `INVISIBLE` keeps each view's space.
        if (1 == contestV3Detail.getHostType()) {
            tvHostUnit.setVisibility(View.INVISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getP2(contestV3Detail.getHostLogo()), ivLogo, R.color.pxWhite);
        } else {
            tvHostUnit.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(contestV3Detail.getHostUnit())) {
                tvHostUnit.setText(HtmlUtil.unescapeHtml(contestV3Detail.getHostUnit()));
            } else {
                tvHostUnit.setText("");
            }
        }


        if (contestPropertyInfo != null && !TextUtils.isEmpty(contestPropertyInfo.getIntro())) {
            tvDesc.setText(HtmlUtil.unescapeHtml(contestV3Detail.getContestPropertyInfo().getIntro()));
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        // App type 1 hides the mask, the head info and the first time row, and uses
        // `rlTimePiccount2`. Any other app type does the reverse and shows the host logo row. In
        // both arrangements, contest type 4 hides the time row that would otherwise be shown, so
        // such a contest displays no deadline or count.
        if (1 == contestV3Detail.getAppType()) {
            rlMask.setVisibility(View.INVISIBLE);
            rlHeadInfo.setVisibility(View.INVISIBLE);
            rlTimePicCount.setVisibility(View.INVISIBLE);
            rlHostLogo.setVisibility(View.GONE);
            if (contestV3Detail.getContestType() == 4) {
                rlTimePiccount2.setVisibility(View.GONE);
            } else {
                rlTimePiccount2.setVisibility(View.VISIBLE);
            }
        } else {
            rlMask.setVisibility(View.VISIBLE);
            rlHeadInfo.setVisibility(View.VISIBLE);
            rlTimePiccount2.setVisibility(View.GONE);
            rlHostLogo.setVisibility(View.VISIBLE);
            if (contestV3Detail.getContestType() == 4) {
                rlTimePicCount.setVisibility(View.GONE);
            } else {
                rlTimePicCount.setVisibility(View.VISIBLE);
            }
        }
    }

}
