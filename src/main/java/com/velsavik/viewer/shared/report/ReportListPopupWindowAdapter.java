/*
 * Feeds ListPopupItem rows to the popup's list view and handles their taps. A tap on an item with
 * a listener runs that listener. A tap on an item with children replaces this adapter's list with
 * those children and posts a resize Bundle on RxBus, which CommonListPopupWindow answers by
 * animating its height and then calling notifyDataSetChanged. Taps are throttled to one per
 * second.
 */
package com.velsavik.viewer.shared.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewReportItemBinding;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.report.ListPopupItem;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ReportListPopupWindowAdapter extends BaseAdapter {

    /**
     * Current level of the menu: it starts as the list given to the constructor and is replaced by
     * a child list on drill-down.
     */
    private List<ListPopupItem> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ReportListPopupWindowAdapter(Context context, List<ListPopupItem> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing; a negative position still
        // throws from the list.
        if (position < mList.size()) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id names a different item after a list swap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewReportItemBinding binding;
        View view = null;
        // A recycled view brings its binding in its tag, so inflation happens only for new rows.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.view_report_item, parent, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            binding = (ViewReportItemBinding) convertView.getTag();
            view = convertView;
        }
        final ListPopupItem item = mList.get(position);
        binding.tvReportName.setText(item.getText());
        // getColorId must be a valid color resource id, because ContextCompat.getColor throws for
        // an unknown id.
        binding.tvReportName.setTextColor(ContextCompat.getColor(mContext, item.getColorId()));
        if (item.getListener() != null) {
            // Leaf item: the first tap in any one-second window runs the listener, and later taps
            // in that window are dropped.
            RxView.clicks(binding.tvReportName).throttleFirst(1, TimeUnit.SECONDS).subscribe(item.getListener());
        } else if (item.getChildList() != null && item.getChildList().size() > 0) {
            // Switch to the child list and let the popup window resize itself
            RxView.clicks(binding.tvReportName).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The list is swapped here but not redrawn; the rows change only when the
                    // popup's animation-end handler calls notifyDataSetChanged.
                    mList = item.getChildList();
                    Bundle bundle = new Bundle();
                    bundle.putString("operation", "reportPopupWindowHeightChange");
                    RxBus.getInstance().post(bundle);
                }
            });
        } else {
            // Items with neither a listener nor children still get a click subscription, but it
            // ignores the tap.
            RxView.clicks(binding.tvReportName).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                }
            });
        }
        return view;
    }

    public List<ListPopupItem> getMList() {
        return mList;
    }

    public void setMList(List<ListPopupItem> mList) {
        this.mList = mList;
    }
}
