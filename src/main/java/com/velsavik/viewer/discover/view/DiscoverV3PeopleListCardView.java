/*
 * Shows a horizontal strip of recommended people inside a discover card. init builds an adapter of
 * PeopleListCardView rows, a horizontal layout manager, a spacing decoration and the click handler
 * for the "all" link. Data arrives only through bind(List), which hands the list to the adapter
 * and switches between the strip and an empty placeholder. Tapping a person logs an event at once
 * and opens that person's profile about 500 ms later.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3PeopleListBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.discover.DiscoverRankListFragment;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiscoverV3PeopleListCardView extends ItemCardView<ItemCardViewDiscoverV3PeopleListBinding> {


    /**
     * Created in init, so bind(List) only works after init has run.
     */
    private SimpleDataItemAdapter<People, PeopleListCardView> mSimpleDataItemAdapter;

    public DiscoverV3PeopleListCardView(Context context) {
        super(context);
    }

    public DiscoverV3PeopleListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverV3PeopleListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        int space;
        LinearLayoutManager layoutManager;
        Context context = getContext();
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(PeopleListCardView.class, context, new SimpleDataItemAdapter.SimpleDataItemAdapterListener<People>() {
            @Override
            public void onClick(People item, int position) {
                // Rows with no person ignore the tap, so no timer starts and nothing is logged.
                if (item != null) {
                    // Open the profile after a short delay
                    Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Runs on the main thread when the 500 ms timer fires, using the
                            // context and person captured at tap time.
                            HeadlessFragmentStackActivity.startInstance(context, ProfileFragment.class, ProfileFragment.makeArgs(item.getId()));
                        }
                    });
                    // This log is sent as soon as the row is tapped, before the delayed profile
                    // screen opens.
                    PxLogUtil.addAliLog("find-photographer-card");
                }
            }
        });

        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 10.5 px
        // becomes 10.
        space = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(space, false));
        initListeners();
    }

    /**
     * Left empty because this card gets its people list through bind(List) instead of a single
     * DataItem.
     */
    @Override
    public void bind(DataItem item) {

    }

    private void initListeners () {
        // Each tap on the "all" link opens the recommended-photographer list and logs an event,
        // with no throttling. Errors go to ActionThrowable.
        RxView.clicks(mBinding.tvAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                DiscoverRankListFragment.startRecommendPhotographer(getContext());
                PxLogUtil.addAliLog("find-photographer-more");
            }
        }, new ActionThrowable());
    }

    /**
     * The list goes to the adapter first, so a null list fails inside the adapter or at isEmpty.
     */
    public void bind(List<People> recommendUser) {
        mSimpleDataItemAdapter.bind(recommendUser);
        if (recommendUser.isEmpty()) {
            mBinding.llEmpty.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
            // INVISIBLE hides the "all" link but keeps its space, so the header layout does not
            // shift when the list is empty.
            mBinding.tvAll.setVisibility(INVISIBLE);
        } else {
            mBinding.llEmpty.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
            mBinding.tvAll.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_v3_people_list;
    }
}
