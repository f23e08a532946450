/*
 * Hosts the user list under a search box and feeds what the user types into it. Each change to the
 * search text, once 500 ms have passed with no further typing, goes on the main thread to the list
 * fragment's resetRefresh. initList reuses a SiteShareUserListFragment already placed in
 * R.id.ll_content, or adds a new one with an empty filter. The toolbar shows a back arrow that
 * calls the activity's onBackPressed.
 */
package com.velsavik.viewer.shared.sharesdk;

import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareUserSelectBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class SiteShareUserSelectFragment extends DataBindingBaseFragment<FragmentShareUserSelectBinding> {

    public static SiteShareUserSelectFragment newInstance(Bundle bundle) {
        SiteShareUserSelectFragment fragment = new SiteShareUserSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    SiteShareUserListFragment myFragment;

    @Override
    public void finishCreateView() {
        // throttleWithTimeout emits only after 500 ms of quiet, so typing "abc" quickly sends one
        // search for "abc"; bindToLifecycle ends the subscription with this fragment's lifecycle,
        // and errors go to ActionThrowable.
        RxTextView.textChanges(mBinding.etUserSearch).
                throttleWithTimeout(500, TimeUnit.MILLISECONDS).
                compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(keyword -> {
                            // The subscription is set up before initList assigns the list, so the
                            // null check covers any text that arrives before then.
                            if(myFragment != null) {
                                myFragment.resetRefresh(keyword.toString());
                            }
                        }
                        , new ActionThrowable());

        initList();
    }

    private void initList() {
        // The lookup goes through the activity's fragment manager by container id, so a list
        // already placed there, for example after recreation, is reused instead of being added
        // twice.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.ll_content);
        if (existing instanceof SiteShareUserListFragment) {
            myFragment = (SiteShareUserListFragment) existing;
            return;
        }
        // The empty filter matches the empty search box, so the first load is not filtered.
        myFragment = SiteShareUserListFragment.newInstance(SiteShareUserListFragment.makeArgs(""));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ll_content, myFragment);
        transaction.commit();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.topToolbar.setTitle("分享给");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The same back icon is set on the action bar and again on the toolbar below.
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }

        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);

        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_user_select;
    }
}
