/*
 * Shows a grid of mark categories fetched through RestManager.getShowMarkedNum and opens
 * MarkListFragment for a tapped category. setupRestBinder must run before any load, because
 * initLoadData sends the mQueryMap it creates. finishCreateView calls it first, then wires
 * pull-to-refresh to reset the scroll listener and reload. Every response or error clears the
 * refresh spinner, and only a "200" status replaces the adapter's data.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkRequestCategoryBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.mark.MarkCategory;
import com.velsavik.sdk.models.mark.MarkCategoryResult;
import com.velsavik.viewer.mark.view.MarkCategoryCardView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MarkRequestCategoryFragment
    extends DataBindingBaseFragment<FragmentMarkRequestCategoryBinding> {

   private Subscription mRefreshSubscription;
   private EndlessOnScrollObservable scrollListener;
   private SimpleDataItemAdapter<MarkCategory, MarkCategoryCardView> markRequestCategoryAdapter;
   /**
    * Holds the list from the last successful response. It is replaced as a whole, never appended
    * to.
    */
   private List<MarkCategory> markCategories = new ArrayList<>(); //点评列表
   private RestQueryMap mQueryMap;

   public static MarkRequestCategoryFragment newInstance() {
      Bundle args = new Bundle();
      MarkRequestCategoryFragment fragment = new MarkRequestCategoryFragment();
      fragment.setArguments(args);
      return fragment;
   }

   private static RestQueryMap buildQueryMap() {
      // Query map pairing the key "page" with 20. The same map is sent unchanged on every load.
      return new RestQueryMap("page", 20);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mark_request_category, container, false);
      return mBinding.getRoot();
   }

   @Override
   public void finishCreateView() {
      // The refresh spinner shows before any data arrives. Any response or error hides it.
      setupRestBinder();
      // Built against the recycler view. The refresh handler resets it before each reload.
      scrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
      mRefreshSubscription = OnRefreshObservable.create(mBinding.swipeLayout)
          .compose(bindToLifecycle())
          .subscribe(
              new Action1<Integer>() {
                 @Override
                 public void call(Integer integer) {
                    // Reset comes before the reload so that the listener's state does not carry
                    // over from the previous list.
                    scrollListener.reset();
                    initLoadData();
                 }
              });
   }

   @Override
   public void initRecyclerView() {
      final Context context = getContext();
      // The span count comes from an integer resource, so it can differ between configurations.
      mBinding.recyclerView.setLayoutManager(
          new GridLayoutManager(context,
              context.getResources().getInteger(R.integer.galleries_grid_span_count)));
      final int decorationSpacing = getResources().getDimensionPixelSize(
          R.dimen.people_fragment_card_spacing1);
      mBinding.recyclerView
          .addItemDecoration(new GridSpacingItemDecoration(decorationSpacing));

      markRequestCategoryAdapter = new SimpleDataItemAdapter<>(MarkCategoryCardView.class, getActivity(),
          new SimpleDataItemAdapter.SimpleDataItemAdapterListener<MarkCategory>() {
             @Override
             public void onClick(MarkCategory markCategory, int position) {
                // Uses the context captured when the grid was set up. The category's key points
                // and its count, as a string, become the list arguments.
                HeadlessFragmentStackActivity.startInstance(context,
                    MarkListFragment.class,
                    MarkListFragment.makeArgs(MarkListFragment.KEY_CATEGORY_REQUEST,
                        markCategory.getKeyPoints(), markCategory.getNum() + ""));
             }
          });
      mBinding.recyclerView.setAdapter(markRequestCategoryAdapter);
   }

   private void setupRestBinder() {
      mQueryMap = buildQueryMap();
      // The spinner is turned on here, before any request. Only the callbacks in initLoadData turn
      // it off.
      mBinding.swipeLayout.setRefreshing(true);
   }

   @Override
   protected void initLoadData() {
      RestManager.getInstance()
          .getShowMarkedNum(mQueryMap)
          .compose(bindToLifecycle())
          .subscribe(new Action1<MarkCategoryResult>() {
                        @Override
                        public void call(MarkCategoryResult markCategoryResult) {
                           // Hidden first so the spinner stops even when the status is not "200".
                           mBinding.swipeLayout.setRefreshing(false);
                           if ("200".equals(markCategoryResult.getStatus())) {
                              // Any other status keeps the previous list on screen.
                              markCategories = markCategoryResult.getData();
                              markRequestCategoryAdapter.bind(markCategories);
                           }
                        }
                     }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                           // Errors are dropped after the spinner is hidden, and the old list
                           // stays.
                           mBinding.swipeLayout.setRefreshing(false);
                        }
                     }
          );
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_mark_request_category;
   }


}
