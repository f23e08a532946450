/*
 * Shows a user's works as tabbed child fragments. makeArgs and newInstance carry a UserInfo and a
 * start tab index, which initBundle unpacks. finishCreateView then builds stringList (type keys)
 * and mTitles (title resource ids) side by side, and getFragment turns each key into a child
 * fragment in the same order for PxFragmentPagerAdapter. On the signed-in user's own profile, more
 * tabs appear and the toolbar menu changes with the selected page. Menu clicks look up the current
 * page's key in stringList to choose which editing screen to open.
 */
package com.velsavik.viewer.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3WorksListBinding;
import com.ixnoto.viewer.shared.galleries.PersonalGalleriesFragment;
import com.velsavik.core.app.adapter.PxFragmentPagerAdapter;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.view.ProfileV3WorksCardView;
import com.velsavik.viewer.shared.photos.PhotoV5Fragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 用户作品列表
 */
public class ProfileV3WorksListFragment extends DataBindingBaseFragment<FragmentProfileV3WorksListBinding> implements ViewPager.OnPageChangeListener {
    /**
     * Argument keys are prefixed with the class name.
     */
    private static final String ARG_USER_INFO = ProfileV3WorksListFragment.class.getName() + ".ARG_USER_INFO";
    private static final String ARG_INDEX = ProfileV3WorksListFragment.class.getName() + ".ARG_INDEX";
    private static final String CLASS_NAME = ProfileV3WorksListFragment.class.getName();


    /**
     * Requested start tab; also decides whether the manage menu is inflated in initToolBar.
     */
    private int initIndex = 0;

    private UserInfo mUserInfo;
    private String mUserId;
    private PxFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Title resource ids, index-aligned with stringList and the fragment list.
     */
    private List<Integer> mTitles = new ArrayList<>();
    private List<Fragment> mFragments;

    private PhotoV5Fragment profilePhotoFragment;
    private PersonalGalleriesFragment mPersonalGalleriesFragment;
    private PhotoV5Fragment profilePhotoAllFragment;
    private PhotoV5Fragment likeFragment;
    private PhotoV5Fragment transpondFragment;
    private ProfileWorksTopicListFragment mProfileWorksTopicListFragment;
    /**
     * Tab type keys in page order; menu handling looks up the current page here, so it must match
     * the adapter's order.
     */
    private List<String> stringList = new ArrayList<>();


