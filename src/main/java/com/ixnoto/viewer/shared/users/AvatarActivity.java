/*
 * Shows a user's avatar full screen and, when that user is the signed-in one, offers a way to
 * replace it. startInstance nests the avatar and user id in one bundle stored under
 * KEY_REST_BINDER, and initView looks up the same two keys in the bundle it is handed. Tapping the
 * set-avatar text opens a two-entry chooser: the first entry leads to a single-image picker and
 * the second to the uploaded-works list. onActivityResult then passes the chosen path or URL to
 * the crop screen. The activity closes on an avatar tap or when an uploadAvatarFinish operation
 * arrives on the RxBus.
 */
package com.ixnoto.viewer.shared.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityAvatarBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.profile.AvatarCropFragment;
import com.velsavik.viewer.profile.MyWorksFragment;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AvatarActivity extends DataBindingBaseActivity<ActivityAvatarBinding> {
    private static final String CLASS_NAME = AvatarActivity.class.getName();
    /**
     * Both extra keys are prefixed with the class name so they stay distinct from keys other
     * classes put in a bundle.
     */
    private static final String KEY_AVATAR = CLASS_NAME + ".KEY_AVATAR";
    private static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    /**
     * The two request codes must differ so that onActivityResult can tell the album result from
     * the works result.
     */
    private static final int REQUEST_CODE_PHOTO_ALBUM = 1901;
    private static final int REQUEST_CODE_MY_WORKS = 1902;

    public static void startInstance(Context context, String avatar, String userId) {
        Intent intent = new Intent(context, AvatarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_AVATAR, avatar);
        bundle.putString(KEY_USER_ID, userId);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    /**
     * The full-screen flag is set before the content view exists, so the avatar layout is laid out
     * without the status bar.
     */
    @Override public void beforeSetContentView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override public void initView(Bundle bundle) {
        String avatar = bundle.getString(KEY_AVATAR);
        String userId = bundle.getString(KEY_USER_ID);
        // Only the signed-in user's own avatar can be changed here, so the set-avatar entry is
        // hidden for anyone else.
        if (User.isCurrentUserId(userId)) {
            mBinding.tvSetAvatar.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvSetAvatar.setVisibility(View.GONE);
        }
        PxImageLoader.getSharedInstance().load(avatar, mBinding.ivAvatar,
                R.drawable.avatar_placeholder);
    }

    @Override protected void initListener() {
        super.initListener();
        // throttleFirst keeps only the first click in each 200 ms window, so a quick double tap
        // cannot call finish or open the chooser twice.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(unused -> finish(), new ActionThrowable());
        RxView.clicks(mBinding.tvSetAvatar)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(unused -> selectAvatarUplaodCategory(), new ActionThrowable());
        // bindToLifecycle ties this bus subscription to the activity's lifecycle. The screen
        // closes once an upload reports uploadAvatarFinish, which covers the album path where
        // onActivityResult does not call finish itself.
        RxBus.getInstance()
                .toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(bundle -> {
                    if (RxBusUtil.isOperation(bundle, "uploadAvatarFinish")) {
                        finish();
                    }
                }, new ActionThrowable());
    }

    private void selectAvatarUplaodCategory() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("从手机相册上传");
        strings.add("从已上传作品选择图片");
        SelectCategoryEntryDialogFragment selectCategoryEntryDialogFragment =
                SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(strings, null));
        selectCategoryEntryDialogFragment.show(getSupportFragmentManager(), null);
        // The listener is attached after show and receives the tapped index: 0 for the first
        // string added above and 1 for the second. Any other index does nothing.
        selectCategoryEntryDialogFragment.setSelectCategoryEntryDialogFragmentClickListener(pos -> {
            if (pos == 0) {
                // Read permission is checked first, and the picker opens only from its callback,
                // asking for exactly one image under REQUEST_CODE_PHOTO_ALBUM.
                PxPermissions.checkReadPermissionAndShowReason(this, () -> WorksUploadUtil.selectWorks(this, MediaType.IMAGE, 1, REQUEST_CODE_PHOTO_ALBUM));
            } else if (pos == 1) {
                HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_MY_WORKS, MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_AVATAR));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that come with null data, are ignored and leave the
        // avatar screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_PHOTO_ALBUM == requestCode && null != data) {
                List<String> strings = WorksUploadUtil.obtainPathResult(data);
                // Only the first path is used, matching the single image requested; an empty or
                // null list starts nothing.
                if (null != strings && !strings.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(this, AvatarCropFragment.class, AvatarCropFragment.makeArgs(AvatarCropFragment.VALUE_CATEGORY_PATH, strings.get(0)));
                }
            } else if (REQUEST_CODE_MY_WORKS == requestCode && null != data) {
                // Here the crop screen gets a URL rather than a local path, and this activity
                // finishes right after starting it.
                HeadlessFragmentStackActivity.startInstance(this, AvatarCropFragment.class, AvatarCropFragment.makeArgs(AvatarCropFragment.VALUE_CATEGORY_URL, MyWorksFragment.getAvatarImageUrl(data)));
                finish();
            }
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_avatar;
    }
}
