/*
 * Shows records in a RecyclerView with a header row at position 0, one card per record after it,
 * and a footer row once no more pages are expected. bind replaces the list and clears the finished
 * flag, while bindNext appends a page and sets the flag when that page holds fewer than 20
 * records. getItemCount also sets the flag when the list has fewer than 20 records and more may
 * still load, so a single short first page gets its footer too. Row position p shows record p - 1.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.mark.MarkWithDrawDepositRecord;
import com.velsavik.viewer.mark.view.MarkWithdrawDepositCardView;

import java.util.ArrayList;
import java.util.List;

public class MarkWithdrawDepositRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOTER = 2;

    private Context mContext;

    private List<MarkWithDrawDepositRecord> mMarkWithDrawDepositRecords = new ArrayList<>();

    public MarkWithdrawDepositRecordAdapter(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Named headerView, but it holds whichever row view was built. Body rows are built in
        // code, while header and footer rows are inflated with attachToRoot false, as RecyclerView
        // requires.
        View headerView;
        if (viewType == TYPE_HEAD) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_mark_withdraw_deposit_record_head, parent, false);
        } else if (viewType == TYPE_FOOTER) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_mark_withdraw_deposit_record_footer, parent, false);
        } else {
            headerView = new MarkWithdrawDepositCardView(mContext);
        }
        return new RecordViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_BODY) {
            // Position 0 is the header, so position 1 maps to record 0 and position 5 to record 4.
            MarkWithDrawDepositRecord record = mMarkWithDrawDepositRecords.get(position - 1);
            MarkWithdrawDepositCardView view = (MarkWithdrawDepositCardView) holder.itemView;
            view.bind(record);
        } else if (viewType == TYPE_FOOTER) {
            TextView tvFooter = holder.itemView.findViewById(R.id.tv_footer);
            // A footer row only exists while isLoadFinish is true, so this sets the end-of-list
            // text. Otherwise the layout's own text stays.
            if (isLoadFinish) {
                tvFooter.setText("已显示全部");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (isLoadFinish && position == mMarkWithDrawDepositRecords.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_BODY;
        }
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the header.
        if (mMarkWithDrawDepositRecords.size() == 0) {
            return 0;
        }
        if (isLoadFinish) {
            return mMarkWithDrawDepositRecords.size() + 2;
        }
        // Besides counting rows, this has a side effect: a list under 20 records is treated as
        // complete, so the footer row is added. For example, 7 records give 9 rows.
        if (mMarkWithDrawDepositRecords.size() < 20) {
            isLoadFinish = true;
            return mMarkWithDrawDepositRecords.size() + 2;
        }

        // More pages may follow, so there is no footer: the header plus the records.
        return mMarkWithDrawDepositRecords.size() + 1;
    }

    /**
     * Set by bindNext and getItemCount, reset by bind. It decides whether the last position is a
     * footer.
     */
    private boolean isLoadFinish;

    /**
     * Keeps the caller's list object itself, and later bindNext calls append to that same object.
     */
    public void bind(List<MarkWithDrawDepositRecord> markWithDrawDepositRecords) {
        mMarkWithDrawDepositRecords = markWithDrawDepositRecords;
        isLoadFinish = false;
        notifyDataSetChanged();
    }

    public void bindNext(List<MarkWithDrawDepositRecord> markWithDrawDepositRecords) {
        mMarkWithDrawDepositRecords.addAll(markWithDrawDepositRecords);
        // A page under 20 is taken as the last page. For example, after 20 records a page of 7
        // gives 27 records and a footer at position 28.
        isLoadFinish  = markWithDrawDepositRecords.size() < 20;
        notifyDataSetChanged();
    }
}
