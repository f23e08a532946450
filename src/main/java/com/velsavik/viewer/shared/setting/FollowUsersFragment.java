/*
 * Lists, page by page, the users the current user has put in one of three groups, chosen by the
 * category string in the arguments. initBundle stores that category, and both initToolBar and
 * getRestBinder branch on it, so it must be read before either runs. getRestBinder picks the
 * toolbar title and the listType sent to "/community/follow/users". The base list fragment feeds
 * the results into onUpdateList for the first page and onAppendList for later pages. Tapping a
 * card opens that user's profile.
 */
package com.velsavik.viewer.shared.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.setting.view.FollowUserCardView;

import java.util.List;

public class FollowUsersFragment extends RxLazyListFragment<People> {
    private static final String CLASS_NAME = FollowUsersFragment.class.getName();
    /**
     * These constants are joined to the class name with no separator. The three category constants
     * are meant as values stored under KEY_CATEGORY, not as bundle keys themselves.
     */
    public static final String KEY_CATEGORY = CLASS_NAME + "KEY_CATEGORY";
    public static final String KEY_CATEGORY_FOCUS = CLASS_NAME + "KEY_CATEGORY_FOCUS";
    public static final String KEY_CATEGORY_NOLOOKUPLOAD = CLASS_NAME + "KEY_CATEGORY_NOLOOKUPLOAD";
    public static final String KEY_CATEGORY_NOLOOKSHARE = CLASS_NAME + "KEY_CATEGORY_NOLOOKSHARE";

    private SimpleDataItemAdapter<People, FollowUserCardView> mSimpleDataItemAdapter;

    private String mCategory;

    public static FollowUsersFragment newInstance(Bundle args) {
        FollowUsersFragment followUsersFragment = new FollowUsersFragment();
        followUsersFragment.setArguments(args);
        return followUsersFragment;
    }

    /**
     * Besides the category, this turns on the base class's toolbar and swipe-to-refresh through
     * its visibility keys.
     */
    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Any category other than focus or no-look-upload, including null, falls through to the
        // no-look-share title.
        if (KEY_CATEGORY_FOCUS.equals(mCategory)) {
            mBinding.toolbar.setTitle(getString(R.string.special_attention_list));
        } else if (KEY_CATEGORY_NOLOOKUPLOAD.equals(mCategory)) {
            mBinding.toolbar.setTitle("首页不看TA的上传");
        } else {
            mBinding.toolbar.setTitle("首页不看TA的转发");
        }
    }

    @Override
    public void onUpdateList(List<People> data) {
        // Replaces the adapter's contents with a fresh first page. A refresh therefore discards
        // earlier pages.
        mSimpleDataItemAdapter.bind(data);
    }

    @Override
    public void onAppendList(List<People> from) {
        // Adds a further page after the items already shown.
        mSimpleDataItemAdapter.bindNext(from);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Toolbar hiding is driven by a shared scroll listener that receives this list's scroll
        // events.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(mBinding.recyclerView);
        // The adapter builds one FollowUserCardView per People. A tap opens ProfileFragment for
        // that person's id in a headless fragment stack activity.
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(FollowUserCardView.class, getActivity(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<People>() {
            @Override
            public void onClick(People people, int dataIndex) {
                HeadlessFragmentStackActivity.startInstance(getContext(), ProfileFragment.class, ProfileFragment.makeArgs(people.getId()));
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        FragmentActivity activity = getActivity();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // For example, the no-look-upload category sends userId set to the current user and
        // listType=noLookUpload. A null or unknown category sends listType=noLookShare.
        RestQueryMap restQueryMap = new RestQueryMap("userId", User.getCurrentUserId());
        if (KEY_CATEGORY_FOCUS.equals(mCategory)) {
            restQueryMap.put("listType", "focus");
        } else if (KEY_CATEGORY_NOLOOKUPLOAD.equals(mCategory)) {
            restQueryMap.put("listType", "noLookUpload");
        } else {
            restQueryMap.put("listType", "noLookShare");
        }
        // Pages are requested through a "page" query parameter with indexed pagination, and
        // forceNewResponse is set on every request.
        return RestBinder.builder()
                .endpoint("/community/follow/users")
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }

    @Override
    public void setupEmptyView(ImageView emptyViewImageView, TextView emptyViewTitleTextView) {
        emptyViewTitleTextView.setText("没有此类用户");
    }

    @Override
    public void onObject(Object object) {
        
    }
}
