/*
 * Lists the users the current user has blocked and lets each row unblock its user. Pages come by
 * index from the block endpoint, 20 at a time. The base list fragment loads them through
 * getRestBinder and hands them to onUpdateList or onAppendList, which feed the adapter made in
 * setupRecyclerView, so that adapter has to exist before the first page arrives. A delete tap
 * sends the allow request; on a 200 status the row is removed, and the empty view shows when no
 * rows remain.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.viewer.message.view.BlackListCardView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BlackListFragment extends RxLazyListFragment<People> {


    private BlackListAdatper mBlackListAdatper;

    public static BlackListFragment newInstance(Bundle args) {
        BlackListFragment fragment = new BlackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        Bundle args = new Bundle();
        // Turns on the toolbar and swipe-to-refresh through the base fragment's visibility keys.
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return args;
    }


    @Override
    public void onUpdateList(List<People> list) {
        // Replaces all rows, while onAppendList below adds a page after them.
        mBlackListAdatper.bind(list);

    }

    @Override
    public void onAppendList(List<People> newPage) {
        mBlackListAdatper.bindNext(newPage);
    }


    @Override
    public void setupEmptyView(ImageView icon, TextView text) {
        icon.setImageResource(R.mipmap.icon_empty_follow);
        text.setText("还没有拉黑过别人");

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setTitle(R.string.message_blacklist);
    }


    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        FragmentActivity context = getActivity();
        // The listener passes each card's delete tap to deleteBlackList, with the target id and
        // the row position from that card's bind.
        recyclerView.setAdapter(mBlackListAdatper = new BlackListAdatper(context, new BlackListCardView.BlackListCardViewListener() {
            @Override
            public void onClickDelete(String targetId, int position) {
                deleteBlackList(targetId, position);

            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Pages are requested by index in the page parameter, 20 per page.
        return RestBinder.builder()
                .endpoint("/chat/v4/userDialogue/block")
                .restSubscriber(restSubscriber)
                .params(new RestQueryMap("size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Unblocks targetId on the server, then drops the row clicked at position. Errors go to
     * ActionThrowable and the row stays.
     */
    private void deleteBlackList(String targetId, int position) {
        // The People object is captured now because the position can be stale when the response
        // arrives. The callback finds the row again with indexOf.
        final People people = mBlackListAdatper.getItem(position);
        RestManager.getInstance().getUserDialogueAllow(new RestQueryMap("targetIds", targetId))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        int index = mBlackListAdatper.indexOf(people);
                        // The row is removed only if it is still in the list and the status is
                        // 200. The status is compared as text, so a missing status becomes "null"
                        // and fails the check.
                        if (index >= 0 && "200".equals(String.valueOf(jsonObject.getInteger("status")))) {
                            mBlackListAdatper.remove(index);
                            // The empty view is shown once the last row is removed, and hidden
                            // otherwise.
                            if(mBlackListAdatper.getItemCount()==0){
                                mBinding.llEmptyView.setVisibility(View.VISIBLE);
                            }else{
                                mBinding.llEmptyView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }, new ActionThrowable());
    }
}
