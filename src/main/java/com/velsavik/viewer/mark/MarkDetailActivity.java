/*
 * Lets the user ask a reviewer (a MarkUser) to critique one of their photos, and takes WeChat
 * payment when the reviewer charges. A photo arrives as an RxBus Bundle from
 * MarkSelectPhotoFragment. A category arrives through onCategoryItemSelected from
 * MarkCategoryFragment, and the price comes from the server. The pay button re-fetches the
 * reviewer's price and then takes one of three paths: a free request, a unified order followed by
 * a WeChat PayReq, or redrawing a changed price. A WeChat payment result comes back through the
 * PaymentManager listener. The screen then polls the order check until the server reports status
 * "200", and finally opens a private-letter chat with the reviewer.
 */
package com.velsavik.viewer.mark;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityMarkDetailBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.models.user.UserInfoResult;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.pay.PayListener;
import com.velsavik.sdk.utils.pay.PaymentManager;
import com.velsavik.viewer.message.MessageSiteActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the category dialog's listener, so the chosen category is delivered to
 * onCategoryItemSelected.
 */
public class MarkDetailActivity extends DataBindingBaseActivity<ActivityMarkDetailBinding> implements
		MarkCategoryFragment.CategoriesDialogListener {
	
	/**
	 * The prefix is the package name, so these keys and RxBus values stay distinct from other
	 * extras.
	 */
	private static final String CLASS_NAME = MarkDetailActivity.class.getPackage().getName();
	private static final String KEY_MARK_USER = CLASS_NAME + ".KEY_MARK_USER";
	private static final String DIALOG_FRAGMENT_TAG = CLASS_NAME + ".CATEGORIES_DIALOG";
	/**
	 * A Bundle on RxBus is handled here only when RXBUS_KEY_CATEGORY maps to
	 * RXBUS_VALUE_CATEGORY_MARK_DETAIL; the photo itself travels under RXBUS_KEY_RESOURCE.
	 */
	public static final String RXBUS_KEY_CATEGORY = CLASS_NAME + ".RXBUS_KEY_CATEGORY";
	public static final String RXBUS_VALUE_CATEGORY_MARK_DETAIL = CLASS_NAME + ".RXBUS_VALUE_CATEGORY_MARK_DETAIL";
	public static final String RXBUS_KEY_RESOURCE = CLASS_NAME + ".RXBUS_KEY_RESOURCE";
	
	/**
	 * The reviewer being asked. It is replaced by the server copy in initLoadData, and its prize
	 * is overwritten by changePrize.
	 */
	private MarkUser mMarkUser;
	/**
	 * The photo picked through RxBus; while it is null, onWechatPayClick refuses to continue.
	 */
	private Resource mCheckItem;
	/**
	 * The category title exactly as received; the label shows an unescaped copy, but this raw
	 * value is what gets sent as keyPoints.
	 */
	private String mKeyPoint;
	private List<String> mKeyPoints;
	/**
	 * The order id from the last unified order. orderPayCheck polls with it and does nothing while
	 * it is empty.
	 */
	private String mOutTradeNo;
	private PayListener mPayListener;
	private ProgressDialog mProgressDialog;
	
	/**
	 * The MarkUser is put into a Bundle under KEY_MARK_USER, and that Bundle is stored in the
	 * intent under the inherited KEY_REST_BINDER.
	 */
	public static void startInstance(Context context, MarkUser markUser) {
		final Intent intent = new Intent(context, MarkDetailActivity.class);
		final Bundle args = new Bundle();
		args.putSerializable(KEY_MARK_USER, markUser);
		intent.putExtra(KEY_REST_BINDER, args);
		context.startActivity(intent);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_mark_detail;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		// initView reads the reviewer from the Bundle it receives, then draws the price straight
		// away from that copy, before any server refresh.
		mMarkUser = (MarkUser) savedInstanceState.getSerializable(KEY_MARK_USER);
		initData();
	}
	
	@Override
	protected void initLoadData() {
		super.initLoadData();
		// Loads the category list from the response's "data" array; until it arrives, tapping the
		// category row does nothing.
		RestManager.getInstance().getMarkKeyPoints(new RestQueryMap())
				.compose(bindToLifecycle())
				.subscribe(new Action1<JSONObject>() {
					@Override
					public void call(JSONObject jsonObject) {
						String data = jsonObject.getJSONArray("data").toString();
						mKeyPoints = JSON.parseArray(data, String.class);
					}
				}, new ActionThrowable());
		
		// Re-reads the reviewer by id. Only a non-null MarkUser in the reply replaces the local
		// copy and redraws the price; on an error the passed-in copy stays.
		RestManager.getInstance().getUserInfo(new RestQueryMap("queriedUserId", mMarkUser.getId()))
				.compose(bindToLifecycle())
				.subscribe(new Action1<UserInfoResult>() {
					@Override
					public void call(UserInfoResult userInfoResult) {
						UserInfo userInfo = userInfoResult.getData();
						if(userInfo != null) {
							if(userInfo.getMarkUser() != null) {
								mMarkUser = userInfo.getMarkUser();
								initData();
							}
						}
					}
				}, new ActionThrowable());
	}
	
	/**
	 * A positive prize shows its amount and the pay label; zero or less shows "￥0.0" and the
	 * free-request label. For example, prize 9.9 gives "￥9.9".
	 */
	private void initData() {
		if(mMarkUser != null && mMarkUser.getPrize() > 0) {
			mBinding.tvPrize.setText("￥" + mMarkUser.getPrize());
			mBinding.tvWechatPay.setText("微信支付");
		} else {
			mBinding.tvPrize.setText("￥0.0");
			mBinding.tvWechatPay.setText("求点评");
		}
	}
	
	@Override
	public void initToolBar() {
		setSupportActionBar(mBinding.topToolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
		}
		mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The nickname may contain HTML entities, so it is unescaped before being formatted into
		// the title; an empty nickname falls back to a string resource.
		if(!TextUtils.isEmpty(mMarkUser.getNickName())) {
			mBinding.topToolbar.setTitle(String.format("向%s求点评", HtmlUtil.unescapeHtml(mMarkUser.getNickName())));
		} else {
			mBinding.topToolbar.setTitle(getResources().getString(R.string.request_mark));
		}
	}
	
	@Override
	public void onCategoryItemSelected(String title, MarkCategoryFragment dialogFragment) {
		// Shows the unescaped title but keeps the raw title, then dismisses the dialog that made
		// the call.
		mBinding.tvSelectCategory.setText(HtmlUtil.unescapeHtml(title));
		mKeyPoint = title;
		dialogFragment.dismiss();
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		// throttleFirst drops any taps within one second of the first. Both cover views open the
		// same picker, whose choice comes back through the RxBus subscription below.
		RxView.clicks(mBinding.ivAddCover).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						HeadlessFragmentStackActivity.startInstance(MarkDetailActivity.this, MarkSelectPhotoFragment.class, MarkSelectPhotoFragment.makeArgs());
					}
				});
		
		RxView.clicks(mBinding.ivCover).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						HeadlessFragmentStackActivity.startInstance(MarkDetailActivity.this, MarkSelectPhotoFragment.class, MarkSelectPhotoFragment.makeArgs());
					}
				});
		
		RxView.clicks(mBinding.llSelectCategory).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// The category dialog is shown only once the key point list has loaded and
						// is non-empty.
						if(mKeyPoints != null && mKeyPoints.size() > 0) {
							final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							MarkCategoryFragment.newInstance(mKeyPoints).show(ft, DIALOG_FRAGMENT_TAG);
						}
					}
				});
		
		RxView.clicks(mBinding.tvWechatPay).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onWechatPayClick();
					}
				});
		
		// Receives the picked photo. Bundles that lack the matching category value are ignored.
		RxBus.getInstance().toObserverable(Bundle.class)
				.compose(bindToLifecycle())
				.subscribe(new Action1<Bundle>() {
					@Override
					public void call(Bundle bundle) {
						String key = bundle.getString(RXBUS_KEY_CATEGORY);
						if(RXBUS_VALUE_CATEGORY_MARK_DETAIL.equals(key)) {
							mCheckItem = (Resource) bundle.getSerializable(RXBUS_KEY_RESOURCE);
							// Swaps the add placeholder for the chosen image, which is loaded from
							// its P2-sized url with a grey placeholder.
							mBinding.ivCover.setVisibility(View.VISIBLE);
							mBinding.ivAddCover.setVisibility(View.INVISIBLE);
							mBinding.tvMarkPhoto.setVisibility(View.INVISIBLE);
							
							PxImageLoader.getSharedInstance()
									.load(ImgUrlUtil.getP2(mCheckItem.getUrl()), mBinding.ivCover, R.color.pxGrey);
						}
					}
				},  new ActionThrowable());
		
		// errCode 0 means paid: a spinner appears and polling starts. -1 is a payment error, and
		// any other code is treated as a cancel.
		mPayListener = resp -> {
			if (resp.errCode == 0) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage("支付完成，稍后跳转至消息窗口，请等待");
				mProgressDialog.show();
				orderPayCheck();
			} else if (resp.errCode == -1) {
				ToastUtil.toast("微信支付出现错误");
			} else {
				ToastUtil.toast("已取消微信支付");
			}
		};
		// The listener is removed in onDestroy.
		PaymentManager.getSharedInstance().register(mPayListener);
	}
	
	/**
	 * Checks in order: photo, then category, then reviewer. The button is then disabled so a
	 * second tap cannot start another request; each later outcome decides whether to re-enable it.
	 */
	private void onWechatPayClick() {
		if(mCheckItem == null) {
			ToastUtil.toast("请选择求点评的作品");
			return;
		}
		if(TextUtils.isEmpty(mKeyPoint)) {
			ToastUtil.toast("请选择作品分类");
			return;
		}
		
		if(mMarkUser == null) {
			return;
		}
		
		mBinding.tvWechatPay.setEnabled(false);
		
		// The price is fetched again so the user never pays a price that differs from the server's
		// current one.
		RestManager.getInstance().getUserInfo(new RestQueryMap("queriedUserId", mMarkUser.getId()))
				.compose(bindToLifecycle())
				.subscribe(new Action1<UserInfoResult>() {
					@Override
					public void call(UserInfoResult userInfoResult) {
						UserInfo userInfo = userInfoResult.getData();
						if(userInfo != null) {
							if(userInfo.getMarkUser() != null) {
								double localPrize = mMarkUser.getPrize();
								double remotePrize = userInfo.getMarkUser().getPrize();
								// Local 9.9 and remote 9.9 leads to payment; both 0 leads to the
								// free request; local 9.9 and remote 12 only redraws the price, so
								// the user must tap again.
								if (localPrize == remotePrize && localPrize > 0) {
									requestMarkPay();
								} else if (localPrize == remotePrize && localPrize == 0) {
									requestMarkAddFree();
								} else {
									changePrize(remotePrize);
								}
							} else {
								mBinding.tvWechatPay.setEnabled(true);
							}
						} else {
							mBinding.tvWechatPay.setEnabled(true);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(mBinding.tvWechatPay != null) {
							mBinding.tvWechatPay.setEnabled(true);
						}
					}
				});
	}
	
	/**
	 * Returns an empty map if the resource id, reviewer id or category is empty. leaveMessage is
	 * added only when the description box is non-empty.
	 */
	private RestQueryMap buildQueryMap() {
		final String markUserId = mMarkUser.getId();
		final String resourceId = mCheckItem.getId();
		final String leaveMessage = mBinding.etMarkDescription.getText().toString();
		
		if(TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(markUserId) || TextUtils.isEmpty(mKeyPoint) || mBinding.etMarkDescription == null) {
			return new RestQueryMap();
		} else {
			RestQueryMap queryMap = new RestQueryMap("resourceId", resourceId, "markerId", markUserId, "keyPoints", mKeyPoint);
			if(!TextUtils.isEmpty(leaveMessage)) {
				queryMap.put("leaveMessage", leaveMessage);
			}
			return queryMap;
		}
	}
	
	/**
	 * On status "200" it opens a private-letter chat with the reviewer and closes this screen; any
	 * other status or an error re-enables the button.
	 */
	private void requestMarkAddFree() {
		RestManager.getInstance().getMarkAddFree(buildQueryMap())
				.compose(bindToLifecycle())
				.subscribe(new Action1<JSONObject>() {
					@Override
					public void call(JSONObject jsonObject) {
						if("200".equals(jsonObject.getString("status"))) {
							MessageSiteActivity.startInstance(MarkDetailActivity.this, MessageSiteActivity.makeArgsPrivateLetter(mMarkUser.getId(), mMarkUser.getNickName()));
							finish();
						} else {
							mBinding.tvWechatPay.setEnabled(true);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						mBinding.tvWechatPay.setEnabled(true);
					}
				});
	}
	
	/**
	 * Storing the new prize means the next tap compares against it, so a repeat tap with an
	 * unchanged server price goes ahead.
	 */
	private void changePrize(double remotePrize) {
		ToastUtil.toast("点评人已修改价格，正在更新页面");
		if(mBinding.tvWechatPay != null && mBinding.tvPrize != null) {
			mBinding.tvWechatPay.setEnabled(true);
			mMarkUser.setPrize(remotePrize);
			if(remotePrize > 0) {
				mBinding.tvPrize.setText("￥" + remotePrize);
				mBinding.tvWechatPay.setText("微信支付");
			} else {
				mBinding.tvPrize.setText("￥0.0");
				mBinding.tvWechatPay.setText("求点评");
			}
		}
	}
	
	/**
	 * WeChat must be installed and report a supported API level before an order is created.
	 */
	private void requestMarkPay() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		if(!msgApi.isWXAppInstalled()) {
			ToastUtil.toast("未安装微信");
		} else if(msgApi.getWXAppSupportAPI() < 0x22000001) {
			// Installed WeChat API level is too old to support payment
			ToastUtil.toast("当前微信版本不支持支付");
		} else {
			// The unified order returns the signed fields that the WeChat client needs to start
			// payment.
			RestManager.getInstance().getMarkUnifiedOrder(buildQueryMap())
					.compose(bindToLifecycle())
					.subscribe(new Action1<WeChatPayInfoResult>() {
						@Override
						public void call(WeChatPayInfoResult weChatPayInfoResult) {
							if("200".equals(weChatPayInfoResult.getStatus())) {
								if(mBinding.tvWechatPay != null) {
									weChatPay(msgApi, weChatPayInfoResult.getData());
									// The button is re-enabled as soon as the request is handed to
									// WeChat; the outcome arrives later through mPayListener.
									mBinding.tvWechatPay.setEnabled(true);
								}
							} else {
								mBinding.tvWechatPay.setEnabled(true);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if(mBinding.tvWechatPay != null) {
								mBinding.tvWechatPay.setEnabled(true);
							}
						}
					});
		}
	}
	
	/**
	 * Copies the server's signed fields into a PayReq, with the fixed packageValue "Sign=WXPay"
	 * that WeChat app payments use. Any exception is only logged.
	 */
	private void weChatPay(IWXAPI msgApi, WeChatPayInfo weChatPayInfo) {
		try {
			msgApi.registerApp(weChatPayInfo.getAppid());
			PayReq request = new PayReq();
			request.appId = weChatPayInfo.getAppid();
			request.partnerId = weChatPayInfo.getPartnerid();
			request.prepayId = weChatPayInfo.getPrepay();
			request.nonceStr = weChatPayInfo.getNoncestr();
			request.timeStamp = weChatPayInfo.getTimestamp();
			request.packageValue = "Sign=WXPay";
			request.sign = weChatPayInfo.getSign();
			ToastUtil.toast("正在调起支付");
			// Saved before sendReq, so the order id is already set when the pay listener calls
			// orderPayCheck.
			mOutTradeNo = weChatPayInfo.getOutTradeNo();
			msgApi.sendReq(request);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.r("----e---" + e.toString());
		}
	}
	
	/**
	 * Status "200" leads to paySuccess; any other status waits one second through timeDelay and
	 * checks again. This repeats until success or an error, and an error dismisses the spinner.
	 */
	private void orderPayCheck() {
		if(!TextUtils.isEmpty(mOutTradeNo)) {
			RestManager.getInstance().getMarkOrderPayCheck(new RestQueryMap("orderId", mOutTradeNo))
					.compose(bindToLifecycle())
					.subscribe(new Action1<JSONObject>() {
						@Override
						public void call(JSONObject jsonObject) {
							if("200".equals(jsonObject.getString("status"))) {
								paySuccess();
							} else {
								timeDelay();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if(mProgressDialog != null) {
								mProgressDialog.dismiss();
								ToastUtil.toast("不知道哪里出问题了");
							}
						}
					});
		}
	}
	
	/**
	 * The timer fires off the main thread, so the result is moved back to it. bindToLifecycle
	 * stops the polling loop when the screen is destroyed.
	 */
	private void timeDelay() {
		Observable.timer(1000, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						orderPayCheck();
					}
				}, new ActionThrowable());
	}
	
	/**
	 * Waits one more second, dismisses the spinner, then opens the chat with the reviewer and
	 * finishes.
	 */
	private void paySuccess() {
		Observable.timer(1000, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindToLifecycle())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						if(mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if(mMarkUser != null) {
							MessageSiteActivity.startInstance(MarkDetailActivity.this, MessageSiteActivity.makeArgsPrivateLetter(mMarkUser.getId(), mMarkUser.getNickName()));
							finish();
						}
					}
				}, new ActionThrowable());
	}
	
	/**
	 * Removes the payment listener so PaymentManager stops calling back into this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PaymentManager.getSharedInstance().removeListener();
	}
}
