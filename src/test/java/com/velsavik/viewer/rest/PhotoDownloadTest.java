/*
 * Covers the photo download path in two tests. The first signs in and opens a photo's detail
 * screen from the intent that HyperLinkSkipAcitivityHelper starts. It then clicks the download
 * entry in the more menu, confirms the question dialog and checks that DownloadService is started
 * with the photo's original image URL on the StubServers server. The second calls
 * PxMediaUtils.insertImageIntoGallery twice, with the first new MediaStore entry's stream made to
 * fail. It checks that the source file is kept after the failed write and gone after the one that
 * succeeds.
 */
package com.velsavik.viewer.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.download.DownloadFile;
import com.velsavik.sdk.download.DownloadService;
import com.velsavik.sdk.utils.PxMediaUtils;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Download my own photo from its detail (older app): the original's size is asked about, then the original's address is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class PhotoDownloadTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void ownPhotoDownloadFetchesTheOriginal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000001", "secret1");
        HyperLinkSkipAcitivityHelper.startFocusViewActivity(app, "p1");
        // Under Robolectric a started activity is only recorded, so the detail screen is built
        // here from that recorded intent.
        Intent detail = shadowOf(app).getNextStartedActivity();
        FocusViewActivity activity = Robolectric.buildActivity(FocusViewActivity.class, detail).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The name field showing the expected name means the photo's detail has arrived from the
        // server.
        OldAppSession.waitFor("the photo's detail", () -> "Lin".contentEquals(name.getText()));

        activity.findViewById(R.id.more_image_button).performClick();
        OldAppSession.waitFor("the options", () -> options(activity) != null);
        ViewGroup entries = options(activity).requireView().findViewById(R.id.ll_body);
        String download = activity.getString(R.string.photo_detail_menu_download);
        // Every child of the options body is checked, and the TextView whose text equals the
        // download label is clicked.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof TextView && download.contentEquals(((TextView) entry).getText())) entry.performClick();
        }
        OldAppSession.waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is compared, so any text after the question does not
        // matter; the full message is the failure text.
        assertTrue(shadowOf(ask).getMessage().toString(), shadowOf(ask).getMessage().toString().startsWith("是否将原图下载到手机相册？"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldAppSession.waitFor("the download", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The file list the service was started with; its first entry's URL must be the original
        // image of p1 on the StubServers server.
        ArrayList<DownloadFile> files = started.getParcelableArrayListExtra(DownloadService.Companion.getEXTRA_FILES(), DownloadFile.class);
        assertEquals(StubServers.url() + "/img/p1.png", files.get(0).getUrl());
    }

    /** A downloaded image is moved into the album; when writing it there fails, the image stays where it was. */
    @Test
    public void downloadedImageLeavesItsFolderOnlyForTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both files hold the same bytes; what matters is only whether writing into the album
        // succeeds.
        byte[] bytes = {1, 2, 3};
        // The album's first new entry can't be written, as on a full disk.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) + "/1"), new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        // This insert hits the failing entry, so the source file must still exist afterwards.
        File refused = Files.write(File.createTempFile("IMG_", ".jpg").toPath(), bytes).toFile();
        PxMediaUtils.INSTANCE.insertImageIntoGallery(app, refused.getPath());
        assertTrue(refused.exists());

        // This second insert does not get the failing entry, and once the write succeeds the
        // source file is removed.
        File taken = Files.write(File.createTempFile("IMG_", ".jpg").toPath(), bytes).toFile();
        PxMediaUtils.INSTANCE.insertImageIntoGallery(app, taken.getPath());
        assertFalse(taken.exists());
    }

    /**
     * Returns the options sheet when the activity's own fragment manager holds a
     * SelectCategoryEntryDialogFragment, else null; child managers are not searched.
     */
    private static Fragment options(FocusViewActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SelectCategoryEntryDialogFragment) return f;
        return null;
    }
}
