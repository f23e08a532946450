/*
 * Renders one tribe-related message in a message list and turns taps on it into navigation or
 * tribe membership decisions. bind stores the current Dialogue in mDialogue and fills the avatar,
 * name, message, reason and approve/refuse area from its operator info. The click handlers set up
 * once in init read mDialogue at tap time, so they act on whatever item was bound last. The
 * approve and refuse taps call approvalUser or reJectUser, which send a REST request and, on
 * success, update both the shared operator info object and the visible labels.
 */
package com.velsavik.viewer.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMessageTribeCardViewBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.sdk.models.message.MessageOperatorInfo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Card view backed by the item_message_tribe_card_view layout, reached through mBinding from
 * ItemCardView.
 */
public class MessageTribeCardView extends ItemCardView<ItemMessageTribeCardViewBinding> {

  /**
   * Set only in bind and read by every click handler and REST callback; null until the first bind,
   * so each handler checks it before use.
   */
  private Dialogue mDialogue;
  /**
   * Compared against the operator info's jump type, a different field from the show type, so
   * sharing the value 1 with SHOW_SEE_REASON does not clash.
   */
  private static final int JUMP_PHOTO_DETAIL = 1;
  private static final int SHOW_SEE_REASON = 1;
  /**
   * Show type codes from the operator info; bind and the click handlers compare getShowType()
   * against these values.
   */
  private static final int SHOW_APPLY_JOIN = 2;
  private static final int SHOW_HAD_APPLY = 3;
  private static final int SHOW_REFUSE = 7;


  private static final int SHOW_PHOTO = 0;
  private static final int SHOW_NONE = 4;
  private static final int SHOW_WONDERFUL = 5;
  private static final int SHOW_TRIBE_MESSAGE_DETAIL = 6;
  /**
   * Operator type strings matched with equals against getOperatorType(); any other value is
   * treated as neither a user nor a tribe.
   */
  private static final String TRIBE_TYPE = "tribe";
  private static final String USER_TYPE = "user";

  public MessageTribeCardView(Context context) {
    super(context);
  }

