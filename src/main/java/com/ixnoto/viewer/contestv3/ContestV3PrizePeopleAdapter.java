/*
 * Adapter for a list of people cards that shows a prize-name label only where the prize changes
 * from the card before. bind replaces the list, bindNext appends to it and clear empties it, and
 * each is followed by a full redraw. Tapping a card opens that person's profile and reports the
 * click to the analytics helper.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.people.view.PeopleCardView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PrizePeopleAdapter extends RecyclerView.Adapter<ContestV3PrizePeopleAdapter.ContestV3PrizePeopleViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before the first bind. bind later swaps in the caller's
     * list object itself, and bindNext and clear then change that list.
     */
    private List<People> mPeoples = new ArrayList<>();
    private Context context;

    public ContestV3PrizePeopleAdapter(Context context) {
        this.context = context;
    }

    @NotNull
    @Override
    public ContestV3PrizePeopleViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Every item uses the same view type, a PeopleCardView built in code, so viewType is not
        // used.
        View view = new PeopleCardView(context);
        return new ContestV3PrizePeopleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContestV3PrizePeopleViewHolder holder, int position) {
        PeopleCardView peopleCardView = (PeopleCardView) holder.itemView;
        People people = mPeoples.get(position);
        peopleCardView.bind(people);
        peopleCardView.setVisibilityPrizeName(isVisibilityPrize(position), people.getPrizeName());
    }

    /**
     * Decides whether this card starts a new prize group. For example, prize names A, A, B give
     * true, false, true. If either this name or the previous one is empty, the label is hidden,
     * except at position 0, which always shows it.
     */
    private boolean isVisibilityPrize(int position) {
        if (position == 0) return true;
        People people = mPeoples.get(position);
        People prePeople = mPeoples.get(position - 1);
        if (TextUtils.isEmpty(prePeople.getPrizeName()) || TextUtils.isEmpty(people.getPrizeName())) {
            return false;
        }
        if (people.getPrizeName().equals(prePeople.getPrizeName())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return mPeoples.size();
    }

    public void bind(List<People> peoples) {
        mPeoples = peoples;
        notifyDataSetChanged();
    }

    public void bindNext(List<People> peoples) {
        mPeoples.addAll(peoples);
        notifyDataSetChanged();
    }

    public void clear() {
        mPeoples.clear();
        notifyDataSetChanged();
    }


    public class ContestV3PrizePeopleViewHolder extends RecyclerView.ViewHolder {

        public ContestV3PrizePeopleViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, because a bound position can be out of
                    // date after the data changes. NO_POSITION means the item is being removed or
                    // has not yet been laid out.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    People people = mPeoples.get(position);
                    HeadlessFragmentStackActivity.startInstance(context,
                            ProfileFragment.class, ProfileFragment.makeArgs(people.getId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
