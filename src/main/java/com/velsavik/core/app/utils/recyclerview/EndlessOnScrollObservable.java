/*
 * Turns RecyclerView scrolling into a stream of page numbers for endless loading. The constructor
 * registers the instance as a scroll listener, and onScrolled emits the next page through a
 * PublishSubject when the user nears the end; callers subscribe via getObservable. A load stays in
 * progress until the item count grows past the count seen at the last request, or until
 * setLoadingFinished is called. reset returns to page 1 for a fresh list.
 */
package com.velsavik.core.app.utils.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutManager;

import rx.Observable;
import rx.subjects.PublishSubject;

public class EndlessOnScrollObservable extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;

    private int mVisibleThreshold;
    private int mPreviousTotal = 0;
    /**
     * Starts as loading, so no page is requested until the first items arrive, and the first page
     * emitted is 2.
     */
    private boolean mLoading = true;
    private int mCurrentPage = 1;

    private PublishSubject<Integer> mPageSubject;

    private EndlessOnScrollObservable(RecyclerView view, int threshold) {
        mVisibleThreshold = threshold;
        mPageSubject = PublishSubject.create();
        view.addOnScrollListener(this);
    }

    public static EndlessOnScrollObservable create(RecyclerView view) {
        return create(view, DEFAULT_VISIBLE_THRESHOLD);
    }

    public static EndlessOnScrollObservable create(RecyclerView view, int threshold) {
        return new EndlessOnScrollObservable(view, threshold);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Calls with no movement, such as the one after a layout pass, never trigger a load.
        if (dy == 0 && dx == 0) return;

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = findFirstVisibleItemPosition(recyclerView);

        if (mLoading && totalItemCount > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        // Example: with threshold 5, 20 items, 6 visible and first visible position 9, the test is
        // 14 <= 14, so the next page is requested.
        boolean shouldLoadMore = (totalItemCount - visibleItemCount) <= (firstVisibleItem + mVisibleThreshold);

        if (!mLoading && shouldLoadMore) {
            mLoading = true;
            int tempCurrentPage = mCurrentPage + 1;
            mCurrentPage = tempCurrentPage;
            // Storing the current count means the next unlock needs the list to grow beyond it.
            mPreviousTotal = totalItemCount;

            // Emit the next page number
            mPageSubject.onNext(tempCurrentPage);
        }
    }

    private int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (lm instanceof GreedoLayoutManager) {
            return ((GreedoLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            // Any other layout manager throws on the first scroll that has movement.
            throw new IllegalArgumentException(String.format("EndlessOnScrollObservable only works with %s or %s", "LinearLayoutManager", "GreedoLayoutManager"));
        }
    }

    public Observable<Integer> getObservable() {
        return mPageSubject;
    }

    public void reset() {
        mPreviousTotal = 0;
        mLoading = true;
        mCurrentPage = 1;
    }

    public void setLoadingFinished() {
        mLoading = false;
    }

}
