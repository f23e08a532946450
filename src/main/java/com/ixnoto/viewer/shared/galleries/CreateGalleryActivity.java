/*
 * Screen for creating a gallery or editing an existing one, personal or tied to a tribe id, with a
 * name, a description, comma-joined tags and a public/private switch. Callers build the bundle
 * with one of the two makeArgs overloads and launch the screen through startInstance. initView
 * copies that bundle into the fields, which then serve as the baseline that isContentChanged
 * compares the form against. The save menu item sends a create or an edit request, both built by
 * getCreateGalleryJson, and on success posts a result on RxBus and finishes. In edit mode a delete
 * action removes the gallery, and back or up navigation asks before throwing away changed input.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CreateGalleryActivity extends DataBindingBaseActivity<FragmentCreateTribeSetBinding> {


    /**
     * Each key is the fully qualified class name plus a suffix, for example
     * "com.ixnoto.viewer.shared.galleries.CreateGalleryActivity.KEY_TITLE".
     */
    public static final String KEY_GALLERY_ID =
            CreateGalleryActivity.class.getName() + ".KEY_GALLERY_ID";
    public static final String KEY_TITLE = CreateGalleryActivity.class.getName() + ".KEY_TITLE";
    public static final String KEY_DESCRIPTION =
            CreateGalleryActivity.class.getName() + ".KEY_DESCRIPTION";
    public static final String KEY_TAGS = CreateGalleryActivity.class.getName() + ".KEY_TAGS";
    public static final String KEY_IS_PRIVACY =
            CreateGalleryActivity.class.getName() + ".KEY_IS_PRIVACY";
    public static final String KEY_IS_PRIVACY_ENABLED =
            CreateGalleryActivity.class.getName() + ".KEY_IS_PRIVACY_ENABLED";
    public static final String KET_TRIBE_ID =
            CreateGalleryActivity.class.getName() + ".KET_TRIBE_ID";
    public static final String KEY_PHOTO_COUNT = CreateGalleryActivity.class.getName() + ".KEY_PHOTO_COUNT";
    public static final String KEY_CATEGORY = CreateGalleryActivity.class.getName() + ".KEY_CATEGORY";
    public static final String CLASS_NAME = CreateGalleryActivity.class.getName();
    /**
     * mCategory holds one of these two values; any other value leaves the toolbar title unset,
     * leaves tvDelete as laid out and makes the save tap do nothing.
     */
    public static final  int CATEGORY_CREATE = 0;
    public static final  int CATEGORY_EDIT = 1;
    private int mCategory;
    private String mGalleryId;

    private String mTitle;
    private String mDescription;
    private String mTags;
    /**
     * 是否公开
     */
    private boolean mIsPrivacy = true;

    /**
     * Applied as the switch's enabled state half a second after the view is set up.
     */
    private boolean mPrivacyEnabled = true;
    /**
     * Kept so onDestroy can unsubscribe the RxBus listener, which is not bound to the lifecycle
     * the way the delete clicks are.
     */
    private Subscription mRxBusSubscription;
    /**
     * Null means a personal gallery: llOpen is made visible only then, delete uses the personal
     * endpoint, and create requests carry no tribeId.
     */
    private String mTribeId;
    /**
     * Read only in edit mode, where fewer than two photos stops the user from switching the
     * gallery on.
     */
    private int mPhotoCount = 0;

    /**
     * The caller's bundle goes in whole under the base class's KEY_REST_BINDER extra instead of as
     * separate intent extras.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, CreateGalleryActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Create-mode args set no gallery id, tribe id, title, description or tags, so initView reads
     * the title and description as empty and the tribe id as null, which gives a personal gallery.
     */
    public static Bundle makeArgs(boolean isPrivate, boolean privacyEnabled, int photoCount) {
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY, CATEGORY_CREATE);
        args.putBoolean(KEY_IS_PRIVACY_ENABLED, privacyEnabled);
        args.putBoolean(KEY_IS_PRIVACY, isPrivate);
        args.putInt(KEY_PHOTO_COUNT, photoCount);
        return args;
    }
    // groupId = null :创建个人系列
    public static Bundle makeArgs(String groupId, String galleryId, String title, String description, String tags,
                                  boolean isPrivate, boolean isPrivacyEnabled, int photoCount) {
        // Edit-mode args; groupId is stored under KET_TRIBE_ID, and that value picks personal or
        // tribe handling everywhere else.
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY, CATEGORY_EDIT);
        args.putString(KEY_GALLERY_ID, galleryId);
        args.putString(KET_TRIBE_ID, groupId);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, description);
        args.putString(KEY_TAGS, tags);
        args.putBoolean(KEY_IS_PRIVACY, isPrivate);
        args.putBoolean(KEY_IS_PRIVACY_ENABLED, isPrivacyEnabled);
        args.putInt(KEY_PHOTO_COUNT, photoCount);
        return args;
    }

    /**
     * The title, and later the save action, both depend on mCategory; up navigation follows the
     * same rule as onBackPressed.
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
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CreateGalleryActivity.this.isContentChanged()) {
                    CreateGalleryActivity.this.showDiscardDialog();
                } else {
                    CreateGalleryActivity.this.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBinding.topToolbar.inflateMenu(R.menu.menu_finish);
        // throttleFirst ignores further taps for a second after the first, so a quick double tap
        // sends one request; mCategory is read at tap time to pick create or edit.
        RxMenuItem.clicks(mBinding.topToolbar.getMenu()
                .findItem(R.id.menu_item_save))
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

    /**
     * The bundle values are copied into fields before any view is filled, because isContentChanged
     * later compares the form against them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mCategory = savedInstanceState.getInt(KEY_CATEGORY);
        mTribeId = savedInstanceState.getString(KET_TRIBE_ID);
        mGalleryId = savedInstanceState.getString(KEY_GALLERY_ID);
        // Title and description default to empty, so an untouched empty field equals them in
        // isContentChanged; tags stay null when absent, and isTagsChanged handles that case.
        mTitle = savedInstanceState.getString(KEY_TITLE, "");
        mDescription = savedInstanceState.getString(KEY_DESCRIPTION, "");
        mTags = savedInstanceState.getString(KEY_TAGS);
        mIsPrivacy = savedInstanceState.getBoolean(KEY_IS_PRIVACY);
        mPrivacyEnabled = savedInstanceState.getBoolean(KEY_IS_PRIVACY_ENABLED);
        mPhotoCount = savedInstanceState.getInt(KEY_PHOTO_COUNT);

        mBinding.edittextGalleryName.setText(mTitle);
        mBinding.edittextGalleryDescription.setText(mDescription);
        mBinding.tagsKeywords.setTagMaxLength(30);
        mBinding.tagsKeywords.setLimitTag35(true);
        if (!TextUtils.isEmpty(mTags)) {
            // Tags arrive as one comma-joined string, the same form the save methods build with
            // StringUtils.join; "a,b" is bound as [a, b].
            String[] temp = mTags.split(",");
            List<String> list = new ArrayList<>();
            // All stored tags are bound; setLimitTag35 only stops adding more once there are 35.
            for (int i = 0; i < temp.length; i++) {
                list.add(temp[i]);
            }
            mBinding.tagsKeywords.bindString(list);
        }
        if (mTribeId == null) {
            mBinding.llOpen.setVisibility(View.VISIBLE);
            mBinding.tvDelete.setText(getString(R.string.delete_gallery));
        } else {
            mBinding.tvDelete.setText(getString(R.string.delete_latest_tribe_gallery));
        }
        // Checked means the opposite of mIsPrivacy; isContentChanged and the isOpen value in both
        // save methods rely on this inversion.
        mBinding.switchPrivateGallery.setChecked(!mIsPrivacy);
        // The enabled state is applied 500 ms later, after the checked state has already been set.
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
            // Bound to the lifecycle and throttled to one tap per second; onClickRemove still asks
            // for confirmation before deleting.
            RxView.clicks(mBinding.tvDelete)
                    .compose(bindToLifecycle())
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


        // Receives every Bundle posted on RxBus, including the ones this screen posts itself; only
        // one operation value closes the screen.
        mRxBusSubscription = RxBus.getInstance()
                .toObserverable(Bundle.class)
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle args) {
                        // A bundle without an operation key, such as the one onSaveClick posts,
                        // gives null here and is ignored, and so is the updateGalleryDetail bundle
                        // from onSaveEdit.
                        final String operation = args.getString("operation");
                        if ("VALUE_ADD_TO_TRIBE_GALLERY_FINISH".equals(operation)) {
                            finish();
                        }
                    }
                }, new ActionThrowable());
        mBinding.switchPrivateGallery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isPressed separates user taps from programmatic changes such as the setChecked
                // in initView; in create mode no check runs at all.
                if (mCategory == CATEGORY_EDIT && compoundButton.isPressed()) {
                    // This runs for a tap in either direction: with mPhotoCount 0 or 1 the toast
                    // shows and the switch is left unchecked.
                    if (mPhotoCount < 2) {
                        ToastUtil.toast(String.format(getString(R.string.too_few_photos_in_the_set_to), getString(R.string.to_publish)));
                        compoundButton.setChecked(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                        return;
                    }
                    // Turning the switch on asks for confirmation: confirm keeps it checked and
                    // cancel unchecks it. Turning it off needs no dialog.
                    if (isChecked) {
                        new AlertDialog.Builder(CreateGalleryActivity.this)
                                .setTitle(R.string.publish_gallery_first_time)
                                .setMessage(R.string.publish_message)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        compoundButton.setChecked(false);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }

    /**
     * Create request; the form is read at tap time, not from the fields that initView filled.
     */
    private void onSaveClick() {
        String galleryTitle = mBinding.edittextGalleryName.getText().toString();
        String galleryDescription = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        // Inverts the switch again, so an unchecked switch sends privacy 2 through
        // getCreateGalleryJson and a checked one sends 0.
        boolean isOpen = !mBinding.switchPrivateGallery.isChecked();
        RestQueryMap query = new RestQueryMap("jsonData", getCreateGalleryJson(galleryTitle, galleryDescription, tags, isOpen));
        // tribeId is added whenever it is non-null, even if empty, while the result key below uses
        // TextUtils.isEmpty, so an empty id still sends tribeId but posts under personalGallery.
        if(mTribeId != null){
            query.put("tribeId",mTribeId);
        }
        RestManager.getInstance().getCreatePersonGallery(query)
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        // status is compared as a string; any other value, a missing one included,
                        // shows the server message and keeps the screen open.
                        if ("200".equals(status)) {
                            String data = jsonObject.getJSONObject("data").toJSONString();
                            PersonalGallery gallery =
                                    JSON.parseObject(data, PersonalGallery.class);
                            Bundle bundle = new Bundle();
                            // Listeners tell the two kinds of result apart by key: personalGallery
                            // when there is no tribe id, gallery otherwise.
                            if(TextUtils.isEmpty(mTribeId)){
                                bundle.putSerializable("personalGallery", gallery);
                            }else{
                                bundle.putSerializable("gallery",gallery);
                            }

                            RxBus.getInstance().post(bundle);
                            finish();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }

                    }
                }, new ActionThrowable());
    }

    /**
     * Builds the jsonData payload that create and edit share, with isOpen true mapped to privacy 2
     * and false to 0. Uploader id and nickname are set only when a current user is known;
     * otherwise they stay unset.
     */
    public String getCreateGalleryJson(String title, String description, String tags, boolean isOpen) {
        CreateGallery createGallery = new CreateGallery();
        createGallery.setTitle(title);
        createGallery.setDescription(description);
        if (isOpen) {
            createGallery.setPrivacy(2);
        } else {
            createGallery.setPrivacy(0);
        }
        createGallery.setTags(tags);
        UserInfo userInfo = User.getCurrentUserInfo();
        if (userInfo != null) {
            createGallery.setUploaderId(userInfo.getId());
            createGallery.setUploaderName(userInfo.getNickName());
        }
        return JSON.toJSONString(createGallery);
    }

    /**
     * Delete can only be reached in edit mode, where tvDelete is shown, and mGalleryId is the id
     * passed to the edit makeArgs.
     */
    private void onClickRemove() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_delete)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Observable<JSONObject> observable = null;
                        // A null tribe id deletes the personal gallery by its id; otherwise the id
                        // goes as setId to the tribe set endpoint.
                        if (mTribeId == null) {
                            observable = RestManager.getInstance()
                                    .getDeleteGallery(mGalleryId, new RestQueryMap());
                        } else {
                            observable = RestManager.getInstance()
                                    .deleteTodaySet(new RestQueryMap("setId", mGalleryId));
                        }
                        observable.subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                String status = jsonObject.getString("status");
                                if ("200".equals(status)) {
                                    ToastUtil.toast("影集移除成功");
                                    Bundle args = new Bundle();
                                    args.putString("resourceId", mGalleryId);
                                    // Other screens learn of the removal through the deleteSet
                                    // operation, which carries the gallery id as resourceId.
                                    RxBusUtil.postOperation("deleteSet", args);
                                    finish();
                                } else {
                                    ToastUtil.toast("影集移除失败");
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                PxNetErrorUtils.onError(throwable);
                            }
                        });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Edit request; it sends the same payload as create, but for mGalleryId and without tribeId.
     */
    private void onSaveEdit() {
        String galleryTitle = mBinding.edittextGalleryName.getText().toString();
        String galleryDescription = mBinding.edittextGalleryDescription.getText().toString();
        String tags = StringUtils.join(mBinding.tagsKeywords.getTags(), ",");
        boolean isOpen = !mBinding.switchPrivateGallery.isChecked();
        RestManager.getInstance()
                .getEditGalleryDetails(mGalleryId, new RestQueryMap("jsonData", getCreateGalleryJson(galleryTitle,
                        galleryDescription, tags, isOpen)))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            // The success bundle holds only the operation value and no gallery
                            // data.
                            Bundle args = new Bundle();
                            args.putString("operation", "updateGalleryDetail");
                            RxBus.getInstance().post(args);

                            ToastUtil.toast("编辑成功");
                            finish();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        PxNetErrorUtils.onError(throwable);

                    }
                });
    }

    /**
     * Same rule as the toolbar's up button: ask only when isContentChanged reports edits.
     */
    @Override
    public void onBackPressed() {
        if (isContentChanged()) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    /**
     * Unsubscribing here keeps the RxBus listener from calling finish after the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRxBusSubscription != null) {
            mRxBusSubscription.unsubscribe();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_tribe_set;
    }

    /**
     * The only path to finish here is the callback passed to DialogUtil.
     */
    private void showDiscardDialog() {
        DialogUtil.dialogFollow(this, "放弃已编辑的内容？", "确定",
                "取消", new CallBack() {
                    @Override
                    public void getJsonObject(Object o) {
                        finish();
                    }
                });
    }

    /**
     * Compares the comma-joined current tags with the original string. With mTags null and no tags
     * entered, the join gives "" and counts as unchanged; with mTags "a,b", [a, b] is unchanged
     * and [b, a] is changed.
     */
    private boolean isTagsChanged() {
        List<String> currentTags = mBinding.tagsKeywords.getTags();
        if (TextUtils.isEmpty(mTags)) {
            if (currentTags == null) return false;
            return !"".equals(StringUtils.join(currentTags, ","));
        }
        // If getTags returns null here, the join yields null and the tags count as changed.
        return !mTags.equals(StringUtils.join(currentTags, ","));
    }

    /**
     * Checks run in order and stop at the first difference; toggling the switch and then toggling
     * it back counts as unchanged.
     */
    private boolean isContentChanged() {
        if (!mBinding.edittextGalleryName.getText().toString().equals(mTitle)) return true;
        if (!mBinding.edittextGalleryDescription.getText().toString().equals(mDescription))
            return true;
        if (isTagsChanged()) return true;
        // the switch starts as !mIsPrivacy, so equality means it was toggled
        if (mBinding.switchPrivateGallery.isChecked() == mIsPrivacy) return true;
        return false;
    }


    /**
     * Every exit path goes through here, the RxBus finish and the discard dialog included, so the
     * keyboard is closed before the screen finishes.
     */
    @Override
    public void finish() {
        KeyBoardUtils.closeKeybord(getWindow().getDecorView(), this);
        super.finish();
    }

}
