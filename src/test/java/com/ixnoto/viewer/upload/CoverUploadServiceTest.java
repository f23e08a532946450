/*
 * Runs CoverUploadService's onHandleIntent directly on a JPEG written to the cache dir. It then
 * polls the user's settings until the cover URL differs from the one read beforehand. The last two
 * checks prove the new URL lies under the server's /files/ path, and that the file it names holds
 * exactly the bytes written.
 */
package com.ixnoto.viewer.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.velsavik.sdk.models.user.User;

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
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Change my profile cover (CoverUploadService): the picked image goes to OSS and becomes the cover my settings read back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class CoverUploadServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Posts the token to the settings endpoint and returns the p1 entry of data.user.coverUrl. If
     * any of these members is missing, Gson's getAsJsonObject returns null and the chain throws a
     * NullPointerException.
     */
    private static String coverOf(String token) throws IOException {
        JsonObject user = StubRest.post("/user/v2/settings/info", "access_token=" + token).getAsJsonObject("data").getAsJsonObject("user");
        return user.getAsJsonObject("coverUrl").get("p1").getAsString();
    }

    @Test
    public void uploadedImageBecomesTheCover() throws IOException {
        OldAppSession.signIn("86-13800000001", "secret1");
        // The token comes from the session that OldAppSession.signIn just set.
        String token = User.getAccessToken();
        String before = coverOf(token);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // A 64 by 32 RGB image encoded as JPEG gives the service a real image file to upload.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "jpg", picked);

        Bundle args = new Bundle();
        args.putString(CoverUploadService.KEY_FILE_PATH, picked.getPath());
        // The file path travels inside a Bundle under KEY_REST_BINDER, not as a direct extra on
        // the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverUploadService.class).putExtra(CoverUploadService.KEY_REST_BINDER, args);
        // Only create() is driven; onHandleIntent is then called on the test thread instead of
        // through the service's start handling.
        CoverUploadService service = Robolectric.buildService(CoverUploadService.class, intent).create().get();
        service.onHandleIntent(intent);

        OldAppSession.waitFor("the new cover", () -> {
            try {
                return !coverOf(token).equals(before);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        String cover = coverOf(token);
        // The prefix length is the base URL's length plus 7, which is exactly "/files/". For a
        // 10-character base URL, substring(0, 17) is compared.
        assertEquals(StubServers.url() + "/files/", cover.substring(0, StubServers.url().length() + 7));
        // Cutting the base URL off leaves the path, and the file fetched there must equal the
        // picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), StubRest.get(cover.substring(StubServers.url().length())));
    }
}
