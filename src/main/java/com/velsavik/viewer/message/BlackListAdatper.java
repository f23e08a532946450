/*
 * Backs the block list. It holds a list of People, creates one BlackListCardView per row and binds
 * each row with its position and the shared delete listener. bind replaces the whole list and
 * bindNext appends a page to it. remove drops one row with an animation and rebinds the rows after
 * it so their positions stay right.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.message.view.BlackListCardView;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BlackListCardView.BlackListCardViewListener mBlackListCardViewListener;
    /**
     * Starts empty, so getItemCount is 0 before any bind. After bind this field is the caller's
     * list itself, so bindNext and remove change that same list.
     */
    private List<People> mPeoples = new ArrayList<>();

    public BlackListAdatper(Context context, BlackListCardView.BlackListCardViewListener blackListCardViewListener) {
        this.context = context;
        mBlackListCardViewListener = blackListCardViewListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BlackListCardView view = new BlackListCardView(context);
        return new BlackListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlackListCardView itemView = (BlackListCardView) holder.itemView;

        itemView.bind(mPeoples.get(position), position);
        // The listener is set on every bind because card views are recycled across positions.
        itemView.setBlackListCardViewListener(mBlackListCardViewListener);
    }

    @Override
    public int getItemCount() {
        return mPeoples.size();
    }

    private class BlackListViewHolder extends RecyclerView.ViewHolder {
        public BlackListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bind(List<People> peoples) {
        mPeoples = peoples;
        notifyDataSetChanged();
    }

    public void bindNext(List<People> peoples) {
        mPeoples.addAll(peoples);
        notifyDataSetChanged();
    }

    public People getItem(int position) {
        return mPeoples.get(position);
    }

    public int indexOf(People people) {
        return mPeoples.indexOf(people);
    }

    public void remove(int position) {
        mPeoples.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up by one, so their stored positions are rebound. For
        // example, removing position 2 of 5 rebinds positions 2 and 3 of the remaining 4.
        notifyItemRangeChanged(position, mPeoples.size() - position);
    }
}
