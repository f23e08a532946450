package com.ixnoto.viewer.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Supplier;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnoto.viewer.main.databinding.ActivityMainBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.sdk.utils.PxUploadUtils;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.homefeed.DiscoverFeedFragment;
import com.velsavik.viewer.homefeed.HomeFragment;
import com.velsavik.viewer.loginregister.GuideLoginBottomSheetDialog;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;

/**
 * The older main screen: the five tabs of MainPagerAdapter in a pager, with a bottom tab bar that
 * hides while content scrolls. The upload tab holds no page; tapping it starts the works upload.
 */
public class MainActivity extends DataBindingBaseActivity<ActivityMainBinding> {

    public static final String CLASS_NAME = MainActivity.class.getName();

    public static final int VALUE_TAB_HOME = MainPagerAdapter.TAB_FEED;
    public static final int VALUE_TAB_DISCOVER = MainPagerAdapter.TAB_DISCOVER;
    public static final int VALUE_TAB_PROFILE = MainPagerAdapter.TAB_PROFILE;
    /**
     * Opens the home tab and then the pushed link (url and link type).
     */
    public static final int VALUE_PUSH = -1;

    private static final String KEY_TAB = CLASS_NAME + ".KEY_TAB";
    private static final String KEY_URL = CLASS_NAME + ".KEY_URL";
    private static final String KEY_LINK_TYPE = CLASS_NAME + ".KEY_LINK_TYPE";
    private static final String KEY_OPEN_UPLOAD = CLASS_NAME + ".KEY_OPEN_UPLOAD";
    private static final String KEY_TO_FOLLOW_FEED = CLASS_NAME + ".KEY_TO_FOLLOW_FEED";
    private static final String KEY_TO_DISCOVER = CLASS_NAME + ".KEY_TO_DISCOVER";
    private static final String KEY_DISCOVER_TAB_NAME = CLASS_NAME + ".KEY_DISCOVER_TAB_NAME";

    private static final int REQUEST_CODE_CHOOSE_WORKS = 1001;
    /**
     * Page of HomeFragment's pager that holds the follow feed.
     */
    private static final int HOME_PAGE_FOLLOW = 1;

    private MainPagerAdapter mPagerAdapter;
    private DialogFragment mUploadDialog;
    private int mSelectedTab = VALUE_TAB_HOME;

    public static void startInstance(Context context, int tab) {
        startInstance(context, tab, false, false, false, null);
    }

