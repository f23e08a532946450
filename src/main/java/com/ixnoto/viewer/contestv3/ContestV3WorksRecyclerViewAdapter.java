/*
 * Lists contest categories as selectable text cells and keeps one selected flag per category, with
 * the first one on at the start. A cell click only reports its position to the listener. The
 * highlight moves only when selectCategory is called, which recolours every cell.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ContestV3WorksRecyclerViewAdapter extends RecyclerView.Adapter<ContestV3WorksRecyclerViewAdapter.ContestV3WorksViewHolder> {

    private Context context;
    private List<ContestCategory> mContestCategories = new ArrayList<>();
    /**
     * Sized once in the constructor to match the category count. The category list is kept by
     * reference, so the flags line up with it only while its size stays the same.
     */
    private List<Boolean> selectOneCategory = new ArrayList<>();
    private ContestV3WorksRecyclerViewAdapterListener contestV3WorksRecyclerViewAdapterListener;

    public ContestV3WorksRecyclerViewAdapter(Context context, List<ContestCategory> contestCategories, ContestV3WorksRecyclerViewAdapterListener contestV3WorksRecyclerViewAdapterListener) {
        this.context = context;
        this.mContestCategories = contestCategories;
        this.contestV3WorksRecyclerViewAdapterListener = contestV3WorksRecyclerViewAdapterListener;
        for (int i = 0; i < contestCategories.size(); i++) {
            if (i == 0) {
                selectOneCategory.add(true);
            } else {
                selectOneCategory.add(false);
            }
        }
    }

    @Override
    public ContestV3WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout_ attributes on the cell's root are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.v3_contest_v3_category_cell_view, null);

        return new ContestV3WorksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContestV3WorksViewHolder holder, int position) {
        // The selected cell gets the selected state and pxBlue text; every other cell gets pxGrey.
        if (selectOneCategory.get(position)) {
            holder.tvCategory.setSelected(true);
            holder.tvCategory.setTextColor(context.getResources().getColor(R.color.pxBlue));
        } else {
            holder.tvCategory.setSelected(false);
            holder.tvCategory.setTextColor(context.getResources().getColor(R.color.pxGrey));
        }
        holder.tvCategory.setText(mContestCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {

        return mContestCategories != null ? mContestCategories.size() : 0;

    }

    public class ContestV3WorksViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;

        public ContestV3WorksViewHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tv_category);
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed, and that value is passed to the listener unchanged.
                    int position = getAdapterPosition();
                    contestV3WorksRecyclerViewAdapterListener.onCategoryClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * With four categories, selectCategory(2) sets the flags to false, false, true, false and
     * redraws every cell. A position outside the range clears all flags.
     */
    public void selectCategory(int position) {
        for (int i = 0; i < selectOneCategory.size(); i++) {
            if (position == i) {
                selectOneCategory.set(i, true);
            } else {
                selectOneCategory.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public interface ContestV3WorksRecyclerViewAdapterListener {
        void onCategoryClick(int position);
    }

}
