/*
 * Lets the user share just-uploaded photos to the community with optional tribes, a category and a
 * visibility setting, then moves on to a licensing web page. Arguments carry either a single
 * creative photo id or an editor photo list, plus a qualified flag. Row taps open pickers whose
 * results come back through onActivityResult or a fetched category popup, and each result updates
 * one field. The share button packs those fields into a ShareRequest. A successful share, or the
 * toolbar Skip item, opens the web view with the user's access token and finishes the host
 * activity.
 */
package com.velsavik.viewer.creatorstudio.sign;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSignShareBinding;
import com.ixnoto.viewer.uploadphoto.addtribe.PhotoAddTribeActivity;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.BaseResponse;
import com.velsavik.core.rest.Credentials;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.creatorstudio.Category;
import com.velsavik.sdk.models.creatorstudio.ShareRequest;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.uploadv2.WorksPropertiesFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SignShareFragment extends DataBindingBaseFragment<FragmentSignShareBinding> {

	private static final String CLASS_NAME = SignShareFragment.class.getCanonicalName();
    /**
     * A category value rather than a key, compared against the stored category; any other value is
     * treated as the editor case with a photo list.
     */
    public static final String KEY_CATEGORY_CREATIVE = CLASS_NAME + ".KEY_CATEGORY_CREATIVE";
    public static final String KEY_CATEGORY_EDITOR = CLASS_NAME + ".KEY_CATEGORY_EDITOR";
	private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CREATIVE_PHOTO_ID = CLASS_NAME + ".KEY_CREATIVE_PHOTO_ID";
    public static final String KEY_EDITOR_PHOTO_IDS = CLASS_NAME + ".KEY_EDITOR_PHOTO_IDS";
    public static final String KEY_QUALIFIED = CLASS_NAME + ".KEY_QUALIFIED";
	/**
	 * Request codes for the tribe picker and the visibility screen; onActivityResult uses them to
	 * tell the two results apart.
	 */
	public static final int REQUEST_CODE = 9989;
    public static final int REQUEST_CODE_WORKS_PROPERTIES = 9980;
	/**
	 * Category id for unclassified. It is the default selection and is filtered out of the fetched
	 * list, so it never appears as a choice.
	 */
	private static final String UNCLASSFIED = "0";
	private String mCategory;
    private boolean mQualified;
    private String mPhotoId;
    private ArrayList<String> mPhotoIdList;

    /**
     * Parallel lists: index i of the keys holds the id of the category whose name sits at index i
     * of the values, which is how a popup position maps back to an id.
     */
    private List<String> mListCategoryKey = new ArrayList<>();
    private List<String> mListCategoryValue = new ArrayList<>();

    private String mCategoryId = UNCLASSFIED;
    /**
     * Visibility value sent with the share; setWorksProperties replaces it with what the
     * visibility screen returns.
     */
    private String mOpenState = "profile";
    private ProgressDialog mProgressDialog;
	
	/**
	 * Comma-separated tribe ids from the picker, or null until the picker returns; the names map
	 * is keyed by these ids.
	 */
	private String mTribeIds;
	private Map<String, String> mTribeNamesMap = new HashMap();

	public static SignShareFragment newInstance(Bundle args) {
		SignShareFragment fragment = new SignShareFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Creative form with one photo id. Pair it with KEY_CATEGORY_CREATIVE, since sharePhoto reads
	 * only the single id in that case.
	 */
	public static Bundle makeArgs(String category, String photoId, boolean qualified) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_CATEGORY, category);
		bundle.putString(KEY_CREATIVE_PHOTO_ID, photoId);
        bundle.putBoolean(KEY_QUALIFIED, qualified);
		return bundle;
	}

    /**
     * Editor form with a list of ids. Any category other than the creative value makes sharePhoto
     * read this list, so the list must be supplied.
     */
    public static Bundle makeArgs(String category, ArrayList<String> photoIdList, boolean qualified) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putStringArrayList(KEY_EDITOR_PHOTO_IDS, photoIdList);
        bundle.putBoolean(KEY_QUALIFIED, qualified);
        return bundle;
    }
	
	@Override
	protected void initBundle(Bundle args) {
		super.initBundle(args);
		mCategory = args.getString(KEY_CATEGORY);
        mPhotoId = args.getString(KEY_CREATIVE_PHOTO_ID);
        mPhotoIdList = args.getStringArrayList(KEY_EDITOR_PHOTO_IDS);
        mQualified = args.getBoolean(KEY_QUALIFIED);
	}
	
	@Override
	protected void initListener() {
        RxView.clicks(mBinding.rlContributeTribe)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        contributeTribe();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlCategory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getCommunityCategories();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlOpenState)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showOpenState();
                    }
                }, new ActionThrowable());

        // The one-second throttle guards against double taps before sharePhoto disables the
        // button.
        RxView.clicks(mBinding.btnShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Unqualified works never reach sharePhoto; the user gets a dialog instead
                        // of a request.
                        if (!mQualified) {
                            DialogUtil.showEditPhoto(requireContext(), "作品尺寸过大，社区分享作品需小于50M且边长小于30000px～");
                        } else {
                            sharePhoto();
                        }

                    }
                }, new ActionThrowable());
	}
	
	@Override
	protected void initToolBar() {
		mBinding.topToolbar.inflateMenu(R.menu.menu_sign_share);
		mBinding.topToolbar.setTitle("上传成功");
		mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Skip leaves the same way a successful share does, without sending anything.
				if (item.getItemId() == R.id.menu_item_skip) {
					openSignWebView();
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
					return true;
				}
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
			}
		});
	}

    private void showCategoryList() {
        // No popup is shown when there are no usable categories.
        if (!mListCategoryValue.isEmpty()) {
            String[] categoryList = new String[mListCategoryValue.size()];
            mListCategoryValue.toArray(categoryList);
            new StringListPopupWindow(getActivity(), mBinding.getRoot(), categoryList, new StringListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {
                    mBinding.tvCategory.setText(categoryList[position]);
                    mBinding.tvCategory.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                    // The position indexes both lists, so the shown name and the stored id stay
                    // paired.
                    mCategoryId = mListCategoryKey.get(position);
                }
            });
        }
    }

    private void showOpenState() {
        HeadlessFragmentStackActivity.startForResultInstance(
                activity, REQUEST_CODE_WORKS_PROPERTIES,
                WorksPropertiesFragment.class,
                WorksPropertiesFragment.makeArgs(mOpenState));
    }

	private void contributeTribe() {
		// Sends the current ids, or an empty string when none are chosen, together with the names
		// map, so earlier choices go back to the picker.
		if (!TextUtils.isEmpty(mTribeIds)) {
			PhotoAddTribeActivity.startInstance(this, mTribeIds, mTribeNamesMap, REQUEST_CODE);
		} else {
			PhotoAddTribeActivity.startInstance(this, "", mTribeNamesMap, REQUEST_CODE);
		}
	}

    /**
     * Fetched again on each tap of the category row rather than cached.
     */
    private void getCommunityCategories() {
        RestManager.getInstance()
                .getCommunityCategories()
                .compose(bindToLifecycle().forSingle())
                .subscribe(new PxSingleSubscriber<DataResponse<List<Category>>>() {
                    @Override
                    public void onSuccessful(DataResponse<List<Category>> response) {
                        List<Category> listCategory = response.getData();
                        // A null or empty reply leaves the previous lists untouched and shows no
                        // popup.
                        if (listCategory != null && !listCategory.isEmpty()) {
                            mListCategoryKey.clear();
                            mListCategoryValue.clear();
                            for (Category category : listCategory) {
                                if (!UNCLASSFIED.equals(category.getId())) {
                                    mListCategoryKey.add(category.getId());
                                    mListCategoryValue.add(category.getName());
                                }
                            }
                            showCategoryList();
                        }
                    }
                });
    }

    private void sharePhoto() {
        presentProgressDialog();
        mBinding.btnShare.setEnabled(false);
        // Captured before the button is greyed so onError can put the original background back.
        final Drawable shareBackground = mBinding.btnShare.getBackground();
        mBinding.btnShare.setBackgroundResource(R.drawable.bg_image_upload_btn_submit_grey);
        String[] photoIds;
        // Example: creative with id "7" sends ["7"]; editor with ["3","5"] sends both ids in
        // order.
        if (KEY_CATEGORY_CREATIVE.equals(mCategory)) {
            photoIds = new String[1];
            photoIds[0] = mPhotoId;
        } else {
            photoIds = new String[mPhotoIdList.size()];
            for (int i = 0; i < mPhotoIdList.size(); i++) {
                photoIds[i] = mPhotoIdList.get(i);
            }
        }
        String[] tribeIds = null;
        // With no tribes chosen the request carries null rather than an empty array; "12,34"
        // becomes ["12","34"].
        if (!TextUtils.isEmpty(mTribeIds)) {
            tribeIds = mTribeIds.split(",");
        }
        ShareRequest shareRequest = new ShareRequest(photoIds, tribeIds, mCategoryId, mOpenState);
        RestManager.getInstance()
                .shareToCommunity(shareRequest)
                .compose(bindToLifecycle().forSingle())
                .subscribe(new PxSingleSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccessful(BaseResponse response) {
                        // The button stays disabled on success because openSignWebView finishes
                        // the activity.
                        dismissProgressDialog();
                        openSignWebView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Re-enables the button and restores its background so the user can retry.
                        mBinding.btnShare.setEnabled(true);
                        mBinding.btnShare.setBackground(shareBackground);
                        dismissProgressDialog();
                    }
                });
    }

	private void openSignWebView() {
        // The access token is appended directly as the last query parameter's value.
        final String REDIRECT_URL_SIGN = Credentials.creatorstudioUrl() + "/api/redirect/licensing/all?access_token=";
        String signWebUrl = REDIRECT_URL_SIGN + User.getAccessToken();
        WebViewActivity.startWebViewActivity(getContext(), signWebUrl);
        // Finishing the host closes this screen and leaves the web view on top.
        activity.finish();
    }

    public void setWorksProperties(String worksProperties) {
        mOpenState = worksProperties;
        // Only the exact string "private" shows the private label; any other value, including
        // null, shows the public one.
        if ("private".equals(worksProperties)) {
            mBinding.tvOpenState.setText(getResources().getString(R.string.works_private));
        } else {
            mBinding.tvOpenState.setText(getResources().getString(R.string.works_public));
        }
    }

    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("分享中...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check makes dismissal safe to repeat, since both the success and the error path
        // call it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or missing data leave all selections as they were.
		if (resultCode != Activity.RESULT_OK || data == null) return;
		if (requestCode == REQUEST_CODE) {
			mTribeIds = data.getStringExtra(PhotoAddTribeActivity.KEY_TRIBEIDS);
			// The names map is replaced outright by the picker's result and is what
			// contributeTribe passes back on the next visit.
			mTribeNamesMap = ((Map<String, String>) data.getSerializableExtra(PhotoAddTribeActivity.KEY_TRIBE_NAMES));
			List tribes = ListToStringUtil.getStringToList(mTribeIds);
			// The label depends on the count. None gives the default prompt, one shows that
			// tribe's name from the map, and more shows the count; for example, ids "12,34" give
			// 2.
			if (tribes.size() == 0) {
				mBinding.tvContributeTribe.setText("同时投稿到部落");
			} else if (tribes.size() == 1) {
				String text = "同时投稿到部落：" + mTribeNamesMap.get(tribes.get(0));
				mBinding.tvContributeTribe.setText(text);
			} else {
				String text = String.format("同时投稿到%s个部落", String.valueOf(tribes.size()));
				mBinding.tvContributeTribe.setText(text);
			}
        } else if (requestCode == REQUEST_CODE_WORKS_PROPERTIES) {
            String worksProperty = WorksPropertiesFragment.getWorksProperties(data);
            setWorksProperties(worksProperty);
		}
	}

	@Override
	public boolean isBackPressed() {
		// Always true, with an empty onBackPressed below, so a back press routed to this fragment
		// has no effect.
		return true;
	}

	@Override
	public void onBackPressed() {

	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_sign_share;
	}

}
