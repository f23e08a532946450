/*
 * Feeds a RecyclerView of contests, using an activity-style card when a contest's category is
 * "activity" and a standard card otherwise. A click goes to a registered listener if there is one;
 * otherwise startContestV3DetailActivity sends the contest to an external link, the invite-code
 * screen or the detail screen. The fragment and requestCode given at construction receive the
 * invite screen's result, and setUserContestState lets the host mark the row at the returned
 * position as passed.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.contestv3.view.ContestV3ActivityCardView;
import com.ixnoto.viewer.contestv3.view.ContestV3CardView;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ContestV3ListFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String CONTEST_ACTIVITY = "activity";
    public static final String CONTEST_CONTEST = "contest";
    /**
     * View types chosen from getContestCategory; any category other than "activity", including
     * null, maps to TYPE_CONTEST.
     */
    private static final int TYPE_CONTEST_ACTIVITY = 1;
    private static final int TYPE_CONTEST = 0;
    public static final int NO_DISPLAY_LOOK = 0;
    public static final int CONTEST_INVITE = 1;
    private Context context;
    private Fragment contestV3Fragment;
    private ContestV3ListFragmentAdapterListener contestV3ListFragmentAdapterListener;
    private List<ContestV3> contestV3s = new ArrayList<>();
    private ContestV3.ContestPageType pageType;
    private int requestCode;

    public ContestV3ListFragmentAdapter(Context context, Fragment contestV3Fragment, ContestV3.ContestPageType pageType, int requestCode) {
        this.context = context;
        this.contestV3Fragment = contestV3Fragment;
        this.pageType = pageType;
        this.requestCode = requestCode;
    }

    public void setContestV3ListFragmentAdapterListener(ContestV3ListFragmentAdapterListener contestV3ListFragmentAdapterListener) {
        this.contestV3ListFragmentAdapterListener = contestV3ListFragmentAdapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        String contestCategory = contestV3s.get(position).getContestCategory();
        // The constant comes first in equals, so a null category yields TYPE_CONTEST.
        return CONTEST_ACTIVITY.equals(contestCategory) ? TYPE_CONTEST_ACTIVITY : TYPE_CONTEST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card itself is the holder's itemView; onBindViewHolder casts it back after the same
        // category test.
        ItemCardView view = viewType == TYPE_CONTEST_ACTIVITY ? new ContestV3ActivityCardView(context) : new ContestV3CardView(context);
        return new ContestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same category test as onCreateViewHolder, so the cast matches the card built
        // for that type.
        int type = getItemViewType(position);
        ContestV3 contest = contestV3s.get(position);
        if (type == TYPE_CONTEST_ACTIVITY) {
            ContestV3ActivityCardView contestV3ActivityCardView = (ContestV3ActivityCardView) holder.itemView;
            contestV3ActivityCardView.bind(contest);
        } else {
            ContestV3CardView contestV3CardView = (ContestV3CardView) holder.itemView;
            contestV3CardView.bind(contest);
        }
    }

    @Override
    public int getItemCount() {
        return contestV3s.size();
    }

    /**
     *
     * @param position 当前item的索引
     * @param userContestState 用户是否可以参加该比赛
     */
    public void setUserContestState(int position, boolean userContestState) {
        // Positions at or past the end are ignored; with 3 contests, position 3 changes nothing.
        // No notify is sent, so the row shows the new state only when it is next bound.
        if (contestV3s.size() > position) {
            ContestV3 contestV3 = contestV3s.get(position);
            contestV3.setUserContestState(userContestState);
        }
    }

    /**
     * 绑定数据列表
     */
    public void bind(List<ContestV3> contestV3s) {
        // Keeps the caller's list, so later bindNext and clear change that list in place.
        this.contestV3s = contestV3s;
        notifyDataSetChanged();
    }

    /**
     * 绑定下一页数据
     */
    public void bindNext(List<ContestV3> contestV3s) {
        // Appends to the current list and redraws every row.
        this.contestV3s.addAll(contestV3s);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        contestV3s.clear();
        notifyDataSetChanged();
    }

    /**
     * 跳转详情页
     */
    public static void startContestV3DetailActivity(Context context, Fragment fragment, ContestV3 contestV3,
                                                    ContestV3.ContestPageType pageType, int position, int requestCode) {
        //打开详情或跳转链接
        if (contestV3.getContestType() == 4 && "list".equals(contestV3.getAdRedirectPosition())){
            // Type 4 with redirect position "list" opens the ad target URL directly and skips the
            // detail-view log; the click is still tracked at the end.
            HyperLinkSkipAcitivityHelper.openActivity(context, contestV3.getAdTargetUrl(), contestV3.getAdRedirectType());
        }else {
            // A type 1 contest the user has not yet passed opens the invite screen when property
            // info exists and getDetailsShow() is 0, and only if a fragment is given; otherwise
            // the detail screen opens.
            if (contestV3.getContestType() == 1 && !contestV3.getUserContestState()) {
                if (contestV3.getContestPropertyInfo() != null && contestV3.getContestPropertyInfo().getDetailsShow() == 0) {
                    if (fragment != null) {
                        // Launched from the fragment for a result, so the invite screen's
                        // RESULT_OK and position return to that fragment.
                        ContestV3InviteActivity
                                .builder()
                                .fragment(fragment)
                                .contestV3(contestV3)
                                .contestPosition(position)
                                .requestCode(requestCode)
                                .build();
                    }
                } else {
                    ContestV3DetailActivity.startInstance(context, contestV3);
                }
            } else {
                ContestV3DetailActivity.startInstance(context, contestV3);
            }
            // Logged on every branch except the ad link.
            ViewsLogger.INSTANCE.logContestDetail(ContestV3.ContestPageType.covertToTrackingPage(pageType), contestV3);

        }

        // Click tracking runs on every path, including the ad link.
        PxSensors.trackContestCardViewClick(contestV3.getId(),contestV3.getTitle(),ContestV3.ContestPageType.pageName(pageType),contestV3.isTribeContest());
    }


    public class ContestViewHolder extends RecyclerView.ViewHolder {

        public ContestViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION guards a click that lands while the item is being removed or the
                    // data refreshed.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ContestV3 contestV3 = contestV3s.get(position);
                    // A registered listener replaces the default navigation entirely.
                    if (contestV3ListFragmentAdapterListener != null) {
                        contestV3ListFragmentAdapterListener.onItemClick(contestV3);
                    } else {
                        startContestV3DetailActivity(context, contestV3Fragment, contestV3,
                                pageType, position, requestCode);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Lets a host take over item clicks instead of the built-in navigation.
     */
    public interface ContestV3ListFragmentAdapterListener {
        void onItemClick(ContestV3 contestV3);
    }
}
