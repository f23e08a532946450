/*
 * A RecyclerView adapter for place-search results that also shows saved search history. bind shows
 * live results with no header. bindHistoryRecord loads the history list from the app's config
 * preferences and, if it is non-empty, puts a header row at position 0 before the records. With
 * the header, record i sits at adapter position i+1. getItemCount, getItemViewType,
 * onBindViewHolder and the row tap handler all apply this one-row offset. The header's delete
 * control calls onDeleteHistoryRecordClick, and a row tap calls onItemClick with the tapped place.
 */
package com.velsavik.viewer.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfo;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfoList;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class InformationOnMapSearchPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GoogleSearchPlaceInfo> mGoogleSearchPlaceInfos = new ArrayList<>();
    private InformationOnMapSearchPlaceAdapterListener mInformationOnMapSearchPlaceAdapterListener;
    /**
     * True only after bindHistoryRecord finds records; bind and clear reset it, and while it is
     * true every data index is shifted by one.
     */
    private boolean mHaveHistorySearchRecordHeader;
    private static final int TYPE_HISTORY_SEARCH_RECORD_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    public InformationOnMapSearchPlaceAdapter(Context context, InformationOnMapSearchPlaceAdapterListener informationOnMapSearchPlaceAdapterListener) {
        mContext = context;
        mInformationOnMapSearchPlaceAdapterListener = informationOnMapSearchPlaceAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HISTORY_SEARCH_RECORD_HEADER) {
            // Inflates from the stored context instead of the parent's, for both view types.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_information_on_map_search_place_header_view, parent, false);
            return new SearchHistoryRecordViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shooting_place_card_view, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header and has no data; otherwise subtract one, so with the header
        // position 3 binds record 2.
        if (mHaveHistorySearchRecordHeader) {
            if (position > 0) {
                int index = position - 1;
                bindData(holder, index);
            }
        } else {
            bindData(holder, position);
        }
    }

    private void bindData(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps data away from the header holder.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            GoogleSearchPlaceInfo googleSearchPlaceInfo = mGoogleSearchPlaceInfos.get(position);
            GoogleSearchPlaceInfo.StructuredFormattingBean structured_formatting = googleSearchPlaceInfo.getStructured_formatting();
            // A null formatting bean or empty main text leaves the title blank, so a recycled row
            // does not show stale text.
            if (structured_formatting != null && !TextUtils.isEmpty(structured_formatting.getMain_text())) {
                viewHolder.tvTitle.setText(structured_formatting.getMain_text());
            } else {
                viewHolder.tvTitle.setText("");
            }
            // The description fills the address line and falls back to blank.
            if (!TextUtils.isEmpty(googleSearchPlaceInfo.getDescription())) {
                viewHolder.tvAddress.setText(googleSearchPlaceInfo.getDescription());
            } else {
                viewHolder.tvAddress.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row; for example, 4 history records give 5 items, and 4 live results
        // give 4.
        return mGoogleSearchPlaceInfos.size() + (mHaveHistorySearchRecordHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only in history mode, is the header.
        if (mHaveHistorySearchRecordHeader && (position == 0)) {
            return TYPE_HISTORY_SEARCH_RECORD_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Live results end history mode, and the adapter keeps the caller's list reference.
     */
    public void bind(List<GoogleSearchPlaceInfo> googleSearchPlaceInfos) {
        mHaveHistorySearchRecordHeader = false;
        mGoogleSearchPlaceInfos = googleSearchPlaceInfos;
        notifyDataSetChanged();
    }

    public void bindHistoryRecord() {
        GoogleSearchPlaceInfoList historySearchRecordList = App.getInstance().
                getConfigPreferences().getHistorySearchRecordList();
        // With a null or empty history the header is dropped, but the held list is left as it was.
        if (historySearchRecordList == null || historySearchRecordList.getList().isEmpty()) {
            mHaveHistorySearchRecordHeader = false;
            notifyDataSetChanged();
            return;
        }
        mHaveHistorySearchRecordHeader = true;
        // Adopts the list returned from preferences directly rather than a copy.
        mGoogleSearchPlaceInfos = historySearchRecordList.getList();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list without the header offset, so its indices are data indices.
     */
    public List<GoogleSearchPlaceInfo> getGoogleSearchPlaceInfos() {
        return mGoogleSearchPlaceInfos;
    }

    /**
     * Empties the held list in place, which may be a caller's or the history list, and leaves
     * history mode.
     */
    public void clear() {
        mHaveHistorySearchRecordHeader = false;
        mGoogleSearchPlaceInfos.clear();
        notifyDataSetChanged();
    }

    public class SearchHistoryRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDelete;

        public SearchHistoryRecordViewHolder(View itemView) {
            super(itemView);
            this.tvDelete = itemView.findViewById(R.id.tv_delete);
            // The one-second throttle passes only the first tap, so one press deletes once.
            RxView.clicks(tvDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mInformationOnMapSearchPlaceAdapterListener != null) {
                        mInformationOnMapSearchPlaceAdapterListener.
                                onDeleteHistoryRecordClick();
                    }
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tv_title);
            this.tvAddress = itemView.findViewById(R.id.tv_address);
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The index is computed at tap time; for example, with the header, adapter
                    // position 1 gives record 0. NO_POSITION (-1) gives a negative index, and the
                    // guard below skips it.
                    int index = getAdapterPosition() - (mHaveHistorySearchRecordHeader ? 1 : 0);
                    if (mInformationOnMapSearchPlaceAdapterListener != null && index >= 0) {
                        mInformationOnMapSearchPlaceAdapterListener.
                                onItemClick(mGoogleSearchPlaceInfos.get(index));
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns this list, which receives row taps and history-delete
     * taps.
     */
    public interface InformationOnMapSearchPlaceAdapterListener {
        void onItemClick(GoogleSearchPlaceInfo googleSearchPlaceInfo);

        void onDeleteHistoryRecordClick();
    }
}
