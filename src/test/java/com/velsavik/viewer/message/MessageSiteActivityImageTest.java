/*
 * Drives the one-to-one chat screen under Robolectric against stub servers. chatWith opens the
 * screen for a user and waits for the dialogue's name to arrive. It keeps the activity in a static
 * field and returns the message list, which the tests poll as uploads finish or fail. One test
 * feeds a picked JPEG through the screen's result callback, then signs in as the other user and
 * checks that the stored bytes match the file. The other feeds a path with no file behind it and
 * expects the placeholder row to go, with a failure toast.
 */
package com.velsavik.viewer.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.message.Dialogue;
import com.velsavik.viewer.mediaselector.MediaSelectorFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Chat one-to-one (MessageSiteActivity): a picked image is uploaded to OSS, sent, and the other user's chat page shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class MessageSiteActivityImageTest {

    /**
     * One stub server run serves every test in the class and is stopped only after the last one.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The chat page as a profile's "message" button opens it, once the dialogue's details (their name) have arrived. */
    private static List<Dialogue> chatWith(String userId, String nickName) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessageSiteActivity.class)
                .putExtra(MessageSiteActivity.KEY_REST_BINDER, MessageSiteActivity.makeArgsPrivateLetter(userId, ""));
        MessageSiteActivity activity = Robolectric.buildActivity(MessageSiteActivity.class, intent).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The nickname goes into the intent as an empty string, so the toolbar coming to read
        // nickName shows that the dialogue details were loaded, not copied from the intent.
        OldAppSession.waitFor("the dialogue", () -> nickName.equals(String.valueOf(toolbar.getTitle())));
        // Kept so the caller can drive onActivityResult on it; each call replaces the activity
        // kept before.
        chat = activity;
        // The tests poll this list for changes the activity makes later, so they rely on getting
        // the adapter's own list rather than a snapshot.
        return ((MessageSiteAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static MessageSiteActivity chat;

    @Test
    public void pickedImageIsSentAndShownToTheOtherUser() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Report the active network as having internet access, so any connectivity check in the
        // app sees an online network.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        File picked = new File(app.getCacheDir(), "ridge.jpg");
        // A blank 40×30 RGB JPEG in the cache directory; its bytes are compared at the end with
        // what the stub server stored.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picked);

        // The first account opens a chat with u2, and the second account later opens one with u1
        // named Lin, so these two accounts are u1 and u2.
        OldAppSession.signIn("86-13800000001", "secret1");
        List<Dialogue> lins = chatWith("u2", "Mei");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The media selector's answer, as MediaSelectorFragment.setResult writes it (request code REQUEST_CODE_CHOOSE).
        chat.onActivityResult(8765, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MediaSelectorFragment.class + ".KEY_INTENT_PATH_LIST", paths));
        // The placeholder is replaced by the sent message, which carries the image's address.
        OldAppSession.waitFor("the image sent", () -> lins.size() == 1 && lins.get(0).getMessage().getImageInfo().getUrl() != null);

        // Switch accounts and open the chat from the receiving side, whose page must load the sent
        // image from the server.
        OldAppSession.signIn("86-13800000002", "secret2");
        List<Dialogue> meis = chatWith("u1", "Lin");
        OldAppSession.waitFor("the image on Mei's page", () -> !meis.isEmpty());
        assertEquals("image", meis.get(0).getMessage().getMsgType());
        String url = meis.get(0).getMessage().getImageInfo().getUrl().getP1();
        // The image URL starts with the stub server's base address; cutting that prefix leaves the
        // path StubRest.get fetches, and those bytes must equal the picked file exactly.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), StubRest.get(url.substring(StubServers.url().length())));
    }

    @Test
    public void imageThatFailsToUploadIsTakenOutAndTheFailureShown() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        OldAppSession.signIn("86-13800000001", "secret1");
        // No image file is written in this test, so the path below points at nothing.
        List<Dialogue> lins = chatWith("u3", "Tao");
        ArrayList<String> paths = new ArrayList<>();
        // The picked image is gone from storage by the time it is uploaded, so its upload fails.
        paths.add(new File(app.getCacheDir(), "gone.jpg").getPath());
        // Same request code and extra key as in the first test, delivering the missing file's
        // path.
        chat.onActivityResult(8765, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MediaSelectorFragment.class + ".KEY_INTENT_PATH_LIST", paths));
        // The placeholder row is already in the list right after the result is delivered, before
        // the upload has failed.
        assertEquals(1, lins.size());
        OldAppSession.waitFor("the failure shown", () -> "发送消息失败".equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure is shown the placeholder has been removed, leaving the list empty.
        assertTrue(lins.isEmpty());
    }
}
