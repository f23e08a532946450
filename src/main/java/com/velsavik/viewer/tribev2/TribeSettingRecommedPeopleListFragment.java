/*
 * Shows a tribe's recommended people so an admin can remove them, or search the tribe's members
 * and add them. A single RestBinder feeds the list, and its endpoint and parameters switch between
 * the recommended-list query and the admin search query. Its subscriber passes each page through
 * deleteRepeat before the adapter binds it, and the endless-scroll listener requests further
 * pages. mOperationType tells the adapter whether rows act as delete or add: focusing an empty
 * search box switches to add, and setRefresh switches back to delete. Every query switch resets
 * paging and the seen-id set before refreshing, and a successful add or remove posts an RxBus
 * bundle.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeSettingRecommendPeopleListBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;

public class TribeSettingRecommedPeopleListFragment extends DataBindingBaseFragment<FragmentTribeSettingRecommendPeopleListBinding> {
    private static final String CLASS_NAME  = "TribeSettingRecommedPeopleListFragment";
    /**
     * Prefixed with the class name so the argument key stays distinct from other keys in the same
     * Bundle.
     */
    private static final String KEY_TRIBE_ID = CLASS_NAME  + ".KEY_TRIBE_ID";
    private String mTribeId;
    private EndlessOnScrollObservable mScrollListener;
    private RestBinder mRestBinder;
    /**
     * Starts in delete mode because the first load is the recommended list, whose rows can only be
     * removed.
     */
    private String mOperationType = TribeSettingRecommendPeopleListAdapter.TYPE_DELETE;
    private TribeSettingRecommendPeopleListAdapter mTribeSettingRecommendPeopleListAdapter;
    /**
     * Ids already handed to the adapter since the last query change. It is cleared on every switch
     * so a new result set is not filtered against ids from the previous one.
     */
    private HashSet<String> mDeleteRepeatSet = new HashSet<>();
    private String mSearchQuery;

    public static TribeSettingRecommedPeopleListFragment newInstance(Bundle bundle) {
        TribeSettingRecommedPeopleListFragment fragment = new TribeSettingRecommedPeopleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String tribeId) {
        Bundle args = new Bundle();
        // Stored with putSerializable but read back in initBundle with getString, which works
        // because the stored object is a String.
        args.putSerializable(KEY_TRIBE_ID, tribeId);
        return args;
    }


    /**
     * onUpdate replaces the adapter's rows with a first page and onAppend adds a later page. Both
     * drop repeated people and restate the current mode, which the adapter applies to every row.
     */
    private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
        @Override
        public void onUpdate(final List<People> items) {
            mTribeSettingRecommendPeopleListAdapter.bind(deleteRepeat(items), mOperationType);
        }

        @Override
        public void onAppend(final List<People> items) {
            mTribeSettingRecommendPeopleListAdapter.bindNext(deleteRepeat(items), mOperationType);
        }
    };

    // Keeps only people whose ids have not been shown yet since the last reset
    protected List<People> deleteRepeat(final List<People> peoples) {
        List<People> mPeoples = new ArrayList<>();
        for (int i = 0; i < peoples.size(); i++) {
            People people = peoples.get(i);
            // Keeps the first occurrence and the server order. For example, with the set holding
            // {a}, the page [a, b, b] returns [b] and leaves the set as {a, b}.
            if (!mDeleteRepeatSet.contains(people.getId())) {
                mPeoples.add(people);
                mDeleteRepeatSet.add(people.getId());
            }
        }
        return mPeoples;
    }

    @Override
    protected void initBundle(final Bundle arguments) {
        super.initBundle(arguments);
        // Every query map built in this class uses this id.
        mTribeId = arguments.getString(KEY_TRIBE_ID);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_setting_recommend_people_list;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Any non-empty text starts a fresh search, resetting paging and the seen ids before the
        // refresh so the first page is not filtered by old results. The mode is not changed here;
        // it was set when the box gained focus.
        RxTextView.textChanges(mBinding.etSearch)
                .compose(bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mSearchQuery = charSequence.toString();
                        if (!TextUtils.isEmpty(mSearchQuery)) {
                            mBinding.tvHint.setVisibility(View.GONE);
                            mScrollListener.reset();
                            mDeleteRepeatSet.clear();
                            mRestBinder.setEndpoint("/community/tribe/admin/v3/search");
                            mRestBinder.setParams(new RestQueryMap(
                                    "tribeId", mTribeId,
                                    "wonderfulType", "user",
                                    "key", mSearchQuery,
                                    "size", 20
                            ));
                            mRestBinder.refresh();
                        } else if (mBinding.etSearch.isFocused()) {
                            mTribeSettingRecommendPeopleListAdapter.clear();
                            mBinding.tvHint.setVisibility(View.VISIBLE);
                            mBinding.tvHint.setText("可搜索所有部落成员");
                        }

                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivSearchDelete)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clearing the text goes through the textChanges handler above rather than
                        // resetting the list directly.
                        mBinding.etSearch.setText("");
                    }
                }, new ActionThrowable());

        mBinding.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(mBinding.etSearch.getText())) {
                        // Focusing an empty box enters add mode and shows no rows until the user
                        // types.
                        mOperationType = TribeSettingRecommendPeopleListAdapter.TYPE_ADD;
                        mTribeSettingRecommendPeopleListAdapter.clear();
                        mBinding.tvHint.setText("可搜索所有部落成员");
                    } else {
                        // Focusing a box that still holds text repeats that search instead of
                        // switching modes.
                        mSearchQuery = mBinding.etSearch.getText().toString();
                        mBinding.tvHint.setVisibility(View.GONE);
                        mRestBinder.setEndpoint("/community/tribe/admin/v3/search");
                        mRestBinder.setParams(new RestQueryMap(
                                "tribeId", mTribeId,
                                "wonderfulType", "user",
                                "key", mSearchQuery,
                                "size", 20
                        ));
                        mScrollListener.reset();
                        mRestBinder.refresh();
                        mDeleteRepeatSet.clear();
                    }
                    PxLogUtil.addAliLog("tribe-manage-recommend-search");
                } else {
                    // Leaving an empty box returns the screen to the recommended list in delete
                    // mode.
                    if (TextUtils.isEmpty(mBinding.etSearch.getText())) {
                        setRefresh();
                    }
                }

            }
        });
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        Context context = getContext();
        // Routes row clicks to the server calls below. The position argument is not used, because
        // rows can shift before the response arrives.
        mTribeSettingRecommendPeopleListAdapter = new TribeSettingRecommendPeopleListAdapter(context, new TribeSettingRecommendPeopleListAdapter.TribeSettingRecommendPeopleListAdapterListener() {
            @Override
            public void onDeleteClick(People people, int position) {
                deletePeople(people);
                PxLogUtil.addAliLog("tribe-manage-recommend-delete");
            }

            @Override
            public void onAddClick(People people, int position) {
                addPeople(people);
                PxLogUtil.addAliLog("tribe-manage-recommend-search-add");
            }
        });

        mBinding.recyclerView.setAdapter(mTribeSettingRecommendPeopleListAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void deletePeople(final People people) {
        RestManager.getInstance().getTribeAdminDeleteToHome(new RestQueryMap(
                "tribeId", mTribeId,
                "wonderfulType", "user",
                "targetId", people.getId()))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Success is detected by the string "200" in the status field. Any other
                        // status shows the server's message and leaves the row in place.
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("移除成功");
                            // Uses the person's current row, which earlier removals may have shifted.
                            mTribeSettingRecommendPeopleListAdapter.removeItem(people);
                            uploadTribeV2DetailActivityData();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    private void addPeople(final People people) {
        RestManager.getInstance().getTribeAdminAddToHome(new RestQueryMap(
                "tribeId", mTribeId,
                "wonderfulType", "user",
                "targetIds", people.getId()))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("添加成功");
                            // A successful add does not update the row. Instead, setRefresh sends
                            // the whole screen back to the recommended list, clears the search
                            // text and closes the keyboard.
                            setRefresh();
                            uploadTribeV2DetailActivityData();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    private void uploadTribeV2DetailActivityData() {
        Bundle bundle = new Bundle();
        // Tags the bundle with the detail activity's settings-save category so subscribers on the
        // bus can tell this event apart.
        bundle.putString(TribeV2DetailActivity.RXBUS_KEY_CATEGORY,TribeV2DetailActivity.RXBUS_VALUE_CATEGORY_TRIBE_INFO_SETTING_SAVE_INFO);
        RxBus.getInstance().post(bundle);
    }

    private RestQueryMap buildRecommendPeopleQueryMap() {
        // Query for the recommended list, fetched in pages of 20.
        RestQueryMap params = new RestQueryMap(
                "tribeId", mTribeId,
                "clientType", "app",
                "groupType", "user",
                "size",20
        );
        return params;
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Uses page-indexed pagination, with the next page number sent as the page parameter. This
        // same binder is later repointed at the search endpoint.
        mRestBinder = RestBinder.<People>builder()
                .endpoint("/tribe/v3/listTribeWonderfulGroupsV2")
                .restSubscriber(mRestSubscriber)
                .params(buildRecommendPeopleQueryMap())
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
        // Must follow the build step, since subscribeObservers subscribes and loads mRestBinder.
        subscribeObservers();
    }

    public void setRefresh() {
        mOperationType = TribeSettingRecommendPeopleListAdapter.TYPE_DELETE;
        mBinding.tvHint.setText("部落推荐摄影师");
        mBinding.tvHint.setVisibility(View.VISIBLE);
        // Restores the recommended endpoint and parameters that a search replaced.
        mRestBinder.setEndpoint("/tribe/v3/listTribeWonderfulGroupsV2");
        mRestBinder.setParams(buildRecommendPeopleQueryMap());
        mScrollListener.reset();
        mRestBinder.refresh();
        mDeleteRepeatSet.clear();
        // Runs after the refresh. When the box is unfocused, the empty-text handler leaves the
        // reloaded list untouched.
        mBinding.etSearch.setText("");
        KeyBoardUtils.closeKeybord(mBinding.etSearch, getActivity());
    }

    private void subscribeObservers() {
        // Created here, during data loading, so it exists before any search or setRefresh calls
        // reset on it. Each emission asks the binder for the next page of whichever query is
        // active.
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        });
        // The binder is subscribed before load so the first response reaches mRestSubscriber.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        mRestBinder.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops binder delivery once the views are gone, so no page is bound into a destroyed
        // layout.
        unsubscribeObservers();
    }
}
