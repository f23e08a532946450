package com.velsavik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static testutil.OldAppSession.waitFor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.resource.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Delete my own work (older app): after the server's check and my confirmation the work is gone from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class EditResourceUtilsTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    private static String detailStatus(String id) throws Exception {
        return JsonParser.parseString(new String(StubRest.get("/community/photo-details/" + id), StandardCharsets.UTF_8))
                .getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void confirmedDeleteRemovesMyWork() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Resource photo = new Resource();
        photo.setId("p2");
        photo.setUploaderId("u1");
        assertEquals("200", detailStatus("p2"));

        AtomicBoolean deleted = new AtomicBoolean();
        EditResourceUtils.delete(activity, photo, done -> deleted.set(true));
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", deleted::get);
        assertEquals("404", detailStatus("p2"));
    }
}
