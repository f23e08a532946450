/*
 * Shows a paged list of group chat dialogues in a vertical list with swipe refresh. getRestBinder
 * describes the paged request. The list callbacks pass each result on to the adapter that
 * setupRecyclerView creates, so setupRecyclerView has to run before onUpdateList or onAppendList,
 * or the adapter field is still null.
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
import com.velsavik.sdk.models.message.Dialogue;

import java.util.List;

public class GroupChatFragment extends RxLazyListFragment<Dialogue> {

    private GroupChatAdapter mGroupChatAdapter;

    public static GroupChatFragment newInstance(Bundle arguments) {
        GroupChatFragment groupChatFragment = new GroupChatFragment();
        groupChatFragment.setArguments(arguments);
        return groupChatFragment;
    }

    /**
     * Turns on only the swipe-refresh layout; unlike GroupChatListFragment, no toolbar flag is
     * set.
     */
    public static Bundle makeArgs() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    public void fromSocketMessage(List<Dialogue> value) {

    }

    @Override
    public void onUpdateList(List list) {

        // Hands the full list to the adapter's bind, while onAppendList below passes a following
        // page to bindNext.
        mGroupChatAdapter.bind(list);
    }

    @Override
    public void onAppendList(List list) {
        mGroupChatAdapter.bindNext(list);
    }

    @Override
    public void setupEmptyView(ImageView ivEmpty, TextView tvEmpty) {
        ivEmpty.setImageResource(R.mipmap.icon_group_chat_empty);
        tvEmpty.setText("和500px用户聊天");
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        observeAndDispatchScrollEvents(mBinding.recyclerView, true);
        mBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pxBlue), getResources().getColor(R.color.pxRed), getResources().getColor(R.color.pxGreen));
        FragmentActivity context = getActivity();
        // Uses the hosting activity as context; this is the field the list callbacks above write
        // to.
        mGroupChatAdapter = new GroupChatAdapter(context);
        mBinding.recyclerView.setAdapter(mGroupChatAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Asks for 32 items per page, with indexed pages whose next index is sent as a query
        // parameter named page, and forceNewResponse set.
        return RestBinder.builder()
                .endpoint("/chat/v4/mucRoomDialogue/listRoomDialogue")
                .restSubscriber(restSubscriber)
                .params(new RestQueryMap("size", 32))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

}
