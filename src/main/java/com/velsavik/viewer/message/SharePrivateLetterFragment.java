/*
 * Shows the current user's friends in a paged list that can be searched by nickname, and lets the
 * user share a group chat with a friend. Pages come from the RestBinder built in initLoadData and
 * reach the adapter through mRestSubscriber. Typing in the search box rebuilds the query and
 * refreshes the list. Tapping a friend fills a reusable dialog with that friend's avatar and name
 * next to the group's. Send posts the share request and closes the activity on status 200.
 * initView reads mGroupChatDetail, so initBundle must already have stored it.
 */
package com.velsavik.viewer.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSharePrivateLetterBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.AvatarImageView;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.message.GroupChatDetail;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SharePrivateLetterFragment extends DataBindingBaseFragment<FragmentSharePrivateLetterBinding> {
  private static final String CLASS_NAME = "com.velsavik.viewer.message.SharePrivateLetterFragment";

  /**
   * Prefixed with the class name so the argument key cannot clash with other fragments' bundle
   * keys.
   */
  private static final String KEY_GROUP_CHAT_DETAIL = SharePrivateLetterFragment.class.getName()
      + ".KEY_GROUP_CHAT_DETAIL";


  public static SharePrivateLetterFragment newInstance(Bundle bundle) {
    SharePrivateLetterFragment fragment = new SharePrivateLetterFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle makeArgs(GroupChatDetail groupChatDetail) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY_GROUP_CHAT_DETAIL, groupChatDetail);
    return bundle;
  }

  private EditText mEtDescr;
  private TextView mTvCancel;
  private TextView mTvSend;
  private AvatarImageView mUserIvAvatar;
  private TextView mUserTvName;
  private RestBinder mRestBinder;
  private EndlessOnScrollObservable mScrollListener;
  private String mNickName;
  private int mRecentCount;
  private AlertDialog mAlertDialog;
  private SharePrivateLetterAdapter mSharePrivateLetterAdapter;
  private GroupChatDetail mGroupChatDetail;
  private People mPeople;
  /**
   * onUpdate replaces the list and onAppend adds a page. Each passes whether the search box is
   * empty and the last known recent-chat count; how the adapter uses them is up to
   * SharePrivateLetterAdapter.
   */
  private RestSubscriber<People> mRestSubscriber = new RestSubscriber<People>() {
    @Override
    public void onUpdate(List<People> objects) {
      mSharePrivateLetterAdapter.bind(objects, TextUtils.isEmpty(mNickName), mRecentCount);
    }

    @Override
    public void onAppend(List<People> objects) {
      mSharePrivateLetterAdapter
          .bindNext(objects, TextUtils.isEmpty(mNickName), mRecentCount);
    }

    // Only a positive Integer updates mRecentCount. A later zero or non-Integer leaves the old
    // value: a count of 3 followed by 0 stays 3.
    @Override
    public void onOtherObject(Object other) {
      //最近私聊人数
      if (other != null && other instanceof Integer) {
        int recentCount = (int) other;
        if (recentCount > 0) {
          mRecentCount = recentCount;
        }
      }
    }
  };

  @Override
  protected void initBundle(Bundle bundle) {
    super.initBundle(bundle);
    // Comes only from makeArgs. If the key is absent this is null, and initView's getAvatar call
    // would then throw.
    mGroupChatDetail = (GroupChatDetail) bundle.getSerializable(KEY_GROUP_CHAT_DETAIL);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_share_private_letter;
  }

  @Override
  protected void initView() {
    FragmentActivity context = getActivity();
    mSharePrivateLetterAdapter = new SharePrivateLetterAdapter(context,
        new SharePrivateLetterAdapter.SharePrivateLetterListener() {
          @Override
          public void onClickItem(People people) {
            if (people != null) {
              shareGroupChat(people);
            }
          }
        });
    mBinding.recyclerView.setAdapter(mSharePrivateLetterAdapter);
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // The dialog layout is inflated once and reused for every friend tapped. shareGroupChat only
    // rebinds the user avatar and name held in fields.
    View view = LayoutInflater.from(getActivity())
        .inflate(R.layout.item_share_group_chat_send_info, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(view);
    mAlertDialog = builder.create();
    // Clears the draft text on every dismissal (cancel, send or tapping outside), so the next
    // friend's dialog starts empty.
    mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        mEtDescr.setText("");
      }
    });
    mUserIvAvatar = view.findViewById(R.id.iv_avatar_user);
    mUserTvName = view.findViewById(R.id.tv_name_user);
    AvatarImageView ivAvatarGroup = view
        .findViewById(R.id.iv_avatar_group);
    TextView tvNameGroup = view.findViewById(R.id.tv_name_group);
    mEtDescr = view.findViewById(R.id.et_descr);
    mTvCancel = view.findViewById(R.id.tv_cancel);
    mTvSend = view.findViewById(R.id.tv_send);
    // The group half of the dialog is fixed for the fragment's life, so it is bound once here
    // rather than on each show.
    ivAvatarGroup.bind(mGroupChatDetail.getAvatar());
    // An empty or null name gives a blank label instead of being passed to unescapeHtml.
    if (!TextUtils.isEmpty(mGroupChatDetail.getName())) {
      tvNameGroup.setText(HtmlUtil.unescapeHtml(mGroupChatDetail.getName()));
    } else {
      tvNameGroup.setText("");
    }
    //初始化搜索栏隐藏键盘
    KeyBoardUtils.closeKeybord(mBinding.etSearch, getContext());
    KeyBoardUtils.closeKeybord(mEtDescr, getContext());

  }

  @Override
  protected void initListener() {
    //加载更多
    mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
    mScrollListener.getObservable().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
      @Override
      public void call(Integer lastVisibleItemPosition) {
        // Each end-of-list emission asks the binder for the next page; the subscription ends with
        // the fragment's lifecycle.
        mRestBinder.loadNext();
      }
    });
    //根据好友昵称搜索
    RxTextView.textChanges(mBinding.etSearch).compose(this.<CharSequence>bindToLifecycle())
        .subscribe(new Action1<CharSequence>() {
          @Override
          public void call(CharSequence charSequence) {
            // RxBinding emits the current text on subscribe and on every keystroke, with no
            // debounce, so each character triggers a refresh. The first emission may arrive before
            // initLoadData has run, which is why searchNickName checks for a null binder.
            searchNickName(charSequence.toString());
          }
        }, new ActionThrowable());

    // throttleFirst drops repeat taps within one second, so double taps do not dismiss or send
    // twice.
    RxView.clicks(mTvCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        mAlertDialog.dismiss();
      }
    }, new ActionThrowable());

    RxView.clicks(mTvSend).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        shareGroupChatInfo();
      }
    }, new ActionThrowable());
  }

  @Override
  protected void initLoadData() {
    // Page size 20, indexed pagination with the page number sent as "page". These parameters must
    // match those rebuilt in searchNickName, which adds only nickName.
    mRestBinder = RestBinder.<People>builder()
        .endpoint("/community/follow/users")
        .restSubscriber(mRestSubscriber)
        .params(new RestQueryMap("userId", User.getCurrentUserId(), "listType", "friend",
            "size", 20))
        .isIndexedPagination(true)
        .forceNewResponse(true)
        .nextPageQueryParamName("page")
        .build();

    mRestBinder.subscribe();

    mRestBinder.load();
  }

  /**
   * 根据好友昵称搜索
   */
  private void searchNickName(String nickName) {
    // Guards against text events that arrive before initLoadData has created the binder.
    if (mRestBinder == null) {
      return;
    }
    // Stored so the subscriber can tell the adapter whether a search filter is active.
    mNickName = nickName;
    RestQueryMap params = new RestQueryMap("userId", User.getCurrentUserId(), "listType", "friend",
        "size", 20, "nickName", nickName);
    mRestBinder.setParams(params);
    // The scroll detector is reset so end-of-list detection starts over for the new result set.
    // refresh then replaces the list through onUpdate.
    mScrollListener.reset();
    mRestBinder.refresh();
  }

  /**
   * 分享群名片消息
   */
  private void shareGroupChat(People people) {
    // Kept for shareGroupChatInfo, which sends this person's id as the share target.
    mPeople = people;
    mUserIvAvatar.bind(mPeople.getAvatar());
    if (!TextUtils.isEmpty(mPeople.getNickName())) {
      mUserTvName.setText(HtmlUtil.unescapeHtml(mPeople.getNickName()));
    } else {
      mUserTvName.setText("");
    }
    mAlertDialog.show();
  }

  /**
   * 分享群名片编辑框聊天信息
   */
  private void shareGroupChatInfo() {
    String descr = mEtDescr.getText().toString();
    mAlertDialog.dismiss();
    mEtDescr.setText("");
    // Sends the group id as a string and the friend's id as targetUsers. If status is missing,
    // getInteger returns null and String.valueOf yields "null", so there is no toast and the
    // activity stays open. Errors go to ActionThrowable.
    RestManager.getInstance().getMucRoomShareRoomMessageToDialogue(
        new RestQueryMap("id", String.valueOf(mGroupChatDetail.getId()), "targetUsers",
            mPeople.getId())).compose(this.<JSONObject>bindToLifecycle())
        .subscribe(new Action1<JSONObject>() {
          @Override
          public void call(JSONObject jsonObject) {
            if ("200".equals(String.valueOf(jsonObject.getInteger("status")))) {
              ToastUtil.toast("已分享");
              getActivity().finish();
            }
          }
        }, new ActionThrowable());
  }


}
