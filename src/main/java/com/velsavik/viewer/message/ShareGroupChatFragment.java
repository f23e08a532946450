/*
 * Hosts the choice of where to share a group chat. The chat detail arrives through makeArgs and
 * newInstance, is read back in initBundle, and is handed to ShareGroupChatPagerAdapter, whose
 * pages appear in a tab layout. initBundle must therefore run before initView, or the adapter gets
 * a null detail. The toolbar adds a back icon and a fixed title.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShareGroupChatBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Desc : 选择分享群聊
 * <p>
 */
public class ShareGroupChatFragment extends DataBindingBaseFragment<FragmentShareGroupChatBinding> {
    private static final String CLASS_NAME = ShareGroupChatFragment.class.getName();
    private static final String KEY_GROUP_CHAT_DETAIL = CLASS_NAME + ".KEY_GROUP_CHAT_DETAIL";
    private GroupChatDetail mGroupChatDetail;
    private ShareGroupChatPagerAdapter mShareGroupChatPagerAdapter;

    public static ShareGroupChatFragment newInstance(Bundle bundle) {
        ShareGroupChatFragment fragment = new ShareGroupChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * The detail is stored as a Serializable under a class-scoped key that initBundle reads back.
     */
    public static Bundle makeArgs(GroupChatDetail groupChatDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GROUP_CHAT_DETAIL, groupChatDetail);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mGroupChatDetail = (GroupChatDetail) bundle.getSerializable(KEY_GROUP_CHAT_DETAIL);
    }

    @Override
    protected void initView() {
        mShareGroupChatPagerAdapter = new ShareGroupChatPagerAdapter(getChildFragmentManager(),mGroupChatDetail);
        mBinding.viewPager.setAdapter(mShareGroupChatPagerAdapter);
        // The offscreen limit equals the page count, so once created every page stays alive while
        // switching tabs.
        mBinding.viewPager.setOffscreenPageLimit(mShareGroupChatPagerAdapter.getCount());
        // The tab labels come from the pager adapter's page titles.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than only this fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.toolbar.setTitle("分享");
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_group_chat;
    }
}
