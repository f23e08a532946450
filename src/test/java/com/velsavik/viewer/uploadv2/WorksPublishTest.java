package com.velsavik.viewer.uploadv2;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import com.alibaba.fastjson.JSONObject;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.viewer.profile.ProfileViewModel;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.StubServers;
import testutil.OldAppSession;

/** Publish a photo and a group photo (community upload, older app): both count on my profile, the private one only in all works. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class WorksPublishTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    private static WorksUploadBean works(String title, String visibility, int photos) {
        WorksUploadBean bean = new WorksUploadBean();
        bean.setTitle(title);
        bean.setWorksProperties(visibility);
        bean.setCategoryId("PEOPLE");
        bean.setTags("harbour,boat,");
        bean.setIsConfirmation("0");
        List<WorksUploadBean.WorksBean> list = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            WorksUploadBean.WorksBean photo = new WorksUploadBean.WorksBean();
            photo.setType(FileTypeEnum.IMAGE);
            CoverUrl url = new CoverUrl();
            url.setBaseUrl(StubServers.url() + "/files/stub/" + title + i + ".jpg");
            photo.setLookUrl(url);
            photo.setWidth(1200);
            photo.setHeight(800);
            photo.setCover(i == 0);
            list.add(photo);
        }
        bean.setWorksList(list);
        return bean;
    }

    private static String status(Observable<JSONObject> save) {
        AtomicReference<String> status = new AtomicReference<>();
        save.subscribe(answer -> status.set(answer.getString("status")), e -> status.set(e.toString()));
        waitFor("the save", () -> status.get() != null);
        return status.get();
    }

    private static UserInfo profile() {
        ProfileViewModel viewModel = new ProfileViewModel("u3");
        viewModel.loadUserInfo();
        waitFor("my profile", () -> viewModel.getUserInfoLiveData().getValue() != null);
        return viewModel.getUserInfoLiveData().getValue().getData();
    }

    @Test
    public void publishedWorksCountOnMyProfile() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        UserInfo before = profile();

        assertEquals("200", status(WorksUploadUtil.singlePhotoUpload(works("harbour", "private", 1))));
        assertEquals("200", status(WorksUploadUtil.groupPhotoUpload(works("market", "public", 2))));

        UserInfo after = profile();
        assertEquals(before.getUserAllPhotoCount() + 2, after.getUserAllPhotoCount());
        assertEquals(before.getUserProfilePhotoCount() + 1, after.getUserProfilePhotoCount());
    }
}
