/*
 * Shows and manages one tribe gallery. The activity loads the gallery's detail from the REST layer
 * into the header view, while a hosted photos fragment lists the photos and takes refresh and
 * layout changes. The gallery and tribe ids travel in a nested bundle from startInstance, survive
 * recreation through onSaveInstanceState, and are read in initData before the fragment and the
 * detail request use them. Header taps, toolbar items, pull-to-refresh and RxBus events end in a
 * detail reload or a fragment call, and results from the picker, comment and edit screens return
 * through onActivityResult.
 */
package com.velsavik.viewer.tribe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.galleries.EditGalleryFragment;
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment;
import com.ixnoto.viewer.shared.users.UserFollowFragment;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.comments.CommentsActivity;
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity;
import com.velsavik.viewer.tribe.view.TribeManageGalleryHeaderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the edit-fragment change listener so that a change made there can ask for a detail
 * reload through upDateGallery.
 */
public class TribeManageGalleryActivity extends BaseActivity implements EditGalleryFragment.EditGalleryFragmentChangListener {
	/**
	 * A result with this code must carry SELECT (1 sets the photo as cover, 2 deletes it) and
	 * GET_IMAGEID; onActivityResult acts on both.
	 */
	public static final int REQUEST_CODE = 1212;
	public static final int REQUEST_CODE_COMMENT = 1213;
	public static final int REQUEST_CODE_EDIT = 1214;
	private static final String CLASS_NAME = TribeManageGalleryActivity.class.getName();
	/**
	 * Key under which the ids bundle is nested, both in the launch intent and in saved state, so
	 * onCreate reads either source the same way.
	 */
	private static final String KEY_REST_BINDER = CLASS_NAME + ".USER_REST_BINDER";
	public static final String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
	public static final String SELECT = CLASS_NAME + ".SELECT";
	public static final String GET_IMAGEID = CLASS_NAME + ".IMAGEID";
	/**
	 * Sharing and publishing both need the gallery's photo count (getSetSetCount) to be at least
	 * this value.
	 */
	private static final int MIN_GALLERY_COUNT = 2;
	/**
	 * Privacy code compared with the detail's privacy and with the header's publish callback; a
	 * match takes the private branch in edit, share and publish.
	 */
	private static final int SELF = 2;
	@BindView(R.id.gallery_header)
	TribeManageGalleryHeaderView mGalleryHeaderView;
	@BindView(R.id.appBar)
	AppBarLayout mAppBarLayout;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.toolbar)
	Toolbar mTopToolbar;
	/**
	 * Holds KEY_GALLERY_ID and KEY_TRIBE_ID; it is written back in onSaveInstanceState.
	 */
	private Bundle restBundle;
	/**
	 * Holds the most recent detail request; each reload overwrites it.
	 */
	private Subscription subscription;
	private Subscription mRefreshSubscription;
	private Subscription mRxBusSubscription;
	private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
	/**
	 * Layout choice passed to the fragment's setCategory: true for aspect-ratio, false for linear.
	 * It is reapplied after a cover change.
	 */
	private boolean isAspectratio = true;
	private TribeManageGalleryPhotosFragment mGalleryPhotosFragment;
	/**
	 * Last detail received from the server; null until the first response with data, and most
	 * actions return early while it is null.
	 */
	private ResourceDetail mResourceDetail;
	private String mGalleryId;
    private String mTribeId;
	private Unbinder mUnbinder;
	/**
	 * Forwards each header action to the matching activity method; onPublishClick turns the
	 * privacy code into the boolean that onClickPublish expects.
	 */
	TribeManageGalleryHeaderView.GalleryHeaderViewListener galleryHeaderViewListener = new TribeManageGalleryHeaderView.GalleryHeaderViewListener() {
		@Override
		public void onAspectRatioClick() {
			onClickAspectRatio();
		}

		@Override
		public void onLinearClick() {
			onClickLinear();
		}

		@Override
		public void onPlayClick() {
			onAutoPlay();
		}

		@Override
		public void onShareClick() {
			onClickShare();
		}

		@Override
		public void goPictureLike(String photoId) {
			goToPictureLikeeds(photoId);
		}

		@Override
		public void goToTranspond(String galleryId, int count) {
			goToTranpondList(galleryId,count);
		}

		@Override
		public void onCommentClick() {
			onClickComment();
		}

		@Override
		public void onPublishClick(int privacy) {
			// Example: privacy 2 equals SELF, so onClickPublish(true) runs and only shows the
			// cannot-change toast.
			onClickPublish(privacy==SELF);
		}
	};

	/**
	 * Both ids go into a nested bundle under KEY_REST_BINDER, which onCreate reads back with
	 * getBundleExtra.
	 */
	public static void startInstance(Context context, String galleryId,String tribeId) {
		Intent intent = new Intent(context, TribeManageGalleryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_GALLERY_ID, galleryId);
		bundle.putString(KEY_TRIBE_ID, tribeId);
		intent.putExtra(KEY_REST_BINDER, bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe_manage_gallery);
		mUnbinder = ButterKnife.bind(this);
		// Saved state is preferred over the intent so a recreated activity keeps its ids;
		// restBundle must be set before initData reads it.
		if (savedInstanceState != null)
			restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
		else
			restBundle = getIntent().getBundleExtra(KEY_REST_BINDER);
		// Pull-to-refresh only while the app bar is fully expanded
		mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The offset is negative once the bar scrolls up. For example, at -50 the swipe
				// stays disabled until the offset returns to 0.
				mRefreshLayout.setEnabled(verticalOffset == 0);
			}
		};
		mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
		// Order matters: initData sets the ids that the fragment and the detail request use, and
		// setupPhotosFragment assigns the fragment that the refresh and RxBus handlers call.
		initData();
		setupTopToolbar();
		setupPhotosFragment(savedInstanceState);
		subscribeObservers();
		loadDataGalleryDetails();
	}

	private void initData() {
		mGalleryId = restBundle.getString(KEY_GALLERY_ID);
        mTribeId = restBundle.getString(KEY_TRIBE_ID);
		mGalleryHeaderView.setGalleryHeaderViewListener(galleryHeaderViewListener);
	}

	/**
	 * Fetches the detail by gallery id, stops the refresh spinner and rebinds the header. A
	 * response with null data keeps the previous detail, which is null if no load has succeeded
	 * yet.
	 */
	private void loadDataGalleryDetails() {
        RestQueryMap params = new RestQueryMap("galleryId", mGalleryId);
		subscription = RestManager.getInstance()
				.getGalleryDetail(params)
				.subscribe(new Action1<com.velsavik.core.rest.DataResponse<ResourceDetail>>() {
					@Override
					public void call(com.velsavik.core.rest.DataResponse<ResourceDetail> responseJsonResult) {
						// These views are set to null by unbind, and the response can arrive after
						// onDestroy.
						if (mRefreshLayout != null)
							mRefreshLayout.setRefreshing(false);
						if (responseJsonResult.getData() != null) {
							mResourceDetail = responseJsonResult.getData();
						}
						if (mGalleryHeaderView != null)
							mGalleryHeaderView.bind(mResourceDetail);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// On error a failure toast is shown and the existing detail is kept.
						throwable.printStackTrace();
						ToastUtil.toast("获取作品信息失败");
					}
				});
	}

	/**
	 * On first creation a new photos fragment is added for both ids. After recreation the
	 * FragmentManager has already restored it, so it is only looked up by container id, which
	 * avoids adding a second copy.
	 */
	private void setupPhotosFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.gallery_fragment_container, mGalleryPhotosFragment = TribeManageGalleryPhotosFragment.newInstance(TribeManageGalleryPhotosFragment
                            .makeArgs(mGalleryId,mTribeId)),
                    null);
            transaction.show(mGalleryPhotosFragment).commit();
        } else {
            mGalleryPhotosFragment = (TribeManageGalleryPhotosFragment) fragmentManager.findFragmentById(R.id.gallery_fragment_container);
        }
	}

	private void subscribeObservers() {
		// Each pull-to-refresh reloads the detail, resets the layout to aspect-ratio and hands the
		// refresh layout to the fragment's setRefresh.
		mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout)
				.subscribe(new Action1<Integer>() {
					@Override
					public void call(Integer integer) {
                        loadDataGalleryDetails();
                        onClickAspectRatio();
                        mGalleryPhotosFragment.setRefresh(mRefreshLayout);
					}
				});
		// Listens for Bundle events on the shared bus. The detail-update and
		// add-to-tribe-gallery-finished operations both reload the detail and the photos, other
		// operations are ignored, and errors go to ActionThrowable.
		mRxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class)
				.subscribe(new Action1<Bundle>() {
					@Override
					public void call(Bundle bundle) {
						if ("updateGalleryDetail".equals(bundle.getString("operation"))) {
							loadDataGalleryDetails();
                            mGalleryPhotosFragment.setRefresh(mRefreshLayout);
						}else if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(bundle.getString("operation"))) {
                            loadDataGalleryDetails();
                            mGalleryPhotosFragment.setRefresh(mRefreshLayout);
                        }
					}
				}, new ActionThrowable());

	}

	/**
	 * Called from onDestroy; it relies on onCreate having run subscribeObservers and
	 * loadDataGalleryDetails, which set all three subscriptions.
	 */
	private void unsubscribeObservers() {
		mRxBusSubscription.unsubscribe();
		subscription.unsubscribe();
		mRefreshSubscription.unsubscribe();
		mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
	}

	private void setupTopToolbar() {
        mTopToolbar.setNavigationIcon(R.drawable.btn_back_normal);
        mTopToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_detail_more_white));
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
        // Edit opens the gallery editor and edit_photo opens the ordering screen. Other ids return
        // false so the click is not consumed, and every branch records the tap.
        mTopToolbar.inflateMenu(R.menu.menu_tribe_manage_gallery);
        mTopToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.menu_item_edit:
						onClickEdit();
						SensorsDataAutoTrackHelper.trackMenuItem(item);
						return true;
					case R.id.menu_item_edit_photo:
						onClickEditOrder();
						SensorsDataAutoTrackHelper.trackMenuItem(item);
						return true;
					default:
						SensorsDataAutoTrackHelper.trackMenuItem(item);
						return false;
				}
			}
		});
	}

	/**
	 * Opens the editor for REQUEST_CODE_EDIT with the uploader, title, description, tags, privacy
	 * flags and photo count. A successful edit then finishes this screen.
	 */
	private void onClickEdit() {
		if (mResourceDetail != null) {
			boolean isPrivate = mResourceDetail.getPrivacy()== SELF;
            CreateTribeManageGalleryActivity.startForResultInstance(this, REQUEST_CODE_EDIT, CreateTribeManageGalleryActivity
                    .makeArgs(mResourceDetail.getUploaderId(), mGalleryId, mResourceDetail.getTitle(),
							mResourceDetail.getDescription(), mResourceDetail.getTags(), mResourceDetail.getPrivacy() == SELF, isPrivate, mResourceDetail
									.getSetSetCount()));
		}
	}

	/**
	 * Passes the cover's base URL to the ordering screen; nothing happens before the detail has
	 * loaded.
	 */
	private void onClickEditOrder() {
		if (mResourceDetail == null)
			return;
        TribeManageGalleryOrderActivity.startInstance(this, mGalleryId, mResourceDetail.getUrl().getBaseUrl());
	}

	/**
	 * Started for a result so that the returned comment count can update the model and the header.
	 */
	private void onClickComment() {
		if (mResourceDetail != null) {
			CommentsActivity.startInstance(this,CommentsActivity.makeArgs(CommentsActivity
					.VALUE_CATEGORY_GALLERY, mResourceDetail.toResource(), mResourceDetail.getCommentCount()), REQUEST_CODE_COMMENT);
		}

	}

	/**
	 * Checks run in order: detail loaded, a private gallery may be shared only by its uploader,
	 * then at least MIN_GALLERY_COUNT photos. Example: a public gallery with 1 photo stops at the
	 * count check.
	 */
	private void onClickShare() {
		if(mResourceDetail == null)
			return;
		if ("private".equals(mResourceDetail.getOpenState()) && !User.isCurrentUserId(mResourceDetail.getUploaderInfo().getId())) {
			ToastUtil.toast("私有作品不可分享哦~");
			return;
		}
		if(mResourceDetail.getSetSetCount()< MIN_GALLERY_COUNT) {
			ToastUtil.toast("影集里的照片数量太少啦，至少2张才能分享哦~");
			return;
		}
		String shareUrl;
		// When privacy equals SELF and refer is non-empty, the link is the base URL plus refer
		// plus "?swipe=1"; otherwise the share path template is filled with the gallery id.
		if (mResourceDetail.getPrivacy()==SELF && !TextUtils.isEmpty(mResourceDetail.getRefer())) {
			shareUrl = RestManager.getBaseUrl() + mResourceDetail.getRefer() + "?swipe=1";
		} else {
			shareUrl = String.format(ShareLinkUtil.getShareSetPath(), mResourceDetail.getId());
		}

        // An empty description falls back to fixed text; the title and description are
        // HTML-unescaped before they go to the share dialog.
        String desc = TextUtils.isEmpty(mResourceDetail.getDescription()) ? "这个影集里收录的作品已经棒到让作者无法用语言描述了。" : HtmlUtil.unescapeHtml(mResourceDetail.getDescription());
        ShareDialogActivity.newInstance(this,ShareDialogActivity.makeArgsSet(HtmlUtil.unescapeHtml(mResourceDetail.getTitle())
                , desc, ImgUrlUtil.getP2(mResourceDetail.getUrl()), shareUrl, shareUrl, toPhotoItem(mResourceDetail),""));
	}

	/**
	 * Converts through a Gson round trip: fields whose JSON names exist in Resource are copied,
	 * and the others are dropped.
	 */
	private Resource toPhotoItem(ResourceDetail resourceDetail) {
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(resourceDetail, ResourceDetail.class);
		return gson.fromJson(json, Resource.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// Both branches act only on status "200". Select 1 sets the cover, then refreshes and
		// reapplies the current layout. Select 2 deletes through deleteIds, removes the photo
		// locally and refreshes. Any other select does nothing.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
			int select = data.getIntExtra(SELECT,0);
			final String photoId = data.getStringExtra(GET_IMAGEID);
			if(select==1){
				RestQueryMap restQueryMap = new RestQueryMap("galleryId", mGalleryId,"photoId",photoId);
				RestManager.getInstance().getGallayCover(restQueryMap)
						.subscribe(new Action1<JSONObject>() {
							@Override
							public void call(JSONObject jsonObject) {
								if("200".equals(jsonObject.getString("status"))){
									mGalleryPhotosFragment.setRefresh(mRefreshLayout);
									mGalleryPhotosFragment.setCategory(isAspectratio);
									ToastUtil.toast("设置成功");
								}
							}
						},new ActionThrowable());
			}else if(select==2){
				 RestQueryMap restQueryMap = new RestQueryMap("galleryId", mGalleryId, "deleteIds", photoId);
				 RestManager.getInstance().getGalleryUploadPics(restQueryMap)
						 .subscribe(new Action1<JSONObject>() {
							 @Override
							 public void call(JSONObject jsonObject) {
								 if("200".equals(jsonObject.getString("status"))){
									 mGalleryPhotosFragment.deletePhoto(photoId);
									 mGalleryPhotosFragment.setRefresh(mRefreshLayout);
								 }
							 }
						 },new ActionThrowable());
			}
		} else if(requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK && data != null) {
			int commentCount = CommentsActivity.getIntentCommentCount(data);
			// The model and the header are both updated so a later comment screen starts from the
			// new count. Recreated meanwhile (a rotation), the screen may not hold its details yet;
			// their reload brings the count.
			if (mResourceDetail != null)
				mResourceDetail.setCommentCount(commentCount);
			mGalleryHeaderView.setCommentCount(commentCount);
		}else if(requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK ) {
			// A successful edit closes this screen instead of reloading it.
			finish();
		}
	}


	@Override
	public void upDateGallery() {
		loadDataGalleryDetails();
	}

	public void onAutoPlay() {
        if(mGalleryPhotosFragment!=null)
            mGalleryPhotosFragment.onAutoPlay();
    }

	/**
	 * The flag changes only when the fragment exists, so isAspectratio always equals the value the
	 * fragment last received.
	 */
	public void onClickAspectRatio() {
		if (mGalleryPhotosFragment != null) {
			isAspectratio = true;
			mGalleryPhotosFragment.setCategory(isAspectratio);
		}
	}

	public void onClickLinear() {
		if (mGalleryPhotosFragment != null) {
			isAspectratio = false;
			mGalleryPhotosFragment.setCategory(isAspectratio);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (restBundle != null)
			outState.putBundle(KEY_REST_BINDER, restBundle);
	}

	@Override
	public void onDestroy() {
		// Subscriptions and the offset listener are released before unbinding, so their callbacks
		// stop before the views are cleared.
		super.onDestroy();
		unsubscribeObservers();
		mUnbinder.unbind();
	}


	/**
	 * Shows PictureLikeedsFragment for the photo as a dialog.
	 */
	private void goToPictureLikeeds(String photoId) {
		PictureLikeedsFragment.newInstance(photoId).show(getSupportFragmentManager(), null);
	}

	/**
	 * Shows UserFollowFragment in its KEY_CATEGORY_TRANPOND mode for this gallery and count.
	 */
	private void goToTranpondList(String galleryId,int count) {
		UserFollowFragment.newInstance(UserFollowFragment
				.makeArgs(UserFollowFragment.KEY_CATEGORY_TRANPOND,galleryId,count))
				.show(getSupportFragmentManager(), null);
	}

	/**
	 * Offered only when not private and the gallery holds at least MIN_GALLERY_COUNT photos.
	 * Confirming calls onSaveEdit; cancelling only records the tap.
	 */
	public void onClickPublish(boolean isPrivate) {
		if(!isPrivate){
			if (mResourceDetail.getSetSetCount()<MIN_GALLERY_COUNT){
				ToastUtil.toast("影集里的照片数量太少啦，至少2张才能公开哦~");
				return;
			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.hint_title)
					.setMessage(R.string.confirm_publish_today_set)
					.setPositiveButton(R.string.sure_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							onSaveEdit();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
						}
					}).create().show();
		}else {
			ToastUtil.toast("影集已经发布，不可以更改");
		}
	}

	/**
	 * Publishes by tribe id, not gallery id. Status "200" shows success and closes the screen; any
	 * other status shows the server's message.
	 */
	private void onSaveEdit() {
		RestQueryMap params = new RestQueryMap("tribeId", mTribeId);
		RestManager.getInstance().tribeAdminV4Publish(params)
				.subscribe(new Action1<JSONObject>() {
					@Override
					public void call(JSONObject jsonObject) {
						if("200".equals(jsonObject.getString("status"))){
							ToastUtil.showToast(R.string.publish_success);
							finish();
						}else {
							ToastUtil.toast(jsonObject.getString("message"));
						}
					}
				},new ActionThrowable());
	}
}
