/*
 * A screen that creates or edits a gallery set tied to a tribe, with a title, a description and a
 * list of tags. Callers build its arguments with one of the two makeArgs overloads, which pick the
 * mode. initView reads those arguments into fields, fills the form, and shows the delete action
 * only in edit mode. The save menu item sends the form to a create or an edit REST call, and on
 * success it posts a Bundle on RxBus and finishes. The values read at start serve as the baseline
 * that back and the toolbar navigation compare the form against before they offer to discard
 * edits.
 */
package com.velsavik.viewer.tribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentCreateTribeManageGalleryBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.gallery.CreateGallery;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action1;

public class CreateTribeManageGalleryActivity extends DataBindingBaseActivity<FragmentCreateTribeManageGalleryBinding> {
    /**
     * Prefixing every extra key with the class name keeps these keys from clashing with keys that
     * other screens put in a Bundle.
     */
    public static final String CLASS_NAME = CreateTribeManageGalleryActivity.class.getName();

    public final static String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public final static String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public final static String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public final static String KEY_DESCRIPTION = CLASS_NAME + ".KEY_DESCRIPTION";
    public final static String KEY_TAGS = CLASS_NAME + ".KEY_TAGS";
    public final static String KEY_IS_PRIVACY = CLASS_NAME + ".KEY_IS_PRIVACY";
    public final static String KEY_IS_PRIVACY_ENABLED = CLASS_NAME + ".KEY_IS_PRIVACY_ENABLED";
    public final static String KEY_PHOTO_COUNT = CLASS_NAME + ".KEY_PHOTO_COUNT";
    public final static String KET_TRIBE_ID = CLASS_NAME + ".KET_TRIBE_ID";

    /**
     * Any other category value sets no toolbar title, and both the save click and the delete setup
     * then do nothing.
     */
    public static final int CATEGORY_CREATE = 0;
    public static final int CATEGORY_EDIT = 1;

    private String mTitle, mDescription, mTags;
    /**
     * These defaults are overwritten in initView, where getBoolean returns false for a missing
     * key, so arguments without the privacy keys give false rather than true.
     */
    private boolean mIsPrivacy = true, mPrivacyEnabled = true;
    private int mCategory, mPhotoCount = 0;
    private String mTribeId;
    private String mGalleryId;

    /**
     * The whole argument bundle goes into the Intent as a single extra under KEY_REST_BINDER
     * rather than as separate extras.
     */
    public static void startInstance(Context context, Bundle bundle) {
        Intent starter = new Intent(context, CreateTribeManageGalleryActivity.class);
        starter.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(starter);
    }

    /**
     * Use this form when the caller needs to know about a delete, because a successful delete
     * finishes with RESULT_OK.
     */
    public static void startForResultInstance(Activity activity, int requestCode, Bundle bundle) {
        Intent starter = new Intent(activity, CreateTribeManageGalleryActivity.class);
        starter.putExtra(KEY_REST_BINDER, bundle);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * In create mode there is no gallery id, title, description or tags, so initView falls back to
     * empty title and description and null tags.
     */
    public static Bundle makeArgs(String tribeId, boolean isPrivacy, boolean isPrivacyEnabled, int photoCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KET_TRIBE_ID, tribeId);
        bundle.putInt(KEY_CATEGORY, CATEGORY_CREATE);
        bundle.putBoolean(KEY_IS_PRIVACY_ENABLED, isPrivacyEnabled);
        bundle.putBoolean(KEY_IS_PRIVACY, isPrivacy);
        bundle.putInt(KEY_PHOTO_COUNT, photoCount);
        return bundle;
    }

