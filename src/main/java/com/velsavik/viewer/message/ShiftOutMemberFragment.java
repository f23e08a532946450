/*
 * Lets the user pick group members to remove from a room. Member pages of 22 load through a
 * RestBinder, and each page has the current user removed before it reaches the adapter. Tapping a
 * card toggles that member's id in mSelectedGroupChatUserIds and updates the Finish button's
 * label, enabled state and colour. Finish sends all selected ids to the kick endpoint and closes
 * the activity on status 200. Selection is kept by id, so it survives list refreshes and paging.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentShiftOutMemberBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.message.view.ShiftOutMemberCardView;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ShiftOutMemberFragment extends DataBindingBaseFragment<FragmentShiftOutMemberBinding> {

  public static final String CLASS_NAME = "com.velsavik.viewer.message.ShiftOutMemberFragment";
  private static final String KEY_ROOM_ID = ShiftOutMemberFragment.class.getName()
      + ".KEY_ROOM_ID";

  public static ShiftOutMemberFragment newInstance(Bundle bundle) {
    ShiftOutMemberFragment fragment = new ShiftOutMemberFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle makeArgs(String roomId) {
    Bundle bundle = new Bundle();
    bundle.putString(KEY_ROOM_ID, roomId);
    return bundle;
  }

  private RestBinder mRestBinder;
  private EndlessOnScrollObservable mScrollListener;
  private String mRoomId;
  private ShiftOutMemberAdapter mShiftOutMemberAdapter;
  /**
   * Order of taps is kept. Toggling in onClickItem ensures an id appears at most once.
   */
  private List<String> mSelectedGroupChatUserIds = new ArrayList<>();
  private RestSubscriber<GroupChatUser> mRestSubscriber = new RestSubscriber<GroupChatUser>() {
    @Override
    public void onUpdate(List<GroupChatUser> objects) {
      // deleteGroupOwner changes objects in place, so the empty check runs on the filtered list. A
      // page holding only the current user therefore shows the empty view.
      mShiftOutMemberAdapter.bind(deleteGroupOwner(objects));

      if (objects.isEmpty()) {
        mBinding.llEmptyView.setVisibility(View.VISIBLE);
      } else {
        mBinding.llEmptyView.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    public void onAppend(List<GroupChatUser> objects) {
      // Appended pages are filtered too. The empty view is only updated on the first page or a
      // refresh.
      mShiftOutMemberAdapter.bindNext(deleteGroupOwner(objects));
    }
  };

  /**
   * 从列表中删除当前用户自己
   */
  private List<GroupChatUser> deleteGroupOwner(List<GroupChatUser> groupChatUsers) {
    // Scans the whole list and keeps the last entry whose id is the current user's. It removes
    // that one entry in place and returns the same list. If the id appears twice, one copy stays.
    GroupChatUser groupChatUser = null;
    for (int i = 0; i < groupChatUsers.size(); i++) {
      GroupChatUser chatUser = groupChatUsers.get(i);
      if (User.isCurrentUserId(chatUser.getId())) {
        groupChatUser = chatUser;
      }
    }
    if (groupChatUser != null) {
      groupChatUsers.remove(groupChatUser);
    }
    return groupChatUsers;
  }

  @Override
  protected void initBundle(Bundle bundle) {
    super.initBundle(bundle);
    mRoomId = bundle.getString(KEY_ROOM_ID);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_shift_out_member;
  }


  @Override
  protected void initToolBar() {
    super.initToolBar();
    mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
    mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The toolbar back arrow behaves like the system back button.
        getActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    mBinding.toolbar.setTitle("移出成员");
  }


  @Override
  protected void initRecyclerView() {
    FragmentActivity context = getActivity();
    mShiftOutMemberAdapter = new ShiftOutMemberAdapter(context,
        new ShiftOutMemberCardView.ShiftOutMemberCardViewListener() {
          @Override
          public void onClickItem(int position, GroupChatUser groupChatUser) {
            //判断该标签是被选中状态还是取消选中状态，如果集合中包含该ID，则说明状态被选中了，再点击则要将该ID移除
            if (mSelectedGroupChatUserIds.contains(groupChatUser.getId())) {
              mSelectedGroupChatUserIds.remove(groupChatUser.getId());
            } else {
              //否则就是没被选中，就要往集合中添加ID
              mSelectedGroupChatUserIds.add(groupChatUser.getId());
            }
            // Example: selecting two members shows "完成(2)", enabled and blue. Deselecting both
            // returns it to "完成", disabled and grey.
            if (!mSelectedGroupChatUserIds.isEmpty()) {
              String text = "完成(" + mSelectedGroupChatUserIds.size() + ")";
              mBinding.tvFinish.setText(text);
              mBinding.tvFinish.setEnabled(true);
              mBinding.tvFinish.setTextColor(getResources().getColor(R.color.pxBlue));
            } else {
              mBinding.tvFinish.setText("完成");
              mBinding.tvFinish.setEnabled(false);
              mBinding.tvFinish.setTextColor(getResources().getColor(R.color.pxGrey));
            }

          }
        });
    mBinding.recyclerView.setAdapter(mShiftOutMemberAdapter);
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
  }


  @Override
  protected void initListener() {
    super.initListener();

    //加载更多
    mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
    mScrollListener.getObservable().compose(bindToLifecycle())
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer lastVisibleItemPosition) {
            mRestBinder.loadNext();
          }
        });

    // throttleFirst drops repeat taps within one second, so one tap sends one kick request.
    RxView.clicks(mBinding.tvFinish).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            kickMember();
          }
        }, new ActionThrowable());

  }

  @Override
  protected void initLoadData() {
    // Page size 22, indexed pagination with the page number sent as "page".
    mRestBinder = RestBinder.<GroupChatUser>builder()
        .endpoint("/chat/v4/mucRoom/getMembers")
        .restSubscriber(mRestSubscriber)
        .params(new RestQueryMap("id", mRoomId, "size", 22))
        .isIndexedPagination(true)
        .forceNewResponse(true)
        .nextPageQueryParamName("page")
        .build();

    mRestBinder.subscribe();

    mRestBinder.load();
  }

  /**
   * 移出群成员
   */
  private void kickMember() {
    // Returns before any request when nothing is selected, even if a click reaches here while the
    // button is disabled.
    if (mSelectedGroupChatUserIds.isEmpty()) {
      return;
    }
    // All selected ids are joined into one string; its separator is decided by ListToStringUtil.
    String targetIds = ListToStringUtil.getListToStrings(mSelectedGroupChatUserIds);
    RestManager.getInstance().getMucRoomKick(new RestQueryMap("targetIds", targetIds, "id", mRoomId))
        .compose(this.<JSONObject>bindToLifecycle()).subscribe(
        new Action1<JSONObject>() {
          @Override
          public void call(JSONObject jsonObject) {
            // A missing status becomes "null" through String.valueOf, so there is no toast and the
            // screen stays open. Request errors go to ActionThrowable.
            if ("200".equals(String.valueOf(jsonObject.getInteger("status")))) {
              ToastUtil.toast("踢出群员成功");
              getActivity().finish();
            }
          }
        }, new ActionThrowable());
  }


}
