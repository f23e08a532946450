/*
 * Shows SignLocation entries as country rows in a RecyclerView and passes the tapped entry to a
 * listener. bind swaps in the whole list and redraws every row. getSignLocations returns that same
 * list, so the hosting screen can search it when jumping to a section. Each ViewHolder throttles
 * its row's clicks and maps a click to the entry at the holder's position at the moment of the
 * click.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.SignLocation;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SignLocationCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until bind runs; bind replaces the list rather than
     * adding to it.
     */
    private List<SignLocation> mSignLocations = new ArrayList<>();
    private SignLocationCountryAdapterListener mSignLocationCountryAdapterListener;

    public SignLocationCountryAdapter(Context context, SignLocationCountryAdapterListener listener) {
        this.context = context;
        mSignLocationCountryAdapterListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // initialize LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve the row's layout params.
        View v = inflater.inflate(R.layout.item_sign_location_country_card_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The text view is looked up on each bind rather than cached in the holder; only the
        // entry's name is shown.
        TextView itemText = holder.itemView.findViewById(R.id.item_sign_location_name);
        itemText.setText(mSignLocations.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mSignLocations.size();
    }

    public void bind(List<SignLocation> locations) {
        // Keeps the caller's list object itself, so getSignLocations returns that same list.
        mSignLocations = locations;
        // Redraws all rows, since no diff is computed between the old and new lists.
        notifyDataSetChanged();
    }

    public List<SignLocation> getSignLocations() {
        return mSignLocations;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // Subscribes once per holder for the life of its view; throttleFirst passes the first
            // click and drops the rest for one second, e.g. two taps 300 ms apart give one
            // onItemClick.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The position is read at click time rather than captured at bind,
                            // because holders are recycled; NO_POSITION, for example right after
                            // notifyDataSetChanged and before layout, drops the click.
                            if (mSignLocationCountryAdapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                mSignLocationCountryAdapterListener.onItemClick(mSignLocations.get(getAdapterPosition()));
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    public interface SignLocationCountryAdapterListener {
        void onItemClick(SignLocation signLocation);
    }
}
