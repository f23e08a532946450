/*
 * Uploads the avatar file named by a Uri extra. On success it shows a toast and posts
 * "uploadAvatarFinish", "refreshProfile" and "refreshEditProfile" operations. On failure it runs
 * the default error handling and shows a failure toast. A missing Uri ends the intent with no
 * request.
 */
package com.ixnoto.viewer.upload;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;

import java.io.File;

public class UploadService extends IntentService {

    private static final String UPLOAD_SERVICE_NAME = UploadService.class.getName()
            + ".UPLOAD_SERVICE";

    public static final  String KEY_URI             = UPLOAD_SERVICE_NAME + ".KEY_URI";

    public UploadService() {
        super(UPLOAD_SERVICE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri uri = intent.getParcelableExtra(KEY_URI);
        if (uri == null) {
            return;
        }

        // The Uri's path component is used directly as a local file path.
        File file = new File(uri.getPath());
        RestManager.getInstance().getUploadAvatar(file).subscribe(obj -> {
            ToastUtil.toast("头像上传成功");

            RxBusUtil.postOperation("uploadAvatarFinish");
            RxBusUtil.postOperation("refreshProfile");
            RxBusUtil.postOperation("refreshEditProfile");

        }, new ActionThrowable() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                ToastUtil.toast("头像上传失败");
            }
        });
    }
}
