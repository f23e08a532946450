/*
 * Shows a list of contests in which each item picks one of four card styles from its own fields,
 * and opens a matching destination when tapped. getItemViewType decides the style,
 * onCreateViewHolder builds the card view and onBindViewHolder hands it the item, except for the
 * credit-card item, whose layout is static. After bind, the list is the caller's own list;
 * bindNext appends to it and clear empties it, so it must be mutable. Clicks open a web page, a
 * follow-activity list or a contest detail screen, and each valid click is reported to click
 * tracking.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.contestv3.ContestV3DiscoverListFragment;
import com.ixnoto.viewer.contestv3.ContestV3ListFragmentAdapter;
import com.ixnoto.viewer.contestv3.view.ContestV3ActivityCardView;
import com.ixnoto.viewer.contestv3.view.ContestV3CardView;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.discover.view.DiscoverFollowActivityCardView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscoverContestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Category value that routes an item to the follow-activity card and list page.
     */
    public static final String CONTEST_FOLLOW_ACTIVITY = "followactivity";

    private static final String CONTEST_CONTEST = "contest";
    private static final String CONTEST_ACTIVITY = "activity";
    private static final String CITIC_CREDIT_CARD = "citiccreditcard";

    /**
     * View type codes; TYPE_CONTEST is the fallback for any item not matched by getItemViewType.
     */
    private static final int TYPE_CONTEST = 0;
    private static final int TYPE_CONTEST_ACTIVITY = 1;
    private static final int TYPE_FOLLOW_ACTIVITY = 2;
    private static final int TYPE_CITIC_CREDIT_CARD = 3;

    private Context context;
    private List<ContestV3> contestV3s = new ArrayList<>();
    private Fragment discoverContestFragment;
    /**
     * Handed, together with the fragment and the row position, to the contest detail launch.
     */
    private int requestCode = 0;

    public DiscoverContestAdapter(Context context, Fragment fragment, int requestCode) {
        this.context = context;
        this.discoverContestFragment = fragment;
        this.requestCode = requestCode;
    }


    @Override
    public int getItemViewType(int position) {
        // The credit-card flag is checked before the category, so an item flagged true with
        // category activity still gets the credit-card type; a null category falls to
        // TYPE_CONTEST, because equals called on the constant returns false for null.
        ContestV3 contestV3 = contestV3s.get(position);
        int type = TYPE_CONTEST;
        if (contestV3.getCiticCreditCard()) {
            type = TYPE_CITIC_CREDIT_CARD;
        } else if (CONTEST_FOLLOW_ACTIVITY.equals(contestV3.getContestCategory())) {
            type = TYPE_FOLLOW_ACTIVITY;
        } else if (CONTEST_ACTIVITY.equals(contestV3.getContestCategory())) {
            type = TYPE_CONTEST_ACTIVITY;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_CITIC_CREDIT_CARD) {
            // Inflated against the parent without attaching, so the layout's own parameters apply;
            // this card has no data to bind.
            view = LayoutInflater.from(context).inflate(R.layout.item_discover_citic_credit_card, parent, false);
        } else if (viewType == TYPE_FOLLOW_ACTIVITY) {
            view = new DiscoverFollowActivityCardView(context);
        } else if (viewType == TYPE_CONTEST_ACTIVITY) {
            view = new ContestV3ActivityCardView(context);
        } else {
            view = new ContestV3CardView(context);
        }
        return new DiscoverContestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The flag is rechecked here so the static card skips binding; each other type casts the
        // view that onCreateViewHolder built for that same type.
        ContestV3 contestV3 = contestV3s.get(position);
        if (contestV3.getCiticCreditCard()) {

        } else {
            if (type == TYPE_FOLLOW_ACTIVITY) {
                ((DiscoverFollowActivityCardView) holder.itemView).bind(contestV3);
            } else if (type == TYPE_CONTEST_ACTIVITY) {
                ((ContestV3ActivityCardView) holder.itemView).bind(contestV3);
            } else {
                ((ContestV3CardView) holder.itemView).bind(contestV3);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contestV3s.size();
    }

    /**
     * Changes the stored item only, and no notify call follows, so the card shows the new state on
     * its next bind. Positions at or past the end are ignored.
     */
    public void setUserContestState(int position, boolean isUserContest) {
        if (contestV3s.size() > position) {
            contestV3s.get(position).setUserContestState(isUserContest);
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so later bindNext and clear calls change that
     * same list.
     */
    public void bind(List<ContestV3> contestV3s) {
        this.contestV3s = contestV3s;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws all rows.
     */
    public void bindNext(List<ContestV3> contestV3List) {
        contestV3s.addAll(contestV3List);
        notifyDataSetChanged();
    }

    public void clear() {
        contestV3s.clear();
        notifyDataSetChanged();
    }

    public class DiscoverContestViewHolder extends RecyclerView.ViewHolder {

        public DiscoverContestViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A tap after a removal or refresh can report a stale or missing position, so
                    // it is checked against the current size.
                    if (position == RecyclerView.NO_POSITION || position >= contestV3s.size()) {
                        return;
                    }
                    ContestV3 contestV3 = contestV3s.get(position);
                    if (contestV3.getCiticCreditCard()) {
                        // The credit-card item opens a web page with the current access token
                        // appended only for a logged-in user; otherwise it just logs an event.
                        if (User.isLoginApp()) {
                            String token = User.getAccessToken();
                            String citicCreditCardUrl = CITIC_CREDIT_CARD_URL + token;
                            WebViewActivity.startWebViewActivity(context, citicCreditCardUrl);
                        } else {
                            PxLogUtil.addAliLog("nolog_find_activitymore_ads");
                        }
                    } else {
                        // Follow-activity items open the follow-activity list; other contests open
                        // the detail screen with their row position and request code. Both cases
                        // are logged with the contest id.
                        if (CONTEST_FOLLOW_ACTIVITY.equals(contestV3.getContestCategory())) {
                            FragmentNavigationUtils.pushFragment(context, ContestV3DiscoverListFragment.class, ContestV3DiscoverListFragment.makeArgs(ContestV3DiscoverListFragment.KEY_CATEGORY_FOLLOW_ACTIVITY,""));
                        } else {
                            ContestV3ListFragmentAdapter.startContestV3DetailActivity(context, discoverContestFragment, contestV3, ContestV3.ContestPageType.DISCOVER_LIST, position, requestCode);
                        }
                        PxLogUtil.addAliLog("enter-quest-list-card", contestV3.getId());
                    }
                    // Reached for every tap that passes the position check, including taps on the
                    // credit-card item.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    
    /**
     * Base address for the credit-card page; the click handler appends the access token as the
     * query value.
     */
    public static final String CITIC_CREDIT_CARD_URL = "https://portal.example/n/m/card?access_token=";

}
