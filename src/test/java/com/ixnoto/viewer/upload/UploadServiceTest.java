/*
 * Writes a 300-byte file into a temporary folder and hands its file Uri to UploadService under
 * KEY_URI. onHandleIntent runs directly after create(). The test then polls the avatar stored for
 * u2 until its bytes match. The TemporaryFolder rule deletes the file after the test.
 */
package com.ixnoto.viewer.upload;

import android.content.Intent;
import android.net.Uri;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Change my avatar: the cropped file goes through UploadService (as AvatarCropFragment starts it) to the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void croppedAvatarIsStoredForTheSignedInUser() throws IOException {
        OldAppSession.signIn("86-13800000002", "secret2");
        // Casting the indexes 0 to 299 to byte wraps above 127, so the content is a known,
        // non-repeating pattern up to 256 bytes. For example, index 200 stores -56.
        byte[] avatar = new byte[300];
        for (int i = 0; i < avatar.length; i++) avatar[i] = (byte) i;
        File file = folder.newFile("avatar.jpg");
        Files.write(file.toPath(), avatar);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class);
        intent.putExtra(UploadService.KEY_URI, Uri.fromFile(file));
        Robolectric.buildIntentService(UploadService.class, intent).create().get().onHandleIntent(intent);

        OldAppSession.waitFor("the stored avatar", () -> {
            try {
                // Account 2 signed in above, and its avatar is read back from /files/avatar/u2 and
                // compared byte for byte.
                return Arrays.equals(avatar, StubRest.get("/files/avatar/u2"));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
