/*
 * Pages a set of points progress cards, one per PointsScopeItem, followed by one extra trailing
 * card inflated from a separate layout. Each page's root view also serves as the pager's key
 * object, which isViewFromObject matches by identity and destroyItem removes from the container.
 * The total from setMTotal and the task listener are handed to every progress card.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressCardNextBinding;
import com.velsavik.sdk.models.points.PointsScopeItem;
import com.velsavik.viewer.points.view.PointsProgressItemCardView;

import java.util.List;

public class PointsProgressPagerAdapter extends PagerAdapter {

    private List<PointsScopeItem> mItems;
    private PointsTaskListener mPointsTaskListener;
    /**
     * Applied only when positive, so it must be set before pages are instantiated to reach them.
     */
    private int mTotal;
    private boolean canPlay = false;

    public PointsProgressPagerAdapter(List<PointsScopeItem> items, PointsTaskListener pointsTaskListener) {
        mItems = items;
        mPointsTaskListener = pointsTaskListener;
    }

    public int getMTotal() {
        return mTotal;
    }

    public void setMTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With three items, for example, positions 0 to 2 get progress cards and position 3 gets
        // the trailing card, matching a getCount of 4.
        if (position < mItems.size()) {
            PointsProgressItemCardView cardView = new PointsProgressItemCardView(context, container);
            if (mTotal > 0) {
                cardView.setTotal(mTotal);
            }
            cardView.bind(mItems.get(position), mPointsTaskListener);
            return cardView.getRoot();
        } else if (position == mItems.size()) {
            // attachToParent is true, so the inflation itself adds the trailing view to the
            // container.
            ItemCardViewPointsProgressCardNextBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.item_card_view_points_progress_card_next, container, true);
            return binding.getRoot();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null list yields no pages at all, not even the trailing card.
        return mItems == null ? 0 : (mItems.size() + 1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface PointsTaskListener {

        void onTaskClick();

    }
}
