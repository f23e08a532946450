/*
 * Hosts a screen for picking a user to mention: it shows followed users from a paginated endpoint,
 * lets a search box switch to a people search, and returns the chosen person to the calling
 * activity as a result. initView sets up the search view and list, then builds a RestBinder whose
 * subscriber feeds the adapter, while an endless-scroll observable asks the binder for the next
 * page. Searching and clearing the query both retarget the same binder, reset the recent count and
 * scroll state, and refresh from the top. The recent-contact count arrives separately through
 * onOtherObject and reaches the adapter at the next full update.
 */
package com.velsavik.viewer.shared.atuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentAtUserBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.viewer.shared.atuser.view.AtUserCardView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.functions.Action1;

public class AtUserFragment extends DataBindingBaseFragment<FragmentAtUserBinding> {
    private static final String CLASS_NAME = AtUserFragment.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_USER = CLASS_NAME + ".KEY_USER";
    public static final String VALUE_CATEGORY_DEFAULT = CLASS_NAME + ".VALUE_CATEGORY_DEFAULT";
    public static final String VALUE_CATEGORY_NEED_BACK = CLASS_NAME + ".VALUE_CATEGORY_NEED_BACK";

    private RestBinder mRestBinder;
    private EndlessOnScrollObservable mScrollListener;
    private String mCategory;
    private AtUserAdapter mAtUserAdapter;
    private int mRecentCount;
    /**
     * Receives binder results: full updates replace the adapter list and toggle the empty label,
     * page appends extend it, and an Integer side value is stored as the recent-contact count.
     */
    private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
        @Override
        public void onUpdate(List<People> peoples) {
            super.onUpdate(peoples);
            // The stored count is pushed before bind so the adapter's headers match the list it
            // redraws; the field is read only here, so a count that arrives after an update takes
            // effect on the next one.
            mAtUserAdapter.setRecentCount(mRecentCount);
            mAtUserAdapter.bind(peoples);
            // The empty label follows full updates only; appends never show or hide it.
            if (peoples.isEmpty()) {
                mBinding.tvEmpty.setVisibility(View.VISIBLE);
            } else {
                mBinding.tvEmpty.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAppend(List<People> peoples) {
            super.onAppend(peoples);
            mAtUserAdapter.bindNext(peoples);
        }

        @Override
        public void onOtherObject(Object otherObject) {
            super.onOtherObject(otherObject);
            // Side objects of any other type are ignored.
            if (otherObject instanceof Integer) {
                mRecentCount = (int) otherObject;
            }
        }
    };

    public static AtUserFragment newInstance(Bundle args) {
        AtUserFragment atUserFragment = new AtUserFragment();
        atUserFragment.setArguments(args);
        return atUserFragment;
    }

    /**
     * Builds arguments for newInstance; the category, read back in initBundle, decides in onBack
     * whether a result is set.
     */
    public static Bundle markArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        setupSearchView();
        setupRecyclerView();
        subscribeObservers();
        // Posted so the keyboard is closed after initView returns, once the expanded search view
        // set up above is in place.
        mBinding.searchView.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.closeKeybord(mBinding.searchView, activity);
            }
        });
    }

    private void setupSearchView() {
        // Shows the search field expanded rather than as an icon.
        mBinding.searchView.setIconified(false);
        ImageView searchImageView = mBinding.searchView.findViewById(com.anji.captcha.R.id.search_close_btn);
        mBinding.searchView.findViewById(com.anji.captcha.R.id.search_plate).setBackgroundColor(ContextCompat.getColor(activity, R.color.pxBlackAlphaAll));
        if (null != searchImageView) {
            // The clear button is enabled only while there is query text, here and again on every
            // text change below.
            searchImageView.setEnabled(!TextUtils.isEmpty(mBinding.searchView.getQuery()));
        }

        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchPeople(query);
                // Returning false leaves SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (null != searchImageView) {
                    searchImageView.setEnabled(!TextUtils.isEmpty(mBinding.searchView.getQuery()));
                }

                // Clearing the query returns the list to the followed-users view.
                if (TextUtils.isEmpty(newText)) {
                    initFollowUsers();
                }

                return false;
            }
        });
    }

    private void setupRecyclerView() {
        mAtUserAdapter = new AtUserAdapter(activity, new AtUserCardView.AtUserCardViewListener() {
            @Override
            public void onItemClick(People people) {
                chooseComplete(people);
            }
        });
        mBinding.recyclerView.setAdapter(mAtUserAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private RestQueryMap buildAtUsersQueryMap() {
        // Parameters for the current user's followed-users list, reused on every switch back from
        // a search.
        return new RestQueryMap("userId", User.getCurrentUserId(), "listType", "at");
    }

    private RestQueryMap buildSearchQueryMap(String keyword) {
        // Search results are requested twenty at a time.
        return new RestQueryMap("key", keyword, "searchType", "user", "imgSize", "p2,p4", "size", 20);
    }

    public void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);

        // Each end-of-list event loads the next page; mRestBinder is read when the event fires, so
        // building it just below is in time.
        mScrollListener.getObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mRestBinder.loadNext();
            }
        }, new ActionThrowable());

        // Starts on the followed-users endpoint and pages by an index sent in the page parameter.
        mRestBinder = RestBinder.<People>builder()
                .endpoint("/community/follow/users")
                .params(buildAtUsersQueryMap())
                .restSubscriber(mRestSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
        mRestBinder.subscribe();

        mRestBinder.load();
    }

    private void searchPeople(String keyword) {
        // Clearing the count makes search results show without headers unless a response sends a
        // new count, and the endless-scroll state is reset along with the new query.
        mRecentCount = 0;
        mScrollListener.reset();
        mRestBinder.setEndpoint("/community/searchv2/peoples");
        mRestBinder.setParams(buildSearchQueryMap(keyword));
        mRestBinder.refresh();
        // Jumps back to the top since the list contents are replaced.
        mBinding.recyclerView.scrollToPosition(0);
    }

    /**
     * Mirrors searchPeople but restores the followed-users endpoint and parameters.
     */
    private void initFollowUsers() {
        mRecentCount = 0;
        mScrollListener.reset();
        mRestBinder.setEndpoint("/community/follow/users");
        mRestBinder.setParams(buildAtUsersQueryMap());
        mRestBinder.refresh();
        mBinding.recyclerView.scrollToPosition(0);
    }

    @Override
    protected void initListener() {
        super.initListener();

        RxView.clicks(mBinding.ivBack).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBack();
            }
        }, new ActionThrowable());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the binder subscription along with the view, since its callbacks write into
        // mBinding.
        mRestBinder.unsubscribe();
    }

    /**
     * Lets the calling activity read back the person that chooseComplete put in the result intent
     * under the same key.
     */
    public static People getIntentPeople(Intent intent) {
        return (People) intent.getSerializableExtra(KEY_USER);
    }

    private void chooseComplete(People people) {
        Intent intent = new Intent();
        intent.putExtra(KEY_USER, people);
        // The chosen person is returned with RESULT_OK before the activity closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void onBack() {
        // Only the need-back category reports RESULT_OK, with an empty intent; any other category
        // finishes without setting a result here.
        if (VALUE_CATEGORY_NEED_BACK.equals(mCategory)) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // A back press always ends in onBack, so it follows the same result rule as the back icon.
        super.onBackPressed();
        onBack();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_at_user;
    }
}
