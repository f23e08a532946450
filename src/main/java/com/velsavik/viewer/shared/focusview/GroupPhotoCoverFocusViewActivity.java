/*
 * Shows a full-screen cover view for a photo group: a blurred background image, the cover picture,
 * the group's photo count, and a draggable bottom sheet with attribution, title and description.
 * Callers start it through startInstance or VoidBuilder, which put a ResourceDetail into the
 * intent. initView reads it back, sets up the bottom sheet, loads the cover bitmap and fills the
 * attribution views through updateAttribution. dispatchTouchEvent decides for each touch whether
 * the PullBackLayout may drag the screen away and whether the fling detector may expand or
 * collapse the sheet. The sheet callback fades, moves and toggles views as the sheet moves, and
 * the PullBackLayout callbacks fade the backdrop and finish the activity when a pull completes.
 */
package com.velsavik.viewer.shared.focusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityGroupPhotoCoverFocusViewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.FullscreenFlags;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ooo.oxo.library.widget.PullBackLayout;

public class GroupPhotoCoverFocusViewActivity extends DataBindingBaseActivity<ActivityGroupPhotoCoverFocusViewBinding> implements
		PullBackLayout.Callback {

	private static final String CLASS_NAME = "com.velsavik.viewer.shared.focusview.GroupPhotoCoverFocusViewActivity";
	/**
	 * The key is prefixed with the full class name so it cannot clash with other extras in the
	 * same bundle.
	 */
	private static final String KEY_RESOURCE_DETAIL = CLASS_NAME + ".KEY_RESOURCE_DETAIL";

	/**
	 * Duration in milliseconds of the fade animations in showAttribution and hideAttribution.
	 */
	private static final int ANIMATION_DURATION = 200;
	//滑动到顶部是，y大于此值时，表示滑动意图有效
	private static final float SWIPE_UP_THRESHOLD = 150;
	private static final int SCREEN_EDGE_IGNORE_PIXELS = 50;
	/**
	 * Read by dispatchTouchEvent and the fling listener; while true, neither of them changes
	 * pull-back or sheet state.
	 */
	private boolean mZoomedIn = false;
	/**
	 * Kept by the portrait scroll listener: true only while the sheet's NestedScrollView is
	 * scrolled to its top (scrollY == 0).
	 */
	private boolean isBottomSheetOnTop = true;
	/**
	 * Raw Y of a tracked touch-down, or -1 when no down is being tracked; dispatchTouchEvent
	 * resets it to -1 on ACTION_UP.
	 */
	private float mActionDownY = -1;

	private ResourceDetail mResourceDetail;
	private boolean mIsPortraitOrientation;

	private BottomSheetBehavior mBottomSheetBehaviour;
	private GestureDetectorCompat mDetector;
	private int mDeviceHeight;
	/**
	 * Measured height of rlGroupPhoto, set on its first layout in portrait; until then it is 0, so
	 * onSlide moves the group photo by nothing.
	 */
	private float mMaxViewPagerHeight;


	/**
	 * Entry point for the fluent builder; nothing starts until VoidBuilder.build is called.
	 */
	public static VoidBuilder builder() {
		return new VoidBuilder();

	}

	public static void startInstance(Context context, Fragment fragment, Activity activity, ResourceDetail resourceDetail) {

		Intent intent;
		// The first non-null of activity, fragment and context builds the intent; if all three are
		// null nothing starts.
		if (activity != null) {
			intent = new Intent(activity, GroupPhotoCoverFocusViewActivity.class);
		} else if (fragment != null) {
			intent = new Intent(fragment.getActivity(), GroupPhotoCoverFocusViewActivity.class);
		} else if (context != null) {
			intent = new Intent(context, GroupPhotoCoverFocusViewActivity.class);
		} else {
			return;
		}
		// The ResourceDetail is wrapped in its own Bundle stored under KEY_REST_BINDER, and
		// initView reads it back from the bundle it is given.
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_RESOURCE_DETAIL, resourceDetail);
		intent.putExtra(KEY_REST_BINDER, bundle);

		if (activity != null) {
			activity.startActivity(intent);
		} else if (fragment != null) {
			fragment.startActivity(intent);
		} else {
			// A context that is neither an Activity nor a Fragment needs FLAG_ACTIVITY_NEW_TASK
			// for Android to start an activity from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void beforeSetContentView() {
		super.beforeSetContentView();
		// Runs before the layout is set, so the window is already fullscreen when the content is
		// first drawn.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void initView(@Nullable Bundle parms) {
		mResourceDetail = (ResourceDetail) parms.getSerializable(KEY_RESOURCE_DETAIL);
		// Orientation is read once here; the sheet setup, touch handling and slide effects branch
		// on this flag for the rest of the activity's life.
		mIsPortraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		mBinding.pullBackLayout.setCallback(this);
		mDetector = new GestureDetectorCompat(this, new BottomSheetScrollGestureListener());

		mDeviceHeight = MeasUtils.getDeviceHeight(this);
		// onPull(0) sets the container background to full opacity and the background and blur
		// views to alpha 1 before any pull happens.
		onPull(0);

		// Must run before updateAttribution, whose description layout listener changes the peek
		// height of the behavior created here.
		setupBottomSheetBehavior();

		// Both blurring views blur the same rlBlur source, so each needs an invalidate whenever a
		// new bitmap lands in ivBackground.
		mBinding.blurringView.setBlurredView(mBinding.rlBlur);
		mBinding.blurringViewBottom.setBlurredView(mBinding.rlBlur);
		startArrowAnimation();
		// A local cover file, if set, is decoded from disk at 600x600; otherwise the remote P4
		// variant of the photo URL is loaded at the same size. Either bitmap goes into both the
		// cover and the background.
		if(!TextUtils.isEmpty(mResourceDetail.getLocalFileCoverUrl())){
			File file = new File(mResourceDetail.getLocalFileCoverUrl());
			PxImageLoader.getSharedInstance().loadWithCallback(this, Uri.fromFile(file), 600, 600, new ImageLoader.OnBitmapLoadCallback(){
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					mBinding.ivCover.setImageBitmap(bitmap);
					mBinding.ivBackground.setImageBitmap(bitmap);
					mBinding.blurringView.invalidate();
					mBinding.blurringViewBottom.invalidate();
				}
			});
		}else{
			PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(mResourceDetail.getUrl()), 600, 600, new ImageLoader.OnBitmapLoadCallback() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					mBinding.ivCover.setImageBitmap(bitmap);
					mBinding.ivBackground.setImageBitmap(bitmap);
					mBinding.blurringView.invalidate();
					mBinding.blurringViewBottom.invalidate();
				}
			});
		}
		// Label with the number of photos in the group, taken from the size of the photos list.
		mBinding.tvGroupPhotoCount.setText("共" + mResourceDetail.getPhotos().size() + "张");

		updateAttribution(mResourceDetail);

		mBinding.focusViewPhotoDetail.bindDetailForSinglePhoto(mResourceDetail);
	}

	@Override
	protected void initListener() {
		super.initListener();

		// Each click stream is throttled to its first event per second, so double taps cannot open
		// the same screen or run the same action twice.
		RxView.clicks(mBinding.focusViewCloseButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(aVoid -> finish(), new ActionThrowable());

		RxView.clicks(mBinding.flGroupPhoto)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(aVoid -> {
					// Opens the group photo preview at index 0, the first photo.
					GroupPhotoFocusViewPreviewActivity.startInstance(this, mResourceDetail, 0);
				}, new ActionThrowable());

		RxView
				.clicks(mBinding.photoDescriptionMoreButton)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(aVoid -> toggleDescription(), new ActionThrowable());

		RxView
				.clicks(mBinding.ivArrowDown)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(aVoid -> mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED), new ActionThrowable());

		// A single tap on the photo shows or hides the app bar and attribution together through
		// toggleUI.
		mBinding.photoView.setSingleTapListener(this::toggleUI);
	}

	/**
	 * Fades the chrome out when a pull-back drag begins; onPullCancel fades it back in if the drag
	 * is let go early.
	 */
	@Override
	public void onPullStart() {
		mBinding.appBarLayout.animate().alpha(0);
		mBinding.focusViewBottomSheet.animate().alpha(0);
		if (!mIsPortraitOrientation) {
			mBinding.focusViewAttribution.viewAttribution.setAlpha(0);
		}
	}

	@Override
	public void onPull(float progress) {
		// Progress is tripled and capped at 1, so the backdrop is fully clear after a third of the
		// pull. Example: progress 0.2 becomes 0.6, and the background alpha becomes (int)(255 *
		// 0.4) = 102.
		progress = Math.min(1f, progress * 3f);
		ColorDrawable background = (ColorDrawable) mBinding.focusViewContainer.getBackground();
		// mutate() keeps this alpha change from reaching other views that share the same
		// ColorDrawable state.
		background.mutate();
		background.setAlpha((int) (0xff * (1f - progress)));
		mBinding.ivBackground.setAlpha(1 - progress);
		mBinding.blurringView.setAlpha(1 - progress);
		mBinding.blurringView.invalidate();
	}

	@Override
	public void onPullCancel() {
		mBinding.appBarLayout.animate().alpha(1);
		mBinding.focusViewBottomSheet.animate().alpha(1);
		if (!mIsPortraitOrientation) {
			mBinding.focusViewAttribution.viewAttribution.setAlpha(1);
		}
	}

	/**
	 * A finished pull closes the activity.
	 */
	@Override
	public void onPullComplete() {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_group_photo_cover_focus_view;
	}

	/**
	 * Fills the attribution bar and the description from the given detail and also replaces
	 * mResourceDetail with it.
	 */
	private void updateAttribution(ResourceDetail photo) {
		mResourceDetail = photo;

		if (mResourceDetail.isUserLikerState()) {
			mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_likeover);
		} else {
			mBinding.focusViewAttribution.ibLike.setImageResource(R.drawable.icon_focus_like);
		}
		// Counts are shown in DecimalFormatUtil's short number form.
		mBinding.focusViewAttribution.tvLikesCount.setText(DecimalFormatUtil.getSimpleNumberString(mResourceDetail.getPictureLikeedCount()));
		if (mResourceDetail.isUserPictureShareState()) {
			mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_blue);
		} else {
			mBinding.focusViewAttribution.ibTranspond.setImageResource(R.mipmap.icon_detail_transpond_white);
		}
		mBinding.focusViewAttribution.tvTranspondCount.setText(DecimalFormatUtil.getSimpleNumberString(mResourceDetail.getUserPictureShareedCount()));
		mBinding.focusViewAttribution.tvCommentCount.setText(DecimalFormatUtil.getSimpleNumberString(mResourceDetail.getCommentCount()));


		// Without uploader info, only the placeholder avatar is shown.
		if (mResourceDetail.getUploaderInfo() != null) {
			PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mResourceDetail.getUploaderInfo().getAvatar()), mBinding.focusViewAttribution.ivAvatar, R.mipmap.ic_avatar_placeholder);
		} else {
			mBinding.focusViewAttribution.ivAvatar.setImageResource(R.mipmap.ic_avatar_placeholder);
		}

		if (!TextUtils.isEmpty(mResourceDetail.getTitle())) {
			mBinding.focusViewAttribution.tvPhotoTitle.setText(HtmlUtil.unescapeHtml(mResourceDetail.getTitle()));
		} else {
			mBinding.focusViewAttribution.tvPhotoTitle.setText("");
		}

		if (mResourceDetail.getUploaderInfo() != null && !TextUtils.isEmpty(mResourceDetail.getUploaderInfo().getNickName())) {
			String name = HtmlUtil.unescapeHtml(mResourceDetail.getUploaderInfo().getNickName());
			// Only portrait adds the "By " prefix to the uploader name.
			if (mIsPortraitOrientation) {
				name = "By " + name;
			}
			mBinding.focusViewAttribution.tvName.setText(name);
		} else {
			mBinding.focusViewAttribution.tvName.setText("");
		}

		// A non-positive upload date counts as unknown and leaves the date blank.
		if (mResourceDetail.getUploadedDate() > 0) {
			mBinding.focusViewAttribution.tvUploadDate.setText(PxDateTimeUtil.getDate(mResourceDetail.getUploadedDate()));
		} else {
			mBinding.focusViewAttribution.tvUploadDate.setText("");
		}

		if (!TextUtils.isEmpty(mResourceDetail.getDescription())) {
			HyperLinkUtil.getInstance(this).interceptALinkAndSetText(mBinding.photoDescriptionDetail, HtmlUtil.unescapeHtml(mResourceDetail.getDescription()));
			// A null movement method means the description does not scroll by itself or follow
			// links on tap.
			mBinding.photoDescriptionDetail.setMovementMethod(null);
			mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.VISIBLE);
			mBinding.photoDescriptionDetail.setVisibility(View.VISIBLE);

			// The text starts collapsed; the listener below reads its line count after the next
			// layout to size the sheet and show or hide the more button.
			mBinding.photoDescriptionDetail.collapse();
			mBinding.photoDescriptionDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so it runs only for the first layout
					// after the text is set.
					mBinding.photoDescriptionDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					Layout layout = mBinding.photoDescriptionDetail.getLayout();
					// Before the text view has been laid out there is no Layout, so nothing is
					// sized on that pass.
					if(layout == null){
						return;
					}
					int lineCount = mBinding.photoDescriptionDetail.getLayout().getLineCount();

					// The more button appears only when the text runs to more than two lines.
					if (lineCount > 2) {

						mBinding.photoDescriptionMoreButton.setVisibility(View.VISIBLE);

					} else {
						mBinding.photoDescriptionMoreButton.setVisibility(View.GONE);
					}
					// One line gives a 257dp peek and two or more give 287dp. Without a
					// description the peek is 200dp (the else branch below).
					if(lineCount == 1) {
						if (mBottomSheetBehaviour != null) {
							mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(257));
						}
					}else if(lineCount > 1){
						if (mBottomSheetBehaviour != null) {
							mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
						}
					}
				}
			});
		} else {
			mBinding.focusViewAttribution.attributionHorizontalDivider.setVisibility(View.INVISIBLE);
			mBinding.photoDescriptionDetail.setVisibility(View.GONE);
			mBinding.photoDescriptionMoreButton.setVisibility(View.GONE);
			if (mBottomSheetBehaviour != null) {
				mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(200));
			}
		}

		// A local cover file is drawn by initView, so the remote background is not loaded.
		if (!TextUtils.isEmpty(mResourceDetail.getLocalFileCoverUrl())) return;
		// For a remote photo the background is loaded again into ivBackground, with a translucent
		// black placeholder. The blur views are invalidated 100 ms after the load so they blur the
		// new image.
		PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(mResourceDetail.getUrl()), mBinding.ivBackground, R.color.translucentBlack6, new ImageLoader.OnImageLoadFinished() {
			@Override
			public void onImageLoaded() {
				mBinding.ivBackground.postDelayed(() -> {
					mBinding.blurringView.invalidate();
					mBinding.blurringViewBottom.invalidate();
				},100);

			}

			@Override
			public void onImageFailed() {

			}
		});

	}

	/**
	 * Hides both parts only when the app bar is visible and the attribution is shown; any mixed
	 * state is treated as hidden, so both are shown.
	 */
	private void toggleUI() {
		boolean shouldHide = (mBinding.appBarLayout.getVisibility() == View.VISIBLE);
		boolean shouldHideAttribution = mBinding.focusViewAttribution.viewAttribution.isShown();
		shouldHide = shouldHide && shouldHideAttribution;

		if (shouldHide) {
			hideAttribution();
			hideAppBarLayout();
		} else {
			showAttribution();
			showAppBarLayout();
		}
	}

	/**
	 * Flips the description between expanded and collapsed, sets the button label to match, and
	 * logs a details event.
	 */
	private void toggleDescription() {
		if (mBinding.photoDescriptionDetail.isExpanded()) {
			mBinding.photoDescriptionDetail.collapse();
			mBinding.photoDescriptionMoreButton.setText(R.string.show_more);
		} else {
			mBinding.photoDescriptionDetail.expand();
			mBinding.photoDescriptionMoreButton.setText(R.string.collapse);
		}
		PxLogUtil.addAliLog("photo-details-describe");
	}

	/**
	 * The view is made VISIBLE at the start of the fade-in, so the alpha animation can be seen
	 * from its first frame.
	 */
	private void showAttribution() {
		mBinding.focusViewAttribution.viewAttribution.animate().setDuration(ANIMATION_DURATION).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						mBinding.focusViewAttribution.viewAttribution.setVisibility(View.VISIBLE);
					}
				});
		mBinding.focusViewBottomSheet.animate().setDuration(ANIMATION_DURATION).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						mBinding.focusViewBottomSheet.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * The attribution becomes INVISIBLE only after its fade-out ends, so it keeps its layout space
	 * and stays on screen while it fades.
	 */
	private void hideAttribution() {
		mBinding.focusViewAttribution.viewAttribution.animate().setDuration(ANIMATION_DURATION).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mBinding.focusViewAttribution.viewAttribution.setVisibility(View.INVISIBLE);
					}
				});
		mBinding.focusViewBottomSheet.animate().setDuration(ANIMATION_DURATION).alpha(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						mBinding.focusViewBottomSheet.setVisibility(View.INVISIBLE);
					}
				});
	}

	/**
	 * The immersive system UI flags are set again on both hide and show, so the status and
	 * navigation bars stay hidden while the app bar toggles.
	 */
	private void hideAppBarLayout() {
		mBinding.appBarLayout.setVisibility(View.INVISIBLE);
		getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
	}

	private void showAppBarLayout() {
		mBinding.appBarLayout.setVisibility(View.VISIBLE);
		getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
	}

	private void setupBottomSheetBehavior() {
		// The pivot is set to the top centre of the group photo area, so any scaling of that area
		// keeps its top edge in place.
		mBinding.rlGroupPhoto.setPivotY(0);
		mBinding.rlGroupPhoto.setPivotX(getResources().getDisplayMetrics().widthPixels / 2);
		mBottomSheetBehaviour = BottomSheetBehavior.from(mBinding.focusViewBottomSheet);
		mBottomSheetBehaviour.setBottomSheetCallback(mBottomSheetBehaviourCallback);
		// Landscape starts with no peek. Portrait peeks 287dp with a description and 222dp
		// without; updateAttribution may replace this once the description is laid out.
		if (!mIsPortraitOrientation) {
			mBottomSheetBehaviour.setPeekHeight(0);
		} else {
			if (mResourceDetail != null && !TextUtils.isEmpty(mResourceDetail.getDescription())) {
				mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(287));
			} else {
				mBottomSheetBehaviour.setPeekHeight(MeasUtils.dpToPx(222));
			}
		}
		mBinding.focusViewBottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mBinding.focusViewBottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// onSlide is not called for a sheet that is already expanded at its first layout,
				// so it is called here with offset 1 to apply the expanded look. Its view argument
				// is not used, so null is passed.
				if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					mBottomSheetBehaviourCallback.onSlide(null, 1);
				}
			}
		});
		if (!mIsPortraitOrientation) {
			mBinding.focusViewBottomSheet.setVisibility(View.INVISIBLE);
			// Landscape hides the sheet and asks for the collapsed state in a posted runnable,
			// which runs after the view is attached and measured.
			mBinding.focusViewBottomSheet.post(new Runnable() {
				@Override
				public void run() {
					mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}
			});
		} else {
			mBinding.focusViewBottomSheet.setVisibility(View.VISIBLE);
			mBinding.rlGroupPhoto.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mMaxViewPagerHeight = mBinding.rlGroupPhoto.getMeasuredHeight();
							// The sheet's height is two thirds of the group photo area's height.
							// Example: 1200 px measured gives an offset of 400 and a sheet of 800
							// px.
							float offsetHeight = mMaxViewPagerHeight / 3f;
							CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBinding.focusViewBottomSheet.getLayoutParams();
							params.height = (int) (mMaxViewPagerHeight - offsetHeight);
							mBinding.focusViewBottomSheet.setLayoutParams(params);
							mBinding.rlGroupPhoto.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					});

			// Portrait only: tracks whether the sheet's content is scrolled to its top, which
			// dispatchTouchEvent and the collapse handler rely on.
			mBinding.focusViewScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
					(v, scrollX, scrollY, oldScrollX, oldScrollY) -> isBottomSheetOnTop = (scrollY == 0));

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// The pull-back drag is allowed only for a single finger while the sheet is not expanded;
		// multi-touch or an expanded sheet turns it off.
		if (!mZoomedIn) {
			if ((event.getPointerCount() == 1) && (mBottomSheetBehaviour.getState() != BottomSheetBehavior.STATE_EXPANDED)) {
				mBinding.pullBackLayout.setEnabled(true);
			} else if (mBinding.pullBackLayout.isEnabled()) {
				mBinding.pullBackLayout.setEnabled(false);
			}
		}


		// A collapsed sheet records the down position only when its raw Y is greater than
		// mDeviceHeight.
		if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (event.getRawY() > mDeviceHeight) {
					mActionDownY = event.getRawY();
				}
			}
		}

		float totalTravel = Math.abs(mActionDownY - event.getRawY());

		// While a recorded down is active, moves shorter than SWIPE_UP_THRESHOLD are used up here
		// and never reach the views. Example: down at raw Y 2000, move to 1900, travel 100 < 150,
		// so the event is consumed.
		if (event.getAction() == MotionEvent.ACTION_MOVE && mActionDownY != -1 && totalTravel < SWIPE_UP_THRESHOLD)
			return true;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mActionDownY != -1) {
				mActionDownY = -1;
				// On release the tracking is cleared. A travel longer than the touch slop but
				// under 150 px is consumed, so a short drag does not also act as a tap or a swipe
				// below.
				if (totalTravel < SWIPE_UP_THRESHOLD && totalTravel > ViewConfiguration.get(this).getScaledTouchSlop())
					return true;
			}
		}

		// The fling detector sees events only in portrait, and only while the sheet is collapsed,
		// or expanded with its content scrolled to the top. Every event still goes on to super.
		if ((mIsPortraitOrientation && (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_COLLAPSED))
				|| (mIsPortraitOrientation && (isBottomSheetOnTop && (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED)))) {
			mDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Regaining focus, for example after a dialog or another activity, clears the system bars
	 * again by reapplying the immersive flags.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(FullscreenFlags.IMMERSIVE_FLAG);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviourCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(@NonNull View bottomSheet, int newState) {
			switch (newState) {
				// On expand the bouncing arrow stops and hides, the chrome is shown, and pull-back
				// is turned off so drags act on the sheet. Portrait also expands the title to 3
				// lines and the description.
				case BottomSheetBehavior.STATE_EXPANDED:
					mBinding.ivArrowDown.clearAnimation();
					mBinding.ivArrowDown.setVisibility(View.GONE);
					showAttribution();
					showAppBarLayout();
					mBinding.pullBackLayout.setEnabled(false);
					if (mIsPortraitOrientation) {
						mBinding.focusViewAttribution.tvPhotoTitle.expand(3);
						mBinding.photoDescriptionDetail.expand();
						mBinding.photoDescriptionMoreButton.setText(R.string.collapse);
					}
					break;
				// On collapse the arrow returns, pull-back is turned back on, and portrait
				// collapses the texts and scrolls the content to the top. That scroll fires the
				// scroll listener, which sets isBottomSheetOnTop back to true.
				case BottomSheetBehavior.STATE_COLLAPSED:
					mBinding.ivArrowDown.setVisibility(View.VISIBLE);
					startArrowAnimation();
					mBinding.pullBackLayout.setEnabled(true);
					if (mIsPortraitOrientation) {
						mBinding.focusViewAttribution.tvPhotoTitle.collapse();
						mBinding.photoDescriptionDetail.collapse();
						mBinding.photoDescriptionMoreButton.setText(R.string.show_more);
						if (!isBottomSheetOnTop) {
							mBinding.focusViewScrollView.scrollTo(0, 0);
						}
					}
					break;
			}
		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) {
			// Maps slide offset 0..1 to alpha 0.5..1; landscape uses it so the details never fade
			// below half opacity.
			float alpha = 0.5f + (0.5f * slideOffset);
			// For Photo title and description

			if (mIsPortraitOrientation) {
				// Portrait moves the group photo area up by at most a quarter of its height.
				// Example: height 1200 at offset 1 moves it up 300 px, and the bottom blur and
				// details fade in with the offset.
				mBinding.rlGroupPhoto.setTranslationY(-slideOffset * (mMaxViewPagerHeight / 4));

				mBinding.blurringViewBottom.setAlpha(slideOffset);
				mBinding.focusViewPhotoDetail.setAlpha(slideOffset);
			} else {
				// Landscape fades the toolbar out as the sheet rises, using the complement of the
				// offset.
				mBinding.toolbar.setAlpha(1 - slideOffset);
				mBinding.focusViewPhotoDetail.setAlpha(alpha);
			}
		}

	};

	/**
	 * Turns vertical flings into sheet state changes; dispatchTouchEvent feeds it events only in
	 * the portrait cases it allows.
	 */
	class BottomSheetScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (mZoomedIn) {
				return false;
			}
			try {
				// diff is positive when the finger moved up, because screen Y grows downward.
				float diffAbs = Math.abs(e1.getY() - e2.getY());
				float diff = e1.getY() - e2.getY();

				// A fling that moves more sideways than up or down is left to other handlers.
				if (Math.abs(e1.getX() - e2.getX()) > diffAbs) {
					return false;
				}

				// Scroll to more description
				if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					// Example: start Y 800 and end Y 600 give diff 200 > 120; with |velocityY| 500
					// > 200 the sheet expands. The same distance downward collapses it.
					mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
				} else if (-diff > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}
				// Every vertical fling returns true, even one too short or too slow to change the
				// state.
				return true;
			} catch (Exception ignored) {}
			return false;
		}
	}

	/**
	 * Starts the arrow_jump animation on the down arrow; the sheet callback stops it on expand and
	 * calls this again on collapse.
	 */
	private void startArrowAnimation() {
		if (mBinding.ivArrowDown != null) {
			Animation jump = AnimationUtils.loadAnimation(this, R.anim.arrow_jump);
			mBinding.ivArrowDown.startAnimation(jump);
		}
	}

	/**
	 * Collects launch arguments with chained setters. None is required, and build passes them all
	 * straight to startInstance.
	 */
	public static class VoidBuilder {
		private Context context;
		private Fragment fragment;
		private Activity activity;
		private ResourceDetail resourceDetail;

		VoidBuilder() {}

		public VoidBuilder activity(Activity activity) {
			this.activity = activity;
			return this;
		}

		public VoidBuilder context(Context context) {
			this.context = context;
			return this;
		}

		public VoidBuilder fragment(Fragment fragment) {
			this.fragment = fragment;
			return this;
		}

		public VoidBuilder resourceDetail(ResourceDetail resourceDetail) {
			this.resourceDetail = resourceDetail;
			return this;
		}

		public void build() {
			GroupPhotoCoverFocusViewActivity.startInstance(this.context, this.fragment, this.activity, this.resourceDetail);
		}

		@Override
		public String toString() {
			return "GroupPhotoCoverFocusViewActivity.VoidBuilder(context=" + this.context + ", fragment=" + this.fragment + ", activity=" + this.activity + ", resourceDetail=" + this.resourceDetail + ")";
		}
	}



}
