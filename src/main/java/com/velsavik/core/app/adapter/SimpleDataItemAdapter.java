package com.velsavik.core.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.interfaces.BindableView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One row per item: each row is a new view of the view class, built through its (Context)
 * constructor. A BindableView row is bound to its item; a tap on a row goes to the listener with
 * the item and its index. A subclass may bind a row of its own (a header) at position -1, which
 * binds no item, and its own ViewHolder class handles its rows' taps.
 */
public class SimpleDataItemAdapter<T, V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BindableAdapter<T> {

    public interface SimpleDataItemAdapterListener<T> {
        void onClick(T item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected final Class<V> mViewClass;
    protected final Context mContext;
    protected final SimpleDataItemAdapterListener<T> mSimpleDataItemAdapterListener;
    protected final List<T> mDataItems = new ArrayList<>();

    public SimpleDataItemAdapter(Class<V> viewClass, Context context, SimpleDataItemAdapterListener<T> listener) {
        mViewClass = viewClass;
        mContext = context;
        mSimpleDataItemAdapterListener = listener;
    }

    public List<T> getItems() {
        return mDataItems;
    }

    public T getItem(int position) {
        return mDataItems.get(position);
    }

    /** The item whose DataItem id equals id, or null when none has it. */
    public T getItem(Object id) {
        if (id == null) {
            return null;
        }
        for (T item : mDataItems) {
            if (item instanceof DataItem && id.equals(((DataItem) item).getId())) {
                return item;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        try {
            return new ViewHolder(mViewClass.getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(mViewClass.getName() + " needs a (Context) constructor", e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return; // a subclass's own row (a header) binds no item
        }
        T item = mDataItems.get(position);
        View view = holder.itemView;
        if (view instanceof BindableView) {
            ((BindableView) view).bind((DataItem) item);
        }
        if (!(holder instanceof ViewHolder)) {
            return; // a subclass's own holder handles its taps, counting its own rows
        }
        view.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (mSimpleDataItemAdapterListener != null && index != RecyclerView.NO_POSITION && index < mDataItems.size()) {
                mSimpleDataItemAdapterListener.onClick(mDataItems.get(index), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataItems.size();
    }

    @Override
    public void bind(List<T> data) {
        mDataItems.clear();
        if (data != null) {
            mDataItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindNext(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mDataItems.size();
        mDataItems.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void clear() {
        mDataItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the items whose id equals the given id.
     */
    public void remove(Object id) {
        boolean removed = false;
        for (Iterator<T> iterator = mDataItems.iterator(); iterator.hasNext(); ) {
            T item = iterator.next();
            if (item instanceof DataItem && id != null && id.equals(((DataItem) item).getId())) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            notifyDataSetChanged();
        }
    }
}
