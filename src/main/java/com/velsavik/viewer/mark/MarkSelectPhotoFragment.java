/*
 * Lists the user's photos from "/v2/user/myphoto" in a justified-row grid and lets one be picked
 * for a mark request. Paging, refresh and the empty state come from RxLazyListFragment through
 * getRestBinder and the update and append callbacks. Tapping a photo stores it in mCheckItem. The
 * toolbar's done item then posts it on RxBus in a Bundle tagged for MarkDetailActivity and
 * finishes the hosting activity.
 */
package com.velsavik.viewer.mark;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.greedolayout.GreedoLayoutManager;
import com.ixnoto.greedolayout.GreedoSpacingItemDecoration;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.resource.Resource;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MarkSelectPhotoFragment
    extends RxLazyListFragment<Resource> {

   public static final String CLASS_NAME = MarkSelectPhotoFragment.class.getName();

   private MarkDetailPhotoAdapter mMarkDetailPhotoAdapter;

   /**
    * Most recently tapped photo. It is null until the first tap, and each later tap replaces it.
    */
   private Resource mCheckItem;

   private static RestQueryMap buildProfileAllQueryMap() {
      // Fixed filters sent with every page request. The binder adds the page index under "page".
      return new RestQueryMap("resourceType", "0", "imgsize", "p2,p4", "size", 20);
   }

   public static MarkSelectPhotoFragment newInstance(Bundle args) {
      MarkSelectPhotoFragment fragment = new MarkSelectPhotoFragment();
      fragment.setArguments(args);
      return fragment;
   }

   public static Bundle makeArgs() {
      Bundle args = new Bundle();

      // Flags the base list fragment reads to show the swipe-refresh layout and the toolbar.
      args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
      args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
      return args;
   }

   @Override
   protected void initView() {
      super.initView();
      mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
      mBinding.toolbar.setTitle(R.string.request_mark);
      mBinding.toolbar.inflateMenu(R.menu.menu_upload_form);
      mBinding.toolbar.setOnMenuItemClickListener(item -> {
         if (item.getItemId() == R.id.menu_item_done) {
            // With no photo picked, done does nothing but still reports the click as handled.
            if (mCheckItem != null) {
               Bundle bundle = new Bundle();
               bundle.putString(MarkDetailActivity.RXBUS_KEY_CATEGORY,
                   MarkDetailActivity.RXBUS_VALUE_CATEGORY_MARK_DETAIL);
               bundle.putSerializable(MarkDetailActivity.RXBUS_KEY_RESOURCE, mCheckItem);
               // Receivers match on the category value. The chosen resource travels as a
               // Serializable.
               RxBus.getInstance().post(bundle);
               activity.finish();
            }
            // Both branches report the menu click to the analytics helper before returning.
            // Returning false for other items leaves them to default handling.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
         }
         SensorsDataAutoTrackHelper.trackMenuItem(this, item);
         return false;
      });
   }

   @Override
   public void onUpdateList(List<Resource> itemList) {
      // A fresh or refreshed list goes to bind, and a further page goes to bindNext.
      mMarkDetailPhotoAdapter.bind(itemList);
   }

   @Override
   public void onAppendList(List<Resource> itemList) {
      mMarkDetailPhotoAdapter.bindNext(itemList);
   }

   @Override
   public void setupEmptyView(ImageView emptyIcon, TextView emptyText) {
      emptyIcon.setImageResource(R.drawable.icon_empty_photo);
      emptyText.setText(R.string.haimeishangchuanguotupian);
   }

   @Override
   public void setupRecyclerView(RecyclerView recyclerView) {
      mMarkDetailPhotoAdapter = new MarkDetailPhotoAdapter(getActivity(),
          new MarkDetailPhotoAdapter.OnPhotoClickListener() {
             @Override
             public void onSelectPhotoClick(Resource resource, int position) {
                mCheckItem = resource;
             }
          });
      mBinding.recyclerView.setAdapter(mMarkDetailPhotoAdapter);
      // GreedoLayoutManager takes the adapter, so the adapter must exist first. Row height is
      // capped at a third of the screen height, so a 2400 px screen allows rows of at most 800 px.
      final GreedoLayoutManager layoutManager = new GreedoLayoutManager(mMarkDetailPhotoAdapter);
      mBinding.recyclerView.setLayoutManager(layoutManager);
      layoutManager.setMaxRowHeight(getContext().getResources().getDisplayMetrics().heightPixels / 3);

      // Converts 4 dp of spacing to pixels for this screen's density.
      final int decorationSpacing = MeasUtils.dpToPx(4.0f, getActivity());
      mBinding.recyclerView
          .addItemDecoration(new GreedoSpacingItemDecoration(decorationSpacing));

   }

   @Override
   public RestBinder getRestBinder(RestSubscriber restSubscriber) {
      // Indexed pagination sends each page number under the "page" parameter, alongside the fixed
      // filters.
      return RestBinder.builder()
          .params(buildProfileAllQueryMap())
          .endpoint("/v2/user/myphoto")
          .restSubscriber(restSubscriber)
          .isIndexedPagination(true)
          .forceNewResponse(true)
          .nextPageQueryParamName("page")
          .build();
   }

}
