/*
 * Shows, as a paged list, the users tied to one photo's strategy, loaded from
 * "/community/v2/strategy/light/list" with the photo id taken from the fragment arguments.
 * makeArgs builds those arguments and newInstance attaches them. initBundle stores the id, and
 * getRestBinder later uses it as the request's query parameter. setupRecyclerView creates the
 * adapter, and onUpdateList (replace) and onAppendList (add) then feed it each page. An empty
 * first page also posts an event on RxBus.
 */
package com.velsavik.viewer.shared.strategy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.strategy.StrategyUserItem;

import java.util.List;

public class StrategyLightUserFragment extends RxLazyListFragment<StrategyUserItem> {
    private static final String CLASS_NAME = "com.velsavik.viewer.shared.strategy.StrategyLightUserFragment";
    /**
     * makeArgs writes the photo id under this key and initBundle reads it back, so both sides must
     * keep using this one constant.
     */
    private static final String KEY_PHOTO_ID= StrategyLightUserFragment.class.getName() + ".KEY_RESOURCE_ID";
    private String photoId;
    /**
     * Created in setupRecyclerView; onUpdateList and onAppendList dereference it, so they depend
     * on setupRecyclerView having run first.
     */
    private StrategyLightedUserAdapter strategyLightedUserAdapter;
    public static StrategyLightUserFragment newInstance(Bundle bundle){
        StrategyLightUserFragment fragment = new StrategyLightUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pass the result to newInstance; it hides the toolbar and keeps pull-to-refresh enabled.
     */
    public static Bundle makeArgs(String photoId){
        Bundle mArguments = new Bundle();
        mArguments.putString(KEY_PHOTO_ID,photoId);
        mArguments.putBoolean(KEY_VISIBILITY_TOOL_BAR,false);
        mArguments.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT,true);
        return mArguments;
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Kept for getRestBinder, which sends it as the "photoId" query parameter; initBundle
        // therefore has to run before the request is built.
        photoId = bundle.getString(KEY_PHOTO_ID);
    }

    @Override
    public void onUpdateList(List<StrategyUserItem> items) {
        strategyLightedUserAdapter.bind(items);
        // Only a replacing page that is empty posts the event; an empty appended page is ignored
        // here.
        if(items.isEmpty()){
            RxBus.getInstance().post(getLightBundle());
        }
    }

    @Override
    public void onAppendList(List<StrategyUserItem> items) {
        strategyLightedUserAdapter.bindNext(items);
    }

    /**
     * Turns the empty state into a 120dp white strip showing only text: the icon is hidden and the
     * font size set to 15.
     */
    @Override
    public void setupEmptyView(ImageView ivEmptyView, TextView tvEmptyView) {
        tvEmptyView.setText("暂无动态");
        tvEmptyView.setBackgroundColor(getResources().getColor(com.ixnoto.viewer.main.R.color.pxWhite));
        ViewGroup.LayoutParams layoutParams = mBinding.llEmptyView.getLayoutParams();
        layoutParams.height = MeasUtils.dpToPx(120,getContext());
        mBinding.ivEmptyView.setVisibility(View.GONE);
        tvEmptyView.setTextSize(15);
        // The modified params object is assigned back so the container lays out again with the new
        // height.
        mBinding.llEmptyView.setLayoutParams(layoutParams);
        mBinding.llEmptyView.setBackgroundColor(getResources().getColor(com.ixnoto.viewer.main.R.color.pxWhite));
    }

    /**
     * Event payload names StrategyLightFragment's class under the "CLASS_NAME" key, letting bus
     * listeners tell which screen the event concerns.
     */
    private Bundle getLightBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("CLASS_NAME",StrategyLightFragment.CLASS_NAME);
        return bundle;
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        FragmentActivity context = getActivity();
        strategyLightedUserAdapter = new StrategyLightedUserAdapter(context);
        mBinding.recyclerView.setAdapter(strategyLightedUserAdapter);
        // A one-column vertical grid lays the rows out as a plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap restQueryMap = new RestQueryMap("photoId", photoId);
        // Later pages are requested by adding an indexed "page" parameter to the same endpoint and
        // photoId query.
        return RestBinder.builder()
                .endpoint("/community/v2/strategy/light/list")
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }
}
