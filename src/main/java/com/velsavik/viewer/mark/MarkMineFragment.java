/*
 * Hosts two tabs for the user's own marks in a ViewPager linked to a TabLayout; the isMarker
 * argument chooses the second tab's content, and the screen opens on the page given by initPage.
 * initBundle reads both arguments, and finishCreateView builds the pager adapter from them.
 * initToolBar sets up back navigation and a help menu item that opens a graphic detail screen, and
 * it passes menu and navigation clicks to a tracking helper. The data binding is released when the
 * view is destroyed.
 */
package com.velsavik.viewer.mark;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkMineBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MarkMineFragment extends DataBindingBaseFragment<FragmentMarkMineBinding> {

    /**
     * The keys are private, so code outside this class has to build arguments through makeArgs.
     */
    private static final String KEY_IS_MARKER = MarkMineFragment.class.getName() + ".KEY_IS_MARKER";
    private static final String KEY_INIT_PAGE = MarkMineFragment.class.getName() + ".KEY_INIT_PAGE";

    private boolean isMarker;
    private int initPage;
    private MarkMinePagerAdapter markMinePagerAdapter;

    private static final String CLASS_NAME = "com.velsavik.viewer.mark.MarkMineFragment";

    public static MarkMineFragment newInstance(Bundle bundle) {
        MarkMineFragment markMineFragment = new MarkMineFragment();
        markMineFragment.setArguments(bundle);
        return markMineFragment;
    }

    public static Bundle makeArgs(boolean isMarker, int initPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_MARKER, isMarker);
        bundle.putInt(KEY_INIT_PAGE, initPage);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Missing keys fall back to the first tab and to the non-marker content.
        isMarker = bundle.getBoolean(KEY_IS_MARKER, false);
        initPage = bundle.getInt(KEY_INIT_PAGE, 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_mine;
    }

    @Override
    public void finishCreateView() {
        markMinePagerAdapter = new MarkMinePagerAdapter(getChildFragmentManager(), isMarker);
        mBinding.viewpagerMarkMine.setAdapter(markMinePagerAdapter);
        // The offscreen limit equals the page count (two), so each tab's fragment stays alive
        // while the other tab is shown.
        mBinding.viewpagerMarkMine.setOffscreenPageLimit(markMinePagerAdapter.getCount());
        // Linking happens after the adapter is set, so the tab labels come from the adapter's
        // getPageTitle.
        mBinding.tabLayoutMarkMine.setupWithViewPager(mBinding.viewpagerMarkMine);
        // The page is selected after the tabs are linked, so the tab strip highlights the same
        // page.
        mBinding.viewpagerMarkMine.setCurrentItem(initPage);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        Toolbar toolbar = mBinding.getRoot().findViewById(R.id.top_toolbar);
        toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        toolbar.inflateMenu(R.menu.menu_mark_mine);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The help item opens a graphic detail screen for a fixed graphic id and reports
                // the click as handled. Any other item is tracked and returns false.
                if (R.id.menu_item_help == menuItem.getItemId()) {
                    GraphicDetailActivity.builder()
                            .fragment(MarkMineFragment.this)
                            .graphicId("7e875455bbbf317c216a94bbb78b5ee0")
                            .build();
                    SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(menuItem);
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation hands over to the host activity's own back handling.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolbar.setTitle(getResources().getString(R.string.my_mark));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_gallery_order));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the fragment's view is destroyed.
        mBinding.unbind();
    }
}
