/*
 * Adapts a list of people into rows, optionally split by two header rows into a recent section and
 * an "other" section. With `mHaveRecent`, position 0 is the recent header and positions
 * 1..`mRecentCount` show the first `mRecentCount` people. Position `mRecentCount`+1 is the other
 * header, and later positions show `mPeoples.get(position - 2)`. For example, 3 recent out of 10
 * people gives 12 rows: headers at 0 and 4, people 0–2 at rows 1–3, and people 3–9 at rows 5–11.
 * Clicks map positions the same way and pass the person to the listener.
 */
package com.velsavik.viewer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.message.view.SharePrivateLetterCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SharePrivateLetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_RECENT = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_ITEM = 3;
    private Context context;
    private List<People> mPeoples;
    private boolean mHaveRecent;
    private int mRecentCount;
    private SharePrivateLetterListener mSharePrivateLetterListener;

    public SharePrivateLetterAdapter(Context context, SharePrivateLetterListener sharePrivateLetterListener) {
        mPeoples = new ArrayList<>();
        this.context = context;
        this.mSharePrivateLetterListener = sharePrivateLetterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Header types get inflated layouts, and every person row is a
        // `SharePrivateLetterCardView`.
        if (TYPE_RECENT == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_private_letter_recent, parent, false);
        } else if (TYPE_OTHER == viewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_private_letter_other, parent, false);
        } else {
            view = new SharePrivateLetterCardView(context);
        }
        holder = new SharePrivateLetterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mHaveRecent) {
            // The conditions match `getItemViewType`, so only card-view rows reach the cast;
            // header rows bind nothing.
            if (position > 0 && position <= mRecentCount) {
                ((SharePrivateLetterCardView)holder.itemView).bind(mPeoples.get(position - 1));
            } else if (position > mRecentCount + 1) {
                ((SharePrivateLetterCardView)holder.itemView).bind(mPeoples.get(position - 2));
            }
        } else {
            ((SharePrivateLetterCardView)holder.itemView).bind(mPeoples.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the recent and other headers when the split is on.
        return mPeoples.size() + (mHaveRecent ? 2 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHaveRecent) {
            if (position == 0) {
                return TYPE_RECENT;
            } else {
                // Reached only for positions above 0, so the other header sits right after the
                // last recent person.
                if (position == mRecentCount + 1) {
                    return TYPE_OTHER;
                }
            }
        }
        return TYPE_ITEM;
    }

    /**
     * The adapter keeps the caller's list object itself, so a later `bindNext` adds into that same
     * list.
     */
    public void bind(List<People> peoples, boolean haveRecent, int recentCount) {
        mHaveRecent = haveRecent;
        mRecentCount = recentCount;
        mPeoples = peoples;
        notifyDataSetChanged();
    }

    /**
     * `recentCount` counts from the start of the whole list, because the position mapping uses
     * absolute positions.
     */
    public void bindNext(List<People> peoples, boolean haveRecent, int recentCount) {
        mHaveRecent = haveRecent;
        mRecentCount = recentCount;
        mPeoples.addAll(peoples);
        notifyDataSetChanged();
    }

    private class SharePrivateLetterViewHolder extends RecyclerView.ViewHolder {
        public SharePrivateLetterViewHolder(View itemView) {
            super(itemView);
            // Each holder subscribes once on creation; the one-second throttle drops repeated taps
            // on the same row.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (null != mSharePrivateLetterListener) {
                                // The position is read at click time, so the row's current place
                                // in the list is used rather than the place it was bound at.
                                int position = getAdapterPosition();
                                // Header positions (0 and `mRecentCount`+1) match neither branch,
                                // so tapping a header does not call the listener.
                                if (mHaveRecent) {
                                    if (position > 0 && position <= mRecentCount) {
                                        mSharePrivateLetterListener.onClickItem(mPeoples.get(position - 1));
                                    } else if (position > mRecentCount + 1) {
                                        mSharePrivateLetterListener.onClickItem(mPeoples.get(position - 2));
                                    }
                                } else {
                                    mSharePrivateLetterListener.onClickItem(mPeoples.get(position));
                                }
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Receives the person behind a tapped row; header rows never reach it.
     */
    public interface SharePrivateLetterListener {
        void onClickItem(People people);
    }
}