    /**
     * In edit mode the original title, description and tags become the baseline that
     * isContentChanged compares the form against.
     */
    public static Bundle makeArgs(String tribeId, String galleryId, String title, String description, String tags,
                                  boolean isPrivacy, boolean isPrivacyEnabled, int photoCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, CATEGORY_EDIT);
        bundle.putString(KEY_GALLERY_ID, galleryId);
        bundle.putString(KET_TRIBE_ID, tribeId);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_TAGS, tags);
        bundle.putBoolean(KEY_IS_PRIVACY, isPrivacy);
        bundle.putBoolean(KEY_IS_PRIVACY_ENABLED, isPrivacyEnabled);
        bundle.putInt(KEY_PHOTO_COUNT, photoCount);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_tribe_manage_gallery;
    }

    /**
     * The title comes from mCategory, so it reflects whatever initView has stored by the time this
     * runs; the default 0 selects the create title.
     */
    @Override
    public void initToolBar() {
        super.initToolBar();
        if (mCategory == CATEGORY_CREATE) {
            mBinding.topToolbar.setTitle(getString(R.string.create_set));
        } else if (mCategory == CATEGORY_EDIT) {
            mBinding.topToolbar.setTitle(getString(R.string.edit_set));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= 18)
                actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_normal);

        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow follows the same rule as onBackPressed: it confirms first
                // only when the form differs from the values the screen was opened with.
                if (isContentChanged()) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBinding.topToolbar.inflateMenu(R.menu.menu_finish);
        MenuItem menuSave = mBinding.topToolbar.getMenu().findItem(R.id.menu_item_save);
        // throttleFirst lets the first tap through and drops further taps in the following second,
        // so one quick double tap sends one request; the error action ignores stream errors.
        RxMenuItem.clicks(menuSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mCategory == CATEGORY_CREATE) {
                            onSaveClick();
                        } else if (mCategory == CATEGORY_EDIT) {
                            onSaveEdit();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void initView(Bundle bundle) {
        // A missing category reads as 0, which is CATEGORY_CREATE, and missing string keys read as
        // null.
        mCategory = bundle.getInt(KEY_CATEGORY);
        mTribeId = bundle.getString(CreateTribeManageGalleryActivity.KET_TRIBE_ID);
        mGalleryId = bundle.getString(KEY_GALLERY_ID);
        // With the empty default, a missing or null title or description compares as equal to an
        // untouched empty EditText, whose text is "", so an unedited form does not count as
        // changed.
        mTitle = bundle.getString(KEY_TITLE, "");
        mDescription = bundle.getString(KEY_DESCRIPTION, "");
        // mTags gets no default and may stay null; isTagsChanged treats null and empty alike.
        mTags = bundle.getString(KEY_TAGS);
        mIsPrivacy = bundle.getBoolean(KEY_IS_PRIVACY);
        mPrivacyEnabled = bundle.getBoolean(KEY_IS_PRIVACY_ENABLED);
        mPhotoCount = bundle.getInt(KEY_PHOTO_COUNT);

        mBinding.edittextGalleryName.setText(mTitle);
        mBinding.edittextGalleryDescription.setText(mDescription);

        if (!TextUtils.isEmpty(mTags)) {
            // Tags are stored comma-separated, and split drops trailing empty parts, so "a,b,"
            // gives two tags; with 40 tags only the first 35 are bound.
            String[] tagsList = mTags.split(",");
            List<String> strings = new ArrayList<>();
            // at most 35 tags are shown
            int size = tagsList.length > 35 ? 35 : tagsList.length;
            for (int i = 0; i < size; i++) {
                strings.add(tagsList[i]);
            }
            mBinding.tagsKeywords.bindString(strings);
        }

        if (mCategory == CATEGORY_CREATE) {
            mBinding.tvDelete.setVisibility(View.GONE);
        } else if (mCategory == CATEGORY_EDIT) {
            mBinding.tvDelete.setVisibility(View.VISIBLE);
            // Only edit mode gets a delete action; its clicks are tied to the activity lifecycle
            // and throttled to one per second like the save item.
            RxView.clicks(mBinding.tvDelete)
                    .compose(this.<Void>bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onClickRemove();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
        // Every Bundle posted on RxBus reaches this subscriber, which finishes the screen only for
        // this operation value; a bundle without "operation" yields null and does not match.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(this.<Bundle>bindToLifecycle())
                .subscribe(
                        new Action1<Bundle>() {
                            @Override
                            public void call(Bundle bundle) {
                                if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(bundle.getString("operation"))) {
                                    finish();
                                }
                            }
                        },
                        new ActionThrowable());
    }

    /**
     * Builds the create request from the current form, with the tags joined by commas and the
     * tribe id sent beside the JSON payload.
     */
    private void onSaveClick() {
        String title = mBinding.edittextGalleryName.getText().toString();
        String description = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        RestQueryMap restQueryMap = new RestQueryMap("jsonData", getCreateGalleryJson(title, description, mIsPrivacy, tags));
        restQueryMap.put("tribeId", mTribeId);
        RestManager.getInstance()
                .getCreatePersonGallery(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        // Status is compared as the string "200"; any other value shows the
                        // server's message and leaves the screen open so the user can retry.
                        if ("200".equals(status)) {
                            PersonalGallery personalGallery = JSON.parseObject(jsonObject.getJSONObject("data")
                                    .toJSONString(), PersonalGallery.class);
                            Bundle bundle = new Bundle();
                            // The key tells listeners which kind of gallery was made:
                            // "personalGallery" when there is no tribe id, "gallery" when there is
                            // one.
                            if (TextUtils.isEmpty(mTribeId)) {
                                bundle.putSerializable("personalGallery", personalGallery);
                            } else {
                                bundle.putSerializable("gallery", personalGallery);
                            }
                            // The result is posted before finish so subscribers get the new
                            // gallery while this screen closes.
                            RxBus.getInstance().post(bundle);
                            finish();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Privacy maps to 2 when set and to 0 otherwise, so isPrivacy true with tags "a,b" gives
     * privacy 2; the uploader id and name are filled only when a current user is available.
     */
    public String getCreateGalleryJson(String title, String description, boolean isPrivacy, String tags) {
        CreateGallery createGallery = new CreateGallery();
        createGallery.setTitle(title);
        createGallery.setDescription(description);
        createGallery.setTags(tags);
        if (isPrivacy) {
            createGallery.setPrivacy(2);
        } else {
            createGallery.setPrivacy(0);
        }
        UserInfo userInfo = User.getCurrentUserInfo();
        if (userInfo != null) {
            createGallery.setUploaderId(userInfo.getId());
            createGallery.setUploaderName(userInfo.getNickName());
        }
        return JSON.toJSONString(createGallery);
    }

    /**
     * Asks for confirmation before deleting; only the positive button sends the request, keyed by
     * setId with mGalleryId.
     */
    private void onClickRemove() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete_today_set)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        RestManager.getInstance()
                                .deleteTodaySet(new RestQueryMap("setId", mGalleryId))
                                .subscribe(new Action1<JSONObject>() {
                                    @Override
                                    public void call(JSONObject jsonObject) {
                                        String status = jsonObject.getString("status");
                                        // A non-200 status and a failed request both show the same
                                        // failure toast, and only success sets RESULT_OK and
                                        // closes the screen.
                                        if ("200".equals(status)) {
                                            ToastUtil.toast("影集移除成功");
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            ToastUtil.toast("影集移除失败");
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtil.toast("影集移除失败");
                                    }
                                });
                        // The request runs asynchronously, so this tracking call runs right after
                        // subscribing and does not wait for the response.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create()
                .show();
    }

    /**
     * Sends the same JSON payload as create to the edit call for mGalleryId; no tribe id is sent
     * in this path.
     */
    private void onSaveEdit() {
        String title = mBinding.edittextGalleryName.getText().toString();
        String description = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        RestManager.getInstance()
                .getEditGalleryDetails(mGalleryId, new RestQueryMap("jsonData", getCreateGalleryJson(title, description, mIsPrivacy, tags)))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            Bundle bundle = new Bundle();
                            // Subscribers that show gallery details can refresh on this operation
                            // value; it does not match the value that makes this screen finish.
                            bundle.putString("operation", "updateGalleryDetail");
                            RxBus.getInstance().post(bundle);
                            ToastUtil.toast("编辑成功");
                            finish();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request prints its stack trace and shows a generic failure
                        // toast, while a non-200 status shows the server's message.
                        throwable.printStackTrace();
                        ToastUtil.toast("编辑失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly when there are edits; the user must first
        // confirm in the discard dialog.
        if (isContentChanged()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    private void showDiscardDialog() {
        // The callback only finishes the screen; any choice that does not fire it leaves the user
        // on the form with the edits kept.
        DialogUtil.dialogFollow(this, "放弃已编辑的内容？", "确定", "取消", new CallBack() {
            @Override
            public void getJsonObject(Object object) {
                finish();
            }
        });
    }

    /**
     * With no original tags the result is changed only when the joined current tags are non-empty,
     * and a null list counts as unchanged. Otherwise the joined strings must match exactly, so
     * reordering "a,b" to "b,a" counts as a change. StringUtils.join returns null for a null list,
     * which never equals a non-empty mTags.
     */
    private boolean isTagsChanged() {
        List<String> targetStrings = mBinding.tagsKeywords.getTags();
        if (TextUtils.isEmpty(mTags)) {
            if (targetStrings == null) {
                return false;
            } else {
                String join = StringUtils.join(targetStrings, ",");
                return !"".equals(join);
            }
        } else {
            String join = StringUtils.join(targetStrings, ",");
            return !mTags.equals(join);
        }
    }

    /**
     * Checks title, then description, then tags, and returns at the first difference; the
     * comparisons are exact, so added spaces count as a change.
     */
    private boolean isContentChanged() {
        String title = mBinding.edittextGalleryName.getText().toString();
        String description = mBinding.edittextGalleryDescription.getText().toString();
        if (!title.equals(mTitle)) {
            return true;
        } else if (!description.equals(mDescription)) {
            return true;
        } else if (isTagsChanged()) {
            return true;
        } else {
            return false;
        }
    }
}
