/*
 * Backs a RecyclerView with a list of items: each row is inflated from the layout id that
 * getItemViewType returns and is then filled by the subclass's convert. The add and set methods
 * change the list first and then send the matching insert or change notice, so the list and the
 * rows stay in step.
 */
package com.velsavik.core.app.ui.lqrrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter whose view type is the layout of the row: subclasses return a layout id from
 * getItemViewType and fill the row in convert.
 */
public abstract class LQRAdapterForRecyclerView<T> extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> {

    protected final Context mContext;
    /**
     * Holds the caller's own list when one is given, so changes made through it or through getData
     * show up here. Whoever makes such a change must also send the notify call.
     */
    private final List<T> mData;

    public LQRAdapterForRecyclerView(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<>();
    }

    public abstract void convert(LQRViewHolderForRecyclerView helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    /**
     * The view type is inflated directly as a layout, so getItemViewType must be overridden to
     * return a valid layout id.
     */
    @NonNull
    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        return new LQRViewHolderForRecyclerView(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LQRViewHolderForRecyclerView holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Puts newer items at the top.
     */
    public void addNewData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // With 3 items and 2 new ones, the new items take positions 0 and 1 and the old rows move
        // to 2 to 4.
        mData.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    /**
     * Puts more items at the bottom.
     */
    public void addMoreData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Taken before addAll: with 5 items and 3 more, the notice covers positions 5 to 7.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addLastItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void setItem(int position, T item) {
        mData.set(position, item);
        notifyItemChanged(position);
    }
}
