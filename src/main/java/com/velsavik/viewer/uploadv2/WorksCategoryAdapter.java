/*
 * A single-choice list of work categories, with a select mark on the chosen row. Category names
 * and ids are kept in two parallel lists filled from one ordered map. Tapping a row selects it;
 * tapping the selected row again resets the choice to the not-classified id. The owner reads the
 * current choice through getSelectedWorksCategoryId.
 */
package com.velsavik.viewer.uploadv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksCategoryAdapter extends RecyclerView.Adapter<WorksCategoryAdapter.ViewHolder> {

    /**
     * Id meaning "no category". It is never shown as a row and becomes the selection when a choice
     * is toggled off.
     */
    public static final String WORKS_NOT_CLASSIFIED = "0";

    private Context mContext;
    /**
     * Index i in this list and in mCategoryIds always describes the same category. Both are filled
     * together from the same map.
     */
    private List<String> mCategoryNames = new ArrayList<>();
    private List<String> mCategoryIds = new ArrayList<>();
    /**
     * Starts as the id passed in by the caller, which may not match any row. It changes only
     * through row taps.
     */
    private String mSelectedWorksCategoryId;

    public WorksCategoryAdapter(Context context, String selectedWorksCategoryId) {
        this.mContext = context;
        this.mSelectedWorksCategoryId = selectedWorksCategoryId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        private ImageView ivItemSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivItemSelect = itemView.findViewById(R.id.iv_item_select);

            // throttleFirst keeps the first tap in each 200 ms window, so a double tap can't
            // select and then deselect at once.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            int position = getAdapterPosition();
                            // A holder whose position is still pending or already removed reports
                            // NO_POSITION. Skipping it avoids indexing the id list with -1.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            String categoryId = mCategoryIds.get(position);
                            if (categoryId.equals(mSelectedWorksCategoryId)) {
                                mSelectedWorksCategoryId = WORKS_NOT_CLASSIFIED;
                            } else {
                                mSelectedWorksCategoryId = categoryId;
                            }
                            // The whole list is redrawn because the previously selected row,
                            // wherever it is, must lose its mark too.
                            notifyDataSetChanged();
                        }
                    }, new ActionThrowable());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_works_category_card_vew, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvTitle.setText(mCategoryNames.get(position));
        if (mCategoryIds.get(position).equals(mSelectedWorksCategoryId)) {
            holder.ivItemSelect.setImageResource(R.mipmap.icon_item_select);
        } else {
            holder.ivItemSelect.setImageResource(R.mipmap.icon_item_unselect);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryNames.size();
    }

    public void bindCategories(LinkedHashMap<String, String> map) {
        // Removes the not-classified entry from the caller's own map before copying. New rows are
        // appended without clearing the old ones, so each call adds to the list.
        map.remove(WORKS_NOT_CLASSIFIED);
        mCategoryNames.addAll(map.values());
        mCategoryIds.addAll(map.keySet());
        notifyDataSetChanged();
    }

    public String getSelectedWorksCategoryId() {
        return mSelectedWorksCategoryId;
    }
}
