/*
 * Covers EditResourceUtils for photos p1 and p2 uploaded by u1. editorOfMyPhoto opens the editor
 * through goToEdit, catches the intent it starts and builds a HeadlessFragmentStackActivity from
 * it. It then waits until the title field shows a title the caller accepts. The save tests either
 * edit the title and poll the photo detail, or stop StubServers before saving and wait for the
 * progress dialog to close. The delete tests confirm the AlertDialog and check that the detail
 * status goes from "200" to "404", or, with the servers stopped, that the dialog closes. Tests
 * that stop the servers restart them in finally, so later tests find them running.
 */
package com.velsavik.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.resource.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Edit or delete my own work (older app): an edited title is saved; after the server's check and my confirmation a deleted work is gone from the server. */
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

    /**
     * Returns only the status field of the photo detail; the delete test reads it before and after
     * deleting.
     */
    private static String detailStatus(String id) throws Exception {
        return JsonParser.parseString(new String(StubRest.get("/community/photo-details/" + id), StandardCharsets.UTF_8))
                .getAsJsonObject().get("status").getAsString();
    }

    /** Opens my photo p1's editor from its detail screen, as its edit button does, once the title field shows a title that {@code titleShown} accepts. */
    private static FragmentActivity editorOfMyPhoto(Predicate<CharSequence> titleShown) throws Exception {
        // Signs in as account 1, which matches uploader u1 set on the photo below.
        OldAppSession.signIn("86-13800000001", "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Every entry of MEDIA_PERMISSIONS is granted up front, so no runtime permission request
        // is pending when goToEdit runs.
        shadowOf(app).grantPermissions(PxPermissions.MEDIA_PERMISSIONS.toArray(new String[0])); // granted at an earlier upload
        // The theme is set before setup(), because AppCompat widgets need an AppCompat theme when
        // the layout inflates.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity detail = controller.setup().get();
        Resource photo = new Resource();
        photo.setId("p1");
        photo.setUploaderId("u1");

        EditResourceUtils.goToEdit(detail, 1, photo);
        AtomicReference<Intent> editor = new AtomicReference<>();
        // updateAndGet keeps the first intent found. Once it is set, later polls return it
        // unchanged instead of taking the next started activity.
        waitFor("the editor", () -> editor.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        FragmentActivity screen = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, editor.get()).setup().get();
        waitFor("my photo's title", () -> {
            RecyclerView form = screen.findViewById(R.id.recycler_view);
            // Each try scrolls to the last form row, so if the title row sits there it is attached
            // and findViewById can reach it.
            if (form != null && form.getAdapter() != null) form.scrollToPosition(form.getAdapter().getItemCount() - 1);
            EditText title = screen.findViewById(R.id.et_title);
            // The predicate decides when loading counts as done: an exact title for the save test,
            // any text for the failure test.
            return title != null && titleShown.test(title.getText());
        });
        return screen;
    }

    @Test
    public void editedTitleOfMyPhotoIsSaved() throws Exception {
        // contentEquals compares the EditText's CharSequence with the expected title, which must
        // match exactly before it is edited.
        FragmentActivity screen = editorOfMyPhoto("Misty ridge"::contentEquals);
        ((EditText) screen.findViewById(R.id.et_title)).setText("Misty ridge at six");
        // The wait that follows re-reads p1's title from the server's photo detail until the
        // edited text appears.
        screen.findViewById(R.id.tv_next).performClick();
        waitFor("the saved title", () -> detail("p1").get("title").getAsString().equals("Misty ridge at six"));
    }

    @Test
    public void failedTextCheckClosesTheEditorsProgressDialog() throws Exception {
        FragmentActivity screen = editorOfMyPhoto(title -> title.length() > 0);
        // Stopping the servers before the click makes the save's network request fail.
        StubServers.stop(); // the network is gone when I save
        try {
            screen.findViewById(R.id.tv_next).performClick();
            // The dialog shown right after the click must be a ProgressDialog. The wait then
            // requires that same instance to close after the failure.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            waitFor("the progress dialog to close", () -> !progress.isShowing());
        } finally {
            // Restarting in finally keeps the servers running for later tests and for the
            // AfterClass stop, even when an assertion failed.
            StubServers.start();
        }
    }

    /**
     * The IOException is rethrown as AssertionError, so the helper can be called inside a
     * condition lambda.
     */
    private static JsonObject detail(String id) {
        try {
            return JsonParser.parseString(new String(StubRest.get("/community/photo-details/" + id), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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
        // Confirms that p2 exists before deleting, so the later "404" shows a real change.
        assertEquals("200", detailStatus("p2"));

        AtomicBoolean deleted = new AtomicBoolean();
        // The callback only sets deleted; the test waits on it before it reads the status again.
        EditResourceUtils.delete(activity, photo, done -> deleted.set(true));
        // Nothing is removed until the confirmation's positive button is clicked below.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the delete", deleted::get);
        assertEquals("404", detailStatus("p2"));
    }

    @Test
    public void failedDeleteClosesItsProgressDialog() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        Resource photo = new Resource();
        photo.setId("p1");
        photo.setUploaderId("u1");

        EditResourceUtils.delete(activity, photo, done -> { });
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The servers stop after the confirmation appears but before it is accepted, so only the
        // delete request itself fails.
        StubServers.stop(); // the network is gone when I confirm
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // getLatestDialog is read on every try, so the check follows the newest dialog, the
            // one shown after confirming.
            waitFor("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServers.start();
        }
    }
}
