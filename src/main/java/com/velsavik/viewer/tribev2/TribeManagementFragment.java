/*
 * Shows the management screen for one tribe: a toolbar, four tabs with their pages, and bottom
 * action bars whose buttons start server calls or open other screens. The tribe arrives in the
 * fragment arguments and is read in initBundle, which must run before initView, initToolBar and
 * initListener because each of them uses it. Selecting a page shows the bottom bar that fits it
 * and changes whether the toolbar and tabs scroll away. The today-set and publish requests read
 * the JSON "status" field and either act on success or show the server's "message".
 */
package com.velsavik.viewer.tribev2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeManagementBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.gallery.SetActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeManagementFragment extends DataBindingBaseFragment<FragmentTribeManagementBinding>
        implements ViewPager.OnPageChangeListener {

    private static final String CLASS_NAME = "TribeManagementFragment";
    private static final String KEY_TRIBE  = CLASS_NAME + ".KEY_TRIBE";

    private TribeV2                         mTribeV2;
    private TribeManagementPagerAdapter     mTribeManagementPagerAdapter;

    /**
     * Builds the fragment from arguments that should come from makeArgs, so initBundle finds the
     * tribe under KEY_TRIBE.
     */
    public static TribeManagementFragment newInstance(Bundle bundle) {
        TribeManagementFragment tribeManagementFragment = new TribeManagementFragment();
        tribeManagementFragment.setArguments(bundle);
        return tribeManagementFragment;
    }

    public static Bundle makeArgs(TribeV2 tribeV2) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TRIBE, tribeV2);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The cast assumes the value was stored by makeArgs; a bundle without the key leaves
        // mTribeV2 null.
        mTribeV2 = (TribeV2) bundle.getSerializable(KEY_TRIBE);
    }

    @Override
    protected void initView() {
        super.initView();
        mTribeManagementPagerAdapter = new TribeManagementPagerAdapter(getChildFragmentManager(), mTribeV2);
        // Passing the full page count keeps every page within the offscreen limit, so all four
        // pages get created and held, and getFragment can return a page for any tab once it has
        // been laid out.
        mBinding.viewpager.setOffscreenPageLimit(mTribeManagementPagerAdapter.getCount());
        mBinding.viewpager.setAdapter(mTribeManagementPagerAdapter);
        // setupWithViewPager fills the tabs from the adapter's page titles, so the adapter must be
        // set first.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewpager);
        mBinding.viewpager.addOnPageChangeListener(this);
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // getFragment returns null for a page that has not been instantiated yet; the
                // instanceof check skips null.
                Fragment fragment = mTribeManagementPagerAdapter.getFragment(position);
                if (fragment instanceof TribeSettingRecommedPeopleListFragment) {
                    ((TribeSettingRecommedPeopleListFragment) fragment).setRefresh();
                }
                // Hides the soft keyboard on each tab change so it does not stay open over the
                // next page.
                KeyBoardUtils.closeKeybord(mBinding.getRoot(), getActivity());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        // The title is set only for a non-empty name and is HTML-unescaped first; otherwise the
        // layout's title stays.
        if (!TextUtils.isEmpty(mTribeV2.getName())) {
            mBinding.toolbar.setTitle(HtmlUtil.unescapeHtml(mTribeV2.getName()));
        }
        mBinding.toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first tap and drops any others within one second, so a quick
        // double tap opens the screen only once.
        RxView.clicks(mBinding.btnBatchReject)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (mTribeV2 != null) {
                        HeadlessFragmentStackActivity.startInstance(getContext(),
                                TribeBatchRejectFragment.class, TribeBatchRejectFragment.makeArgs(mTribeV2.getId()));
                    }
                    // The log event is recorded even when there is no tribe and nothing opens.
                    PxLogUtil.addAliLog("tribe-manage-batchreject");
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnTodaySet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (mTribeV2 != null) {
                        // The set screen opens only after the server returns the set id; a non-200
                        // status shows the server message instead.
                        loadTribeTodaySet(new TodaySetCallBack() {
                            @Override
                            public void onSuccess(String setId) {
                                SetActivity.startInstance(getContext(), setId, null, mTribeV2.getId());
                            }

                            @Override
                            public void onFail(String message) {
                                ToastUtil.toast(message);
                            }
                        });
                    }
                    PxLogUtil.addAliLog("tribe-manage-viewselection");
                }, new ActionThrowable());

        // One confirm-then-publish action serves both publish buttons; the request goes out only
        // after the positive button is pressed and only when the tribe is present.
        Action1<Void> publishAction = v -> {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.hint_title)
                    .setMessage(R.string.confirm_publish_today_set)
                    .setPositiveButton(R.string.sure_cancel, (dialog, which) -> {
                        if (mTribeV2 != null) {
                            publish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .create()
                    .show();
            // This event is logged when the dialog is shown, before and whether or not the user
            // confirms.
            PxLogUtil.addAliLog("tribe-manage-announce");
        };

        RxView.clicks(mBinding.btnPublish)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(publishAction, new ActionThrowable());

        RxView.clicks(mBinding.btnPublishToday)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(publishAction, new ActionThrowable());
    }

    /**
     * bindToLifecycle ties the request to the fragment's lifecycle, so the callback is not run
     * after the fragment is gone; network errors go to ActionThrowable and never reach the
     * callback.
     */
    private void loadTribeTodaySet(TodaySetCallBack callBack) {
        RestManager.getInstance().getTribeTodaySet(new RestQueryMap("tribeId", mTribeV2.getId()))
                .compose(bindToLifecycle())
                .subscribe(resData -> {
                    // Status is compared as the string "200"; any other value, or a missing one,
                    // counts as failure.
                    if ("200".equals(resData.getString("status"))) {
                        String setId = resData.getString("setId");
                        callBack.onSuccess(setId);
                    } else {
                        String message = resData.getString("message");
                        callBack.onFail(message);
                    }
                }, new ActionThrowable());
    }

    private void publish() {
        RestManager.getInstance().tribeAdminV4Publish(new RestQueryMap("tribeId", mTribeV2.getId()))
                .compose(bindToLifecycle())
                .subscribe(resData -> {
                    if ("200".equals(resData.getString("status"))) {
                        ToastUtil.showToast(R.string.publish_success);
                    } else {
                        ToastUtil.toast(resData.getString("message"));
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_management;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0 shows the works bar and tab 1 the wonderful bar inside rlBottom; tabs 2 and 3 hide
        // the whole rlBottom container.
        if (position == TribeManagementPagerAdapter.TAB_WORK_MANAGMENT) {
            mBinding.llBottomWorksManage.setVisibility(View.VISIBLE);
            mBinding.llBottomWonderfulManage.setVisibility(View.GONE);
            mBinding.rlBottom.setVisibility(View.VISIBLE);
        } else if (position == TribeManagementPagerAdapter.TAB_WONDERFUL_MANAGMENT) {
            mBinding.llBottomWorksManage.setVisibility(View.GONE);
            mBinding.llBottomWonderfulManage.setVisibility(View.VISIBLE);
            mBinding.rlBottom.setVisibility(View.VISIBLE);
        } else {
            mBinding.llBottomWorksManage.setVisibility(View.GONE);
            mBinding.llBottomWonderfulManage.setVisibility(View.GONE);
            mBinding.rlBottom.setVisibility(View.GONE);
        }

        if (position == TribeManagementPagerAdapter.TAB_INFO_SETTING) {
            PxLogUtil.addAliLog("tribe-manage-information");
        }
        if (position == TribeManagementPagerAdapter.TAB_RECOMMEND_PEOPLE) {
            PxLogUtil.addAliLog("tribe-manage-recommend");
        }
        // Scroll behaviour is updated on each page change so it always matches the page now
        // showing.
        setScrollToolbarAndTabLayout(position);
    }

    private void setScrollToolbarAndTabLayout(int position) {
        AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams)mBinding.toolbar.getLayoutParams();
        AppBarLayout.LayoutParams tabLayoutParams = (AppBarLayout.LayoutParams)mBinding.tabLayout.getLayoutParams();

        // Only the work page lets the toolbar and tabs scroll off with the content, come back on
        // any upward scroll and snap fully open or shut; flags 0 pin them on every other page.
        if (position == TribeManagementPagerAdapter.TAB_WORK_MANAGMENT) {
            toolbarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            tabLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            toolbarParams.setScrollFlags(0);
            tabLayoutParams.setScrollFlags(0);
        }
        // Setting the params again makes the changed scroll flags take effect.
        mBinding.toolbar.setLayoutParams(toolbarParams);
        mBinding.tabLayout.setLayoutParams(tabLayoutParams);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Receives the result of loadTribeTodaySet: the set id when the status is 200, the server
     * message otherwise.
     */
    public interface TodaySetCallBack {
        void onSuccess(String setId);
        void onFail(String message);
    }
}
