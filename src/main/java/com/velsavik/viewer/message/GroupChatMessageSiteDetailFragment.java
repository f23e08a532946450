/*
 * Shows one group chat room's details and a paged list of its members, and lets the current user
 * join or leave the room. The room id comes from the arguments and must be set before initLoadData
 * uses it. loadDetail chains a detail request and a membership request, and fills the header and
 * the shared join/full flags and mGroupChatDetail. The click handler reads those fields to choose
 * between leaving and joining. Member pages flow through mRestBinder into mRestSubscriber and then
 * the adapter, while scrolling near the end requests the next page.
 */
package com.velsavik.viewer.message;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentGroupChatMessageSiteDetailBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.message.GroupChatUser;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.message.view.GroupChatMessageSiteDetailHeaderView;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GroupChatMessageSiteDetailFragment
    extends DataBindingBaseFragment<FragmentGroupChatMessageSiteDetailBinding> {

  public static final String CLASS_NAME = GroupChatMessageSiteDetailFragment.class.getName();
  /**
   * Prefixed with the class name so the key cannot collide with other entries in a shared Bundle.
   */
  private static final String KEY_ROOM_ID = CLASS_NAME + ".KEY_ROOM_ID";
  /**
   * Other screens post a Bundle on RxBus whose value under this key equals CLASS_NAME to make this
   * screen reload its details.
   */
  public static final String RXBUS_CATEGORY = CLASS_NAME + ".RXBUS_CATEGORY";


  private String mRoomId;
  private RestBinder mRestBinder;
  private EndlessOnScrollObservable mScrollListener;
  private GroupChatMessageSiteDetailAdapter mGroupChatMessageSiteDetailAdapter;
  private GroupChatMessageSiteDetailHeaderView mGroupChatMessageSiteDetailHeaderView;

  /**
   * Both flags are set only by loadDetail's membership response and read by the join button's
   * click handler.
   */
  private boolean mJoinState;
  private boolean mFullState;
  private GroupChatDetail mGroupChatDetail;

  public static GroupChatMessageSiteDetailFragment newInstance(Bundle args) {
    GroupChatMessageSiteDetailFragment fragment = new GroupChatMessageSiteDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public static Bundle makeArgs(String roomId) {
    Bundle args = new Bundle();
    args.putString(KEY_ROOM_ID, roomId);
    return args;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_group_chat_message_site_detail;
  }

  @Override
  protected void initBundle(Bundle bundle) {
    super.initBundle(bundle);
    mRoomId = bundle.getString(KEY_ROOM_ID);
  }

  @Override
  protected void initToolBar() {
    super.initToolBar();
    // The back arrow delegates to the activity's back handling rather than popping this fragment
    // directly.
    mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
    mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    mBinding.toolbar.setTitle("详情");
  }

  @Override
  protected void initRecyclerView() {
    FragmentActivity activity = getActivity();
    // The header view must exist before loadDetail runs, because loadDetail only binds the detail
    // when this field is non-null.
    mGroupChatMessageSiteDetailHeaderView = new GroupChatMessageSiteDetailHeaderView(activity);
    mGroupChatMessageSiteDetailAdapter = new GroupChatMessageSiteDetailAdapter(activity,
        mGroupChatMessageSiteDetailHeaderView);
    mBinding.recyclerView.setAdapter(mGroupChatMessageSiteDetailAdapter);
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
  }

  @Override
  protected void initListener() {
    mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
    // Each event from the endless-scroll observable asks mRestBinder for the next member page, so
    // mRestBinder must already be built by initLoadData.
    mScrollListener.getObservable().compose(this.<Integer>bindToLifecycle()).subscribe(new Action1<Integer>() {
      @Override
      public void call(Integer i) {
        mRestBinder.loadNext();
      }
    });

    // throttleFirst keeps only the first tap in any one-second window, so a double tap cannot send
    // two join or leave requests.
    RxView.clicks(mBinding.tvJoin).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // Checked in the same order as the button labels in loadDetail: a joined member can
            // leave even when the room is full, and the full state only matters for non-members.
            if (mJoinState) {
              // The room is left only if the user confirms; the second callback does nothing, so
              // cancelling just closes the dialog.
              DialogUtil.dialog(getActivity(), "您要退出群聊吗？", "退出后，您将不会再收到这个群的消息，您的退出不会通知群聊中的其他成员", "退出", "取消", new CallBack() {
                @Override
                public void getJsonObject(Object o) {
                  LeaveGroupChat();
                }
              }, new CallBack() {
                @Override
                public void getJsonObject(Object o) {

                }
              });
            } else if (mFullState) {
              // group is full, joining is not possible
            } else {
              joinGroupChat();
            }
          }
        }, new ActionThrowable());

    RxBus.getInstance().toObserverable(Bundle.class)
        .compose(this.<Bundle>bindToLifecycle())
        .subscribe(new Action1<Bundle>() {
          @Override
          public void call(Bundle bundle) {
            // Bundles posted by other senders either lack this key or carry another value, and
            // they are ignored.
            String category = bundle.getString(RXBUS_CATEGORY);
            if (CLASS_NAME.equals(category)) {
              loadDetail();
            }
          }
        }, new ActionThrowable());
  }

  @Override
  protected void initLoadData() {
    super.initLoadData();
    // The room details load on their own request, separately from the member pages below.
    loadDetail();
    // Members are paged 20 at a time by room id, with the page index sent as the "page" query
    // parameter, and results go to mRestSubscriber.
    mRestBinder = RestBinder.<GroupChatUser>builder()
        .endpoint("/chat/v4/mucRoom/getMembers")
        .restSubscriber(mRestSubscriber)
        .params(new RestQueryMap("id", mRoomId, "size", 20))
        .isIndexedPagination(true)
        .forceNewResponse(true)
        .nextPageQueryParamName("page")
        .build();
    mRestBinder.subscribe();
    mRestBinder.load();
  }

  private void loadDetail() {
    // The membership request runs after the detail request in flatMap, and it runs even when the
    // detail is null or the header view is missing.
    RestManager.getInstance().getMucRoomDetail(new RestQueryMap("id",mRoomId)).compose(this.bindToLifecycle()).flatMap(new Func1<GroupChatDetail, Observable<JSONObject>>() {
      @Override
      public Observable<JSONObject> call(GroupChatDetail groupChatDetail) {
        if (groupChatDetail != null && mGroupChatMessageSiteDetailHeaderView != null) {
          mGroupChatDetail = groupChatDetail;
          mGroupChatMessageSiteDetailHeaderView.bind(groupChatDetail);
          // Passing the owner id lets the adapter treat the owner's row differently from other
          // members.
          mGroupChatMessageSiteDetailAdapter.setOwnerId(mGroupChatDetail.getOwner());
        }
        return RestManager.getInstance().getMucRoomIsJoin(new RestQueryMap("id", mRoomId));
      }
    }).subscribe(new Action1<JSONObject>() {
      @Override
      public void call(JSONObject jsonObject) {
        mJoinState = jsonObject.getBoolean("joinState");
        mFullState = jsonObject.getBoolean("fullState");
        // Without a detail the button keeps its layout state, because ownership cannot be checked.
        if (mGroupChatDetail != null) {
          // The owner gets no button. Otherwise the red leave label wins over the grey full label,
          // and the blue join label is used only when the user is neither a member nor blocked by
          // a full room.
          if (User.isCurrentUserId(mGroupChatDetail.getOwner())) {
            mBinding.tvJoin.setVisibility(View.INVISIBLE);
          } else {
            if (mJoinState) {
              mBinding.tvJoin.setVisibility(View.VISIBLE);
              mBinding.tvJoin.setText("退出群聊");
              mBinding.tvJoin.setBackgroundColor(getResources().getColor(R.color.pxRed));
            } else if (mFullState) {
              mBinding.tvJoin.setVisibility(View.VISIBLE);
              mBinding.tvJoin.setText("该群已满员");
              mBinding.tvJoin.setBackgroundColor(getResources().getColor(com.ixnoto.viewer.main.R.color.pxDarkGrey));
            } else {
              mBinding.tvJoin.setVisibility(View.VISIBLE);
              mBinding.tvJoin.setText("加入群聊");
              mBinding.tvJoin.setBackgroundColor(getResources().getColor(R.color.pxBlue));
            }
          }
        }
      }
    }, new ActionThrowable());
  }

  private void joinGroupChat() {
    // The join request is keyed by the joinKey from the last loaded detail, not by the room id.
    RestManager.getInstance().getMucRoomJoin(new RestQueryMap("joinKey",mGroupChatDetail.getJoinKey())).compose(this.bindToLifecycle()).subscribe(new Action1<JSONObject>() {
      @Override
      public void call(JSONObject jsonObject) {
        // A missing status becomes the string "null", and a non-200 value such as 403 becomes
        // "403"; both reach the else branch and toast the server's message.
        String code = String.valueOf(jsonObject.getInteger("status"));
        if ("200".equals(code)) {
          ToastUtil.toast("加入群聊成功");
          if (mRestBinder != null && mGroupChatDetail != null) {
            // After joining, the details are reloaded so the button turns into the leave state.
            // The scroll listener is reset and the member list refreshed so paging restarts from
            // the first page, and then the room's chat screen opens.
            loadDetail();
            mScrollListener.reset();
            mRestBinder.refresh();
            MessageSiteActivity.startInstance(getActivity(), MessageSiteActivity.makeArgsGroupChat(mGroupChatDetail.getId(), mRoomId, mGroupChatDetail.getName()));
          }
        } else {
          ToastUtil.toast(jsonObject.getString("message"));
        }
      }
    }, new ActionThrowable());
  }

  private void LeaveGroupChat(){
    RestManager.getInstance().getMucRoomLeave(new RestQueryMap("id",mRoomId)).compose(this.bindToLifecycle()).subscribe(new Action1<JSONObject>() {
      @Override
      public void call(JSONObject jsonObject) {
        String code = String.valueOf(jsonObject.getInteger("status"));
        if ("200".equals(code)) {
          ToastUtil.toast("退群成功");
          // Leaving closes the whole hosting activity instead of refreshing this screen.
          getActivity().finish();
        } else {
          ToastUtil.toast(jsonObject.getString("message"));
        }
      }
    }, new ActionThrowable());
  }

  /**
   * Created as a field initializer, so it exists before initLoadData passes it to the builder.
   */
  private RestSubscriber<GroupChatUser> mRestSubscriber = new RestSubscriber<GroupChatUser>(){
    @Override
    public void onUpdate(List<GroupChatUser> groupChatUsers) {
      // onUpdate replaces the adapter's list, as after load or refresh, while onAppend adds the
      // next page to the end.
      mGroupChatMessageSiteDetailAdapter.bind(groupChatUsers);
    }

    @Override
    public void onAppend(List<GroupChatUser> groupChatUsers) {
      mGroupChatMessageSiteDetailAdapter.bindNext(groupChatUsers);
    }
  };

}
