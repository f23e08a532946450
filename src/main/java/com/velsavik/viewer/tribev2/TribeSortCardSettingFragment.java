/*
 * Settings screen where a tribe's home cards are reordered and saved. initBundle reads the tribe,
 * and initRecyclerView uses it to build the adapter, so it relies on the tribe already being set.
 * The Done button calls sortSettings. That method turns the adapter's current order into a JSON
 * array of card names, stores the order on the tribe and sends it to the server. On success it
 * broadcasts the updated tribe over RxBus to two receivers and closes the activity.
 */
package com.velsavik.viewer.tribev2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeSortCardSettingBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.tribev2.TribeV2IndexData;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeSortCardSettingFragment extends DataBindingBaseFragment<FragmentTribeSortCardSettingBinding> {
  private static final String CLASS_NAME = "TribeSortCardSettingFragment";

  /**
   * Prefixed with the class name so the key won't clash with other extras in the same bundle.
   */
  private static final String KEY_TRIBE = CLASS_NAME + ".KEY_TRIBE";
  private TribeSortCardSettingAdapter mTribeSortCardSettingAdapter;
  private TribeV2 mTribeV2;

  public TribeSortCardSettingFragment() {

  }

  /**
   * Pair with makeArgs, which builds the bundle under the key that initBundle reads.
   */
  public static TribeSortCardSettingFragment newInstance(Bundle args) {
    TribeSortCardSettingFragment tribeSortCardSettingFragment = new TribeSortCardSettingFragment();
    tribeSortCardSettingFragment.setArguments(args);
    return tribeSortCardSettingFragment;
  }

  public static Bundle makeArgs(TribeV2 tribeV2) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(TribeSortCardSettingFragment.KEY_TRIBE, tribeV2);
    return bundle;
  }

  @Override
  protected void initBundle(Bundle bundle) {
    super.initBundle(bundle);
    this.mTribeV2 = (TribeV2) bundle.getSerializable(TribeSortCardSettingFragment.KEY_TRIBE);
  }

  @Override
  protected void initToolBar() {
    super.initToolBar();
    mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
    mBinding.toolbar.setTitle("设置部落首页顺序");
    mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  protected void initListener() {
    super.initListener();
    // throttleFirst passes the first tap and drops further taps within one second, which limits
    // how often a save request goes out. Errors go to ActionThrowable.
    RxView.clicks(mBinding.tvDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        sortSettings();
      }
    }, new ActionThrowable());
  }

  /**
   * 设置顺序保存
   */
  private void sortSettings() {
    // Reads the adapter's live list, so the order matches what is on screen. Each non-null list
    // adds one object, in the fixed order below. Photos and graphics together add a single
    // "resources" entry. Example: rows [contests, members] give
    // [{"name":"contests","show":true},{"name":"members","show":true}].
    List<TribeV2IndexData> tribeV2IndexDatas = mTribeSortCardSettingAdapter.getTribeV2IndexDatas();
    JSONArray result = new JSONArray();
    for (int i = 0; i < tribeV2IndexDatas.size(); i++) {
      TribeV2IndexData tribeV2IndexData = tribeV2IndexDatas.get(i);
      List<People> members = tribeV2IndexData.getMembers();
      List<People> recommendMembers = tribeV2IndexData.getRecommendMembers();
      List<TribeSet> wonderfulSets = tribeV2IndexData.getWonderfulSets();
      List<TribeSet> wonderfulGroups = tribeV2IndexData.getWonderfulGroups();
      List<ContestV3> contests = tribeV2IndexData.getContests();
      List<Resource> graphics = tribeV2IndexData.getGraphics();
      List<Resource> photos = tribeV2IndexData.getPhotos();
      if (members != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "members");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
      if (recommendMembers != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "recommendMembers");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
      if (wonderfulSets != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "wonderfulSets");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
      if (wonderfulGroups != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "wonderfulGroups");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
      if (contests != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "contests");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
      if (photos != null || graphics != null) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", "resources");
        jsonObject.put("show", true);
        result.add(jsonObject);
      }
    }
    // The order is written onto the tribe before the request, so the in-memory tribe holds it even
    // if the save fails.
    mTribeV2.setIndexData(tribeV2IndexDatas);
    // The order travels as a JSON string under cardJson. bindToLifecycle ties the subscription to
    // this fragment's lifecycle.
    RestManager.getInstance().getTribeCardSortSave(new RestQueryMap(
            "tribeId", mTribeV2.getId(),
            "cardJson", result.toJSONString()
    )).compose(this.<JSONObject>bindToLifecycle()).subscribe(new Action1<JSONObject>() {
      @Override
      public void call(JSONObject jsonObject) {
        // Success is a status string equal to "200"; otherwise the server message is toasted and
        // the screen stays open.
        if ("200".equals(jsonObject.getString("status"))) {
          ToastUtil.toast("设置部落首页顺序完成");
          // Two bundles are posted because each receiver filters on its own category key. The
          // updated tribe travels with each.
          Bundle bundle = new Bundle();
          bundle.putString(TribeInfoSettingFragment.RXBUS_KEY_CATEGORY, TribeInfoSettingFragment.RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING);
          bundle.putSerializable(TribeInfoSettingFragment.RXBUS_KEY_SORT_CARD_SETTING_TRIBE, mTribeV2);
          RxBus.getInstance().post(bundle);
          Bundle bundle2 = new Bundle();
          bundle2.putString(TribeV2DetailActivity.RXBUS_KEY_CATEGORY, TribeV2DetailActivity.RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING);
          bundle2.putSerializable(TribeV2DetailActivity.RXBUS_KEY_SORT_CARD_SETTING_TRIBE, mTribeV2);
          RxBus.getInstance().post(bundle2);
          getActivity().finish();
        } else {
          ToastUtil.toast(jsonObject.getString("message"));
        }
      }
    }, new ActionThrowable());
  }

  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();
    // Scrolling to the reported position keeps a card the user just moved on screen.
    mTribeSortCardSettingAdapter = new TribeSortCardSettingAdapter(getActivity(), mTribeV2, new TribeSortCardSettingAdapter.TribeSortCardSettingScrollToPositonListener() {
      @Override
      public void onScrollToPosition(int position) {
        mBinding.recyclerView.scrollToPosition(position);
      }
    });
    // Must run after initBundle; a null index list would throw inside bind.
    mTribeSortCardSettingAdapter.bind(mTribeV2.getIndexData());
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mBinding.recyclerView.setAdapter(mTribeSortCardSettingAdapter);
    // Animates the notifyItemMoved swaps made when cards are reordered.
    mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());

  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_tribe_sort_card_setting;
  }
}
