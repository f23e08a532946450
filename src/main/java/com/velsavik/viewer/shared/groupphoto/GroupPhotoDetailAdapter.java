/*
 * Feeds a RecyclerView with one fixed header row followed by one card per photo. Position 0 maps
 * to the header view passed to the constructor, and each later position p shows mPhotos[p - 1] in
 * a new GroupPhotoImageCardView that reports taps to the shared item listener. bind replaces the
 * backing list and bindNext appends to it, each followed by a full refresh of every row.
 */
package com.velsavik.viewer.shared.groupphoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoDetailHeaderView;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoImageCardView;

import java.util.ArrayList;
import java.util.List;

public class GroupPhotoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1;

    private static final int VIEW_TYPE_IMAGE = 2;

    private Context mContext;
    private GroupPhotoDetailHeaderView mHeaderView;
    private GroupPhotoDetailItemListener mListener;
    /**
     * The backing list; after bind it is the caller's own list, not a copy, so bindNext appends
     * into that same list.
     */
    private List<SinglePhoto> mPhotos = new ArrayList<>();

    public GroupPhotoDetailAdapter(Context context,
                                   GroupPhotoDetailHeaderView headerView,
                                   GroupPhotoDetailItemListener listener) {
        this.mContext = context;
        this.mHeaderView = headerView;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header holder wraps the single view instance supplied at construction
                // instead of creating one, so the header keeps whatever its owner bound into it.
                view = mHeaderView;
                break;
            case VIEW_TYPE_IMAGE:
                GroupPhotoImageCardView groupPhotoImageCardView = new GroupPhotoImageCardView(mContext);
                groupPhotoImageCardView.setListener(mListener);
                view = groupPhotoImageCardView;
                break;
            default:
                // Reached for type 0, which getItemViewType returns for a null photo entry;
                // onBindViewHolder never binds this empty View.
                view = new View(mContext);
                break;
        }
        return new GroupPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_IMAGE:
                GroupPhotoImageCardView groupPhotoImageCardView = (GroupPhotoImageCardView) holder.itemView;
                // The header row shifts photo indexes by one: with three photos, position 3 binds
                // mPhotos[2] and passes index 2, which is the position onImageClick later
                // receives.
                groupPhotoImageCardView.bind(mPhotos.get(position - 1), position - 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mPhotos.size() + 1; //加上一个头部
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        SinglePhoto photo = mPhotos.get(position - 1);
        if (photo != null) {
            return VIEW_TYPE_IMAGE;
        }
        return super.getItemViewType(position);
    }

    public void bind(List<SinglePhoto> photoList) {
        this.mPhotos = photoList;
        notifyDataSetChanged();
    }

    public void bindNext(List<SinglePhoto> photoList) {
        mPhotos.addAll(photoList);
        notifyDataSetChanged();
    }

    public class GroupPhotoViewHolder extends RecyclerView.ViewHolder {
        public GroupPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
