/*
 * Shows one screen for both creating and editing a gallery, and the category int in the launch
 * Bundle built by one of the two makeArgs overloads picks which. initView copies that Bundle into
 * the m-fields and fills the name, description, tags and public switch from them. Those fields
 * then serve as the baseline that isContentChanged compares against on back or up navigation. The
 * toolbar save item sends either a create request with tribeId or an edit request with the gallery
 * id; on success it posts a Bundle on RxBus and finishes. Edit mode also offers deletion, and any
 * RxBus Bundle whose operation is the add-to-tribe-gallery-finish value closes the screen.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentCreateTribeSetBinding;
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

import rx.Subscription;
import rx.functions.Action1;

public class CreateTribeGalleryActivity extends DataBindingBaseActivity<FragmentCreateTribeSetBinding> {

    public static final String CLASS_NAME = "com.ixnoto.viewer.shared.galleries.CreateTribeGalleryActivity";
    /**
     * Each key is CLASS_NAME plus a suffix, e.g. KEY_TITLE is CLASS_NAME followed by ".KEY_TITLE",
     * so writers and readers must use these constants rather than literal strings.
     */
    public static final String KET_TRIBE_ID = CLASS_NAME + ".KET_TRIBE_ID";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_GALLERY_ID = CLASS_NAME + ".KEY_GALLERY_ID";
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public static final String KEY_DESCRIPTION = CLASS_NAME + ".KEY_DESCRIPTION";
    public static final String KEY_TAGS = CLASS_NAME + ".KEY_TAGS";
    public static final String KEY_IS_PRIVACY = CLASS_NAME + ".KEY_IS_PRIVACY";
    public static final String KEY_IS_PRIVACY_ENABLED = CLASS_NAME + ".KEY_IS_PRIVACY_ENABLED";
    public static final String KEY_PHOTO_COUNT = CLASS_NAME + ".KEY_PHOTO_COUNT";
    /**
     * Held so onDestroy can end the RxBus listener registered in initView; the toolbar and delete
     * click subscriptions are not stored here.
     */
    private Subscription rxBusSubscription;

    private String mGalleryId;
    private String mTribeId;
    private String mTitle;
    private String mDescription;
    private String mTags;
    /**
     * Both privacy flags start true, but initView overwrites them and falls back to false when the
     * Bundle lacks the key.
     */
    private boolean mIsPrivacy = true;
    private boolean mPrivacyEnabled = true;
    /**
     * Photos already in the gallery; in edit mode fewer than 2 blocks switching the gallery to
     * public.
     */
    private int mPhotoCount = 0;
    /**
     * Holds CATEGORY_CREATE or CATEGORY_EDIT; an int field defaults to 0, so an unset value takes
     * the create branches.
     */
    private int mCategory;
    public static final int CATEGORY_CREATE = 0;
    public static final int CATEGORY_EDIT = 1;

    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, CreateTribeGalleryActivity.class);
        // The args Bundle is nested whole as one extra under the inherited KEY_REST_BINDER key
        // rather than spread into the intent's extras.
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Create-mode args store no gallery id, title, description or tags, so initView falls back to
     * "" for title and description and to null for the id and tags.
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
     * Edit-mode args carry the existing values, which become the baseline for change detection;
     * tags is one comma-joined string that initView splits, e.g. "sea,sunset".
     */
    public static Bundle makeArgs(String tribeId, String id, String title, String description, String tags, boolean isPrivacy, boolean isPrivacyEnabled, int photoCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, CATEGORY_EDIT);
        bundle.putString(KEY_GALLERY_ID, id);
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
        return R.layout.fragment_create_tribe_set;
    }


    @Override
    public void initToolBar() {
        super.initToolBar();
        // If this runs before initView has read the Bundle, mCategory is still 0 and the create
        // title is shown.
        if (mCategory == CATEGORY_CREATE) {
            mBinding.topToolbar.setTitle(getString(R.string.create_set));
        } else if (mCategory == CATEGORY_EDIT) {
            mBinding.topToolbar.setTitle(getString(R.string.edit_set));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // setHomeAsUpIndicator is applied only from API 18 on; the toolbar navigation icon set
            // below covers every level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_normal);
            }
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation uses the same discard check as onBackPressed, so unsaved edits are
                // never dropped silently.
                if (isContentChanged()) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.inflateMenu(R.menu.menu_finish);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap does not send two create or edit requests; stream errors are ignored.
        RxMenuItem.clicks(mBinding.topToolbar.getMenu().findItem(R.id.menu_item_save)).throttleFirst(1, TimeUnit.SECONDS)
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
    public void initView(Bundle savedInstanceState) {
        // The Bundle handed in here is read as the makeArgs arguments; a missing key yields 0,
        // false, null or the "" default given below.
        Bundle arguments = savedInstanceState;
        mCategory = arguments.getInt(KEY_CATEGORY);
        mTribeId = arguments.getString(KET_TRIBE_ID);
        mGalleryId = arguments.getString(KEY_GALLERY_ID);
        mTitle = arguments.getString(KEY_TITLE, "");
        mDescription = arguments.getString(KEY_DESCRIPTION, "");
        mTags = arguments.getString(KEY_TAGS);
        mIsPrivacy = arguments.getBoolean(KEY_IS_PRIVACY);
        mPrivacyEnabled = arguments.getBoolean(KEY_IS_PRIVACY_ENABLED);
        mPhotoCount = arguments.getInt(KEY_PHOTO_COUNT);
        mBinding.edittextGalleryName.setText(mTitle);
        mBinding.edittextGalleryDescription.setText(mDescription);
        if (!TextUtils.isEmpty(mTags)) {
            // split keeps inner empty entries but drops trailing ones, e.g. "a,,b," gives a, an
            // empty tag and b.
            String[] keyArray = mTags.split(",");
            List<String> tags = new ArrayList<>();
            // All stored tags are shown
            for (int i = 0, j = keyArray.length; i < j; i++) {
                tags.add(keyArray[i]);
            }
            mBinding.tagsKeywords.bindString(tags);
        }
        // The switch means public, so it is the inverse of mIsPrivacy and a private gallery starts
        // unchecked; this runs before the listener below is attached, so it shows no dialog.
        mBinding.switchPrivateGallery.setChecked(!mIsPrivacy);
        // The enabled state is applied 500 ms later through the view's message queue rather than
        // at once.
        mBinding.switchPrivateGallery.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBinding.switchPrivateGallery.setEnabled(mPrivacyEnabled);
            }
        }, 500);

        if (mCategory == CATEGORY_CREATE) {
            mBinding.tvDelete.setVisibility(View.GONE);
        } else if (mCategory == CATEGORY_EDIT) {
            mBinding.tvDelete.setVisibility(View.VISIBLE);
            // Delete is wired only when editing; bindToLifecycle ties the click stream to the
            // activity lifecycle and throttleFirst drops repeat taps within one second.
            RxView.clicks(mBinding.tvDelete)
                    .compose(bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                                   @Override
                                   public void call(Void aVoid) {
                                       CreateTribeGalleryActivity.this.onClickRemove();
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
        }
        // Bundles posted by this screen's own save methods never match: create posts no operation
        // key, so getString returns null, and edit posts updateGalleryDetail.
        rxBusSubscription = RxBus.getInstance().toObserverable(Bundle.class).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(bundle.getString("operation"))) {
                    finish();
                }
            }
        }, new ActionThrowable());

        mBinding.switchPrivateGallery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only user presses in edit mode are checked; programmatic setChecked calls and
                // create mode go straight to tracking.
                if (mCategory == CATEGORY_EDIT && compoundButton.isPressed()) {
                    // With fewer than 2 photos any press is reverted to unchecked (private), e.g.
                    // mPhotoCount 1 and the user switches on: toast, unchecked, return.
                    if (mPhotoCount < 2) {
                        ToastUtil.toast("影集里的照片数量太少啦，至少2张才能公开哦~");
                        compoundButton.setChecked(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                        return;
                    }
                    // Switching to public asks for confirmation: cancel reverts to unchecked and
                    // confirm leaves it on. Switching to private needs no dialog.
                    if (checked) {
                        new AlertDialog.Builder(CreateTribeGalleryActivity.this)
                                .setTitle(R.string.publish_gallery_first_time)
                                .setMessage(R.string.publish_message)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                compoundButton.setChecked(false);
                                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                            }
                        }).create().show();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }


    /**
     * Reads the current view state, not the m-fields, which stay as the original baseline.
     */
    private void onSaveClick() {
        String name = mBinding.edittextGalleryName.getText().toString();
        String description = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        // A checked switch means public, so privacy is its inverse.
        boolean privacy = !mBinding.switchPrivateGallery.isChecked();
        // The gallery goes as one JSON string under jsonData, and tribeId is sent as a separate
        // entry.
        RestQueryMap restQueryMap = new RestQueryMap("jsonData", getCreateGalleryJson(name, description, tags, privacy));
        restQueryMap.put("tribeId", mTribeId);
        RestManager.getInstance().getCreatePersonGallery(restQueryMap)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Only the string status "200" counts as success; the data object is
                        // serialised again and parsed into PersonalGallery.
                        if ("200".equals(jsonObject.getString("status"))) {
                            PersonalGallery gallery = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), PersonalGallery.class);
                            Bundle bundle = new Bundle();
                            // Listeners tell the two cases apart by key: personalGallery when the
                            // tribe id is null or empty, gallery otherwise.
                            if (TextUtils.isEmpty(mTribeId)) {
                                bundle.putSerializable("personalGallery", gallery);
                            } else {
                                bundle.putSerializable("gallery", gallery);
                            }
                            RxBus.getInstance().post(bundle);
                            finish();
                        } else {
                            // Any other status shows the server's message and keeps the screen
                            // open; request errors go to ActionThrowable.
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Maps the flag to the numeric privacy field, true to 2 and false to 0; e.g. a checked switch
     * gives isPrivacy false and privacy 0.
     */
    public String getCreateGalleryJson(String name, String description, String tags, boolean isPrivacy) {
        CreateGallery gallery = new CreateGallery();
        gallery.setTitle(name);
        gallery.setDescription(description);
        if (isPrivacy) {
            gallery.setPrivacy(2);
        } else {
            gallery.setPrivacy(0);
        }
        gallery.setTags(tags);
        UserInfo currentUser = User.getCurrentUserInfo();
        // Without a current user the uploader fields are left unset in the JSON.
        if (currentUser != null) {
            gallery.setUploaderId(currentUser.getId());
            gallery.setUploaderName(currentUser.getNickName());
        }
        return JSON.toJSONString(gallery);
    }

    /**
     * Cancel only records the dialog event and leaves the gallery untouched.
     */
    private void onClickRemove() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The delete request is sent only after the user confirms. Request errors
                        // show a toast.
                        RestManager.getInstance().getDeleteGallery(mGalleryId, new RestQueryMap())
                                .subscribe(new Action1<JSONObject>() {
                                    @Override
                                    public void call(JSONObject jsonObject) {
                                        // Success toasts and finishes; any other status toasts and
                                        // keeps the screen open.
                                        if ("200".equals(jsonObject.getString("status"))) {
                                            ToastUtil.toast("影集移除成功，请刷新数据");
                                            finish();
                                        } else
                                            ToastUtil.toast("影集失败");
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtil.toast("影集移除失败");
                                    }
                                });
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                })
                .create().show();
    }

    /**
     * Builds the same JSON as onSaveClick but sends it against mGalleryId, with no tribeId.
     */
    private void onSaveEdit() {
        String name = mBinding.edittextGalleryName.getText().toString();
        String description = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        boolean privacy = !mBinding.switchPrivateGallery.isChecked();
        RestManager.getInstance().getEditGalleryDetails(
                mGalleryId,
                new RestQueryMap("jsonData",
                        getCreateGalleryJson(name, description, tags, privacy)))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // On status "200" other screens are told through RxBus with operation
                        // updateGalleryDetail before this screen closes; request errors print the
                        // stack trace and toast.
                        if ("200".equals(jsonObject.getString("status"))) {
                            Bundle bundle = new Bundle();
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
                        throwable.printStackTrace();
                        ToastUtil.toast("编辑失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isContentChanged()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if initView never ran.
        if (rxBusSubscription != null) {
            rxBusSubscription.unsubscribe();
        }
    }

    /**
     * finish runs only when DialogUtil invokes the callback; otherwise the screen stays open with
     * its edits.
     */
    private void showDiscardDialog() {
        DialogUtil.dialogFollow(this, "放弃已编辑的内容？", "确定", "取消", new CallBack() {
            @Override
            public void getJsonObject(Object object) {
                finish();
            }
        });
    }

    /**
     * Compares the comma-joined current tags with the original string, so order counts: mTags
     * "a,b" against tags [b, a] joins to "b,a" and reports a change. With no original tags, a null
     * or empty list means unchanged.
     */
    private boolean isTagsChanged() {
        List<String> tags = mBinding.tagsKeywords.getTags();
        if (TextUtils.isEmpty(mTags)) {
            if (tags == null) {
                return false;
            }
            return !"".equals(StringUtils.join(tags, ","));
        } else {
            return !mTags.equals(StringUtils.join(tags, ","));
        }
    }

    /**
     * Checks name, description, tags and then the switch, stopping at the first difference; in
     * create mode the baseline title and description are "", so any typed text counts.
     */
    private boolean isContentChanged() {
        if (!mBinding.edittextGalleryName.getText().toString().equals(mTitle)) {
            return true;
        } else if (!mBinding.edittextGalleryDescription.getText().toString().equals(mDescription)) {
            return true;
        } else if (isTagsChanged()) {
            return true;
        } else {
            // The switch shows the public state, so it only equals mIsPrivacy once toggled
            return mBinding.switchPrivateGallery.isChecked() == mIsPrivacy;
        }
    }
}
