/*
 * Shows SignLocation entries as province or city rows and passes the tapped entry to a listener.
 * It works like the country adapter, but it inflates a different row layout and has no getter for
 * its list. bind replaces the list and redraws. Each ViewHolder throttles clicks to one per second
 * and resolves each click against the list as it is when the click arrives.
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

public class SignLocationProvinceCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Empty until bind, so the list has no rows before the data arrive.
     */
    private List<SignLocation> mSignLocations = new ArrayList<>();
    private SignLocationProvinceCityAdapterListener mSignLocationProvinceCityAdapterListener;

    public SignLocationProvinceCityAdapter(Context context, SignLocationProvinceCityAdapterListener listener) {
        this.context = context;
        mSignLocationProvinceCityAdapterListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // initialize LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the same row layout as the search results; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item_sign_location_card_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView itemText = holder.itemView.findViewById(R.id.item_sign_location_name);
        // The entry's name is the only text shown, including for the extra row the fragment
        // appends.
        itemText.setText(mSignLocations.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mSignLocations.size();
    }

    public void bind(List<SignLocation> locations) {
        // Keeps the given list as it is, including any row the fragment appended before calling
        // bind; every row is redrawn.
        mSignLocations = locations;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // One subscription per holder for the life of its view; throttleFirst lets the first
            // tap through and drops further taps for one second.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Read at click time because the holder may now show a different row;
                            // NO_POSITION means the row has no current position, for example right
                            // after notifyDataSetChanged, and the click is ignored.
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The entry is fetched even when no listener is set; only the callback
                            // is guarded.
                            SignLocation signLocation = mSignLocations.get(position);
                            if (mSignLocationProvinceCityAdapterListener != null) {
                                mSignLocationProvinceCityAdapterListener.onItemClick(signLocation);
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    public interface SignLocationProvinceCityAdapterListener {
        void onItemClick(SignLocation signLocation);
    }
}
