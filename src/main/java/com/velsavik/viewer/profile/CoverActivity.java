/*
 * Shows a profile cover image full screen and, for the profile's owner only, offers to replace it.
 * Replacement has two routes. One picks one image from the device album and starts
 * CoverUploadService with its path. The other opens MyWorksFragment in cover mode inside a
 * headless host activity. onActivityResult tells the routes apart by request code. The screen
 * closes on a tap on the image, on a "refreshProfileCover" bus event, or after a successful works
 * pick.
 */
package com.velsavik.viewer.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityCoverBinding;
import com.ixnoto.viewer.upload.CoverUploadService;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CoverActivity extends DataBindingBaseActivity<ActivityCoverBinding> {


    private static final String CLASS_NAME = CoverActivity.class.getName();
    public static final String KEY_URL = CLASS_NAME + ".KEY_AVATAR";
    public static final String KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID";
    /**
     * The two request codes separate the album route from the my-works route in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO_ALBUM = 1701;
    private static final int REQUEST_CODE_MY_WORKS = 1702;

    public static void startInstance(Context context, String url, String userId) {
        Intent intent = new Intent(context, CoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_USER_ID, userId);
        // The arguments travel as one Bundle under the base class's KEY_REST_BINDER extra, not as
        // separate extras.
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    public void beforeSetContentView() {
        // Has to run before the layout is set so the cover is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cover;
    }

    @Override
    public void initView(Bundle bundle) {
        String url = bundle.getString(KEY_URL);
        String userId = bundle.getString(KEY_USER_ID);
        // The button for setting the cover appears only when userId matches the signed-in user, so
        // other people's covers are view-only.
        if (User.isCurrentUserId(userId)) {
            mBinding.tvSetCover.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvSetCover.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            PxImageLoader.getSharedInstance().load(url, mBinding.ivCover);
        } else {
            // A null or empty URL shows plain grey instead of trying to load.
            mBinding.ivCover.setImageResource(R.color.pxGrey);
        }

    }


    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the image anywhere simply closes the viewer.
        RxView.clicks(mBinding.ivCover).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvSetCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        selectCoverUplaodCategory();
                    }
                }, new ActionThrowable()
        );

        // After an album upload starts, the activity stays open until this operation arrives on
        // the bus. Lifecycle binding ends the subscription when the activity is destroyed.
        RxBus.getInstance().toObserverable(Bundle.class).compose(this.<Bundle>bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {

                        if (RxBusUtil.isOperation(bundle, "refreshProfileCover")) {
                            finish();
                        }
                    }
                }, new ActionThrowable());
    }

    private void selectCoverUplaodCategory() {
        ArrayList<String> categories = new ArrayList<>();
        categories.add("从手机相册上传");
        categories.add("从已上传作品选择图片");
        SelectCategoryEntryDialogFragment fragment = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(categories, null));
        fragment.show(getSupportFragmentManager(), null);
        // Positions follow the order of the categories list: 0 is the first entry added above, 1
        // the second. Any other position does nothing.
        fragment.setSelectCategoryEntryDialogFragmentClickListener(position -> {
            switch (position) {
                case 0:
                    // The read permission is checked first, and the picker runs only through the
                    // callback. The picker is limited to IMAGE media and a maximum of 1 item.
                    PxPermissions.checkReadPermissionAndShowReason(this, () ->
                            WorksUploadUtil.selectWorks(this, MediaType.IMAGE, 1, REQUEST_CODE_PHOTO_ALBUM));
                    break;
                case 1:
                    // Opens MyWorksFragment in cover mode, which sets the cover itself through the
                    // server and returns only a result code here.
                    HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_MY_WORKS, MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_COVER));
                    break;
                default:
                    break;
            }
        });
    }

    private void uploadCover(String filePath) {
        Intent intent = new Intent(this, CoverUploadService.class);
        Bundle bundle = new Bundle();
        bundle.putString(CoverUploadService.KEY_FILE_PATH, filePath);
        intent.putExtra(CoverUploadService.KEY_REST_BINDER, bundle);
        startService(intent);
        // Only the result code is set, with no data. The activity does not finish here; it waits
        // for the bus event.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A missing Intent is ignored, since the picked paths can only be read from it.
            if (REQUEST_CODE_PHOTO_ALBUM == requestCode && data != null) {

                List<String> pathList = WorksUploadUtil.obtainPathResult(data);

                // Only the first path is used, in line with the single-image limit passed to the
                // picker.
                if (!pathList.isEmpty()) {
                    uploadCover(pathList.get(0));
                }
            } else if (REQUEST_CODE_MY_WORKS == requestCode) {
                // The works route has already set the cover on the server, so this only asks for a
                // profile refresh and closes.
                RxBusUtil.postOperation("refreshProfile");
                finish();
            }
        }

    }

}
