/*
 * Shows a tribe's "all works" screen as tabs in a ViewPager. makeArgs packs the tribe id, two
 * flags choosing which tabs exist, and the starting tab. initBundle unpacks them, and initView
 * builds the matching fragments and title set, hands them to TribeAllWorkAdapter and links the tab
 * strip. The toolbar gets a fixed title and a back arrow.
 */
package com.velsavik.viewer.tribev2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeAllWorkBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.velsavik.viewer.shared.worklist.WorkListFragment;
import com.velsavik.viewer.tribev2.view.TribeAllWorkPagerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TribeAllWorkFragment extends DataBindingBaseFragment<FragmentTribeAllWorkBinding> {

    /**
     * CLASS_NAME is a literal, not the class's qualified name, so renaming the class leaves the
     * key strings unchanged.
     */
    private static final String CLASS_NAME = "TribeAllWorkFragment";
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_SHOW_TAB_PHOTO = CLASS_NAME + ".KEY_SHOW_TAB_PHOTO";
    private static final String KEY_SHOW_TAB_GRAPHIC = CLASS_NAME + ".KEY_SHOW_TAB_GRAPHIC";
    private static final String KEY_SHOW_CURRENT_TAB = CLASS_NAME + ".KEY_SHOW_CURRENT_TAB";

    private String mTribeId;
    private boolean mShowTabPhoto;
    private boolean mShowTabGraphic;
    private int mShowCurrentTab;

    @Override
    protected void initBundle(@Nullable Bundle bundle) {
        super.initBundle(bundle);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mShowTabPhoto = bundle.getBoolean(KEY_SHOW_TAB_PHOTO);
        mShowTabGraphic = bundle.getBoolean(KEY_SHOW_TAB_GRAPHIC);
        mShowCurrentTab = bundle.getInt(KEY_SHOW_CURRENT_TAB);
    }

    /**
     * The title is hard-coded rather than read from the arguments.
     */
    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setTitle("全部作品");
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        Fragment[] fragments;
        String[] tabTitles;
        // Four cases. Both flags give two tabs, photos then graphics. One flag gives that single
        // list. Neither flag gives one blank Fragment under the photo title set, so the pager is
        // never empty.
        if(mShowTabPhoto && mShowTabGraphic){
            fragments = new Fragment[2];
            // Each list fragment gets the tribe id and a category constant, and loads its own
            // data.
            fragments[0] = WorkListFragment.newInstance(WorkListFragment.makeArgs(WorkListFragment.VALUE_CATEGORY_TRIBE_LIST_PHOTO, mTribeId));
            fragments[1] = GraphicListFragment.newInstance(GraphicListFragment.makeArgsTribe(GraphicListFragment.VALUE_CATEGORY_TRIBE_GRAPHIC_LIST, mTribeId));
            tabTitles = TribeAllWorkPagerAdapter.TAB_TITLE_NAME_ALL;
        }else if(mShowTabPhoto){
            fragments = new Fragment[1];
            fragments[0] = WorkListFragment.newInstance(WorkListFragment.makeArgs(WorkListFragment.VALUE_CATEGORY_TRIBE_LIST_PHOTO, mTribeId));
            tabTitles = TribeAllWorkPagerAdapter.TAB_TITLE_NAME_PHOTO;
        }else if(mShowTabGraphic){
            fragments = new Fragment[1];
            fragments[0] = GraphicListFragment.newInstance(GraphicListFragment.makeArgsTribe(GraphicListFragment.VALUE_CATEGORY_TRIBE_GRAPHIC_LIST, mTribeId));
            tabTitles = TribeAllWorkPagerAdapter.TAB_TITLE_NAME_GRAPHIC;
        }else{
            // A plain Fragment stands in as a placeholder page.
            fragments = new Fragment[1];
            fragments[0] = new Fragment();
            tabTitles = TribeAllWorkPagerAdapter.TAB_TITLE_NAME_PHOTO;
        }
        TribeAllWorkAdapter adapter = new TribeAllWorkAdapter(getChildFragmentManager(), fragments, tabTitles);
        // The offscreen limit equals the page count (1 or 2), so every tab stays alive and
        // switching tabs does not reload a list.
        mBinding.viewpager.setOffscreenPageLimit(adapter.getCount());
        mBinding.viewpager.setAdapter(adapter);
        // This comes after setAdapter so the tab strip can take its labels from the adapter's page
        // titles.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewpager);
        // ViewPager clamps the index to the page range. For example, a showCurrentTab of 1 with
        // only the photo tab present opens page 0.
        mBinding.viewpager.setCurrentItem(mShowCurrentTab);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_all_work;
    }

    public static TribeAllWorkFragment newInstance(Bundle bundle){

        TribeAllWorkFragment fragment = new TribeAllWorkFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * showCurrentTab is a page index into the list that initView builds, not into a fixed tab
     * order. With only graphics shown, index 0 is the graphics tab.
     */
    public static Bundle makeArgs(String tribeId, boolean showTabPhoto, boolean showTabGraphic, int showCurrentTab){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBE_ID, tribeId);
        bundle.putBoolean(KEY_SHOW_TAB_PHOTO, showTabPhoto);
        bundle.putBoolean(KEY_SHOW_TAB_GRAPHIC, showTabGraphic);
        bundle.putInt(KEY_SHOW_CURRENT_TAB, showCurrentTab);
        return bundle;
    }
}
