/*
 * Shows a list of People in a RecyclerView, with each row a ContactUserCardView built in code.
 * Every card gets the single listener passed to the constructor. bind swaps in a new list and
 * redraws all rows.
 */
package com.velsavik.viewer.loginregister;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.loginregister.view.ContactUserCardView;

import java.util.ArrayList;
import java.util.List;

public class ContactUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before the first bind.
     */
    private List<People> mPeoples = new ArrayList<>();
    private ContactUserCardView.OnContactUserCardViewListener mOnContactUserCardViewListener;

    public ContactUserAdapter(Context context, ContactUserCardView.OnContactUserCardViewListener onContactUserCardViewListener) {
        mContext = context;
        mOnContactUserCardViewListener = onContactUserCardViewListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is one view type, and the card is built directly from the context rather than
        // inflated from a layout.
        ContactUserCardView contactUserCardView = new ContactUserCardView(mContext);
        contactUserCardView.setOnContactUserCardViewListener(mOnContactUserCardViewListener);
        return  new ViewHolder(contactUserCardView);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ContactUserCardView items.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((ContactUserCardView)viewHolder.itemView).bind(mPeoples.get(i));
    }

    @Override
    public int getItemCount() {
        return mPeoples.size();
    }

    /**
     * Keeps the caller's list reference, not a copy, so getPeoples returns that same list. Later
     * edits to it show only after another notify.
     */
    public void bind(List<People> peoples) {
        mPeoples = peoples;
        notifyDataSetChanged();
    }

    public List<People> getPeoples() {
        return mPeoples;
    }


    /**
     * Adds nothing of its own; the card itself is the item view that onBindViewHolder reads.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
