/*
 * Full-screen pager dialog that pages through the mark user list, starting at the tapped user.
 * newInstance stores the user id and a serialisable RestBinderItem. initView rebuilds a RestBinder
 * from that item and attaches mRestSubscriber, and initLoadData then subscribes and loads. Results
 * arrive in onUpdate or onAppend and go into the pager adapter. Each page change records the
 * current user id and can fetch the next page near the end. On dismiss the dialog posts the
 * current id and next page over RxBus, so MarkUsersFragment can continue paging and scroll to the
 * same user.
 */
package com.velsavik.viewer.mark;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkUsersDialogBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.people.MarkUser;

import java.util.List;

public class MarkUsersDialogFragment extends DataBindingBaseDialogFragment<FragmentMarkUsersDialogBinding> {
    private static final String CLASS_NAME = MarkUsersDialogFragment.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String ARG_MARK_USER_ID = CLASS_NAME + ".MARK_USER_ID";
    private static final String ARG_REST_BINDER_ITEM = CLASS_NAME + ".REST_BINDER_ITEM";
    private static final String ARG_MASK_USER = CLASS_NAME + ".MASK_USER";
    /**
     * How many pages before the last one the next page is requested.
     */
    private static final int FETCH_NEXT_PAGE_THRESHOLD = 2;

    /**
     * Id of the user currently shown; updated on each page selection and posted back on dismiss.
     */
    private String markUserId;
    private MarkUser mMarkUser;
    private int currentPosition;
    private RestBinder mRestBinder;
    private RestBinderItem mRestBinderItem;
    private MarkUsersFragmentPagerAdapter mPagerAdapter;
    /**
     * Lets only the first bind that contains markUserId set the start position, so later appends
     * do not reset it.
     */
    private boolean isFirstInit = true;
    /**
     * Receives pages from mRestBinder; onUpdate replaces the pager's content, onAppend adds to it,
     * and both retry locating the start user.
     */
    private RestSubscriber<MarkUser> mRestSubscriber = new RestSubscriber<MarkUser>() {

        @Override
        public void onUpdate(List<MarkUser> list) {
            mPagerAdapter.bind(list);
            initCurrentPositionPhoto();
        }

        @Override
        public void onAppend(List<MarkUser> list) {
            mPagerAdapter.bindNext(list);
            initCurrentPositionPhoto();
        }
    };

    public static MarkUsersDialogFragment newInstance(@NonNull String markUserId, @NonNull RestBinderItem restBinderItem) {
        MarkUsersDialogFragment fragment = new MarkUsersDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_MarkDialog);

        Bundle args = new Bundle();
        args.putString(ARG_MARK_USER_ID, markUserId);
        args.putSerializable(ARG_REST_BINDER_ITEM, restBinderItem);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void initBundle(Bundle bundle) {
        // Arguments may be absent, leaving every field null.
        if (bundle != null) {
            mRestBinderItem = (RestBinderItem) bundle.getSerializable(ARG_REST_BINDER_ITEM);
            markUserId = bundle.getString(ARG_MARK_USER_ID);
            mMarkUser = (MarkUser) bundle.getSerializable(ARG_MASK_USER);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mPagerAdapter = new MarkUsersFragmentPagerAdapter(getActivity(), this, markUserId, mMarkUserViewListener);
        mBinding.vpMarkUsersDialog.setAdapter(mPagerAdapter);

        if (mRestBinderItem != null) {
            setupRestBinder(mRestBinderItem);
        }
    }

    private void setupRestBinder(RestBinderItem restBinderItem){
        mRestBinder = RestBinder.fromItem(restBinderItem);
        if (mRestBinder != null) {
            mRestBinder.setRestSubscriber(mRestSubscriber);
        }
    }

    @Override
    public void initListener() {
        mBinding.vpMarkUsersDialog.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The id follows the visible page, so the value posted on dismiss is the last user
                // viewed.
                markUserId = mPagerAdapter.getMarkUserAtPosition(position).getId();

                loadMoreIfNearEnd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();

        // mRestBinder exists only if initView found a RestBinderItem and RestBinder.fromItem
        // returned non-null. subscribe is called before load.
        mRestBinder.subscribe();
        mRestBinder.load();
    }

    /**
     * Finds where the start user sits in the bound list; -1 means it is not loaded yet, so the
     * next bind tries again.
     */
    private void initCurrentPositionPhoto() {
        int position = mPagerAdapter.indexOfMarkUserWithId(markUserId);
        if (position > -1 && isFirstInit) {
            // initial bind
            isFirstInit = false;
            currentPosition = position;
        }
    }

    private MarkUsersFragmentPagerAdapter.MarkUserViewListener mMarkUserViewListener =
            new MarkUsersFragmentPagerAdapter.MarkUserViewListener() {
                @Override
                public void onMoveToPosition(int position) {
                    // Jumps straight to the page without a scroll animation.
                    mBinding.vpMarkUsersDialog.setCurrentItem(position, false);
                }
            };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_users_dialog;
    }

    private void loadMoreIfNearEnd(int position) {
        // Fires only on an exact match, e.g. with 20 pages selecting position 18 calls loadNext,
        // while jumping straight to 19 does not.
        boolean nearReallyTheEnd = position == mPagerAdapter.getCount() - FETCH_NEXT_PAGE_THRESHOLD;

        if (nearReallyTheEnd) {
            mRestBinder.loadNext();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The bundle is keyed by MarkUsersFragment.CLASS_NAME, which is the entry that fragment's
        // RxBus subscriber checks before acting.
        Bundle bundle = new Bundle();
        bundle.putString(MarkUsersFragment.CLASS_NAME, MarkUsersFragment.CLASS_NAME);
        bundle.putString("markUserId", markUserId);
        bundle.putSerializable("restBinderItem", mRestBinderItem);
        bundle.putInt("nextPage", getNextPage());
        RxBus.getInstance().post(bundle);

        super.onDismiss(dialogInterface);
    }

    /**
     * @return next page
     */
    public int getNextPage() {
        // Returns 1 when no binder was built; MarkUsersFragment ignores that value.
        return mRestBinder != null ? mRestBinder.getNextPage() : 1;
    }
}
