/*
 * Robolectric tests that drive the gallery order and edit screens against the REST server started
 * once per class, then check the outcome by reading the server back rather than the screens. Each
 * test signs in, creates a gallery of three photos by posting to the set-add endpoint, and
 * launches screens from a bare host activity. To launch, it takes the intent that startInstance
 * recorded on the host and builds the target activity from it. Server replies arrive
 * asynchronously, so progress is awaited by polling OldAppSession.waitFor for a condition, such as
 * an activity finishing or a subscribed result being set.
 */
package com.velsavik.viewer.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.galleries.CreateGalleryActivity;
import com.ixnoto.viewer.shared.galleries.CreateTribeGalleryActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.user.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Reorder, rename and delete my gallery (older app): the order screen, then the edit screen the gallery menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class GalleryOrderActivityTest {

    // Starts the server before the first test so every REST call in the class has something to
    // answer it; stopServer stops it after the last test.
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void myGalleryIsReorderedRenamedAndDeleted() throws Exception {
        // Sign-in comes first because the access token read from User below is sent with the
        // create request.
        OldAppSession.signIn("86-13800000001", "secret1");
        // The gallery starts with photos p1, p2 and p3 in that order, which the reordering
        // assertion below depends on.
        String json = "{\"title\":\"Walks\",\"privacy\":0,\"addIds\":\"p1,p2,p3\"}";
        // jsonData is URL-encoded because the JSON's quotes, braces and commas would otherwise
        // break the form-encoded body.
        JsonObject created = StubRest.post("/community/set/add",
                "access_token=" + User.getAccessToken() + "&jsonData=" + URLEncoder.encode(json, "UTF-8"));
        // The new gallery's id comes from data.id of the reply and keys every later screen and
        // query.
        String setId = created.getAsJsonObject("data").get("id").getAsString();
        // A plain activity serves only as launcher: the shadow records the intents started from it
        // so they can be picked up one at a time.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        GalleryOrderActivity.startInstance(host, setId, "");
        // getNextStartedActivity returns the intent startInstance fired, so the order screen is
        // built with exactly the extras it was given.
        GalleryOrderActivity order = Robolectric.buildActivity(GalleryOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GalleryOrderAdapter adapter = (GalleryOrderAdapter) ((RecyclerView) order.findViewById(R.id.recycler_view)).getAdapter();
        // The adapter fills only once the photos load, so the move waits for all three items.
        OldAppSession.waitFor("the photos", () -> adapter.getItemCount() == 3);
        // Moving position 2 to 0 turns p1, p2, p3 into p3, p1, p2, the order asserted below.
        adapter.onItemMove(2, 0); // the drag of the last photo to the top
        order.findViewById(R.id.tv_finish).performClick();
        // The screen finishing is taken as the sign that the new order was saved.
        OldAppSession.waitFor("the new order saved", order::isFinishing);
        // Carries the result from the subscriber callback to the polling lambda; null means the
        // reply has not arrived yet.
        AtomicReference<List<String>> ids = new AtomicReference<>();
        // The order is read from the server through RestManager, not from the adapter, so the
        // assertion checks what was stored; an error only prints its stack trace and leaves ids
        // null.
        RestManager.getInstance().getGalleryPhotos(new RestQueryMap("galleryId", setId)).subscribe(result -> {
            List<String> l = new ArrayList<>();
            for (Resource r : result.getItems()) l.add(r.getId());
            ids.set(l);
        }, Throwable::printStackTrace);
        OldAppSession.waitFor("the photos read back", () -> ids.get() != null);
        assertEquals(List.of("p3", "p1", "p2"), ids.get());

        // Opens the edit screen the same way the gallery menu does, then saves through the
        // toolbar's save item.
        CreateGalleryActivity edit = editScreen(host, setId, "Walks");
        ((EditText) edit.findViewById(R.id.edittext_gallery_name)).setText("Hills");
        ((Toolbar) edit.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        OldAppSession.waitFor("the rename", edit::isFinishing);
        // titles() lists the galleries for user u1, so a single "Hills" shows the rename replaced
        // the old title without adding a gallery.
        assertEquals(List.of("Hills"), titles());

        // A fresh edit screen is opened with the new title, so the deletion starts from the
        // renamed state.
        CreateGalleryActivity delete = editScreen(host, setId, "Hills");
        delete.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation first; pressing the dialog's positive button carries the
        // deletion out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldAppSession.waitFor("the deletion", delete::isFinishing);
        assertTrue(titles().isEmpty());
    }

    @Test
    public void twoPhotosDeletedBeforeEitherIsConfirmedBothLeave() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        String json = "{\"title\":\"Walks\",\"privacy\":0,\"addIds\":\"p1,p2,p3\"}";
        JsonObject created = StubRest.post("/community/set/add",
                "access_token=" + User.getAccessToken() + "&jsonData=" + URLEncoder.encode(json, "UTF-8"));
        String setId = created.getAsJsonObject("data").get("id").getAsString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        GalleryOrderActivity.startInstance(host, setId, "");
        GalleryOrderActivity order = Robolectric.buildActivity(GalleryOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = order.findViewById(R.id.recycler_view);
        OldAppSession.waitFor("the photos", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).performClick();
        // A frame passes between the taps, before either confirmation is in.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // Measuring and laying out at the list's current size forces a layout pass, so position 1
        // is looked up after the first tap's removal has been applied to the rows.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_close).performClick();
        // Three photos minus two deletions leaves one item.
        OldAppSession.waitFor("both deletions", () -> list.getAdapter().getItemCount() == 1);
        // Finish sends the shown photo's id; the server refuses the id of a deleted one.
        order.findViewById(R.id.tv_finish).performClick();
        // The screen finishing shows that the save holding only the remaining photo went through.
        OldAppSession.waitFor("the remaining photo saved", order::isFinishing);
    }

    @Test
    public void renamingAGalleryWithFortyTagsKeepsThemAll() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Forty tags are used so that a save that dropped or cut any of them would change the
        // stored string.
        String tags = fortyTags();
        String setId = galleryWithTags(tags);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The edit screen the gallery screen's edit menu item opens.
        CreateTribeGalleryActivity.startInstance(host, CreateTribeGalleryActivity.makeArgs(null, setId, "Walks", "", tags, false, true, 3));
        CreateTribeGalleryActivity edit = Robolectric.buildActivity(CreateTribeGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edittext_gallery_name)).setText("Hills");
        ((Toolbar) edit.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        OldAppSession.waitFor("the rename", edit::isFinishing);
        // Compares the whole stored string, so any tag that is dropped or moved fails the test.
        assertEquals(tags, storedTags(setId));
    }

    @Test
    public void renamingAGalleryWithFortyTagsFromItsSetScreenKeepsThemAll() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        String tags = fortyTags();
        String setId = galleryWithTags(tags);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The same rename, launched through CreateGalleryActivity with the same arguments.
        CreateGalleryActivity.startInstance(host, CreateGalleryActivity.makeArgs(null, setId, "Walks", "", tags, false, true, 3));
        CreateGalleryActivity edit = Robolectric.buildActivity(CreateGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edittext_gallery_name)).setText("Hills");
        ((Toolbar) edit.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        OldAppSession.waitFor("the rename", edit::isFinishing);
        assertEquals(tags, storedTags(setId));
    }

    // rangeClosed includes both ends, giving "tag1,tag2,…,tag40": forty comma-separated tags.
    private static String fortyTags() {
        return IntStream.rangeClosed(1, 40).mapToObj(i -> "tag" + i).collect(Collectors.joining(","));
    }

    private static String galleryWithTags(String tags) throws Exception {
        // The tags are spliced into the JSON text unescaped, which works only for strings without
        // quotes or backslashes, such as fortyTags yields.
        String json = "{\"title\":\"Walks\",\"privacy\":0,\"tags\":\"" + tags + "\",\"addIds\":\"p1,p2,p3\"}";
        JsonObject created = StubRest.post("/community/set/add",
                "access_token=" + User.getAccessToken() + "&jsonData=" + URLEncoder.encode(json, "UTF-8"));
        return created.getAsJsonObject("data").get("id").getAsString();
    }

    /** The gallery's tags as the server holds them. */
    private static String storedTags(String setId) throws Exception {
        // The details reply arrives as bytes and is decoded as UTF-8 before parsing; the tags are
        // read from data.tags.
        String detail = new String(StubRest.get("/community/set/" + setId + "/details"), StandardCharsets.UTF_8);
        return JsonParser.parseString(detail).getAsJsonObject().getAsJsonObject("data").get("tags").getAsString();
    }

    /** The edit screen as the gallery's edit menu item starts it. */
    private static CreateGalleryActivity editScreen(Activity host, String setId, String title) {
        // Each call records a new intent on host and getNextStartedActivity takes it, so repeated
        // calls build separate edit screens.
        CreateGalleryActivity.startInstance(host, CreateGalleryActivity.makeArgs(null, setId, title, "", "", false, true, 3));
        return Robolectric.buildActivity(CreateGalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** My galleries' titles as the add-to-gallery list reads them. */
    private static List<String> titles() {
        AtomicReference<List<String>> titles = new AtomicReference<>();
        // Reads only page 1 of user u1's galleries through the add-to-gallery query; errors are
        // printed and leave titles null.
        RestManager.getInstance().getAddPersonGalleries(new RestQueryMap("userId", "u1", "page", 1)).subscribe(result -> {
            List<String> l = new ArrayList<>();
            for (PersonalGallery g : result.getItems()) l.add(g.getTitle());
            titles.set(l);
        }, Throwable::printStackTrace);
        OldAppSession.waitFor("my galleries", () -> titles.get() != null);
        return titles.get();
    }
}
