/*
 * Base list fragment that connects a RestBinder to a RecyclerView. loadData sets up the empty view
 * and the list through subclass hooks, gets the binder from getRestBinder with the shared
 * subscriber, then subscribes to the scroll and pull-to-refresh streams and starts the first load.
 * Results come back through mRestSubscriber, which stops the refresh spinners, drops items whose
 * id was already seen, toggles the empty view and forwards to the subclass hooks. Bundle flags
 * decide whether the toolbar and swipe refresh are shown. They also decide whether loading starts
 * in initView or waits until the fragment is both prepared and visible.
 */
package com.velsavik.core.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;

public abstract class RxLazyListFragment<T extends DataItem> extends RxScrollableFragment<FragmentListLazyRxBinding> implements ScrollableToTop {

    private static final String CLASS_NAME = RxLazyListFragment.class.getName();

    public static final String KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT = CLASS_NAME + ".KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT";
    public static final String KEY_VISIBILITY_TOOL_BAR = CLASS_NAME + ".KEY_VISIBILITY_TOOL_BAR";
    public static final String KEY_LAZY_LOAD = CLASS_NAME + ".KEY_LAZY_LOAD";

    protected RestBinder mRestBinder;

    private EndlessOnScrollObservable mScrollListener;

    /**
     * When false, end-of-list scroll events are ignored, so no further pages are requested;
     * changed through setLoadNext.
     */
    private boolean isLoadNext = true;

    /**
     * Swipe layout owned by an enclosing screen, recorded by setRefresh(SwipeRefreshLayout) so its
     * spinner is also stopped on data or error; it is never cleared afterwards.
     */
    private SwipeRefreshLayout mOuterSwipeRefreshLayout;

    /**
     * True from finishCreateView until lazyLoad runs its body once, so the lazy path fires at most
     * once per view creation.
     */
    protected boolean isPrepared;
    // Ids of items already shown, used to filter out repeated data
    protected HashSet<String> mDeleteRepeatSet = new HashSet<>();

    private boolean isVisibilitySwipeRefreshLayout;
    private boolean isVisibilityToolBar;
    private boolean isLazyLoad; //是否懒加载数据

    /**
     * Single subscriber handed to the binder in loadData; every binder result passes through it
     * before reaching the subclass hooks.
     */
    private RestSubscriber<T> mRestSubscriber = new RestSubscriber<T>() {

        @Override
        public void onUpdate(List<T> updateList) {
            if (mOuterSwipeRefreshLayout != null)
                mOuterSwipeRefreshLayout.setRefreshing(false);
            if (isVisibilitySwipeRefreshLayout)
                mBinding.swipeRefreshLayout.setRefreshing(false);
            // A full update replaces the list, so previously seen ids are forgotten first; a
            // refresh returning ids a and b keeps both even if they were shown before.
            mDeleteRepeatSet.clear();
            updateList = deleteRepeat(updateList);
            if (updateList.size() == 0) {
                mBinding.llEmptyView.setVisibility(View.VISIBLE);
            } else {
                mBinding.llEmptyView.setVisibility(View.INVISIBLE);
            }
            onUpdateList(updateList);
        }

        @Override
        public void onAppend(List<T> appendList) {
            // Appended pages are filtered against ids from earlier pages: with a and b shown, a
            // page of b and c reaches onAppendList as just c.
            appendList = deleteRepeat(appendList);
            onAppendList(appendList);
        }

        @Override
        public void onRemove(List<T> removeList) {
            onRemoveList(removeList);
        }

        @Override
        public void onError(Throwable throwable) {
            if (mOuterSwipeRefreshLayout != null)
                mOuterSwipeRefreshLayout.setRefreshing(false);
            if (isVisibilitySwipeRefreshLayout)
                mBinding.swipeRefreshLayout.setRefreshing(false);
            onErrorList(throwable);
            LogUtil.r("--throwable---" + throwable.toString());
        }

        @Override
        public void onOtherObject(Object o) {
            onObject(o);
        }
    };

