/*
 * Shows a full-screen, untitled dialog listing users for one of three categories: a user's
 * "follow" relation, a user's "followed" relation, or the uploaders of a set. The category and its
 * id are passed to newInstance, stored in the fragment arguments and read back in initBundle. They
 * then drive both the UserListAdapter setup and the choice of REST endpoint and query. A
 * RestBinder puts the first page of 20 into the adapter through onUpdate, and each end-of-scroll
 * event asks it for the next page, which arrives through onAppend; both subscriptions are dropped
 * in onDestroyView.
 */
package com.ixnoto.viewer.shared.users;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentUserListBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.recyclerview.DividerItemDecoration;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.user.UserFollow;

import java.util.List;

import rx.Subscription;

public class UserListFragment extends DataBindingBaseDialogFragment<FragmentUserListBinding> {

    private static final String CLASS_NAME = UserListFragment.class.getName();
    /**
     * Public so UserListAdapter can check its category against it and turn on the four-way follow
     * handling for the current user's own followees.
     */
    public static final String KEY_FOLLOWES = CLASS_NAME + ".KEY_FOLLOW";
    public static final String KEY_FOLLOWED = CLASS_NAME + ".KEY_FOLLOWED";
    public static final String KEY_SET_UPLOADERS = CLASS_NAME + ".KEY_SET_UPLOADERS";

    /**
     * Argument keys are private, so newInstance is the only way to set the category and id.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";

    private UserListAdapter mUserListAdapter;

    private String mCategory;
    private String mCategoryId;
    private RestBinder mRestBinder;
    private Subscription mPageSubscription;
    /**
     * Both callbacks need mUserListAdapter, created in initRecyclerView, to exist before any
     * result arrives.
     */
    private RestSubscriber<UserFollow> mRestSubscriber = new RestSubscriber<UserFollow>() {
        @Override
        public void onUpdate(List<UserFollow> jsonModels) {
            mUserListAdapter.bind(jsonModels);
        }

        @Override
        public void onAppend(List<UserFollow> jsonModels) {
            mUserListAdapter.bindNext(jsonModels);
        }
    };

    public static UserListFragment newInstance(String category, String categoryId) {
        UserListFragment userListFragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CATEGORY_ID, categoryId);
        userListFragment.setArguments(args);
        return userListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The style is set before the base class builds the view and dialog.
        setStyle(STYLE_NORMAL, com.anji.captcha.R.style.AppTheme);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initBundle(Bundle args) {
        mCategory = args.getString(KEY_CATEGORY);
        mCategoryId = args.getString(KEY_CATEGORY_ID);
    }

    @Override
    protected void initRecyclerView() {
        FragmentActivity context = getActivity();
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The category id is passed as the adapter's user id; the adapter compares it with the
        // current user id.
        mUserListAdapter = new UserListAdapter(context, mCategory, mCategoryId, this);
        mBinding.recyclerView.setAdapter(mUserListAdapter);
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    protected void initListener() {
        // The lambda reads mRestBinder at scroll time, not when subscribing, so it relies on
        // setupRestBinder having run by the first scroll event.
        mPageSubscription = EndlessOnScrollObservable.create(mBinding.recyclerView).getObservable().subscribe(integer -> mRestBinder.loadNext());
    }

    @Override
    protected void initLoadData() {
        // The binder must be built before subscribe and load. load fetches the first page, which
        // reaches the adapter through onUpdate.
        setupRestBinder();
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    private void setupRestBinder() {
        RestQueryMap restQueryMap;
        String endpoint;
        // Any category other than set uploaders or followees, including null, falls through to the
        // "followed" query.
        if (KEY_SET_UPLOADERS.equals(mCategory)) {
            restQueryMap = buildSetUploadersQueryMap(mCategoryId);
            endpoint = "/set/{queriedSetId}/uploaders";
        } else if (KEY_FOLLOWES.equals(mCategory)) {
            restQueryMap = buildFollowesQueryMap(mCategoryId);
            endpoint = "/res/relation/{userId}/{follow}";
        } else {
            restQueryMap = buildFollowedQueryMap(mCategoryId);
            endpoint = "/res/relation/{userId}/{follow}";
        }

        // Pages are requested by index through a "page" query parameter added beside the size
        // parameter.
        mRestBinder = RestBinder.<UserFollow>builder()
                .endpoint(endpoint)
                .restSubscriber(mRestSubscriber)
                .params(restQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private RestQueryMap buildFollowedQueryMap(String categoryId) {
        // The "userId" and "follow" entries fill the {userId} and {follow} placeholders of the
        // relation endpoint, and "size" asks for 20 users per page.
        return new RestQueryMap("userId", categoryId, "follow", "followed", "size", 20);
    }

    private RestQueryMap buildFollowesQueryMap(String categoryId) {
        return new RestQueryMap("userId", categoryId, "follow", "follow", "size", 20);
    }

    private RestQueryMap buildSetUploadersQueryMap(String categoryId) {
        return new RestQueryMap("queriedSetId", categoryId, "size", 20);
    }


    /**
     * Both fields must already be set, so this should only run after initListener and
     * initLoadData.
     */
    private void unsubscribeObservers() {
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing the window here makes the dialog fill the screen and gives it a fade animation.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeObservers();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_list;
    }

}
