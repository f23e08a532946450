/*
 * Shows a list of group names as tappable category labels, with at most one highlighted. The
 * constructor marks the first entry selected. Taps go to the listener by adapter position. The
 * highlight moves only when the owner calls selectCategory, which rewrites the flags and rebinds
 * every row. The flag list and the name list are read by the same index, so they must stay the
 * same length.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ContestV3PrizeRecyclerViewAdapter extends RecyclerView.Adapter<ContestV3PrizeRecyclerViewAdapter.ContestV3PrizeRecyclerViewHolder> {


    private Context context;
    private ContestV3PrizeRecyclerViewAdapterListener contestV3PrizeRecyclerViewAdapterListener;
    private List<String> mGroupNameList = new ArrayList<>();

    /**
     * groupNameList must not be null here, since its size is read directly. One flag is added per
     * name: for example, three names give [true, false, false].
     */
    public ContestV3PrizeRecyclerViewAdapter(Context context, List<String> groupNameList, ContestV3PrizeRecyclerViewAdapterListener listener) {
        this.context = context;
        mGroupNameList = groupNameList;
        contestV3PrizeRecyclerViewAdapterListener = listener;
        for (int i = 0; i < mGroupNameList.size(); i++) {
            if (i == 0) {
                selectOneCategory.add(true);
            } else {
                selectOneCategory.add(false);
            }
        }
    }

    public class ContestV3PrizeRecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;

        public ContestV3PrizeRecyclerViewHolder(final View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.hottext);
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or the data is pending layout, and the value is passed on
                    // unchecked.
                    int position = getAdapterPosition();
                    contestV3PrizeRecyclerViewAdapterListener.onCategoryClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Although it is declared after the constructor, this field initializer runs before the
     * constructor body, so the loop there can already add to the list.
     */
    private List<Boolean> selectOneCategory = new ArrayList<Boolean>();

    @NonNull
    @Override
    public ContestV3PrizeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With null as the parent, the root's XML layout attributes aren't applied, and
        // RecyclerView supplies default layout params instead.
        View v = LayoutInflater.from(context).inflate(R.layout.v3_contest_v3_category_cell_view, null);
        return new ContestV3PrizeRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContestV3PrizeRecyclerViewHolder holder, int position) {

        // Both branches set the selected state and the colour, so a recycled holder never keeps
        // the look of the row it showed before.
        if (selectOneCategory.get(position)) {
            holder.tvCategory.setSelected(true);
            holder.tvCategory.setTextColor(context.getResources().getColor(R.color.pxBlue));
        } else {
            holder.tvCategory.setSelected(false);
            holder.tvCategory.setTextColor(context.getResources().getColor(R.color.pxGrey));
        }

        holder.tvCategory.setText(mGroupNameList.get(position));
    }

    @Override
    public int getItemCount() {

        return mGroupNameList != null ? mGroupNameList.size() : 0;
    }

    /**
     * Sets exactly the matching index to true: selectCategory(1) on three entries gives [false,
     * true, false]. An out-of-range position clears every flag.
     */
    public void selectCategory(int position) {
        for (int j = 0; j < selectOneCategory.size(); j++) {
            if (position == j)
                selectOneCategory.set(j, true);
            else
                selectOneCategory.set(j, false);

        }
        notifyDataSetChanged();
    }

    public interface ContestV3PrizeRecyclerViewAdapterListener {
        void onCategoryClick(int position);

    }


}
