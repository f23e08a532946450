/*
 * Gives a RecyclerView one row per contest category plus a leading header row, and reports a
 * tapped category to a listener. getItemCount returns size + 1, so in both onBindViewHolder and
 * the click handler, adapter position p maps to category p - 1. Every row uses the same layout;
 * only its background, text, colour and text size change with its position.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class ContestV3SelectCategoryAdapter extends RecyclerView.Adapter<ContestV3SelectCategoryAdapter.CategoryViewHolder> {


    private Context context;
    private List<ContestCategory> mContestCategories;
    private ContestV3SelectCategoryAdapterListener contestV3SelectCategoryAdapter;


    /**
     * The list is stored as given, not copied, so the caller and the adapter share the same list.
     */
    public ContestV3SelectCategoryAdapter(Context context, List<ContestCategory> data, ContestV3SelectCategoryAdapterListener listener) {
        this.context = context;
        this.mContestCategories = data;
        this.contestV3SelectCategoryAdapter = listener;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.v3_contest_v3_select_category_button_view, parent, false));
    }

    // Position 0 is the header; categories start at position 1.
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // With 3 categories the item count is 4. Position 0 is the header, positions 1 and 2 get
        // the body style with the names at indexes 0 and 1, and position 3 equals size, so it gets
        // the footer style with index 2. With an empty list only position 0 exists and it gets
        // bg_btn_cancel. Position 0 is tested first, so it never reaches the footer branch even
        // though 0 equals size there.
        if (position == 0){
            if (mContestCategories.size() == 0){
                holder.btnCategory.setBackgroundResource(R.drawable.bg_btn_cancel);
            }else {
                holder.btnCategory.setBackgroundResource(R.drawable.bg_btn_header);
            }
            holder.btnCategory.setText(context.getResources().getString(R.string.cansaizhuti));
            holder.btnCategory.setTextColor(context.getResources().getColor(R.color.pxMediumGrey));
            holder.btnCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }else if (position == mContestCategories.size()){
            holder.btnCategory.setText(mContestCategories.get(position - 1).getName());
            holder.btnCategory.setBackgroundResource(R.drawable.bg_btn_footer);
            holder.btnCategory.setTextColor(context.getResources().getColor(R.color.pxBlue));
            holder.btnCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }else {
            holder.btnCategory.setText(mContestCategories.get(position - 1).getName());
            holder.btnCategory.setBackgroundResource(R.drawable.bg_btn_body);
            holder.btnCategory.setTextColor(context.getResources().getColor(R.color.pxBlue));
            holder.btnCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, not even the header; an empty list gives the header alone.
        if (mContestCategories != null){
            return mContestCategories.size() + 1;
        }
        return 0;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView btnCategory;


        public CategoryViewHolder(View view) {
            super(view);

            btnCategory = view.findViewById(R.id.btn_category);

            btnCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time,
                    // because a recycled holder may now show a different row.
                    int adapterPosition = getAdapterPosition();
                    // Clicks on the header, and on a holder that is no longer tied to a row, are
                    // ignored; the tracking call below still records every click.
                    if (adapterPosition != 0 && adapterPosition != RecyclerView.NO_POSITION) {
                        contestV3SelectCategoryAdapter.onCategoryClick(mContestCategories.get(adapterPosition - 1));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface ContestV3SelectCategoryAdapterListener {
        void onCategoryClick(ContestCategory contestCategory);
    }
}
