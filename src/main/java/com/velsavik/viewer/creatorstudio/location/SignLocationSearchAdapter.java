/*
 * Lists location search results as one line of country, province and city names, shows the search
 * text in red, and passes a tapped result to a listener. bind sets the results and the search text
 * together, so the coloring always matches the results on screen. clear empties the list currently
 * held. Each row throttles its clicks and resolves them to the result at the row's current
 * position.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignLocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<LocationSearchInfo> mLocationSearchInfos = new ArrayList<>();
    /**
     * Text to color in each row; null or empty means no coloring.
     */
    private String mSearchName;

    private SignLocationSearchAdapterListener mSignLocationSearchAdapterListener;

    public SignLocationSearchAdapter(Context context, SignLocationSearchAdapterListener listener) {
        mContext = context;
        mSignLocationSearchAdapterListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_sign_location_card_view, parent, false);
        return new SignLocationSearchAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView itemText = holder.itemView.findViewById(R.id.item_sign_location_name);
        LocationSearchInfo locationSearchInfo = mLocationSearchInfos.get(position);
        String countryName = locationSearchInfo.getCountryName();
        String provinceName = locationSearchInfo.getProvinceName();
        String cityName = locationSearchInfo.getCityName();
        // Empty parts are skipped, and the separating space goes before province and city; e.g.
        // country "A", no province and city "C" give "A C", while an empty country makes the line
        // start with a space.
        StringBuilder locationNameString = new StringBuilder()
                .append(TextUtils.isEmpty(countryName) ? "" : countryName)
                .append(TextUtils.isEmpty(provinceName) ? "" : " " + provinceName)
                .append(TextUtils.isEmpty(cityName) ? "" : " " + cityName);

        SpannableString locationSpannableString = new SpannableString(locationNameString.toString());
        // Only the first occurrence is colored; e.g. in "Spain Madrid" with search "Mad", indexOf
        // gives 6 and the span covers 6 to 9, with the end exclusive.
        if (!TextUtils.isEmpty(mSearchName) && locationNameString.toString().contains(mSearchName)) {
            int start = locationNameString.indexOf(mSearchName);
            locationSpannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.pxRed)), start, start + mSearchName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        itemText.setText(locationSpannableString);
    }

    @Override
    public int getItemCount() {
        return mLocationSearchInfos.size();
    }

    public void bind(List<LocationSearchInfo> locationSearchInfos, String searchName) {
        mLocationSearchInfos = locationSearchInfos;
        // Set before notifyDataSetChanged, so rows are rebound with the new search text.
        mSearchName = searchName;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list object that was passed to bind, so the caller's list is emptied too;
        // the search text stays as it was.
        mLocationSearchInfos.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // One subscription per holder; throttleFirst passes the first tap and drops the rest
            // for one second.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(v -> {
                        // The position is read at click time because holders are recycled;
                        // NO_POSITION, for example right after a redraw is requested, drops the
                        // click.
                        if (mSignLocationSearchAdapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mSignLocationSearchAdapterListener.onItemClick(mLocationSearchInfos.get(getAdapterPosition()));
                        }
                    }, new ActionThrowable());
        }
    }

    public interface SignLocationSearchAdapterListener {
        void onItemClick(LocationSearchInfo locationSearchInfo);
    }
}
