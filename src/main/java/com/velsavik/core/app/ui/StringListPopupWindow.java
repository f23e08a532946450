/*
 * Shows a full-screen modal list of strings as soon as it is constructed. The main constructor
 * builds the adapter, sizes and centers the RecyclerView, then shows the popup. The inner adapter
 * and view holder read the outer popup and text color fields directly, so tapping a row dismisses
 * the popup and then reports the chosen index and string to the listener. Tapping the backdrop
 * closes the popup without a callback.
 */
package com.velsavik.core.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

public class StringListPopupWindow {

    /**
     * Created and shown in the main constructor; both a row click and a backdrop tap dismiss it.
     */
    private PopupWindow mPopupWindow;

    private StringListPopupWindowAdapter mStringListPopupWindowAdapter;

    /**
     * Holds a color resource id, not a color value; 0 keeps the item layout's own text color. It
     * is read at bind time, so a change after display only appears once rows rebind.
     */
    private int textColor;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public StringListPopupWindow(Context context, View parent, String[] items, OnItemClickListener listener) {
        this(context, parent, items, listener, false);
    }

    /**
     * The popup is already on screen when the delegated constructor returns, so the color is
     * stored afterwards and notifyDataSetChanged makes the rows rebind with it.
     */
    public StringListPopupWindow(Context context, View parent, int textColor, String[] items, OnItemClickListener listener) {
        this(context, parent, items, listener, false);
        this.textColor = textColor;
        mStringListPopupWindowAdapter.notifyDataSetChanged();
    }

    public StringListPopupWindow(Context context, View parent, String[] items, OnItemClickListener listener, boolean needAddHeight) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_string_list, null);
        RecyclerView rvList = contentView.findViewById(R.id.rv_list);
        RelativeLayout rlPopupWindow = contentView.findViewById(R.id.rl_popupwindow);
        mStringListPopupWindowAdapter = new StringListPopupWindowAdapter(context, items, listener);
        rvList.setAdapter(mStringListPopupWindowAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        int height;

        // Each row counts as 48 dp, so five or fewer items get exactly their height (3 items give
        // 144 dp). Longer lists are capped at 240 dp, or 264 dp with needAddHeight, which leaves
        // half of a sixth row visible.
        if (items.length > 5) {
            if (needAddHeight) {
                height = MeasUtils.dpToPx((48 * 5.5f), context);
            } else {
                height = MeasUtils.dpToPx((48 * 5.0f), context);
            }
        } else {
            height = MeasUtils.dpToPx((48 * items.length), context);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        layoutParams.setMarginStart(MeasUtils.dpToPx(40.0F, context));
        layoutParams.setMarginEnd(MeasUtils.dpToPx(40.0F, context));
        // Centers the list inside the full-screen content with 40 dp on each side.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rvList.setLayoutParams(layoutParams);
        // The popup is focusable and matches the parent in both dimensions, so it covers the
        // screen and takes input.
        mPopupWindow =
                new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The root layout acts as a backdrop: a tap outside the list closes the popup without an
        // item callback, and the click is also passed to the analytics tracker.
        rlPopupWindow.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    public class StringListPopupWindowAdapter extends RecyclerView.Adapter<StringListPopupWindowAdapter.ViewHolder> {

        private Context context;

        private String[] items;

        private OnItemClickListener onItemClickListener;


        public StringListPopupWindowAdapter(Context context, String[] items, OnItemClickListener onItemClickListener) {
            this.context = context;
            this.items = items;
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_string_list_popup_window, parent, false);
            return new ViewHolder(inflate);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cast only succeeds if the root view of the item layout is a TextView.
            TextView textView = (TextView) holder.itemView;
            textView.setText(items[position]);
            if (textColor != 0) {
                textView.setTextColor(context.getResources().getColor(textColor));
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Clicks within one second of the last accepted click are dropped, so a double tap
                // fires only once; errors go to ActionThrowable.
                RxView.clicks(itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(aVoid -> {
                            int adapterPosition = getAdapterPosition();
                            // With no listener a row tap does nothing and the popup stays open.
                            // Otherwise the popup is dismissed first, then the listener gets the
                            // position and its string.
                            if (onItemClickListener != null) {
                                mPopupWindow.dismiss();
                                onItemClickListener.onItemClick(adapterPosition, items[adapterPosition]);
                            }
                        }, new ActionThrowable());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String string);
    }

}
