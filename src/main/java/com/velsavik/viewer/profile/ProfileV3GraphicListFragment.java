/*
 * Shows a user's graphic works as a tabbed pager and lets the profile owner reorder the published
 * ones. Arguments supply the user id and the starting tab. finishCreateView builds the pager
 * first, which creates the published list fragment, and then the toolbar menu, whose click handler
 * uses that fragment. Only the owner gets a draft tab and a manage/save menu. Saving sends the
 * changed ids to the server and broadcasts a refresh event on RxBus when the server accepts them.
 */
package com.velsavik.viewer.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentProfileV3GraphicListBinding;
import com.velsavik.core.app.adapter.PxFragmentPagerAdapter;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ProfileV3GraphicListFragment extends DataBindingBaseFragment<FragmentProfileV3GraphicListBinding> implements ViewPager.OnPageChangeListener {

    /**
     * The argument keys are prefixed with the canonical class name so they don't collide with
     * other keys in the same Bundle.
     */
    private static final String CLASS_NAME = ProfileV3GraphicListFragment.class.getCanonicalName();
    private static final String ARG_USER_ID = CLASS_NAME + ".ARG_USER_ID";
    private static final String ARG_INDEX = CLASS_NAME + ".ARG_INDEX";


    /**
     * Holds the toolbar menu that was last inflated; setupMenu and the click handler replace it
     * each time they re-inflate.
     */
    private Menu mMenu;


    public static ProfileV3GraphicListFragment newInstance(final Bundle args) {
        final ProfileV3GraphicListFragment fragment = new ProfileV3GraphicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The user id is stored with putSerializable and read back in initBundle with getString, which
     * works because the stored value is a String.
     */
    public static Bundle makeArgs(final String userId, int index) {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_USER_ID, userId);
        args.putInt(ARG_INDEX, index);
        return args;
    }

    private String mUserId;
    /**
     * Holds the requested starting tab; setupViewPager applies it only when that tab exists.
     */
    private int initIndex = 0;
    private GraphicListFragment graphicPublishedFragment;
    private GraphicListFragment graphicDraftFragment;
    private List<Integer> mTitles;
    private List<Fragment> mFragments;
    private PxFragmentPagerAdapter mViewPagerAdapter;

    private List<String> stringList = new ArrayList<>();

    public static final String TYPE_PUBLISHED = "PUBLISHED";
    public static final String TYPE_DRAFT = "DRAFT";

    /**
     * 是否是处于编辑状态
     */
    private boolean mEditing = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_v3_graphic_list;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mUserId = bundle.getString(ARG_USER_ID);
        // A missing index falls back to the first tab (0).
        initIndex = bundle.getInt(ARG_INDEX, 0);
    }

    @Override
    public void finishCreateView() {
        super.finishCreateView();
        // Must run before setupMenu, because it creates graphicPublishedFragment, which the menu
        // click handler dereferences.
        setupViewPager(mUserId);
        setupMenu();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        // The 8dp right padding is converted to pixels for the current screen density.
        mBinding.toolbar.setPadding(0, 0, MeasUtils.dpToPx(8.0F, getContext()), 0);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBinding.toolbar.setTitle("专栏");
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.llWorks).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        }, new ActionThrowable());
    }

    /**
     * Only the profile owner gets a menu. The same menu resource holds both manage and save, and
     * one of them is removed so only one shows: save while editing, manage otherwise.
     */
    private void setupMenu() {
        if (User.isCurrentUserId(mUserId)){
            if (mMenu != null){
                // Toolbar.inflateMenu adds to the existing items, so the menu is cleared first to
                // avoid duplicate entries.
                mMenu.clear();
            }
            mBinding.toolbar.inflateMenu(R.menu.menu_profile_graphic_manage);
            mMenu = mBinding.toolbar.getMenu();
            if (mMenu != null){
                if (mEditing){
                    mMenu.removeItem(R.id.menu_item_manage);
                }else {
                    mMenu.removeItem(R.id.menu_item_save);
                }
            }

            mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Save leaves editing mode. It switches the published list back to type 1,
                    // sends the new order, and swaps the menu back to manage.
                    if (item.getItemId() == R.id.menu_item_save){
                        mEditing = false;
                        graphicPublishedFragment.setType(1);
                        graphicPublishedFragment.notifyDataSetChanged();
                        // getChangedIds is read before resetChange runs, so the request carries
                        // the ids collected during this editing session.
                        saveOrder(graphicPublishedFragment.getChangedIds());
                        graphicPublishedFragment.resetChange();
                        mMenu.clear();
                        mBinding.toolbar.inflateMenu(R.menu.menu_profile_graphic_manage);
                        mMenu = mBinding.toolbar.getMenu();
                        mMenu.removeItem(R.id.menu_item_save);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }else if (item.getItemId() == R.id.menu_item_manage){
                        mEditing = true;
                        graphicPublishedFragment.setType(2);
                        graphicPublishedFragment.notifyDataSetChanged();
                        mMenu.clear();
                        mBinding.toolbar.inflateMenu(R.menu.menu_profile_graphic_manage);
                        mMenu = mBinding.toolbar.getMenu();
                        mMenu.removeItem(R.id.menu_item_manage);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    // Returning false leaves unhandled menu items to other handlers.
                    return false;
                }
            });
        }
    }
    /**
     * 保存排序的作品id
     */
    private void saveOrder(String sortIds) {
        // bindToLifecycle ties the request to the fragment's lifecycle, so the callback is dropped
        // once the fragment is torn down. Network errors go to ActionThrowable.
        RestManager.getInstance().getProfileSort(new RestQueryMap("sortIds", sortIds))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        // Success is judged by the string status "200" in the response body; any
                        // other value shows the failure toast.
                        if ("200".equals(object.getString("status"))) {
                            Bundle bundle = new Bundle();
                            // Subscribers on RxBus that watch the "operation" key can react to
                            // "refreshProfileGraphic" by reloading the graphic list.
                            bundle.putString("operation", "refreshProfileGraphic");
                            RxBus.getInstance().post(bundle);
                            ToastUtil.toast("保存成功");
                        } else {
                            ToastUtil.toast("保存失败");
                        }
                    }
                }, new ActionThrowable());

    }


    /**
     * mTitles is filled in the same order as getFragment fills its list (published at index 0,
     * draft at 1), so each title matches its page.
     */
    private void setupViewPager(String mUserId) {
        stringList.add(TYPE_PUBLISHED);
        mTitles = new ArrayList<>();
        if (User.isCurrentUserId(mUserId)) {
            stringList.add(TYPE_DRAFT);
            mTitles.add(R.string.mine_published);
            mTitles.add(R.string.draft);
        } else {
            mTitles.add(R.string.mine_published);
            // When viewing someone else's profile there is only one page, so the tab strip is
            // collapsed to zero height instead of showing a single tab.
            mBinding.tabLayout.getLayoutParams().height = 0;
            mBinding.tabLayout.requestLayout();
        }
        mViewPagerAdapter = new PxFragmentPagerAdapter(getChildFragmentManager(), getFragment(), mTitles);
        // The offscreen limit equals the page count, so every page stays alive and keeps its state
        // when the user switches tabs.
        mBinding.viewpager.setOffscreenPageLimit(mViewPagerAdapter.getCount());
        mBinding.viewpager.setAdapter(mViewPagerAdapter);
        mBinding.viewpager.addOnPageChangeListener(this);
        mBinding.tabLayout.setViewPager(mBinding.viewpager);
        // For example, an initIndex of 1 on another user's profile (one page) is ignored, and the
        // pager stays on page 0.
        if (mViewPagerAdapter.getCount() > initIndex) {
            mBinding.viewpager.setCurrentItem(initIndex);
        }

    }


    /**
     * Rebuilds mFragments and reassigns graphicPublishedFragment (plus graphicDraftFragment for
     * the owner). Both lists are filtered by mUserId, so the owner sees two pages and others see
     * one.
     */
    private List<Fragment> getFragment() {
        List<String> stringList = new ArrayList<>();
        mFragments = new ArrayList<>();
        stringList.add(TYPE_PUBLISHED);
        if (User.isCurrentUserId(mUserId)) {
            stringList.add(TYPE_DRAFT);
            graphicPublishedFragment = GraphicListFragment.newInstance(GraphicListFragment.makeArgs(GraphicListFragment.VALUE_CATEGORY_PUBLISHED, mUserId));
            graphicDraftFragment = GraphicListFragment.newInstance(GraphicListFragment.makeArgs(GraphicListFragment.VALUE_CATEGORY_DRAFT, mUserId));
            mFragments.add(graphicPublishedFragment);
            mFragments.add(graphicDraftFragment);
        } else {
            graphicPublishedFragment = GraphicListFragment.newInstance(GraphicListFragment.makeArgs(GraphicListFragment.VALUE_CATEGORY_PUBLISHED, mUserId));
            mFragments.add(graphicPublishedFragment);
        }
        return mFragments;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
