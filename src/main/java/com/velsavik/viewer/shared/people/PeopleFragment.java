/*
 * Shows a paged list of people whose REST endpoint and query depend on a category string passed in
 * the arguments bundle. The static makeArgs helpers build that bundle, initBundle copies it into
 * fields, and initToolBar, the empty view and getRestBinder then branch on the category.
 * getRestBinder returns a binder that pages by index through a "page" parameter. onUpdateList
 * replaces the adapter's items and onAppendList adds to them. Searches show a progress dialog that
 * is closed on the next list update or error, and the tribe member toolbar button switches the
 * list between admins and all members.
 */
package com.velsavik.viewer.shared.people;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.SpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.Searcher;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.people.view.PhotographerCardViewV2;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PeopleFragment extends RxLazyListFragment<People> implements Searcher {
    private static final String CLASS_NAME = "PeopleFragment";
    /**
     * Each key and value is prefixed with CLASS_NAME so it stays distinct from other keys in the
     * same bundle, such as the inherited visibility keys set in makeArgsTribeMember.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    /**
     * Only these four category values are matched; a missing or other value takes the fallback
     * branch in getRestBinder, which sends the same query as the discover recommend category.
     */
    public static final String VALUE_CATEGORY_SEARCH = CLASS_NAME + ".VALUE_CATEGORY_SEARCH";
    public static final String VALUE_CATEGORY_DISCOVER_RECOMMEND_PEOPLE = CLASS_NAME + ".VALUE_CATEGORY_DISCOVER_RECOMMEND_PEOPLE";
    public static final String VALUE_CATEGORY_TRIBE_MEMBER = CLASS_NAME + ".VALUE_CATEGORY_TRIBE_MEMBER";
    public static final String VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE = CLASS_NAME + ".VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE";
    public static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    public static final String KEY_QUERY_STRING = CLASS_NAME + ".KEY_QUERY_STRING";

    /**
     * The bundle should come from one of the makeArgs helpers; any key it lacks becomes a null
     * field in initBundle.
     */
    public static PeopleFragment newInstance(Bundle bundle) {
        PeopleFragment peopleFragment = new PeopleFragment();
        peopleFragment.setArguments(bundle);
        return peopleFragment;
    }

    public static Bundle makeArgs(@NonNull String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        return bundle;
    }

    /**
     * Besides the tribe id, this enables the inherited swipe refresh layout and toolbar, which the
     * member screen uses for the tvNext toggle and its refresh spinner.
     */
    public static Bundle makeArgsTribeMember(@NonNull String category, @NonNull String tribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TRIBE_ID, tribeId);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return bundle;
    }

    /**
     * The query stored here is read into mQueryString and used by getRestBinder for the first
     * search request.
     */
    public static Bundle makeArgsSearch(@NonNull String category, @NonNull String queryString) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_QUERY_STRING, queryString);
        return bundle;
    }

    /**
     * Assigned in setupRecyclerView; onUpdateList and onAppendList dereference it, so they rely on
     * that setup having run.
     */
    private SimpleDataItemAdapter<People, PhotographerCardViewV2> mSimpleDataItemAdapter;
    private String mCategory;
    private String mTribeId;
    private String mQueryString;
    /**
     * Non-null only while a search load is showing its dialog; dismissProgressDialog resets it to
     * null, so dismissing twice does nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Left empty; the three-argument overload below carries the empty-view customisation.
     */
    @Override
    public void setupEmptyView(ImageView imageViewIcon, TextView textViewTitle) {

    }

    @Override
    public void setupEmptyView(ImageView imageViewIcon, TextView textViewTitle, TextView textViewAction) {
        // The super call runs first so the search icon and texts replace its defaults; other
        // categories keep whatever super sets.
        super.setupEmptyView(imageViewIcon, textViewTitle, textViewAction);
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            imageViewIcon.setImageResource(R.mipmap.icon_search_photographer_empty);
            textViewTitle.setText(getResources().getString(R.string.meiyouzhaodaosheyinghshi));
            textViewAction.setText(getResources().getString(R.string.huangesousuocishishi));
            textViewAction.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Missing keys give null, which is harmless because every comparison puts the constant on
        // the left of equals.
        mCategory = bundle.getString(KEY_CATEGORY);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mQueryString = bundle.getString(KEY_QUERY_STRING);

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The tvNext label set here doubles as the toggle state that the click handler in
        // initListener compares against.
        if (VALUE_CATEGORY_TRIBE_MEMBER.equals(mCategory)) {
            mBinding.toolbar.setTitle(getResources().getString(R.string.tribe_member));
            mBinding.tvNext.setVisibility(View.VISIBLE);
            mBinding.tvNext.setText(getResources().getString(R.string.tribe_managment_member));
        } else if (VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE.equals(mCategory)) {
            mBinding.toolbar.setTitle(getResources().getString(R.string.recommend_peope));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Toggles the tribe member list between admins only and all members
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (VALUE_CATEGORY_TRIBE_MEMBER.equals(mCategory)) {
                            // The management label means the full list is showing, so this branch
                            // switches to admins and relabels the button for the way back.
                            if (mBinding.tvNext.getText().equals(getResources().getString(R.string.tribe_managment_member))) {
                                // The endpoint is changed on the existing binder rather than
                                // building a new one, so paging and the subscriber stay as set up
                                // in getRestBinder.
                                mRestBinder.setEndpoint("/community/tribe/admins");
                                setParamsRefresh(new RestQueryMap("tribeId", mTribeId));
                                // The admin list gets no further pages; the all-members branch
                                // turns page loading back on.
                                setLoadNext(false);
                                mBinding.tvNext.setText(getResources().getString(R.string.tribe_all_member));
                                mBinding.swipeRefreshLayout.setRefreshing(true);
                                PxLogUtil.addAliLog("tribe-member-more-manager");
                            } else {
                                // Restores the same endpoint and parameters that getRestBinder
                                // uses for the tribe member category.
                                mRestBinder.setEndpoint("/tribe/usersv2");
                                setParamsRefresh(buildTribeMember());
                                setLoadNext(true);
                                mBinding.tvNext.setText(getResources().getString(R.string.tribe_managment_member));
                                mBinding.swipeRefreshLayout.setRefreshing(true);
                                PxLogUtil.addAliLog("tribe-member-more-manager-all-member");
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // The shared listener receives this list's scroll events, so the toolbar hides and shows
        // as the list scrolls.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        Context context = getContext();
        // The adapter is stored in the field inline because the list callbacks below bind data
        // through it.
        recyclerView.setAdapter(mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(PhotographerCardViewV2.class, context,
                new SimpleDataItemAdapter.SimpleDataItemAdapterListener<People>() {
                    @Override
                    public void onClick(People people, int i) {
                        // A tapped card opens that person's profile in a new headless stack
                        // activity, keyed by the person's id.
                        HeadlessFragmentStackActivity.startInstance(getActivity(), ProfileFragment.class,
                                ProfileFragment.makeArgs(people.getId()));
                    }
                }));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Spacings are given in dp and converted for the screen density, so 20 dp becomes 60 px at
        // density 3.
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                MeasUtils.dpToPx(20, context),
                0,
                MeasUtils.dpToPx(20, context),
                MeasUtils.dpToPx(16, context)));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Discover recommend and the fallback keep this default endpoint; the other categories
        // overwrite it.
        String endPoint = "/search/user";
        RestQueryMap restQueryMap;
        if (VALUE_CATEGORY_SEARCH.equals(mCategory)) {
            endPoint = "/community/searchv2/peoples";
            // The dialog opened here stays up until the first page arrives or the load fails.
            presentProgressDialog();
            restQueryMap = buildSearchQueryMap(mQueryString);
        } else if (VALUE_CATEGORY_DISCOVER_RECOMMEND_PEOPLE.equals(mCategory)) {
            restQueryMap = new RestQueryMap("orderby", "recommendTime", "size", 20);
        } else if (VALUE_CATEGORY_TRIBE_MEMBER.equals(mCategory)) {
            endPoint = "/tribe/usersv2";
            restQueryMap = buildTribeMember();
        } else if (VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE.equals(mCategory)) {
            endPoint = "/tribe/v3/listTribeWonderfulGroupsV2";
            restQueryMap = new RestQueryMap("tribeId", mTribeId, "clientType", "app", "groupType", "user",  "size", 20);
        } else {
            restQueryMap = new RestQueryMap("orderby", "recommendTime", "size", 20);
        }
        // Every category pages by index through the "page" query parameter, with a page size of 20
        // set in each query map.
        return RestBinder.builder()
                .endpoint(endPoint)
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    @Override
    public void onUpdateList(List<People> list) {
        // The dialog is closed before binding so a search result never appears beneath a
        // still-spinning dialog.
        dismissProgressDialog();
        mSimpleDataItemAdapter.bind(list);
    }

    @Override
    public void onAppendList(List<People> list) {
        mSimpleDataItemAdapter.bindNext(list);
    }

    @Override
    public void onErrorList(Throwable throwable) {
        // Closing the dialog here as well keeps a failed search from leaving it open with no way
        // to dismiss it.
        dismissProgressDialog();
        super.onErrorList(throwable);
    }

    private void presentProgressDialog() {
        // Dismissing first keeps a second call from replacing the field and leaving the earlier
        // dialog on screen with no reference to close it.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getResources().getString(R.string.loading));
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void search(String str) {
        // Storing the term keeps mQueryString current, so any later getRestBinder call searches
        // the same text.
        mQueryString = str;
        presentProgressDialog();
        setParamsRefresh(buildSearchQueryMap(str));
    }

    private RestQueryMap buildSearchQueryMap(String key) {
        // For the term "cat" this yields key=cat, searchType=user, imgSize=p2,p4 and size=20.
        return new RestQueryMap("key", key,
                "searchType", "user",
                "imgSize", "p2,p4",
                "size", 20);
    }

    private RestQueryMap buildTribeMember() {
        return new RestQueryMap("tribeId", mTribeId,  "size", 20);
    }
}
