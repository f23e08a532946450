/*
 * Shows a mark account's totals, balance, today's figures, price and speciality, and lets taps
 * open list, withdraw and edit screens. initData fetches the account, stores it in markAccount and
 * fills the text views. Every click handler reads that field and does nothing until a load has
 * succeeded. A reload is triggered three ways: a Bundle on RxBus whose "CLASS_NAME" entry equals
 * this class's name, an EventBus MessageEvent naming this class, or an OK result from one of the
 * three edit screens. EventBus registration in finishCreateView is undone in onDestroyView, so
 * those two calls must stay paired.
 */
package com.velsavik.viewer.mark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkMySumBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mark.MarkAccount;
import com.velsavik.sdk.models.mark.MarkAccountResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MarkMySumFragment extends DataBindingBaseFragment<FragmentMarkMySumBinding> {

   /**
    * Fully qualified class name used as the address for reload messages. Senders on RxBus or
    * EventBus must use exactly this string to trigger initData.
    */
   public static final String CLASS_NAME = MarkMySumFragment.class.getName();

   /**
    * Request codes passed to startForResultInstance. onActivityResult matches on them, so each
    * must stay distinct from the other two.
    */
   public static final int REQUEST_CODE_SET_PRICE = 11;
   public static final int REQUEST_CODE_SET_SPECIALITY = 12;
   public static final int REQUEST_CODE_SET_DESCRIPTION = 13;

   /**
    * Last successfully loaded account. It stays null until the first response with status "200",
    * and until then every click handler does nothing.
    */
   private MarkAccount markAccount;

   public MarkMySumFragment() {
      // Required empty public constructor
   }

   public static MarkMySumFragment newInstance(Bundle args) {
      MarkMySumFragment fragment = new MarkMySumFragment();
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Returns an empty Bundle because the screen reads no arguments.
    */
   public static Bundle makeArgs() {
      return new Bundle();
   }

   @Override
   public void finishCreateView() {
      // Starts the first load, then registers with EventBus. The RxBus subscription below is bound
      // to the lifecycle, so it stops with the fragment.
      initData();
      subscribeObservers();
      RxBus.getInstance()
          .toObserverable(Bundle.class)
          .compose(bindToLifecycle())
          .subscribe(new Action1<Bundle>() {
             @Override
             public void call(Bundle bundle) {
                String className = bundle.getString("CLASS_NAME");
                // Bundles meant for other screens travel on the same bus. Only those tagged with
                // this class's name cause a reload.
                if (CLASS_NAME.equals(className)) {
                   initData();
                }
             }
          }, new ActionThrowable());
   }

   @Override
   public void initListener() {
      // Each tap target uses throttleFirst: the first click in any one-second window goes through
      // and later clicks in that second are dropped. A double tap therefore opens one screen, not
      // two.
      RxView.clicks(mBinding.llTotalMark)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   // Opens MarkListFragment in the "all" mode and passes the total count as a
                   // string, so a total of 12 becomes "12".
                   HeadlessFragmentStackActivity.startInstance(getContext(),
                       MarkListFragment.class,
                       MarkListFragment.makeArgsMy(MarkListFragment.KEY_CATEGORY_MY, "全部点评",
                           markAccount.getTotalNum() + "", "all"));
                }
             }
          });
      RxView.clicks(mBinding.llWithdrawDeposit)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   // Pushes the withdraw screen onto the fragment stack. No account data is
                   // passed, but the handler still waits for a loaded account.
                   FragmentNavigationUtils.pushFragment(getContext(),
                       MarkWithdrawDepositFragment.class,
                       MarkWithdrawDepositFragment.makeArgs(),
                       false);
                }
             }
          });
      RxView.clicks(mBinding.rlToMark)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   // Same pattern as the total list, using mode "toMark" and the pending count.
                   // The finish and expire handlers below differ only in label, count and mode
                   // string.
                   HeadlessFragmentStackActivity.startInstance(getContext(),
                       MarkListFragment.class,
                       MarkListFragment.makeArgsMy(MarkListFragment.KEY_CATEGORY_MY, "待点评",
                           markAccount.getToMarkNum() + "", "toMark"));
                }
             }
          });
      RxView.clicks(mBinding.rlFinishMark)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   HeadlessFragmentStackActivity.startInstance(getContext(),
                       MarkListFragment.class,
                       MarkListFragment.makeArgsMy(MarkListFragment.KEY_CATEGORY_MY, "已完成",
                           markAccount.getFinishNum() + "", "finish"));
                }
             }
          });
      RxView.clicks(mBinding.rlExpireMark)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   HeadlessFragmentStackActivity.startInstance(getContext(),
                       MarkListFragment.class,
                       MarkListFragment.makeArgsMy(MarkListFragment.KEY_CATEGORY_MY, "已失效",
                           markAccount.getExpireNum() + "", "expire"));
                }
             }
          });
      RxView.clicks(mBinding.llMarkPrice)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   // Opened for a result so that onActivityResult can reload after the price
                   // changes. The price is turned into a string, so 5 is passed as "5".
                   FragmentStackActivity.startForResultInstance(MarkMySumFragment.this,
                       REQUEST_CODE_SET_PRICE, MarkSetPriceFragment.class,
                       MarkSetPriceFragment.makeArgs(markAccount.getPrize() + ""));
                }
             }
          });
      RxView.clicks(mBinding.llMarkSpeciality)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   FragmentStackActivity.startForResultInstance(MarkMySumFragment.this,
                       REQUEST_CODE_SET_SPECIALITY, MarkSetSpecialityFragment.class,
                       MarkSetSpecialityFragment.makeArgs(markAccount.getSpeciality() + ""));
                }
             }
          });
      RxView.clicks(mBinding.llMarkDescription)
          .compose(bindToLifecycle())
          .throttleFirst(1, TimeUnit.SECONDS)
          .subscribe(new Action1<Void>() {
             @Override
             public void call(Void aVoid) {
                if (markAccount != null) {
                   // The description is passed as it is, without the string concatenation used for
                   // price and speciality.
                   FragmentStackActivity.startForResultInstance(MarkMySumFragment.this,
                       REQUEST_CODE_SET_DESCRIPTION, MarkSetDescriptionFragment.class,
                       MarkSetDescriptionFragment.makeArgs(markAccount.getDescription()));
                }
             }
          });
   }

   private void initData() {
      // The account request is sent with an empty query map.
      RestQueryMap restQueryMap = new RestQueryMap();
      RestManager.getInstance()
          .getMarkAccount(restQueryMap)
          .compose(bindToLifecycle())
          .subscribe(new Action1<MarkAccountResult>() {
                        @Override
                        public void call(MarkAccountResult markAccountResult) {
                           // Only a "200" status with a live binding updates anything. Any other
                           // status leaves markAccount and the views as they were.
                           if ("200".equals(markAccountResult.getStatus()) && mBinding != null) {
                              // The field keeps the account for the click handlers. The local copy
                              // below is what fills the views.
                              markAccount = markAccountResult.getData();
                              MarkAccount markAccount = markAccountResult.getData();
                              mBinding.tvIncomeTotal.setText(markAccount.getIncomeTotal() + "");
                              mBinding.tvFinishNum.setText(markAccount.getFinishNum() + "");
                              mBinding.tvBalance.setText(markAccount.getBalance() + "");
                              mBinding.tvFinishtodayNum.setText(markAccount.getFinishtodayNum()+ "");
                              mBinding.tvIncomeToday.setText(markAccount.getIncomeToday() + "");
                              // Counts are wrapped in fixed label text, so a total of 7 shows the
                              // label followed by "（7）".
                              mBinding.tvTotalNum.setText("我的点评（" + markAccount.getTotalNum() + "）");
                              mBinding.tvToMarkNum.setText("（" + markAccount.getToMarkNum() + "）");
                              mBinding.tvMarkPrize.setText("¥ " + markAccount.getPrize() + "");
                              mBinding.tvMarkSpeciality.setText(markAccount.getSpeciality());
                           }
                        }
                     }, new ActionThrowable()
          );
   }

   private void subscribeObservers() {
      // Hooks onMessageEvent up to EventBus. EventBus rejects registering a subscriber that is
      // already registered, so this must not run again before the matching unregister.
      EventBus.getDefault().register(this);
   }

   /**
    * Delivered on the main thread, so initData and its later view updates start there.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(MessageEvent event) {
      if (CLASS_NAME.equals(event.getClassName())) {
         initData();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled edits return without reloading. All three request codes lead to the same reload.
      if (resultCode == Activity.RESULT_OK) {
         switch (requestCode) {
            case REQUEST_CODE_SET_PRICE:
               initData();
               break;
            case REQUEST_CODE_SET_SPECIALITY:
               initData();
               break;
            case REQUEST_CODE_SET_DESCRIPTION:
               initData();
               break;
            default:
               break;
         }
      }
   }

   @Override
   public void onDestroyView() {
      // Unregistered before super so that no MessageEvent reaches a fragment whose view is being
      // torn down.
      EventBus.getDefault().unregister(this);
      super.onDestroyView();
   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_mark_my_sum;
   }
}
