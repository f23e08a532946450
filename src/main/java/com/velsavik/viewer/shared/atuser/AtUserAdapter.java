/*
 * Backs the mention-user list by turning a list of People into RecyclerView rows, optionally split
 * into a recent-contacts section and an others section by two text headers. The layout is driven
 * by mRecentCount: getItemViewType, getItemCount and onBindViewHolder each derive the same
 * position mapping from it, so setRecentCount must be called before bind, whose
 * notifyDataSetChanged triggers the redraw. Clicks on person cards go to the listener given at
 * construction.
 */
package com.velsavik.viewer.shared.atuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.shared.atuser.view.AtUserCardView;

import java.util.ArrayList;
import java.util.List;

public class AtUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEXT_OFTEN_CONTACT = 1;
    private static final int TYPE_TEXT_OTHER = 2;
    private static final int TYPE_PEOPLE_ITEM = 3;

    /**
     * Replaced by reference in bind and grown in place by bindNext; it starts as an empty list so
     * the row count is zero before the first bind.
     */
    private List<People> mPeoples = new ArrayList<>();
    private AtUserCardView.AtUserCardViewListener mAtUserCardViewListener;

    private Context mContext;
    /**
     * Number of leading entries of mPeoples that are recent contacts; zero means no headers and a
     * one-to-one position mapping. Setting it does not notify the view by itself.
     */
    private int mRecentCount;


    public AtUserAdapter(Context context, AtUserCardView.AtUserCardViewListener atUserCardViewListener) {
        mContext = context;
        mAtUserCardViewListener = atUserCardViewListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;

        // Both header types share one text layout; every other type gets a card view built in
        // code, which onBindViewHolder later casts to AtUserCardView.
        switch (viewType) {
            case TYPE_TEXT_OFTEN_CONTACT:
            case TYPE_TEXT_OTHER:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_at_user_text, parent, false);
                break;
            default:
                itemView = new AtUserCardView(mContext);
                break;
        }

        return new AtUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (0 == mRecentCount) {
            AtUserCardView atUserCardView = (AtUserCardView) holder.itemView;
            atUserCardView.bind(mPeoples.get(position));
            atUserCardView.setAtUserCardViewListener(mAtUserCardViewListener);
        } else {
            // With recent contacts, position 0 and position mRecentCount + 1 are section headers
            if (position == 0) {
                TextView contactTypeTextView = holder.itemView.findViewById(R.id.tv_view);
                contactTypeTextView.setText("最近联系");
            } else if (mRecentCount == position - 1) {
                TextView contactTypeTextView = holder.itemView.findViewById(R.id.tv_view);
                contactTypeTextView.setText("其他");
            } else {
                AtUserCardView atUserCardView = (AtUserCardView) holder.itemView;
                atUserCardView.setAtUserCardViewListener(mAtUserCardViewListener);
                // Example with mRecentCount 3 and ten people: positions 1 to 3 map to people 0 to
                // 2, position 4 is the second header, and positions 5 to 11 map to people 3 to 9,
                // hence the offset of two past that header.
                if (mRecentCount >= position) {
                    atUserCardView.bind(mPeoples.get(position - 1));
                } else {
                    atUserCardView.bind(mPeoples.get(position - 2));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mRecentCount > 0) {
            if (position == 0) {
                return TYPE_TEXT_OFTEN_CONTACT;
            } else if (mRecentCount == position - 1) {
                return TYPE_TEXT_OTHER;
            }
        }
        return TYPE_PEOPLE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the headers when a recent section exists, so ten people with a recent
        // count of 3 give 12 rows.
        return 0 == mRecentCount ? mPeoples.size() : mPeoples.size() + 2;
    }

    public void setRecentCount(int recentCount) {
        mRecentCount = recentCount;
    }

    public void bind(List<People> peoples) {
        mPeoples = peoples;
        notifyDataSetChanged();
    }

    /**
     * Appends to the currently bound list, leaving the recent count and header positions
     * unchanged.
     */
    public void bindNext(List<People> peoples) {
        mPeoples.addAll(peoples);
        notifyDataSetChanged();
    }

    public static class AtUserViewHolder extends RecyclerView.ViewHolder {

        public AtUserViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
