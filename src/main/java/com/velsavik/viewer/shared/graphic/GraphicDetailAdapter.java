/*
 * Feeds a RecyclerView one header row followed by one card per SinglePhoto. Position 0 maps to the
 * supplied header view, and each later position p maps to mPhotos element p-1, whose type string
 * picks a text, image or video card. getItemViewType chooses the view type, onCreateViewHolder
 * builds the matching view, and onBindViewHolder hands the photo to it. Only image cards receive
 * the item listener. bind replaces the list and bindNext appends to it, and both redraw every row.
 */
package com.velsavik.viewer.shared.graphic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.viewer.shared.graphic.view.GraphicDetailHeaderView;
import com.velsavik.viewer.shared.graphic.view.GraphicImageCardView;
import com.velsavik.viewer.shared.graphic.view.GraphicTextCardView;
import com.velsavik.viewer.shared.graphic.view.GraphicVideoCardView;

import java.util.ArrayList;
import java.util.List;

public class GraphicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_TEXT = 2;
    private static final int VIEW_TYPE_IMAGE = 3;
    private static final int VIEW_TYPE_VIDEO = 4;
    private static final int VIEW_TYPE_VIDEOV2 = 5;

    private Context mContext;
    private GraphicDetailHeaderView mHeaderView;

    private List<SinglePhoto> mPhotos = new ArrayList<>();
    private GraphicDetailItemListener mListener;

    public GraphicDetailAdapter(Context context, GraphicDetailHeaderView headerView, GraphicDetailItemListener listener) {
        mContext = context;
        mHeaderView = headerView;
        mListener = listener;
    }

    /**
     * The header reuses the single view instance passed to the constructor rather than creating a
     * new one. Any type not listed, including the 0 returned for an unknown photo type, gets an
     * empty plain View.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = mHeaderView;
                break;
            case VIEW_TYPE_TEXT:
                v = new GraphicTextCardView(mContext);
                break;
            case VIEW_TYPE_IMAGE:
                v = new GraphicImageCardView(mContext);
                ((GraphicImageCardView) v).setListener(mListener);
                break;
            case VIEW_TYPE_VIDEO:
            case VIEW_TYPE_VIDEOV2:
                v = new GraphicVideoCardView(mContext);
                break;
            default:
                v = new View(mContext);
                break;
        }
        return new GraphicViewHolder(v);
    }

    /**
     * Every card row binds element position-1 because row 0 is the header. The header and unknown
     * types fall through with nothing bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_IMAGE:
                ((GraphicImageCardView) holder.itemView).bind(mPhotos.get(position - 1));
                break;
            case VIEW_TYPE_TEXT:
                ((GraphicTextCardView) holder.itemView).bind(mPhotos.get(position - 1));
                break;
            case VIEW_TYPE_VIDEO:
            case VIEW_TYPE_VIDEOV2:
                ((GraphicVideoCardView) holder.itemView).bind(mPhotos.get(position - 1));
                break;
        }
    }

    /**
     * One extra row for the header, so an empty photo list still yields a count of 1.
     */
    @Override
    public int getItemCount() {
        return mPhotos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three photos, position 2 looks up mPhotos.get(1), the second photo.
        if (position == 0)
            return VIEW_TYPE_HEADER;

        SinglePhoto photo = mPhotos.get(position - 1);
        if ("photo".equals(photo.getType()))
            return VIEW_TYPE_IMAGE;
        if ("text".equals(photo.getType()))
            return VIEW_TYPE_TEXT;
        if ("video".equals(photo.getType())) {
            return VIEW_TYPE_VIDEO;
        }
        if ("videoV2".equals(photo.getType())) {
            return VIEW_TYPE_VIDEOV2;
        }
        // A type string outside the four known values, including null, falls back to the base
        // adapter's default type, which onCreateViewHolder turns into a blank View.
        return super.getItemViewType(position);
    }

    public void bind(List<SinglePhoto> resources) {
        // Keeps the caller's list object itself, so a later bindNext adds into that same list.
        mPhotos = resources;
        notifyDataSetChanged();
    }

    public void bindNext(List<SinglePhoto> resources) {
        // Appends to whatever list was last bound and refreshes every row, not just the new ones.
        mPhotos.addAll(resources);
        notifyDataSetChanged();
    }

    public class GraphicViewHolder extends RecyclerView.ViewHolder {
        public GraphicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
