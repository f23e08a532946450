/*
 * Shows a grid of the people the current user follows, filtered by nickname, and lets the user
 * pick one to share with. Pages come from the "/community/follow/users" endpoint through the
 * RestBinder built in getRestBinder, with the "friend" list type and the current filter as query
 * values. The adapter created in setupRecyclerView takes each page through onUpdateList and
 * onAppendList, and takes a positive Integer from onObject as its recent count. Tapping a person
 * returns it to the host activity with RESULT_OK and goes back. resetRefresh changes the filter,
 * clears the recent count, swaps the query and reloads.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;

import java.util.List;

public class SiteShareUserListFragment extends RxLazyListFragment<People> {

    /**
     * The class name is hard-coded here, so renaming or moving the class will not update it,
     * unlike KEY_FILTER_STRING, which is built from getName().
     */
    public final static String CLASS_NAME = "com.velsavik.viewer.shared.sharesdk.SiteShareUserListFragment";

    public static final String KEY_FILTER_STRING = SiteShareUserListFragment.class.getName() + ".KEY_FILTER_STRING";

    /**
     * This stays null until setupRecyclerView runs, which is why resetRefresh checks it before
     * use.
     */
    SiteShareUserAdapter mSiteShareUserAdapter;

    /**
     * This is sent as the "nickName" query value; it starts as an empty string so the first
     * request is not filtered.
     */
    private String filterString = "";

    public void setFilterString(String filterString) {
        this.filterString = filterString;
    }

    public String getFilterString() {
        return filterString;
    }

    public static SiteShareUserListFragment newInstance(Bundle bundle) {
        SiteShareUserListFragment fragment = new SiteShareUserListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String filterString) {
        Bundle args = new Bundle();
        args.putString(KEY_FILTER_STRING, filterString);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Bundle.getString returns null when the key is absent, so arguments not built with
        // makeArgs leave the filter null rather than empty.
        filterString = bundle.getString(KEY_FILTER_STRING);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        mBinding.rlAll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pxWhite));

    }

    @Override
    public void onUpdateList(List<People> data) {
        mSiteShareUserAdapter.bind(data);
    }

    @Override
    public void onAppendList(List<People> data) {
        mSiteShareUserAdapter.bindNext(data);
    }

    @Override
    public void onObject(Object o) {
        // Only a positive Integer changes the recent count: 3 sets it to 3, while 0, a negative
        // value or any other type is ignored, so the count can go back to zero only through
        // resetRefresh.
        if (o != null && o instanceof Integer) {
            int size = (int) o;
            if (size > 0) {
                mSiteShareUserAdapter.setMRecentCount(size);
            }
        }
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
        textView.setText("没有找到相关结果");
        textView.setTextColor(getResources().getColor(R.color.pxDarkGrey));
        // The empty state hides the icon and shrinks the container to 120dp in pixels;
        // setTextSize(15) is read in sp.
        ViewGroup.LayoutParams linearParams = mBinding.llEmptyView.getLayoutParams();
        linearParams.height = MeasUtils.dpToPx(120.0f, getContext());
        mBinding.ivEmptyView.setVisibility(View.GONE);
        textView.setTextSize(15);
        // The params object is set back on the view so that the new height takes effect.
        mBinding.llEmptyView.setLayoutParams(linearParams);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Scroll events are observed on the binding's RecyclerView, not on the recyclerView
        // parameter.
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        mSiteShareUserAdapter = new SiteShareUserAdapter(getContext(), new SiteShareUserAdapter.SiteShareListener() {
            @Override
            public void onClick(People item, int position) {
                // The tapped People goes into the result under SiteShareFragment.KEY_USER, and the
                // result is set before going back so it is already there if going back closes the
                // activity.
                Intent data = new Intent();
                data.putExtra(SiteShareFragment.KEY_USER, item);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().onBackPressed();
            }
        });

        mBinding.recyclerView.setAdapter(mSiteShareUserAdapter);
        // The span count comes from a resource, so the number of columns can differ between device
        // configurations.
        int columnCount = getContext().getResources().getInteger(R.integer.galleries_grid_span_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Paging uses the "page" query parameter with indexed pagination, and forceNewResponse
        // asks for a new response rather than a reused one.
        RestQueryMap queryMap = new RestQueryMap("userId", User.getCurrentUserId(), "listType", "friend", "nickName", filterString);
        return RestBinder.builder()
                .endpoint("/community/follow/users")
                .params(queryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    public void resetRefresh(String filterString) {
        // The field is updated first so that a later call to getRestBinder builds the same query
        // as the one passed to resetQueryMap below.
        this.filterString = filterString;
        if (mSiteShareUserAdapter != null) {
            // The count is set to zero here because onObject never passes zero on, so an old count
            // would otherwise carry over into the new search.
            mSiteShareUserAdapter.setMRecentCount(0);
        }
        resetQueryMap(new RestQueryMap("userId", User.getCurrentUserId(), "listType", "friend", "nickName", filterString));
        setRefresh();
    }
}