    public static ProfileV3WorksListFragment newInstance(final Bundle args) {
        ProfileV3WorksListFragment fragment = new ProfileV3WorksListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * putSerializable requires UserInfo to be Serializable.
     */
    public static Bundle makeArgs(final UserInfo userInfo, final int index) {
        final Bundle result = new Bundle();
        result.putSerializable(ARG_USER_INFO, userInfo);
        result.putInt(ARG_INDEX, index);
        return result;
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mUserInfo = (UserInfo) bundle.getSerializable(ARG_USER_INFO);
        // With no index argument the first tab is used; mUserId stays null when no UserInfo was
        // passed.
        initIndex = bundle.getInt(ARG_INDEX, 0);
        if (mUserInfo != null) {
            mUserId = mUserInfo.getId();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_v3_works_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void finishCreateView() {
        // Builds the tabs from the UserInfo read in initBundle.
        setupViewPager(mUserInfo);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        // Adds 8dp of right padding, converted to pixels for this device.
        mBinding.toolbar.setPadding(0, 0, MeasUtils.dpToPx(8, getContext()), 0);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBinding.toolbar.setTitle("作品");
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_manage) {
                    // The manage item acts only on the profile tab, opening the order screen for
                    // this user's profile photos.
                    if (ProfileV3WorksCardView.TYPE_PROFILE.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                        HeadlessFragmentStackActivity.startInstance(getContext(), PhotoV2OrderFragment.class,
                                PhotoV2OrderFragment.makeArgs(PhotoV2OrderFragment.KEY_PROFILE_PROFILE_PHOTOS, mUserId, true));
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                } else if (item.getItemId() == R.id.menu_item_delete) {
                    // The delete item acts only on the all-photos tab.
                    if (ProfileV3WorksCardView.TYPE_ALL.equals(stringList.get(mBinding.viewpager.getCurrentItem()))) {
                        HeadlessFragmentStackActivity.startInstance(getContext(), PhotoV2AllFragment.class,
                                PhotoV2AllFragment.makeArgs(PhotoV2AllFragment.KEY_PROFILE_V3_ALL_PHOTOS, mUserId, true));
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                // Other items are tracked but reported as unhandled.
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
        // Tab 0 is always the profile tab, so the manage menu is set up front only when starting
        // there on the user's own profile.
        if (initIndex == 0 && User.isCurrentUserId(mUserInfo.getId())) {
            mBinding.toolbar.inflateMenu(R.menu.menu_profile_works_manage);
        }

    }

    private void setupViewPager(UserInfo userInfo) {
        // Rebuilds the keys with the profile tab always first.
        stringList = new ArrayList<>();
        stringList.add(ProfileV3WorksCardView.TYPE_PROFILE);
        mTitles.add(R.string.profile_profile_photos);
        int topicTitile = R.string.topic;
        int titleInt = R.string.profile_gallery;

        // Own profile gets, in order, profile, all, gallery if any sets, topic if any started
        // topics, like, transpond. For example, 0 sets and 2 topics give profile, all, topic,
        // like, transpond: 5 tabs.
        if (userInfo != null && User.isCurrentUserId(userInfo.getId())) {
            stringList.add(ProfileV3WorksCardView.TYPE_ALL);
            mTitles.add(R.string.profile_all_photos);
            if (userInfo.getUserAllSetCount() > 0) {
                stringList.add(ProfileV3WorksCardView.TYPE_GALLERY);
                mTitles.add(titleInt);
            }
            if (userInfo.getInitiateTopicCount() > 0) {
                stringList.add(ProfileV3WorksCardView.TYPE_TOPIC);
                mTitles.add(topicTitile);
            }
            stringList.add(ProfileV3WorksCardView.TYPE_LIKE);
            mTitles.add(R.string.profile_like);
            stringList.add(ProfileV3WorksCardView.TYPE_TRANSPOND);
            mTitles.add(R.string.profile_transpond);
        } else {
            // Other users see only profile plus gallery and topic when their counts are positive;
            // this branch checks getUserSetCount where the own-profile branch checks
            // getUserAllSetCount.
            if (userInfo.getUserSetCount() > 0) {
                stringList.add(ProfileV3WorksCardView.TYPE_GALLERY);
                mTitles.add(titleInt);
            }
            if (userInfo.getInitiateTopicCount() > 0) {
                stringList.add(ProfileV3WorksCardView.TYPE_TOPIC);
                mTitles.add(topicTitile);
            }
        }


        mViewPagerAdapter = new PxFragmentPagerAdapter(getChildFragmentManager(),
                getFragment(), mTitles);
        // The offscreen limit equals the tab count, so every page stays alive and none is
        // destroyed while switching tabs.
        mBinding.viewpager.setOffscreenPageLimit(mViewPagerAdapter.getCount());
        mBinding.viewpager.setAdapter(mViewPagerAdapter);
        mBinding.viewpager.addOnPageChangeListener(this);
        mBinding.tabLayout.setViewPager(mBinding.viewpager);
        // An out-of-range start index is ignored. For example, initIndex 3 with only 2 tabs leaves
        // the pager on tab 0.
        if (mViewPagerAdapter.getCount() > initIndex) {
            mBinding.viewpager.setCurrentItem(initIndex);
        }
    }

    /**
     * Builds one child fragment per key in stringList order, so fragment i always matches title i
     * and key i. Each fragment is also kept in its own field.
     */
    private List<Fragment> getFragment() {
        mFragments = new ArrayList<>();
        for (String string : stringList) {
            if (ProfileV3WorksCardView.TYPE_PROFILE.equals(string)) {
                profilePhotoFragment = PhotoV5Fragment.newInstance(PhotoV5Fragment.makeArgs(PhotoV5Fragment.Companion.getVALUE_CATEGORY_PROFILE(), mUserId));
                mFragments.add(profilePhotoFragment);
            } else if (ProfileV3WorksCardView.TYPE_GALLERY.equals(string)) {
                // The gallery fragment is given a fixed title string and false as its last
                // argument.
                mPersonalGalleriesFragment = PersonalGalleriesFragment.newInstance(PersonalGalleriesFragment.makeArgs(mUserId, "影集",false));
                mFragments.add(mPersonalGalleriesFragment);

            } else if (ProfileV3WorksCardView.TYPE_ALL.equals(string)) {
                profilePhotoAllFragment = PhotoV5Fragment.newInstance(PhotoV5Fragment.makeArgs(PhotoV5Fragment.Companion.getVALUE_CATEGORY_ALL(), mUserId));
                mFragments.add(profilePhotoAllFragment);

            } else if (ProfileV3WorksCardView.TYPE_LIKE.equals(string)) {
                likeFragment = PhotoV5Fragment.newInstance(PhotoV5Fragment.makeArgs(PhotoV5Fragment.Companion.getVALUE_CATEGORY_LIKE(), mUserId));
                mFragments.add(likeFragment);

            } else if (ProfileV3WorksCardView.TYPE_TRANSPOND.equals(string)) {
                transpondFragment = PhotoV5Fragment.newInstance(PhotoV5Fragment.makeArgs(PhotoV5Fragment.Companion.getVALUE_CATEGORY_TRANSPOND(), mUserId));
                mFragments.add(transpondFragment);

            } else if (ProfileV3WorksCardView.TYPE_TOPIC.equals(string)) {
                mProfileWorksTopicListFragment = ProfileWorksTopicListFragment.newInstance(ProfileWorksTopicListFragment.makeArgs(mUserId));
                mFragments.add(mProfileWorksTopicListFragment);

            }
        }
        return mFragments;
    }

    /**
     * Only the user's own profile has a changing menu: the profile tab shows the manage menu, the
     * all-photos tab the delete menu, and other tabs none. Clearing comes first because
     * inflateMenu adds items to the existing menu, so a repeated inflate would stack duplicates.
     */
    private void createMenu(int position) {
        if (User.isCurrentUserId(mUserInfo.getId())) {
            if (ProfileV3WorksCardView.TYPE_PROFILE.equals(stringList.get(position))) {
                if (mBinding.toolbar.getMenu() != null) {
                    mBinding.toolbar.getMenu().clear();
                    mBinding.toolbar.inflateMenu(R.menu.menu_profile_works_manage);
                }
            } else if (ProfileV3WorksCardView.TYPE_ALL.equals(stringList.get(position))) {
                if (mBinding.toolbar.getMenu() != null) {
                    mBinding.toolbar.getMenu().clear();
                    mBinding.toolbar.inflateMenu(R.menu.menu_profile_works_manage_delete);
                }
            } else {
                if (mBinding.toolbar.getMenu() != null) {
                    mBinding.toolbar.getMenu().clear();
                }
            }
        }
    }

    /**
     * Left empty; only page selection drives the menu.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switches the toolbar menu to suit the newly selected tab's key.
        createMenu(position);
    }

    /**
     * Left empty; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
