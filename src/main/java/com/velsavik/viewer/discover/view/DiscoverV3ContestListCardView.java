/*
 * A horizontal strip of contest cards with a link to the full contest list. init creates a
 * SimpleDataItemAdapter that renders each ContestV3 with DiscoverContestCardView, installs it with
 * a horizontal layout manager and spacing, and wires the tvAll click. bind(List) then passes
 * contests to that adapter and switches between the list and an empty state. Tapping a card logs
 * two events and opens the contest detail after a 500 ms delay.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.contestv3.ContestV3ListFragmentAdapter;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3ContestListBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.discover.DiscoverContestFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverV3ContestListCardView extends ItemCardView<ItemCardViewDiscoverV3ContestListBinding> {

    public DiscoverV3ContestListCardView(Context context) {
        super(context);
    }

    public DiscoverV3ContestListCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverV3ContestListCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_v3_contest_list;
    }

    /**
     * Created in init; bind(List) uses it without a null check, so bind works only after init has
     * run.
     */
    private SimpleDataItemAdapter<ContestV3, DiscoverContestCardView> mSimpleDataItemAdapter;

    @Override
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        // Click callback for each card; a null item does nothing.
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(DiscoverContestCardView.class, getContext(), (item, position) -> {
            if (item != null) {
                // The detail screen opens 500 ms after the tap, through a timer observed on the
                // main thread, so the start call runs on the UI thread. The two log calls below
                // run at once, before the screen opens.
                Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong ->
                        ContestV3ListFragmentAdapter.startContestV3DetailActivity(
                                getContext(), null, item, ContestV3.ContestPageType.DISCOVER_HORIZONTAL, 0, 0));
                PxLogUtil.addAliLog("find-activity-card");
                PxLogUtil.addAliLog("enter-quest-discovery-page-card", item.getId());
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);

        // getDimension returns pixels as a float, and the cast truncates; for example, 12.75
        // becomes 12.
        int spacing = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(spacing, false));

        initListeners();
    }

    private void initListeners() {
        // Taps on tvAll are limited to one per 200 ms, and each one opens DiscoverContestFragment
        // in a HeadlessFragmentStackActivity with null arguments, then logs an event.
        RxView.clicks(mBinding.tvAll)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startContestActivity(), new ActionThrowable());
    }


    private void startContestActivity() {
        HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverContestFragment.class, null);
        PxLogUtil.addAliLog("find-activity-more");
    }

    /**
     * Empty: contests arrive through bind(List) instead.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    public void bind(List<ContestV3> list) {
        // The list must be non-null, since it reaches isEmpty right after the adapter gets it.
        mSimpleDataItemAdapter.bind(list);
        // An empty list shows llEmpty, removes the RecyclerView with GONE and hides tvAll with
        // INVISIBLE, which keeps its space in the layout.
        if(list.isEmpty()){
            mBinding.llEmpty.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
            mBinding.tvAll.setVisibility(INVISIBLE);
        }else{
            mBinding.llEmpty.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
            mBinding.tvAll.setVisibility(VISIBLE);
        }
    }
}