    /**
     * Builds a new list that keeps the first item for each id in input order and records each kept
     * id in mDeleteRepeatSet, so duplicates inside one input are dropped too; an empty input gives
     * an empty list.
     */
    protected List<T> deleteRepeat(List<T> items) {
        List<T> tempList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            T t = items.get(i);
            if (!mDeleteRepeatSet.contains(t.getId())) {
                tempList.add(t);
                mDeleteRepeatSet.add((String) t.getId());
            }
        }
        return tempList;
    }

    public abstract RestBinder<T> getRestBinder(RestSubscriber<T> subscriber);

    public abstract void onUpdateList(List<T> updateList);

    public abstract void onAppendList(List<T> appendList);

    public void onRemoveList(List<T> removeList) {

    }

    /**
     * Reports the error, then shows the empty view only if the adapter holds no items; this needs
     * an adapter, which setupRecyclerView is expected to install.
     */
    public void onErrorList(Throwable throwable) {
        PxNetErrorUtils.onError(throwable);
        setupEmptyView(mBinding.recyclerView.getAdapter().getItemCount());
    }

    public void onObject(Object object) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list_lazy_rx;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // A missing key reads as false, so by default the toolbar is hidden, swipe refresh is
        // disabled and data loads eagerly.
        isVisibilitySwipeRefreshLayout = bundle.getBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT);
        isVisibilityToolBar = bundle.getBoolean(KEY_VISIBILITY_TOOL_BAR);
        isLazyLoad = bundle.getBoolean(KEY_LAZY_LOAD);
    }

    @Override
    public void finishCreateView() {
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        if (isVisibilityToolBar) {
            mBinding.toolbar.setVisibility(View.VISIBLE);
        } else {
            mBinding.toolbar.setVisibility(View.GONE);
        }
        if (isVisibilitySwipeRefreshLayout) {
            mBinding.swipeRefreshLayout.setEnabled(true);
        } else {
            mBinding.swipeRefreshLayout.setEnabled(false);
        }
        // Eager mode loads as soon as the view is built; lazy mode leaves loading to lazyLoad.
        if (!isLazyLoad) {
            loadData();
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onVisible() {
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Called from both finishCreateView and onVisible; the body runs only once the view is
        // prepared and the fragment is visible, whichever happens last.
        if (!isPrepared || !isVisible)
            return;
        if (isLazyLoad) {
            loadData();
        }
        // Cleared in eager mode as well, so later visibility changes do not run this again.
        isPrepared = false;
    }

    protected void loadData() {
        // Posted rather than set directly, so the spinner change runs later from the UI thread's
        // message queue.
        if (isVisibilitySwipeRefreshLayout)
            mBinding.swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mBinding.swipeRefreshLayout.setRefreshing(true);
                }
            });
        setupEmptyView(mBinding.ivEmptyView, mBinding.tvEmptyText);
        setupEmptyView(mBinding.ivEmptyView, mBinding.tvEmptyText, mBinding.tvEmptyText2);
        setupRecyclerView(mBinding.recyclerView);
        // The binder must exist before subscribeObservers and restBinderSubscribeLoad, which both
        // call into it.
        mRestBinder = getRestBinder(mRestSubscriber);
        subscribeObservers();
        restBinderSubscribeLoad();
    }

    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public abstract void setupEmptyView(ImageView imageView, TextView textView);

    public void setupEmptyView(ImageView imageView, TextView textView, TextView textView2) {

    }

    public void setupEmptyView(int size) {
        if (size == 0) {
            mBinding.llEmptyView.setVisibility(View.VISIBLE);
        } else {
            mBinding.llEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void resetQueryMap(RestQueryMap restQueryMap) {
        mRestBinder.setParams(restQueryMap);
    }

    public void subscribeObservers() {
        // Each emission from the endless-scroll stream requests the next page, and bindToLifecycle
        // ties the subscription to the fragment lifecycle.
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener
                .getObservable()
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (isLoadNext)
                            mRestBinder.loadNext();
                    }
                }, new ActionThrowable());

        // The pull-to-refresh stream is only wired up when swipe refresh is enabled; every pull
        // runs setRefresh.
        if (isVisibilitySwipeRefreshLayout)
            OnRefreshObservable
                    .create(mBinding.swipeRefreshLayout)
                    .compose(this.<Integer>bindToLifecycle())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer aVoid) {
                            setRefresh();
                        }
                    }, new ActionThrowable());

    }

    public void restBinderSubscribeLoad() {
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Clears seen ids and resets the endless-scroll listener before asking the binder to refresh,
     * then jumps to the top. It needs loadData to have run, since mScrollListener and mRestBinder
     * are set there.
     */
    public void setRefresh() {
        mDeleteRepeatSet.clear();
        mScrollListener.reset();
        mRestBinder.refresh();
        mBinding.recyclerView.getLayoutManager().scrollToPosition(0);
    }

    public void setRefresh(SwipeRefreshLayout outerSwipeRefreshLayout) {
        mOuterSwipeRefreshLayout = outerSwipeRefreshLayout;
        setRefresh();
    }

    /**
     * The new parameters are applied to the binder first, then the same refresh as setRefresh
     * runs.
     */
    public void setParamsRefresh(RestQueryMap mapItem) {
        mRestBinder.setParams(mapItem);
        setRefresh();
    }

    public void setLoadNext(boolean isNext) {
        isLoadNext = isNext;
    }

    /**
     * Unsubscribe the rest binder, if any.
     */
    private void unsubscribeObservers() {
        if (mRestBinder != null) {
            mRestBinder.unsubscribe();
        }
    }

    @Override
    public void scrollToTop() {
        // The null checks let this be called before the view exists or after it is torn down.
        if (mBinding != null
                && mBinding.recyclerView != null
                && mBinding.recyclerView.getLayoutManager() != null) {
            mBinding.recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before loadData ever created the binder.
        unsubscribeObservers();
    }
}
