/*
 * Displays a list of text tags in flowing rows and reports which tag the user tapped. The nested
 * adapter holds the tag list and the click listener. The outer view creates the adapter and flow
 * layout in init and forwards bind and listener calls to the adapter. Each view holder turns taps
 * into throttled events and looks up the tapped tag by its current adapter position.
 */
package com.velsavik.viewer.shared.focusview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PhotoDetailTagsRecyclerView extends RecyclerView {

    private PhotoDetailTagsAdapter mPhotoDetailTagsAdapter;
    
    public PhotoDetailTagsRecyclerView(@NonNull Context context) {
        super(context);
        // Every constructor runs init, so the adapter exists before bind or the listener setter
        // can be called.
        init();
    }

    public PhotoDetailTagsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDetailTagsRecyclerView(
        @NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.mPhotoDetailTagsAdapter = new PhotoDetailTagsAdapter();
        setAdapter(mPhotoDetailTagsAdapter);
        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        // Tags are spaced by 8dp and 12dp, converted to pixels for the screen density.
        mFlowLayoutManager.setSpace(MeasUtils.dpToPx(8), MeasUtils.dpToPx(12));
        setLayoutManager(mFlowLayoutManager);
    }
    
    public void bind(List<String> tags) {
        mPhotoDetailTagsAdapter.bind(tags);
    }

    public void setOnPhotoDetailTagClickListener(
        OnPhotoDetailTagClickListener onPhotoDetailTagClickListener) {
        this.mPhotoDetailTagsAdapter.setOnPhotoDetailTagClickListener(onPhotoDetailTagClickListener);
    }

    /**
     * Receives the text of the tapped tag.
     */
    public interface OnPhotoDetailTagClickListener {
        void onTagClicked(String tag);
    }
    
    class PhotoDetailTagsAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Starts empty, so getItemCount returns 0 before the first bind. bind replaces this
         * reference with the caller's list, which must not be null because getItemCount calls size
         * on it.
         */
        private List<String> tags = new ArrayList<>();
        private OnPhotoDetailTagClickListener onPhotoDetailTagClickListener;

        public void setOnPhotoDetailTagClickListener(
            OnPhotoDetailTagClickListener onPhotoDetailTagClickListener) {
            this.onPhotoDetailTagClickListener = onPhotoDetailTagClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_photo_detail_tag_view,
                viewGroup,
                false);
            return new PhotoDetailTagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // The inflated layout's root is cast straight to a TextView, so the tag layout must
            // have a TextView as its root.
            TextView itemView = (TextView) viewHolder.itemView;
            itemView.setText(tags.get(i));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public void bind(List<String> t) {
            tags = t;
            // Redraws every row, since no finer change information is passed in.
            notifyDataSetChanged();
        }

        class PhotoDetailTagViewHolder extends ViewHolder {

            public PhotoDetailTagViewHolder(@NonNull View itemView) {
                super(itemView);
                // Only the first tap in each one-second window reaches the handler. Errors from
                // the click stream go to ActionThrowable.
                RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The position is read at tap time, and NO_POSITION, seen while the
                        // adapter is updating, is skipped. The listener is also read at tap time,
                        // so a listener set after the holder was made still works.
                        int position = getAdapterPosition();
                        if (onPhotoDetailTagClickListener != null && position != NO_POSITION) {
                            onPhotoDetailTagClickListener.onTagClicked(
                                tags.get(position));
                        }
                    }
                }, new ActionThrowable());
            }
        }
    }
}
