/*
 * Shows a list of people as PeopleCardView rows and passes a clicked row's person to the listener
 * given at construction. bind adopts the caller's list, bindNext appends to it and clear empties
 * it, each followed by a full redraw. When the listener is null, rows get no click handler.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.shared.people.view.PeopleCardView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PeoplesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<People> mPeoples = new ArrayList<>();
    private UserCardOnItemViewListener userCardOnItemViewListener;

    public ContestV3PeoplesAdapter(Context context, UserCardOnItemViewListener userCardOnItemViewListener) {
        this.context = context;
        this.userCardOnItemViewListener = userCardOnItemViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one view type, so every holder wraps a PeopleCardView, which
        // onBindViewHolder casts back.
        PeopleCardView peopleCardView = new PeopleCardView(context);
        return new ContestV3PeoplesViewHolder(peopleCardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        People people = mPeoples.get(position);
        PeopleCardView peopleCardView = (PeopleCardView) holder.itemView;
        peopleCardView.bind(people);
    }

    @Override
    public int getItemCount() {
        return mPeoples.size();
    }

    /**
     * 绑定数据
     */
    public void bind(List<People> peoples) {
        // Keeps the caller's list itself, so later bindNext and clear change it in place.
        this.mPeoples = peoples;
        notifyDataSetChanged();
    }

    /**
     * 绑定下一页数据
     */
    public void bindNext(List<People> peoples) {
        // Appends the next page to the current list and redraws every row.
        this.mPeoples.addAll(peoples);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        mPeoples.clear();
        notifyDataSetChanged();
    }

    public class ContestV3PeoplesViewHolder extends RecyclerView.ViewHolder {

        public ContestV3PeoplesViewHolder(View itemView) {
            super(itemView);
            // Checked once per holder; the listener is set only in the constructor, so every
            // holder of one adapter gets the same outcome.
            if (userCardOnItemViewListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // A click on a row no longer in the adapter reaches no listener but is
                        // still recorded for analytics.
                        if (position != RecyclerView.NO_POSITION) {
                            userCardOnItemViewListener.onItemClickListener(mPeoples.get(position));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }


    /**
     * Receives the person behind a clicked row.
     */
    public interface UserCardOnItemViewListener {

        void onItemClickListener(People people);

    }
}
