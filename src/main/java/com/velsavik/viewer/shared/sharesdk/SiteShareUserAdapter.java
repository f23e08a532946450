/*
 * Lists People rows for the share picker, with an optional recent section. When mRecentCount is
 * above zero, adapter row 0 is a header, rows 1 to mRecentCount are the first mRecentCount data
 * items, row mRecentCount+1 is a divider and later rows hold the rest, so the count is the data
 * size plus 2. getListPosition turns adapter rows back into data indexes for binding and for the
 * click listener.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.shared.sharesdk.view.SiteShareUserItemCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;

public class SiteShareUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_SITE_SHARE_NORMAL = 0;
    public static final int VIEW_TYPE_SITE_SHARE_RECENT_HEADER = 1;
    public static final int VIEW_TYPE_SITE_SHARE_DIVIDER = 2;

    private List<People> mData;
    /**
     * Changing this does not notify the adapter, so set it before bind or before another change
     * that refreshes the list.
     */
    private int mRecentCount;

    private Context context;

    public int getMRecentCount() {
        return mRecentCount;
    }

    public void setMRecentCount(int mRecentCount) {
        this.mRecentCount = mRecentCount;
    }

    private SiteShareListener mSiteShareListener;

    public interface SiteShareListener {
        void onClick(People user, int position);
    }

    public SiteShareUserAdapter(Context context, SiteShareListener listener) {
        mRecentCount = 0;
        mData = new ArrayList<>();
        this.context = context;
        mSiteShareListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_SITE_SHARE_RECENT_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.view_site_share_user_header, parent, false);
        } else if (viewType == VIEW_TYPE_SITE_SHARE_DIVIDER) {
            view = LayoutInflater.from(context).inflate(R.layout.view_site_share_user_divider, parent, false);
        } else {
            if (viewType == VIEW_TYPE_SITE_SHARE_NORMAL) {
                view = new SiteShareUserItemCardView(context);
            } else {
                view = new View(context);
            }
        }
        return new SiteShareUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int dataPos = getListPosition(position);
        // The range check skips header and divider rows, which map to -1, and any row whose
        // computed index is past the list.
        if (viewType == VIEW_TYPE_SITE_SHARE_NORMAL && dataPos >=0 && dataPos < mData.size()) {
            ((SiteShareUserItemCardView) holder.itemView).bind(mData.get(dataPos));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mRecentCount > 0) {
            if (position == 0) {
                return VIEW_TYPE_SITE_SHARE_RECENT_HEADER;
            } else if (position == mRecentCount + 1) {
                return VIEW_TYPE_SITE_SHARE_DIVIDER;
            } else {
                return VIEW_TYPE_SITE_SHARE_NORMAL;
            }
        }
        return VIEW_TYPE_SITE_SHARE_NORMAL;
    }

    @Override
    public int getItemCount() {
        if (mRecentCount > 0) {
            return mData.size() + 2;
        } else {
            return mData.size();
        }
    }

    // Maps an adapter position to a data index, skipping the recent header and divider rows; -1 for non-data rows
    public int getListPosition(int adapterPosition) {
        // Example with mRecentCount 3 and 10 items: row 0 gives -1, rows 1 to 3 give 0 to 2, row 4
        // gives -1, and row 5 gives 3 up to row 11, which gives 9.
        if (mRecentCount > 0) {
            if (adapterPosition == 0) {
                return -1;
            } else if (adapterPosition < mRecentCount + 1) {
                return adapterPosition - 1;
            } else if (adapterPosition == mRecentCount + 1) {
                return -1;
            } else if (adapterPosition > mRecentCount + 1) {
                return adapterPosition - 2;
            }
        } else {
            if (adapterPosition < mData.size()) {
                return adapterPosition;
            } else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Keeps the given list itself, so later bindNext and clear change that same list.
     */
    public void bind(@NonNull List<People> dataList) {
        this.mData = dataList;
        notifyDataSetChanged();
    }

    public void bindNext(@NonNull List<People> appendList) {
        mData.addAll(appendList);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public class SiteShareUserViewHolder extends RecyclerView.ViewHolder {

        public SiteShareUserViewHolder(View itemView) {
            super(itemView);

            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> {
                        if (mSiteShareListener !=null) {
                            // getAdapterPosition returns -1 for a detached holder, which maps to
                            // -2 or -1 here, so the dataPos check below drops the click.
                            int dataPos = getListPosition(getAdapterPosition());
                            if (dataPos >= 0) {
                                mSiteShareListener.onClick(mData.get(dataPos), dataPos);
                            }
                        }
                    }, new ActionThrowable());
        }
    }


}
