/*
 * Feeds a RecyclerView with one PeopleCardView per person and, when the footer flag is set, one
 * RankListFooterCardView after them, bound to the ranking's DiscoverPhotoItem. Data arrives
 * through bind, which replaces the list, and bindNext, which appends to it, and each is followed
 * by a full notifyDataSetChanged. Tapping a person card pushes that person's ProfileFragment, at
 * most once per second.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.discover.view.RankListFooterCardView;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.people.view.PeopleCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DiscoverRankListPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * TYPE_OTHER marks the footer position, and every other position is a TYPE_NORMAL people card.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_OTHER = 1;
    private Context mContext;
    private DiscoverPhotoItem mDiscoverPhotoItem;
    private boolean mVisibilityFooterCardView;
    private List<People> mPeoples = new ArrayList<>();
    public DiscoverRankListPeopleAdapter(Context context, DiscoverPhotoItem discoverPhotoItem, boolean visibilityFooterCardView) {
        mContext = context;
        mDiscoverPhotoItem = discoverPhotoItem;
        mVisibilityFooterCardView = visibilityFooterCardView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share RankListPeopleViewHolder; its constructor attaches the click
        // handler only to people cards.
        ItemCardView v;
        if(viewType == TYPE_OTHER) {
            v = new RankListFooterCardView(mContext);
        } else {
            v = new PeopleCardView(mContext);
        }
        return new RankListPeopleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            ((PeopleCardView)holder.itemView).bind(this.mPeoples.get(position));
        } else {
            ((RankListFooterCardView)holder.itemView).bind(this.mDiscoverPhotoItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last person is the footer, and only with the flag set; for
        // example, 3 people with the flag give positions 0–2 as people and position 3 as the
        // footer.
        if(this.mPeoples.size() == position && mVisibilityFooterCardView) {
            return TYPE_OTHER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise the footer adds exactly one
        // row.
        if (mPeoples.size() == 0) {
            return 0;
        }
        if(mVisibilityFooterCardView) {
            return mPeoples.size() + 1;
        }
        return this.mPeoples.size();
    }

    /**
     * Keeps the given list object itself rather than a copy, so a later bindNext appends into the
     * caller's list.
     */
    public void bind(List<People> peoples) {
        mPeoples = peoples;
        notifyDataSetChanged();
    }


    public void bindNext(List<People> appendPeople) {
        this.mPeoples.addAll(appendPeople);
        notifyDataSetChanged();
    }





    public class RankListPeopleViewHolder extends RecyclerView.ViewHolder {


        public RankListPeopleViewHolder(View v) {
            super(v);
            // Footer cards get no click handling. throttleFirst lets the first tap through and
            // drops further taps within one second, so a double tap pushes only one profile.
            if(v instanceof PeopleCardView) {
                RxView.clicks(v)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The position is read at click time rather than captured in the
                                // constructor, because the holder is reused for different rows.
                                int pos = getAdapterPosition();
                                // the holder may not be bound to a position while the list is being re-laid out
                                if (pos == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                FragmentNavigationUtils.pushFragment(mContext, ProfileFragment.class, ProfileFragment.makeArgs(mPeoples.get(pos).getId()));
                            }
                        });
            }

        }
    }


}
