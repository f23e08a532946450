/*
 * Tests commenting with a picture. CommentsActivity is opened the way a detail screen opens it:
 * startInstance is called on a plain host activity, and the intent it queued is replayed. A 48x36
 * JPEG is written to the cache directory and handed back through onActivityResult as the media
 * selector's result. Text is typed and submitted. The comment is then read back from the stub
 * server. Its message JSON must hold the text as the first item and a photo as the second, and the
 * photo's stored bytes must equal the file's bytes.
 */
package com.velsavik.viewer.shared.comments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.mediaselector.MediaSelectorFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Comment on a work with a picture (older app): CommentsActivity uploads the picked image to OSS and posts it with the text. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class CommentsActivityImageTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void commentWithAPictureCarriesTheUploadedImage() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments name the image category, photo p3, its uploader u2, and 0.
        CommentsActivity.startInstance(detail, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_FOCUSVIEW_IMAGE, "p3", "u2", 0));
        // The intent comes from the host's shadow, which recorded what startInstance started.
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A non-null adapter marks the first load as done, so the later count of one can only come
        // from the posted comment.
        waitFor("the empty comment list", () -> list.getAdapter() != null);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dawn.jpg");
        ImageIO.write(new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The media selector's answer, as MediaSelectorFragment.setResult writes it (request code REQUEST_CODE_CHOOSE).
        activity.onActivityResult(2216, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MediaSelectorFragment.class + ".KEY_INTENT_PATH_LIST", paths));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Ridge at dawn");
        activity.findViewById(R.id.btn_submit).performClick();
        // The list reloads after the post; one row means the comment went through.
        waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 1);

        // The list is read straight from the stub server. p3 had no comments before this test, so
        // the first entry is the one just posted.
        JsonObject comment = StubRest.post("/community/comment/list", "resId=p3&access_token=" + User.getAccessToken())
                .getAsJsonArray("comments").get(0).getAsJsonObject();
        JsonArray items = JsonParser.parseString(comment.get("message").getAsString()).getAsJsonArray();
        assertEquals("Ridge at dawn", items.get(0).getAsJsonObject().get("description").getAsString());
        JsonObject photo = items.get(1).getAsJsonObject();
        assertEquals("photo", photo.get("type").getAsString());
        // The stored url is absolute under the stub server's base url. Stripping that prefix
        // leaves the path that StubRest.get expects. Equal bytes show the upload was stored
        // unchanged.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), StubRest.get(photo.get("url").getAsString().substring(StubServers.url().length())));
    }
}
