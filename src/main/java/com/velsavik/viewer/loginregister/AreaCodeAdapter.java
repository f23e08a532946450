/*
 * Displays a list of AreaCode entries, each row showing the country name and phone code, and
 * passes the tapped entry to a listener. bind replaces the whole list and redraws every row.
 * getAreaCodes returns the same list instance the adapter is showing, so callers can map a row
 * position to its entry. Click handling is set up once per ViewHolder, and the entry is looked up
 * by adapter position at click time.
 */
package com.velsavik.viewer.loginregister;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AreaCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AreaCodeAdapterListener mAreaCodeAdapterListener;
    /**
     * Starts empty, so getItemCount is 0 until bind is called.
     */
    private List<AreaCode> mAreaCodes = new ArrayList<>();

    public interface AreaCodeAdapterListener {
        void onItemClick(AreaCode areaCode);
    }

    public AreaCodeAdapter(Context context, AreaCodeAdapterListener areaCodeAdapterListener) {
        this.context = context;
        this.mAreaCodeAdapterListener = areaCodeAdapterListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both views are found by id on every bind rather than cached in the holder.
        TextView countryView = holder.itemView.findViewById(R.id.tv_country);
        TextView countryAreaCodeView = holder.itemView.findViewById(R.id.tv_country_area_code);
        AreaCode areaCode = mAreaCodes.get(position);
        countryView.setText(areaCode.getCountryName());
        countryAreaCodeView.setText(areaCode.getPhoneCode());
    }

    @Override
    public int getItemCount() {
        return mAreaCodes.size();
    }

    public void bind(List<AreaCode> areaCodes) {
        // Keeps the caller's list by reference, not a copy. Later changes to that list appear only
        // after another notifyDataSetChanged.
        this.mAreaCodes = areaCodes;
        notifyDataSetChanged();
    }

    public List<AreaCode> getAreaCodes() {
        return this.mAreaCodes;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Subscribed once, when the holder is created. getAdapterPosition is read at click
            // time, so a recycled holder reports the row it currently shows.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (null != mAreaCodeAdapterListener){
                                mAreaCodeAdapterListener.onItemClick(mAreaCodes.get(getAdapterPosition()));
                            }
                        }
                    }, new ActionThrowable());
        }
    }
}
