/*
 * Lets the user set sharing options for photos that were just uploaded, publish them to the
 * community, then open a web page and close the host activity. Arguments from one of the two
 * makeArgs overloads select either a single creative photo or a list of editor photos, and
 * initBundle reads them. Clicks on the tribe, category and visibility rows open pickers. Their
 * answers land in mTribeIds, mCategoryId and mOpenState, through onActivityResult or a popup.
 * sharePhoto packs those fields into one request, and openSignWebView runs after a successful
 * share or when the skip menu item is pressed.
 */
package com.velsavik.viewer.imageupload.signingupload.signshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSignShareBinding;
import com.ixnoto.viewer.uploadphoto.addtribe.PhotoAddTribeActivity;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.velsavik.viewer.uploadv2.WorksPropertiesFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SignShareFragment extends DataBindingBaseFragment<FragmentSignShareBinding> {
    private static final String CLASS_NAME = SignShareFragment.class.getName();
    /**
     * REQUEST_CODE marks the tribe picker's result and REQUEST_CODE_WORKS_PROPERTIES the
     * visibility picker's result. onActivityResult tells the two apart by these values, so they
     * must stay distinct.
     */
    public static final int REQUEST_CODE = 9989;
    public static final int REQUEST_CODE_WORKS_PROPERTIES = 9980;

    public static SignShareFragment newInstance(Bundle bundle) {
        SignShareFragment fragment = new SignShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * KEY_CATEGORY is private, so callers never set it directly; they pass KEY_CATEGORY_CREATIVE
     * or KEY_CATEGORY_EDITOR as the category value through makeArgs. Every key is prefixed with
     * the class name.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_CREATIVE = CLASS_NAME + ".KEY_CATEGORY_CREATIVE";
    public static final String KEY_CATEGORY_EDITOR = CLASS_NAME + ".KEY_CATEGORY_EDITOR";
    public static final String KEY_CREATIVE_PHOTO_ID = CLASS_NAME + ".KEY_CREATIVE_PHOTO_ID";
    public static final String KEY_EDITOR_PHOTO_IDS = CLASS_NAME + ".KEY_EDITOR_PHOTO_IDS";
    /**
     * Category id treated as unclassified. It is the default for mCategoryId and is removed from
     * the choices shown, so it is sent only when no category was picked.
     */
    private static final String UNCLASSFIED = "0";

    /**
     * Arguments for the creative flow with one photo id. The editor list is left out and reads
     * back as null, so this overload must be paired with KEY_CATEGORY_CREATIVE, because
     * sharePhoto's other branch sizes that list.
     */
    public static Bundle makeArgs(String category, String photoId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_CREATIVE_PHOTO_ID, photoId);
        return bundle;
    }

    /**
     * Arguments for the editor flow. Each id becomes its own entry in sharePhoto, and a list of
     * more than one id marks the share as a group photo.
     */
    public static Bundle makeArgs(String category, ArrayList<String> photoIds) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putStringArrayList(KEY_EDITOR_PHOTO_IDS, photoIds);
        return bundle;
    }

    private String mCategory;
    private String mPhotoId;
    private ArrayList<String> mPhotoIdList;

    /**
     * Parallel lists that categoryList fills in the same order. Index i of the key list is the id
     * for the name at index i of the value list, which is how a popup position maps back to
     * mCategoryId.
     */
    private List<String> mListCategoryKey = new ArrayList<>();
    private List<String> mListCategoryValue = new ArrayList<>();

    private String mCategoryId = UNCLASSFIED;

    /**
     * Visibility value sent as openState for every photo. It starts as "profile" and is replaced
     * by whatever the visibility picker returns.
     */
    private String mOpenState = "profile";
    /**
     * Tribe ids chosen in the tribe picker, held as one string and null until it first returns.
     * mTribeNamesMap maps each id to its display name and is handed back to the picker each time
     * it opens.
     */
    private String mTribeIds;
    private ProgressDialog mProgressDialog;
    private Map<String, String> mTribeNamesMap = new HashMap<>();

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        mCategory = bundle.getString(KEY_CATEGORY);
        mPhotoId = bundle.getString(KEY_CREATIVE_PHOTO_ID);
        mPhotoIdList = bundle.getStringArrayList(KEY_EDITOR_PHOTO_IDS);

        // A multi-photo editor share hides the visibility row. Checking the category first keeps a
        // creative bundle, whose list is null, from ever being sized. A single editor photo or a
        // creative photo keeps the row visible.
        if (KEY_CATEGORY_EDITOR.equals(mCategory) && (mPhotoIdList.size() > 1)) {
            mBinding.rlOpenState.setVisibility(View.GONE);
        } else {
            mBinding.rlOpenState.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sign_share;
    }

    @Override
    protected void initListener() {
        // Each row and the share button accept at most one click per second, so a double tap
        // neither opens two pickers nor sends the share twice. Stream errors go to
        // ActionThrowable.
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
                        getCategoryMap();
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

        RxView.clicks(mBinding.btnShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sharePhoto();
                    }
                }, new ActionThrowable());
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    protected void initToolBar() {
        // The skip item leaves without sharing by going straight to the web page. Both branches
        // report the item to the analytics helper, but only the skip item is marked as handled.
        mBinding.topToolbar.inflateMenu(R.menu.menu_sign_share);
        mBinding.topToolbar.setTitle("上传成功");
        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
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

    @Override
    public void onBackPressed() {

    }


    /**
     * Does nothing while no categories are loaded. Picking an entry shows its name, recolours the
     * label and stores the key at the same position; for example, position 2 selects the third
     * key.
     */
    private void showCategoryList() {
        if (!mListCategoryValue.isEmpty()) {
            final String[] categoryList = new String[mListCategoryValue.size()];
            mListCategoryValue.toArray(categoryList);
            new StringListPopupWindow(getActivity(), mBinding.getRoot(), categoryList,
                    new StringListPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String item) {
                            mBinding.tvCategory.setText(categoryList[position]);
                            mBinding.tvCategory.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                            mCategoryId = mListCategoryKey.get(position);
                        }
                    });
        }
    }

    /**
     * Opens the visibility picker with the current value. Its answer returns through
     * onActivityResult under REQUEST_CODE_WORKS_PROPERTIES.
     */
    private void showOpenState() {
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_WORKS_PROPERTIES,
                WorksPropertiesFragment.class, WorksPropertiesFragment.makeArgs(mOpenState));
    }


    /**
     * When no tribes have been chosen yet (null or empty), an empty string is passed instead of
     * mTribeIds.
     */
    private void contributeTribe() {
        if (!TextUtils.isEmpty(mTribeIds)) {
            PhotoAddTribeActivity.startInstance(this, mTribeIds, mTribeNamesMap, REQUEST_CODE);
        } else {
            PhotoAddTribeActivity.startInstance(this, "", mTribeNamesMap, REQUEST_CODE);
        }
    }


    /**
     * Uses the category map cached on App when it has entries. Otherwise it fetches the list and
     * builds an insertion-ordered id-to-name map from the data array, then stores that map on App
     * before building the lists. A status other than "200" shows the server message and no popup,
     * and network errors go to PxNetErrorUtils.
     */
    private void getCategoryMap() {
        LinkedHashMap<String, String> mapCategory = App.getInstance().getDiscoverCategory();

        if (mapCategory == null || mapCategory.isEmpty()) {
            RestManager.getInstance().getCategoryList(new RestQueryMap())
                    .compose(bindToLifecycle())
                    .subscribe(response -> {
                                if ("200".equals(response.getString("status"))) {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    LinkedHashMap<String, String> map = new LinkedHashMap<>();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        map.put(jsonObject.getString("id"), jsonObject.getString("name"));
                                    }
                                    App.getInstance().setDiscoverCategory(map);
                                    categoryList();
                                } else {
                                    ToastUtil.toast(response.getString("message"));
                                }

                            },
                            e -> PxNetErrorUtils.onError(e)
                    );
        } else {
            categoryList();
        }
    }

    /**
     * Rebuilds both lists from scratch on each call, so repeated taps do not duplicate entries.
     * The unclassified id is removed before copying, so it never appears in the popup. The map's
     * order fixes the popup order.
     */
    private void categoryList() {
        LinkedHashMap<String, String> mapDiscoverCategory = App.getInstance().getDiscoverCategory();
        mapDiscoverCategory.remove(UNCLASSFIED);
        mListCategoryKey.clear();
        mListCategoryValue.clear();
        for (String key : mapDiscoverCategory.keySet()) {
            mListCategoryKey.add(key);
            mListCategoryValue.add(mapDiscoverCategory.get(key));
        }

        showCategoryList();
    }


    /**
     * The button is disabled and greyed before the request and re-enabled only on an error status
     * or a thrown error, so one share is in flight at a time. For example, an editor list of three
     * ids yields three entries with the same openState and categoryId and isGroupPhoto true. One
     * id gives false, and a creative photo is always false.
     */
    private void sharePhoto() {
        presentProgressDialog();
        mBinding.btnShare.setEnabled(false);
        mBinding.btnShare.setBackgroundResource(R.drawable.bg_image_upload_btn_submit_grey);

        JSONArray jsonArray = new JSONArray();
        boolean isGroupPhoto = false;
        if (KEY_CATEGORY_CREATIVE.equals(mCategory)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", mPhotoId);
            jsonObject.put("openState", mOpenState);
            jsonObject.put("categoryId", mCategoryId);
            jsonArray.add(jsonObject);
        } else {
            if (mPhotoIdList.size() > 1) {
                isGroupPhoto = true;
            }
            for (int i = 0; i < mPhotoIdList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", mPhotoIdList.get(i));
                jsonObject.put("openState", mOpenState);
                jsonObject.put("categoryId", mCategoryId);
                jsonArray.add(jsonObject);
            }
        }

        // All entries travel as one JSON string under jsonData. tribeId is added only when tribes
        // were chosen.
        RestQueryMap restQueryMap = new RestQueryMap("jsonData", jsonArray.toJSONString());
        if (!TextUtils.isEmpty(mTribeIds)) {
            restQueryMap.put("tribeId", mTribeIds);
        }

        restQueryMap.put("isGroupPhoto", isGroupPhoto);
        RestManager.getInstance().getSignCreativeShareCommunity(restQueryMap)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        // The dialog is dismissed before branching, so it closes whether or not
                        // the status is "200".
                        dismissProgressDialog();
                        if ("200".equals(responseResult.getStatus())) {
                            ToastUtil.toast("分享到社区成功");
                            openSignWebView();
                        } else {
                            mBinding.btnShare.setEnabled(true);
                            mBinding.btnShare.setBackgroundResource(R.drawable.bg_image_upload_btn_submit);
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        mBinding.btnShare.setEnabled(true);
                        mBinding.btnShare.setBackgroundResource(R.drawable.bg_image_upload_btn_submit);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 打开签约摄影师页面并关闭当前页面
     */
    private void openSignWebView() {
        String url;
        // The creative and editor flows open the same page with different query values. The user's
        // access token is appended to both addresses, and the activity is finished after the web
        // view starts.
        if (KEY_CATEGORY_CREATIVE.equals(mCategory)) {
            url = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=2&m=1&comment=2&onlyContent=true&access_token=" + User.getAccessToken();
        } else {
            url = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=1&m=1&comment=1&onlyContent=true&access_token=" + User.getAccessToken();
        }
        WebViewActivity.startWebViewActivity(getContext(), url);
        activity.finish();
    }

    /**
     * The raw value is stored and later sent unchanged. Only "private" gets the private label, and
     * any other value, such as "profile", shows the public label.
     */
    public void setWorksProperties(String value) {
        mOpenState = value;
        if ("private".equals(value)) {
            mBinding.tvOpenState.setText(getResources().getString(R.string.works_private));
        } else {
            mBinding.tvOpenState.setText(getResources().getString(R.string.works_public));
        }
    }

    /**
     * Each call creates a new dialog and replaces the field. dismissProgressDialog nulls the
     * field, so a second dismiss does nothing.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("分享中...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored, so earlier selections stay in
        // place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE) {
                mTribeIds = data.getStringExtra(PhotoAddTribeActivity.KEY_TRIBEIDS);
                mTribeNamesMap = (Map<String, String>) data.getSerializableExtra(PhotoAddTribeActivity.KEY_TRIBE_NAMES);
                // The label summarises the choice: no ids shows the default prompt, and one id
                // shows the prompt followed by that tribe's name from mTribeNamesMap. More ids
                // show only the count; for example, three ids put 3 into the text.
                List<String> tribeIds = ListToStringUtil.getStringToList(mTribeIds);
                if (tribeIds.size() == 0) {
                    mBinding.tvContributeTribe.setText("同时投稿到部落");
                } else if (tribeIds.size() == 1) {
                    String tribeNames = "同时投稿到部落：" + mTribeNamesMap.get(tribeIds.get(0));
                    mBinding.tvContributeTribe.setText(tribeNames);
                } else {
                    String tribeNames = String.format("同时投稿到%s个部落", String.valueOf(tribeIds.size()));
                    mBinding.tvContributeTribe.setText(tribeNames);
                }
            } else if (requestCode == REQUEST_CODE_WORKS_PROPERTIES) {
                // WorksPropertiesFragment reads the picker's value out of the result intent.
                // setWorksProperties then updates both the sent field and the label.
                String worksProperties = WorksPropertiesFragment.getWorksProperties(data);
                setWorksProperties(worksProperties);
            }
        }
    }
}