    public static void startInstance(Context context, int tab, String url, String linkType) {
        Intent intent = makeIntent(context, tab);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_LINK_TYPE, linkType);
        context.startActivity(intent);
    }

    /**
     * @param openUpload       starts the works upload once the tab shows
     * @param toFollowFeed     shows the follow feed page of the home tab
     * @param toDiscover       shows the discover feed page of the home tab, on the category named
     *                         discoverTabName (no such category keeps the current one)
     */
    public static void startInstance(Context context, int tab, boolean openUpload, boolean toFollowFeed,
                                     boolean toDiscover, String discoverTabName) {
        Intent intent = makeIntent(context, tab);
        intent.putExtra(KEY_OPEN_UPLOAD, openUpload);
        intent.putExtra(KEY_TO_FOLLOW_FEED, toFollowFeed);
        intent.putExtra(KEY_TO_DISCOVER, toDiscover);
        intent.putExtra(KEY_DISCOVER_TAB_NAME, discoverTabName);
        context.startActivity(intent);
    }

    public static void startInstanceOpenUpload(Context context, int tab) {
        startInstance(context, tab, true, false, false, null);
    }

    public static void startInstanceToDiscover(Context context, String discoverTabName) {
        startInstance(context, VALUE_TAB_HOME, false, false, true, discoverTabName);
    }

    private static Intent makeIntent(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_TAB, tab);
        // One main screen: an existing one is brought to front and gets the extras in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle bundle) {
        // activity_main also serves com.app.mobile's main screen, where these two views stay gone.
        mBinding.viewPager.setVisibility(View.VISIBLE);
        mBinding.tabLayout.setVisibility(View.VISIBLE);
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mBinding.viewPager.setAdapter(mPagerAdapter);
        // Every tab keeps its page, so switching tabs does not rebuild them.
        mBinding.viewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mBinding.tabLayout.addTab(mBinding.tabLayout.newTab()
                    .setIcon(mPagerAdapter.tabDrawableIdForItem(i))
                    .setText(mPagerAdapter.tabTitleIdForItem(i)), i == mSelectedTab);
        }
        HidingToolbarScrollListener.getSharedInstance().setToolbarToHide(mBinding.tabLayout);
        handleIntent(getIntent());
    }

    @Override
    protected void initListener() {
        mBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == MainPagerAdapter.TAB_UPLOAD) {
                    // The upload tab has no page: it starts the upload and the bar stays on the
                    // tab that was shown.
                    selectWorksToUpload();
                    TabLayout.Tab shown = mBinding.tabLayout.getTabAt(mSelectedTab);
                    if (shown != null) {
                        shown.select();
                    }
                    return;
                }
                setViewPagerCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == MainPagerAdapter.TAB_UPLOAD) {
                    selectWorksToUpload();
                }
            }
        });
    }

    @Override
    protected void initLoadData() {
        PxInitMainUtil.updateLocalUserInfo();
        PxInitMainUtil.getAllOpenState();
        PxInitMainUtil.advertisingPopups(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int tab = intent.getIntExtra(KEY_TAB, VALUE_TAB_HOME);
        setViewPagerCurrentItem(tab == VALUE_PUSH ? VALUE_TAB_HOME : tab);
        String url = intent.getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            HyperLinkSkipAcitivityHelper.openActivity(this, url, intent.getStringExtra(KEY_LINK_TYPE));
        }
        boolean toFollowFeed = intent.getBooleanExtra(KEY_TO_FOLLOW_FEED, false);
        boolean toDiscover = intent.getBooleanExtra(KEY_TO_DISCOVER, false);
        String discoverTabName = intent.getStringExtra(KEY_DISCOVER_TAB_NAME);
        if (toFollowFeed || toDiscover) {
            // The home tab's pages exist only once the pager has laid out its fragments.
            mBinding.viewPager.post(() -> showHomePage(toFollowFeed, toDiscover, discoverTabName));
        }
        if (intent.getBooleanExtra(KEY_OPEN_UPLOAD, false)) {
            selectWorksToUpload();
        }
        // Handled once: a recreated activity does not repeat the link or the upload.
        intent.removeExtra(KEY_URL);
        intent.removeExtra(KEY_OPEN_UPLOAD);
    }

    private void showHomePage(boolean toFollowFeed, boolean toDiscover, String discoverTabName) {
        TabFragment tabFragment = mPagerAdapter.getTabFragmentAtIndex(VALUE_TAB_HOME);
        if (tabFragment == null || !(tabFragment.getWrappedFragment() instanceof HomeFragment)) {
            return;
        }
        HomeFragment homeFragment = (HomeFragment) tabFragment.getWrappedFragment();
        View homeView = homeFragment.getView();
        if (homeView == null) {
            return;
        }
        ViewPager homePager = homeView.findViewById(R.id.view_pager);
        if (toFollowFeed) {
            homePager.setCurrentItem(HOME_PAGE_FOLLOW, false);
        } else if (toDiscover) {
            homePager.setCurrentItem(0, false);
            for (Fragment fragment : homeFragment.getChildFragmentManager().getFragments()) {
                if (fragment instanceof DiscoverFeedFragment) {
                    ((DiscoverFeedFragment) fragment).selectPage(discoverTabName);
                }
            }
        }
    }

    public void setViewPagerCurrentItem(int position) {
        if (position < 0 || position >= mPagerAdapter.getCount() || position == MainPagerAdapter.TAB_UPLOAD) {
            return;
        }
        mSelectedTab = position;
        mBinding.viewPager.setCurrentItem(position, false);
        TabLayout.Tab tab = mBinding.tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        HidingToolbarScrollListener.getSharedInstance().showToolbar(true);
    }

    /**
     * Asks the logged-out user to log in; the type is one of GuideLoginBottomSheetDialog's TYPE_*.
     */
    public void showGuideLoginDialog(int type) {
        GuideLoginBottomSheetDialog.newInstance(type)
                .show(getSupportFragmentManager(), GuideLoginBottomSheetDialog.CLASS_NAME);
    }

    public void selectWorksToUpload() {
        PxUploadUtils.selectWorksToUpload(this, REQUEST_CODE_CHOOSE_WORKS,
                dialogFragment -> {
                    mUploadDialog = dialogFragment;
                    return kotlin.Unit.INSTANCE;
                },
                () -> kotlin.Unit.INSTANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The works chosen for upload: the open upload dialog tells which kind of works they are.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_WORKS && data != null) {
            if (mUploadDialog instanceof Supplier) {
                Object type = ((Supplier<?>) mUploadDialog).get();
                if (type instanceof WorksUploadType) {
                    data.putExtra(WorksUploadFragment.KEY_UPLOAD_TYPE, (WorksUploadType) type);
                }
            }
            PxUploadUtils.toUploadWithWorks(this, data);
        }
        // The upload dialog handles the results of the selectors it opened itself.
        if (mUploadDialog != null) {
            mUploadDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        TabFragment current = mPagerAdapter.getTabFragmentAtIndex(mBinding.viewPager.getCurrentItem());
        if (current != null && current.popFragment()) {
            return;
        }
        super.onBackPressed();
    }
}