  public MessageTribeCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageTribeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Runs once per view instance, so each subscription lasts for the view's life and serves every
   * item later bound to it.
   */
  @Override
  protected void init(AttributeSet attrs, int defStyleAttr) {
    super.init(attrs, defStyleAttr);
    // throttleFirst lets the first tap through and drops further taps for one second, which keeps
    // a double tap from opening two screens or sending two requests.
    RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // A tap on the card body only opens the tribe detail when the jump type equals
        // JUMP_PHOTO_DETAIL (1); any other jump type does nothing.
        if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage()
            .getOperatorInfo() != null && JUMP_PHOTO_DETAIL == mDialogue.getMessage()
            .getOperatorInfo().getJumpType()) {
          String id = mDialogue.getMessage().getOperatorInfo().getId();
          TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(id));
        }
      }
    }, new ActionThrowable());

    RxView.clicks(mBinding.ivAvatar).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            if (mDialogue != null && mDialogue.getMessage() != null
                && mDialogue.getMessage().getOperatorInfo() != null) {
              // A user operator opens that user's profile; a tribe operator opens the tribe
              // detail, but only when its id is not empty.
              if (USER_TYPE.equals(mDialogue.getMessage().getOperatorInfo().getOperatorType())) {
                  FragmentNavigationUtils.pushFragment(getContext(),
                                                       ProfileFragment.class,
                                                       ProfileFragment.makeArgs(mDialogue.getMessage()
                                                                                    .getOperatorInfo()
                                                                                    .getId()));
              } else if (TRIBE_TYPE
                  .equals(mDialogue.getMessage().getOperatorInfo().getOperatorType())) {
                  String id = mDialogue.getMessage().getOperatorInfo().getId();
                  if (!TextUtils.isEmpty(id)) {
                  TribeV2DetailActivity.startInstance(getContext(), TribeV2DetailActivity.makeArgs(id));
                  }
              }
            }
            // The log event is recorded on every avatar tap, even when no screen opened because
            // data was missing or the type did not match.
            PxLogUtil.addAliLog("messages-user-head");

          }
        }, new ActionThrowable());
    RxView.clicks(mBinding.tvApproval).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage()
                .getOperatorInfo() != null) {
              MessageOperatorInfo operatorInfo = mDialogue.getMessage().getOperatorInfo();
              // Uses the same rule as bind, show type SHOW_APPLY_JOIN (2), plus a user operator
              // check, so a tap on a hidden or stale button sends nothing.
              if (SHOW_APPLY_JOIN == operatorInfo.getShowType() && USER_TYPE
                  .equals(operatorInfo.getOperatorType())) {
                String tribeId = operatorInfo.getTribeId();
                String id = operatorInfo.getId();
                approvalUser(tribeId, id);
              }
            }
          }
        }, new ActionThrowable());
    RxView.clicks(mBinding.tvRefuse).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            if (mDialogue != null && mDialogue.getMessage() != null && mDialogue.getMessage()
                .getOperatorInfo() != null) {
              MessageOperatorInfo operatorInfo = mDialogue.getMessage().getOperatorInfo();
              if (SHOW_APPLY_JOIN == operatorInfo.getShowType() && USER_TYPE
                  .equals(operatorInfo.getOperatorType())) {
                // Declared final so the dialog callback below can capture them.
                final String tribeId = operatorInfo.getTribeId();
                final String userId = operatorInfo.getId();
                String message = "你确定要拒绝这个申请嘛？";
                // The rejection is sent from the dialog's callback rather than directly, so a tap
                // alone never rejects the applicant.
                DialogUtil.showMessage(getContext(), "", message, new CallBack() {
                  @Override
                  public void getJsonObject(Object o) {
                    reJectUser(tribeId, userId);
                  }
                });

              }
            }
          }
        }, new ActionThrowable());
  }

  @Override
  public void bind(DataItem item) {
    // The cast throws ClassCastException if the adapter binds an item that is not a Dialogue.
    Dialogue dialogue = (Dialogue) item;
    mDialogue = dialogue;

    // Each field below has an else branch that resets the view, which matters because a reused
    // card would otherwise keep the previous item's avatar, name or text.
    if (dialogue.getMessage() != null && dialogue.getMessage()
        .getOperatorInfo() != null && dialogue.getMessage()
                   .getOperatorInfo().getAvatar() != null) {
      mBinding.ivAvatar.bind(dialogue.getMessage()
                                 .getOperatorInfo().getAvatar());
    } else {
      mBinding.ivAvatar.defaultRes();
    }

    if (dialogue.getMessage() != null && dialogue.getMessage()
        .getOperatorInfo() != null && !TextUtils
        .isEmpty(dialogue.getMessage().getOperatorInfo().getNickName())) {
      mBinding.tvName.setText(
          HtmlUtil.unescapeHtml(dialogue.getMessage().getOperatorInfo().getNickName()));
    } else {
      mBinding.tvName.setText("");
    }

    if (dialogue.getMessage() != null && !TextUtils
        .isEmpty(dialogue.getMessage().getSortMsg())) {
      // For a user operator with a tribe name, the tribe name is appended in bold and the whole
      // string is parsed as HTML; for example a short message "applied to join" and tribe "Hikers"
      // become "applied to join <b>Hikers</b>". Other cases only unescape the short message.
      if (dialogue.getMessage().getOperatorInfo() != null && USER_TYPE
          .equals(dialogue.getMessage().getOperatorInfo().getOperatorType())
          && !TextUtils.isEmpty(dialogue.getMessage().getOperatorInfo().getTribeName())) {
        String msg = dialogue.getMessage().getSortMsg() + " <b>" + dialogue.getMessage().getOperatorInfo().getTribeName() + "</b>";
          mBinding.tvMessage.setText(HtmlUtil.fromHtml(msg));
      } else {
        mBinding.tvMessage.setText(HtmlUtil.unescapeHtml(dialogue.getMessage().getSortMsg()));
      }
    } else {
      mBinding.tvMessage.setText("");
    }

   if (dialogue.getMessage() != null && dialogue.getMessage()
       .getOperatorInfo() != null && !TextUtils
       .isEmpty(dialogue.getMessage().getOperatorInfo().getDetailMsg())) {
     // The reason line is shown only when detail text exists; the prefix is added before
     // unescaping, so the whole line is unescaped together.
     String detailMsg = dialogue.getMessage().getOperatorInfo().getDetailMsg();
     mBinding.tvReason.setVisibility(View.VISIBLE);
     String msg = "理由：" + detailMsg;
         mBinding.tvReason.setText(HtmlUtil.unescapeHtml(msg));
   } else {
     mBinding.tvReason.setVisibility(View.GONE);
   }

   // Show type 2 shows the approve/refuse buttons, 3 shows the approved label, 7 shows the refused
   // label, and any other type hides both; every branch sets both views so no earlier state leaks
   // through.
   if (dialogue.getMessage() != null && dialogue.getMessage().getOperatorInfo() != null) {
     int showType = dialogue.getMessage().getOperatorInfo().getShowType();
     if (SHOW_APPLY_JOIN == showType) {
       //申请加入
       mBinding.llApprovalOrRefuse.setVisibility(View.VISIBLE);
       mBinding.tvAgree.setVisibility(View.GONE);
     } else if (SHOW_HAD_APPLY == showType) {
       //已经通过
       mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
       mBinding.tvAgree.setVisibility(View.VISIBLE);
       mBinding.tvAgree.setText(R.string.approved);
     }else if (SHOW_REFUSE == showType) {
       //已拒绝
       mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
       mBinding.tvAgree.setVisibility(View.VISIBLE);
       mBinding.tvAgree.setText(R.string.refused);

     } else {
       mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
       mBinding.tvAgree.setVisibility(View.GONE);
     }
   } else {
     mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
     mBinding.tvAgree.setVisibility(View.GONE);
   }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_message_tribe_card_view;
  }

  private void approvalUser(String tribeId, String userId) {
    // The query carries a single user id under the userIds key together with the tribe id.
    RestQueryMap map = new RestQueryMap("tribeId", tribeId, "userIds", userId);
    // The operator info is captured when the request starts, so the callback updates that same
    // object even if the card is rebound to another item before the response arrives; the identity
    // check in the callback uses it to decide whether the visible views still belong to it.
    final MessageOperatorInfo operatorInfo = mDialogue != null && mDialogue.getMessage() != null
        ? mDialogue.getMessage().getOperatorInfo() : null;
    RestManager.getInstance().getApproveUsers(map).subscribe(new Action1<ResponseResult>() {
      @Override
      public void call(ResponseResult handleResult) {
        // The status is compared as the string "200". On success, the item's show type becomes
        // approved and, if this card still shows that item, its views switch to the approved
        // label. Any other status shows the server message as a toast.
        if ("200".equals(handleResult.getStatus())) {
          if (operatorInfo != null) {
            operatorInfo.setShowType(SHOW_HAD_APPLY);
          }
          if (mDialogue != null && mDialogue.getMessage() != null
              && mDialogue.getMessage().getOperatorInfo() == operatorInfo) {
            mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
            mBinding.tvAgree.setVisibility(View.VISIBLE);
            mBinding.tvAgree.setText(R.string.approved);
          }
        } else {
          ToastUtil.toast(handleResult.getMessage());
        }
      }
    }, new ActionThrowable());
    // Logged right after subscribing, so it records the attempt, not whether the server accepted
    // it.
    PxLogUtil.addAliLog("message-managetribe-allow");
  }

  /**
   * Mirrors approvalUser with the reject endpoint and SHOW_REFUSE, and is reached only from the
   * confirmation dialog in init.
   */
  private void reJectUser(String tribeId, String userId) {
    RestQueryMap map = new RestQueryMap("tribeId", tribeId, "userIds", userId);
    final MessageOperatorInfo operatorInfo = mDialogue != null && mDialogue.getMessage() != null
        ? mDialogue.getMessage().getOperatorInfo() : null;
    RestManager.getInstance().getTribeRejectUser(map)
        .subscribe(new Action1<ResponseResult>() {
          @Override
          public void call(ResponseResult handleResult) {
            // On success the item's show type becomes refused and, if this card still shows that
            // item, it switches to the refused label in place. Any other status shows the server
            // message as a toast.
            if ("200".equals(handleResult.getStatus())) {
              if (operatorInfo != null) {
                operatorInfo.setShowType(SHOW_REFUSE);
              }
              if (mDialogue != null && mDialogue.getMessage() != null
                  && mDialogue.getMessage().getOperatorInfo() == operatorInfo) {
                mBinding.llApprovalOrRefuse.setVisibility(View.GONE);
                mBinding.tvAgree.setVisibility(View.VISIBLE);
                mBinding.tvAgree.setText(R.string.refused);
              }
            } else {
              ToastUtil.toast(handleResult.getMessage());
            }
          }
        }, new ActionThrowable());
    // Logged when the request is sent, before and regardless of the response.
    PxLogUtil.addAliLog("message-managetribe-reject");
  }

}
