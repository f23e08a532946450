/*
 * Lists a tribe's wonderful groups as selectable rows, with a fixed first row for creating a new
 * group. Position 0 is the create row, and position n maps to mTribeGalleryWonderfulGroups.get(n -
 * 1). Tapping a group row flips the group's isAlreadyChoosed flag in the model, updates that row's
 * check icon and title colour directly, and then calls the listener's add or delete callback.
 * isWonderful reports whether any loaded group is currently chosen. Every row's clicks are
 * throttled to the first one per second.
 */
package com.velsavik.viewer.tribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeManageWonderfuGrouplAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ADD_TO_WONDERFUL_VIEW_TYPE = 1;
    private static final int NEW_WONDERFUL_VIEW_TYPE = 2;

    private OnTribeManageWonderGroupListener mOnTribeManageWonderGroupListener;
    /**
     * bind replaces this with the caller's list, and bindNext appends to that same object.
     */
    private List<TribeGalleryWonderfulGroup> mTribeGalleryWonderfulGroups = new ArrayList<>();
    private Context mContext;

    public interface OnTribeManageWonderGroupListener {
        void onNewWonderfulClick();

        void onAddWonderfulGroupClick(TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup);

        void onDeleteWonderfulGroupClick(TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup);
    }

    /**
     * The listener may be null; both click handlers check it before calling it.
     */
    public TribeManageWonderfuGrouplAdapter(Context context, OnTribeManageWonderGroupListener onTribeManageWonderGroupListener) {
        this.mContext = context;
        this.mOnTribeManageWonderGroupListener = onTribeManageWonderGroupListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NEW_WONDERFUL_VIEW_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.create_new_wonderful_row, parent, false);
            return new NewWonderfulViewHolder(view);
        } else if (viewType == ADD_TO_WONDERFUL_VIEW_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout
                    .item_card_view_tribe_manage_wonderful_select, parent, false);
            return new AddToGalleryViewHolder(view);
        } else {
            // 这个不会进
            return new AddToGalleryViewHolder(new View(mContext));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The create row has no data, so only group rows are bound here.
        if (getItemViewType(position) == ADD_TO_WONDERFUL_VIEW_TYPE) {
            AddToGalleryViewHolder addToGalleryViewHolder = (AddToGalleryViewHolder) holder;
            // Subtracts 1 to skip the create row; position 3 shows group index 2.
            TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup = mTribeGalleryWonderfulGroups.get(position - 1);
            addToGalleryViewHolder.tvTitle.setText(HtmlUtil.unescapeHtml(tribeGalleryWonderfulGroup.getTitle()));

            // A chosen group shows the check icon and a blue title. An unchosen one hides the icon
            // with INVISIBLE, which keeps its layout space, and uses a black title.
            if (tribeGalleryWonderfulGroup.isAlreadyChoosed()) {
                addToGalleryViewHolder.ivCheck.setVisibility(View.VISIBLE);
                addToGalleryViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.pxBlue));
            } else {
                addToGalleryViewHolder.ivCheck.setVisibility(View.INVISIBLE);
                addToGalleryViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.pxBlack));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the create row; every other position is a group.
        if (position == 0) {
            return NEW_WONDERFUL_VIEW_TYPE;
        } else {
            return ADD_TO_WONDERFUL_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // 加一行用来显示 “创建一个新的精选集”
        return mTribeGalleryWonderfulGroups.size() + 1;
    }


    /*
        ===============
        数据
        ===============
     */
    public void bind(List<TribeGalleryWonderfulGroup> tribeGalleryWonderfulGroups) {
        // Keeps the caller's list object without copying it.
        this.mTribeGalleryWonderfulGroups = tribeGalleryWonderfulGroups;
        notifyDataSetChanged();
    }

    public void bindNext(List<TribeGalleryWonderfulGroup> tribeGalleryWonderfulGroups) {
        mTribeGalleryWonderfulGroups.addAll(tribeGalleryWonderfulGroups);
        notifyDataSetChanged();
    }

    public void clear() {
        // The create row stays after clearing, because the count is the list size plus one.
        this.mTribeGalleryWonderfulGroups.clear();
        notifyDataSetChanged();
    }


    /*
        =========
        ViewHolder
        =========
     */

    public class NewWonderfulViewHolder extends RecyclerView.ViewHolder {

        public NewWonderfulViewHolder(View itemView) {
            super(itemView);
            // throttleFirst passes the first click and drops further ones within one second;
            // errors go to ActionThrowable.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mOnTribeManageWonderGroupListener != null) {
                        mOnTribeManageWonderGroupListener.onNewWonderfulClick();
                    }
                }
            }, new ActionThrowable());
        }
    }

    public class AddToGalleryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView ivCheck;

        public AddToGalleryViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCheck = itemView.findViewById(R.id.iv_check);

            // Toggles this row's group on each accepted click.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (mOnTribeManageWonderGroupListener != null) {
                        int pos = getAdapterPosition();
                        // Clicks on a holder that has no adapter position are ignored.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Subtracts 1 for the create row, as onBindViewHolder does.
                        TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup = mTribeGalleryWonderfulGroups.get(pos -
                                1);
                        boolean isAlreadyChoosed = tribeGalleryWonderfulGroup.isAlreadyChoosed();
                        // The model flag and this row's views change here directly, with no
                        // adapter notification, and the listener then receives the already updated
                        // group.
                        if (isAlreadyChoosed) {
                            tribeGalleryWonderfulGroup.setAlreadyChoosed(false);
                            ivCheck.setVisibility(View.INVISIBLE);
                            tvTitle.setTextColor(mContext.getResources().getColor(R.color.pxBlack));
                            mOnTribeManageWonderGroupListener.onDeleteWonderfulGroupClick(tribeGalleryWonderfulGroup);
                        } else {
                            tribeGalleryWonderfulGroup.setAlreadyChoosed(true);
                            tvTitle.setTextColor(mContext.getResources().getColor(R.color.pxBlue));
                            ivCheck.setVisibility(View.VISIBLE);
                            mOnTribeManageWonderGroupListener.onAddWonderfulGroupClick(tribeGalleryWonderfulGroup);
                        }
                    }

                }
            }, new ActionThrowable());
        }
    }


    /**
     * Returns true if any loaded group is chosen; an empty or cleared list gives false. Groups on
     * pages not yet loaded are not counted.
     */
    public boolean isWonderful() {
        for (TribeGalleryWonderfulGroup tribeGalleryWonderfuGroup : mTribeGalleryWonderfulGroups) {
            if (tribeGalleryWonderfuGroup.isAlreadyChoosed()) {
                return true;
            }
        }
        return false;
    }
}
