/*
 * Backs a reorderable list of topic works shown as cards in a RecyclerView. Each card passes cover
 * switches and remove taps on to the caller's listener, and it starts a drag when its handle is
 * pressed. Moves and deletions edit the backing list in place and, through fight, widen one range
 * of changed positions and set a changed flag. getChangedIds later reads that range against the
 * current list and returns the ids at those positions, joined with commas. The first time position
 * 0 is bound while a stored preference is still unset, its card plays a one-off slide hint, and
 * the preference is then set.
 */
package com.velsavik.viewer.shared.topic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.app.mobile.App;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.sdk.models.topic.TopicRecommendResource;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.viewer.gallery.OnItemTouchListener;
import com.velsavik.viewer.gallery.StartDragListener;
import com.velsavik.viewer.shared.topic.view.TopicWorksOrderItemCardView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TopicWorksOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemTouchListener {
    private Context mContext;
    private List<TopicRecommendResource> mData = new ArrayList<>();
    private TopicWorksOrderListener mListener;
    private StartDragListener mDragListener;
    ConfigPreferences mConfigPreferences;
    /**
     * Set by every move or delete; setChanged resets only this flag and leaves the recorded
     * position range as it is.
     */
    private boolean changed;
    /**
     * Starting values of the changed range; while either one is still in place, getChangedIds
     * treats the list as unchanged and returns an empty string.
     */
    private final int DEFAULT_START = 10000;
    private final int DEFAULT_END = -1;
    private int changeStart = DEFAULT_START;
    private int changeEnd = DEFAULT_END;
	/**
	 * Keeps the slide hint to one run per adapter instance, even if position 0 is bound again
	 * before the delayed task fires.
	 */
	private boolean animationShown = false;

    public TopicWorksOrderAdapter(Context context, TopicWorksOrderListener listener) {
        mContext = context;
        mListener = listener;
        mConfigPreferences = App.getInstance().getConfigPreferences();
    }

    public void setDragListener(StartDragListener dragListener) {
        mDragListener = dragListener;
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicWorksOrderItemCardView view = new TopicWorksOrderItemCardView(mContext);
        return new TopicWorksOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TopicWorksOrderItemCardView itemView = (TopicWorksOrderItemCardView) holder.itemView;
        itemView.bind(mData.get(position), position);
        // The hint runs at most once: this field blocks repeats within the adapter, and the stored
        // flag, written when the delayed task runs, blocks it for later adapters reading the same
        // preferences.
        if(position == 0 && !animationShown && !mConfigPreferences.isTopicOrderOpened()) {
            animationShown = true;
            holder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLeftSlideAnimation(holder.itemView);
                    mConfigPreferences.setTopicOrderOpened(true);
                }
            }, 1000);
        }
        // A new wrapper is set on every bind so that its callbacks capture this holder; cover and
        // remove events pass straight to the outer listener and are dropped when that listener is
        // null.
        itemView.setListener(new TopicWorksOrderListener() {
            @Override
            public void onCoverSwitch(TopicRecommendResource resource, int position) {
                if (mListener != null) {
                    mListener.onCoverSwitch(resource, position);
                }
            }

            @Override
            public void onRemoveClick(TopicRecommendResource resource, int position) {
                if (mListener != null) {
                    mListener.onRemoveClick(resource, position);
                }
            }

            @Override
            public void onDragTouch(MotionEvent event) {
                // Only the first press on the handle starts a drag; move and up events from the
                // same gesture are ignored here.
                if (mDragListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragListener.onStartDrag(holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later moves, deletes and bindNext
     * calls also change that list.
     */
    public void bind(List<TopicRecommendResource> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held now, which after bind is the caller's list.
     */
    public void bindNext(List<TopicRecommendResource> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Called for each step of a drag. The item is taken out and put back at the target, shifting
     * the items in between; for example, moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B] and
     * widens the changed range to cover 1 to 3.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        TopicRecommendResource resource = mData.get(fromPosition);
        mData.remove(resource);
        mData.add(toPosition, resource);
        fight(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * The work's position now, or -1 once it has left the list.
     */
    public int indexOf(TopicRecommendResource resource) {
        return mData.indexOf(resource);
    }

    public void deleteItem(int position) {
        // Records the removed slot as a one-position change, so the id that now sits at that
        // position falls inside the range.
        mData.remove(position);
        fight(position, position);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every item first, so exactly one item, the one at position, ends up as
     * the cover.
     */
    public void setCover(int position) {
        for (TopicRecommendResource resource : mData) {
            resource.setCover(false);
        }
        mData.get(position).setCover(true);
        notifyDataSetChanged();
    }

    @Override
    public void onDragRelease() {

    }

    // Widens the tracked range of changed positions to include both positions.
    private void fight(int fromPosition, int toPosition) {
        // The range only grows and holds the lowest and highest positions seen since construction;
        // for example, moves 2→5 and then 7→3 leave it at 2 to 7.
        changed = true;
        if (fromPosition <= toPosition) {
            if (fromPosition < changeStart) {
                changeStart = fromPosition;
            }
            if (toPosition > changeEnd) {
                changeEnd = toPosition;
            }
        } else {
            if (toPosition < changeStart) {
                changeStart = toPosition;
            }
            if (fromPosition > changeEnd) {
                changeEnd = fromPosition;
            }
        }
    }

    public String getChangedIds() {
        // A sentinel still in place means nothing was moved or deleted.
        if (changeStart == DEFAULT_START || changeEnd == DEFAULT_END) {
            return "";
        }
        // The range was recorded against earlier list sizes, so it is clamped to the current size:
        // with a range of 2 to 7 and six items, end becomes 5 and the four ids at positions 2 to 5
        // are joined with commas.
        int start = changeStart;
        if (start < 0) {
            start = 0;
        }
        if (start > mData.size()) {
            start = mData.size();
        }
        int end = changeEnd;
        if (end >= mData.size()) {
            end = mData.size() - 1;
        }

        List<String> list = new ArrayList<>();

        // subList's end is exclusive, hence end + 1 to include the item at end.
        for (TopicRecommendResource resource : this.mData.subList(start, end + 1)) {
            list.add(resource.getId());
        }

        return StringUtils.join(list, ",");
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void onSwipeDismiss(int position) {

    }

    /**
     * Scrolls the card's content 41 dp to the left over 400 ms, then lets it bounce back to where
     * it started over 1000 ms; the AnimatorSet plays the two in order.
     */
    private void startLeftSlideAnimation(View targetView){
        final View view = targetView.findViewById(R.id.card_view);
        int scrollX = targetView.getScrollX();
        ObjectAnimator oa1 = ObjectAnimator.ofInt(view,"scrollX",scrollX,scrollX + MeasUtils.dpToPx(41,mContext));
        oa1.setDuration(400);
        oa1.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator oa2 = ObjectAnimator.ofInt(view,"scrollX",scrollX + MeasUtils.dpToPx(41,mContext),scrollX);
        oa2.setDuration(1000);
        oa2.setInterpolator(new BounceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oa1).before(oa2);
        animatorSet.start();

    }

    public class TopicWorksOrderHolder extends RecyclerView.ViewHolder {
        public TopicWorksOrderHolder(View itemView) {
            super(itemView);
        }
    }
}
