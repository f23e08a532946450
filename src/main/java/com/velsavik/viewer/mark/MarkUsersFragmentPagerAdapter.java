/*
 * Supplies ViewPager pages that each show one MarkUser, reusing a small cache of
 * MarkUsersDetailCardView instances rather than creating a view per page. instantiateItem takes a
 * detached view from the cache, or creates one, binds the user at that position and attaches it.
 * destroyItem detaches the view and moves it to the front of the cache so it is reused next. The
 * cache, mRecycledViews, is shared by these calls and holds both attached and detached views.
 * bind(List) also finds the user whose id was passed to the constructor and asks the listener to
 * move the pager there.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.viewer.mark.view.MarkUsersDetailCardView;

import java.util.ArrayList;
import java.util.List;

public class MarkUsersFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = MarkUsersFragmentPagerAdapter.class.getName();
    private List<MarkUser> mMarkUsers = new ArrayList<>();
    private Context context;
    private MarkUsersDialogFragment mMarkUsersDialogFragment;
    private String mInitialMarkUserId;
    /**
     * Cache of page views with the most recently created or recycled view first; a non-null entry
     * with no parent is free for reuse, and null entries are never handed out.
     */
    private List<View> mRecycledViews;
    private MarkUserViewListener mMarkUserViewListener;

    /**
     * Number of null placeholders the cache starts with; they only pre-size the list and stay at
     * its end, since pruning and lookup both skip nulls.
     */
    private static final int INITIAL_VIEW_CACHE_SIZE = 3;
    private static final int NO_POSITION_FOUND = -1;
    private static final int OBJECT_NOT_FOUND = -1;

    public MarkUsersFragmentPagerAdapter(Context context,
                                         MarkUsersDialogFragment markUsersDialogFragment,
                                         String initialPhotoId,
                                         MarkUserViewListener markUserViewListener) {
        mRecycledViews = new ArrayList<>(INITIAL_VIEW_CACHE_SIZE);
        this.context = context;
        this.mMarkUsersDialogFragment = markUsersDialogFragment;
        this.mInitialMarkUserId = initialPhotoId;
        this.mMarkUserViewListener = markUserViewListener;
        setupViewRecycling();
    }

    private static <T> void moveObjectToFront(List<T> list, T object) {
        // The object is removed by reference rather than by index.
        list.remove(object);
        list.add(0, object);
    }

    /**
     * A view counts as stale, meaning free to reuse, when it exists but is not attached to any
     * container.
     */
    private static boolean isStale(View view) {
        return view != null && view.getParent() == null;
    }

    @Override
    public int getCount() {
        return mMarkUsers.size();
    }

    /**
     * Populates the view cache with an initial set of null values.
     */
    private void setupViewRecycling() {
        for (int i = 0; i < INITIAL_VIEW_CACHE_SIZE; i++) {
            mRecycledViews.add(null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Apart from nulls, the cache only ever receives MarkUsersDetailCardView instances, so the
        // cast below holds.
        View view = getRecycledView(container);
        MarkUsersDetailCardView markUsersDetailCardView = (MarkUsersDetailCardView) view;
        markUsersDetailCardView.bind(mMarkUsers.get(position));
        markUsersDetailCardView.setMarkUsersDialogFragment(mMarkUsersDialogFragment);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pruning runs before removeView: the page being destroyed is still attached, so it
        // survives the prune, and afterwards it is the only detached view left in the cache.
        pruneStaleViews();
        View view = (View) object;
        container.removeView(view);
        recycleView(view);
    }

    private void pruneStaleViews() {
        // Iterate backwards so removals don't skip the following entry.
        for (int i = mRecycledViews.size() - 1; i >= 0; i--) {
            if (isStale(mRecycledViews.get(i))) {
                mRecycledViews.remove(i);
            }
        }
    }

    private void recycleView(View view) {
        // A view the cache does not hold is logged and dropped rather than added.
        int position = mRecycledViews.indexOf(view);
        if (position == NO_POSITION_FOUND) {
            Log.w(TAG, "Was asked to recycle imageview that doesn't exist in the cache.");
            return;
        }
        moveObjectToFront(mRecycledViews, view);
    }

    /**
     * Attempts to return an existing page view that is not attached to a parent.
     *
     * @return A view able to be recycled, or a new one if one isn't available
     */
    private View getRecycledView(ViewGroup parent) {
        View view = findRecycledView();
        if (view == null) {
            view = new MarkUsersDetailCardView(context);
            // The view cache is ordered by recency, so add new views to the front.
            mRecycledViews.add(0, view);
        }
        return view;
    }

    private View findRecycledView() {
        for (View recycledView : mRecycledViews) {
            if (isStale(recycledView)) {
                return recycledView;
            }
        }
        return null;
    }

    public void bind(List<MarkUser> markUsers) {
        mMarkUsers.addAll(markUsers);
        notifyDataSetChanged();
        // Looked up after the users are appended, so the id can match any user in this batch or an
        // earlier one; with no match the pager is left where it is.
        int initialItem = indexOfMarkUserWithId(mInitialMarkUserId);
        if (initialItem != NO_POSITION_FOUND) {
            mMarkUserViewListener.onMoveToPosition(initialItem);
        }
        // Clears the stored id once it has been looked up, so later bind calls look up the cleared
        // value instead of the constructor's id.
        resetInitialPhotoId();
    }

    private void resetInitialPhotoId() {
        mInitialMarkUserId = "";
    }

    public void bind(MarkUser markUser) {
        mMarkUsers.add(markUser);
        notifyDataSetChanged();
    }

    public void bindNext(List<MarkUser> markUsers) {
        mMarkUsers.addAll(markUsers);
        notifyDataSetChanged();
    }

    public MarkUser getMarkUserAtPosition(int position) {
        return mMarkUsers.get(position);
    }

    /**
     * Requires a non-null id; null entries are skipped, the first user with a matching id wins,
     * and OBJECT_NOT_FOUND (-1) is returned otherwise, which callers compare against
     * NO_POSITION_FOUND of the same value.
     */
    public int indexOfMarkUserWithId(String id) {
        for (MarkUser markUser : mMarkUsers) {
            if (markUser != null && id.equals(markUser.getId())) {
                return mMarkUsers.indexOf(markUser);
            }
        }
        return OBJECT_NOT_FOUND;
    }

    public static interface MarkUserViewListener {
        public void onMoveToPosition(int position);
    }
}
