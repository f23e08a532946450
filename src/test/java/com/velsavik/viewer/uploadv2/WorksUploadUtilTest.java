/*
 * Checks the media selector's acceptance rules through SelectedMediasViewModel once
 * WorksUploadUtil has opened the picker. Before each test, an activity's network is reported
 * online and the picker is opened. Each test then feeds Media items to a fresh selection and reads
 * the boolean from mediaSelectedChanged as accepted or refused. The image tests write small
 * headers to temporary files. The Downloads test registers a documents provider and builds
 * document URIs, so that a video can be judged by its file's size.
 */
package com.velsavik.viewer.uploadv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.velsavik.sdk.models.mediaselector.Media;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.viewer.mediaselector.SelectedMediasViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import stubserver.StubServers;

/** Pick photos and videos for a community upload: the limits WorksUploadUtil sets on the media selector. */
@RunWith(RobolectricTestRunner.class)
public class WorksUploadUtilTest {

    /**
     * Gives each test its own empty directory, removed afterwards, for the files that the Media
     * items point at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * selection and no picks carry over.
     */
    private final SelectedMediasViewModel selection = new SelectedMediasViewModel();

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Before
    public void openSelectorForTwoWorks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network gets the internet capability before the picker opens, so the opening
        // sees a connected device.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        WorksUploadUtil.openPictureSelector(activity, MediaType.ALL, 1, 2, 7);
        // The picker must have been started for a result with request code 7, the last argument
        // above.
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    /**
     * Writes the bytes to a new temporary file and returns its file URI; folder.newFile fails if
     * the same name is used twice in one test.
     */
    private Uri file(String name, byte[] bytes) throws IOException {
        File f = folder.newFile(name);
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D};

    @Test
    public void onlyJpegContentIsAccepted() throws IOException {
        assertFalse(selection.mediaSelectedChanged(new Media(1, "image/png", file("a.png", PNG), 0, false)));
        // This item is declared as image/jpeg but holds the PNG bytes, and it is refused, so the
        // file's content decides. Only id 3, with the jpeg type and the JPEG bytes, reaches the
        // map.
        assertFalse(selection.mediaSelectedChanged(new Media(2, "image/jpeg", file("b.jpg", PNG), 0, false)));
        assertTrue(selection.mediaSelectedChanged(new Media(3, "image/jpeg", file("c.jpg", JPEG), 0, false)));
        assertEquals(1, selection.getSelectedMediasMap().size());
    }

    @Test
    public void videosMustLastThreeSecondsToTenMinutes() throws IOException {
        Uri video = file("v.mp4", new byte[64]);
        // 2,999 ms is one millisecond under three seconds and is refused. 600,001 is one over ten
        // minutes (600,000 ms) and is also refused. 600,000 itself is accepted, so the upper bound
        // is inclusive.
        assertFalse(selection.mediaSelectedChanged(new Media(1, "video/mp4", video, 2_999, false)));
        assertFalse(selection.mediaSelectedChanged(new Media(2, "video/mp4", video, 600_001, false)));
        assertTrue(selection.mediaSelectedChanged(new Media(3, "video/mp4", video, 600_000, false)));
    }

    @Test
    public void noMoreThanTheMaximumCanBeSelected() throws IOException {
        Uri jpeg = file("d.jpg", JPEG);
        assertTrue(selection.mediaSelectedChanged(new Media(1, "image/jpeg", jpeg, 0, false)));
        assertTrue(selection.mediaSelectedChanged(new Media(2, "image/jpeg", jpeg, 0, false)));
        // Ids 1 and 2 already fill the selection, so a third pick is refused.
        assertFalse(selection.mediaSelectedChanged(new Media(3, "image/jpeg", jpeg, 0, false)));
        // Id 1 sent again with the flag true is accepted and frees its slot. The accepted pick of
        // id 3 and the final count of two show this.
        assertTrue(selection.mediaSelectedChanged(new Media(1, "image/jpeg", jpeg, 0, true)));
        assertTrue(selection.mediaSelectedChanged(new Media(3, "image/jpeg", jpeg, 0, false)));
        assertEquals(2, selection.getSelectedMediasMap().size());
    }

    @Test
    public void videosPickedFromDownloadsAreCheckedBySize() throws IOException {
        // The Downloads provider as recent Android has it: its document ids are a path ("raw:") or "msf:" and a number.
        ProviderInfo downloads = new ProviderInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        ResolveInfo documentsProvider = new ResolveInfo();
        documentsProvider.providerInfo = downloads;
        // Registers the provider for the documents-provider intent, so the package manager
        // resolves it for the Downloads authority.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documentsProvider);
        File big = folder.newFile("big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a 501 MiB file (525,336,576 bytes) without writing its contents.
            f.setLength(501L * 1024 * 1024);
        }
        Uri bigVideo = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + big.getAbsolutePath());
        // A one-minute video, within the duration limits, is refused because of its file's size.
        assertFalse(selection.mediaSelectedChanged(new Media(1, "video/mp4", bigVideo, 60_000, false)));
        Uri video = DocumentsContract.buildDocumentUri(downloads.authority, "msf:12");
        // No file was created for this msf: id, and this video is accepted.
        assertTrue(selection.mediaSelectedChanged(new Media(2, "video/mp4", video, 60_000, false)));
    }
}
