/*
 * Shows a paged list of group chat entries under a titled toolbar with swipe refresh, backed by
 * GroupChatListAdapter. getRestBinder describes the paged request. onUpdateList binds a full list
 * and onAppendList adds a further page, both through the adapter built in setupRecyclerView, which
 * therefore has to run first. Unlike GroupChatFragment, rows are bound as messages rather than
 * dialogues, and pages hold 25 items.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.message.Message;

import java.util.List;

public class GroupChatListFragment extends RxLazyListFragment<Message> {


    private GroupChatListAdapter mGroupChatListAdapter;

    public static GroupChatListFragment newInstance(Bundle arguments) {
        GroupChatListFragment groupChatFragment = new GroupChatListFragment();
        groupChatFragment.setArguments(arguments);
        return groupChatFragment;
    }

    public static Bundle makeArgs() {
        Bundle bundle = new Bundle();
        // Both flags are on: the toolbar, which initToolBar then titles, and the swipe-refresh
        // layout.
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR,true);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    @Override
    public void onUpdateList(List list) {

        // The untyped list becomes the adapter's backing list, so later pages passed to bindNext
        // are appended to this same list object.
        mGroupChatListAdapter.bind(list);
    }

    @Override
    public void onAppendList(List list) {
        mGroupChatListAdapter.bindNext(list);
    }

    @Override
    public void setupEmptyView(ImageView ivEmpty, TextView tvEmpty) {
        ivEmpty.setImageResource(R.mipmap.icon_group_chat_empty);
        tvEmpty.setText("和500px用户聊天");
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the white background on the root after the base view setup has run.
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle("我的群聊");
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView, true);
        mBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pxBlue), getResources().getColor(R.color.pxRed), getResources().getColor(R.color.pxGreen));
        FragmentActivity context = getActivity();
        // Uses the activity as context for the card views; this is the field the list callbacks
        // above write to.
        mGroupChatListAdapter = new GroupChatListAdapter(context);
        mBinding.recyclerView.setAdapter(mGroupChatListAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Uses the same endpoint as GroupChatFragment but 25 items per page, with indexed pages
        // whose next index is sent as page, and forceNewResponse set.
        return RestBinder.builder()
                .endpoint("/chat/v4/mucRoomDialogue/listRoomDialogue")
                .restSubscriber(restSubscriber)
                .params(new RestQueryMap("size", 25))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }
}
