/*
 * Lists a fixed set of category titles, each row showing the title and a selected or unselected
 * icon. At most one category is selected at a time, held as its title in mSelectCategory. Tapping
 * a row toggles that selection and then redraws every row. setSelectCategory preselects from a
 * comma-separated string, and getCategoryIds reads the current choice back.
 */
package com.velsavik.viewer.uploadv2.workspreview;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GraphicDetailPreviewCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Title of the selected category, or null when none is selected. A row is checked only if its
     * title equals this value exactly.
     */
    private String mSelectCategory;

    private static final String[] GRAPHIC_CATEGORYS = {
            "摄影攻略",
            "图文故事",
            "人物访谈",
            "器材发烧",
            "点评赏析",
            "经验心得",
            "游记日记",
            "拍摄计划",
            "公告通知",
            "广告推广",
            "其他故事",
    };
    private List<String> mCategoryList = new ArrayList<>();
    private Context mContext;

    public GraphicDetailPreviewCategoryAdapter(Context context) {
        mContext = context;
        // Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
        // mCategoryList would throw.
        mCategoryList = Arrays.asList(GRAPHIC_CATEGORYS);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_graphic_detail_preview_category, parent, false);
        return new GraphicDetailPreviewCategoryAdapter.GraphicDetailPreviewCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GraphicDetailPreviewCategoryAdapter.GraphicDetailPreviewCategoryViewHolder goneViewViewHolder = (GraphicDetailPreviewCategoryAdapter.GraphicDetailPreviewCategoryViewHolder) holder;
        String category = mCategoryList.get(position);
        goneViewViewHolder.tvTitle.setText(category);
        // The category comes from the array and is never null, so a null mSelectCategory simply
        // matches no row.
        if (category.equals(mSelectCategory)) {
            goneViewViewHolder.ivItemSelect.setImageResource(R.mipmap.icon_item_select);
        } else {
            goneViewViewHolder.ivItemSelect.setImageResource(R.mipmap.icon_item_unselect);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public class GraphicDetailPreviewCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivItemSelect;

        public GraphicDetailPreviewCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivItemSelect = itemView.findViewById(R.id.iv_item_select);

            // The position is looked up at click time, because rows are reused. NO_POSITION occurs
            // while the adapter is updating, and such clicks are ignored.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String selectCategory = mCategoryList.get(position);
                    // Tapping the checked row clears the selection, and tapping any other row
                    // moves the selection to it. The full refresh is needed so the previously
                    // checked row is redrawn as unchecked.
                    if (selectCategory.equals(mSelectCategory)) {
                        mSelectCategory = null;
                    } else {
                        mSelectCategory = selectCategory;
                    }
                    notifyDataSetChanged();
                }
            }, new ActionThrowable());
        }
    }

    public void setSelectCategory(String selectCategory) {
        if (!TextUtils.isEmpty(selectCategory)) {
            // Only a single entry is accepted. For example, "A,B" yields two parts and is ignored,
            // keeping the current selection. "A," yields just ["A"], because split drops trailing
            // empty strings, so "A" becomes selected. A null or empty argument changes nothing.
            List<String> strings = Arrays.asList(selectCategory.split(","));
            if (strings.size() == 1) {
                mSelectCategory = strings.get(0);
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Returns the selected title itself, not an id, or null when nothing is selected.
     */
    public String getCategoryIds() {
        return mSelectCategory;
    }
}
