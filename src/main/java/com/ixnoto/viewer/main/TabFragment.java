/*
 * Hosts one root fragment in R.id.tab_fragment_container and lets further fragments be stacked
 * over it through the child fragment manager's back stack. wrapAround sets the root before
 * attachment, and onCreate adds it on first creation or finds it again after a state restore. Push
 * methods execute their transaction immediately, so the new fragment is attached when they return,
 * and popFragment undoes the latest push. Visibility hints and activity results are forwarded to
 * the children.
 */
package com.ixnoto.viewer.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsavik.core.app.base.BaseFragment;

import java.util.List;

public class TabFragment extends BaseFragment {

    private static final String TAG = "com.ixnoto.viewer.main.TabFragment";

    /**
     * Held only in memory. After recreation it is recovered in onCreate from the restored child
     * fragments.
     */
    private Fragment mWrappedFragment;

    /**
     * Sets the root fragment that onCreate adds when there is no saved state, so tabs are built
     * through this method rather than the constructor.
     */
    public static Fragment wrapAround(Fragment wrappedFragment) {
        TabFragment tabFragment = new TabFragment();
        tabFragment.mWrappedFragment = wrappedFragment;
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is added without a back stack entry, so popping never removes it.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.tab_fragment_container,
                    mWrappedFragment).commit();
            // Runs the add synchronously, so the root is attached before onCreate returns.
            getChildFragmentManager().executePendingTransactions();
        } else {
            // The wrapped fragment was added first, so it is the earliest child in the container.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment.getId() == R.id.tab_fragment_container) {
                    mWrappedFragment = fragment;
                    break;
                }
            }
        }
    }

    public void pushFragment(final Fragment fragment) {
        // Each push gets its own back stack entry, which popFragment or the back key removes.
        getChildFragmentManager().beginTransaction()
                .add(R.id.tab_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * @param fragment     An underlying fragment
     * @param dialogFragment A DialogFragment overlaying the fragment
     */
    public void pushFragmentWithModal(final Fragment fragment, DialogFragment dialogFragment) {
        // Removing the dialog and adding the fragment happen in one transaction, so one pop
        // restores the dialog and drops the fragment together.
        getChildFragmentManager().beginTransaction()
                .remove(dialogFragment)
                .add(R.id.tab_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        getChildFragmentManager().executePendingTransactions();
    }

    public boolean popFragment() {
        // Pops synchronously and returns false when nothing was pushed, that is, when only the
        // root remains.
        return getChildFragmentManager().popBackStackImmediate();
    }

    public Fragment getWrappedFragment() {
        return mWrappedFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the root fragment receives the hint; pushed fragments do not.
        mWrappedFragment.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        FragmentManager fragmentManager = getChildFragmentManager();

        if (fragmentManager == null) {
            Log.d(TAG, "child fragment manager is null");
            return;
        }

        List<Fragment> fragmentList = fragmentManager.getFragments();

        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }

        // Delivers the result to every attached child that is not being removed, so whichever
        // child started the request can handle it.
        for (Fragment fragment : fragmentList) {
            if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
