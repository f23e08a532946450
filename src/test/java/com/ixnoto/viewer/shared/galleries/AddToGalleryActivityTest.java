/*
 * Follows the path from a photo to a newly made gallery: the add-to-gallery screen opens the
 * gallery creation screen, which saves a named gallery. The add screen is then expected to put the
 * photo in that gallery and close. Each screen is built from the intent the previous one started,
 * captured through Robolectric's shadow. Afterwards the server is asked directly for the user's
 * galleries, relative to the same photo, to check what was stored.
 */
package com.ixnoto.viewer.shared.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.sdk.models.gallery.PersonalGallery;
import com.velsavik.sdk.models.resource.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Add a photo to one of my galleries (older app): a gallery made from the add-to-gallery screen gets the photo and stays private. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class AddToGalleryActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void aGalleryCreatedWhileAddingHoldsThePhoto() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        // Only the id and uploader are set, which is all this flow passes on.
        Resource photo = new Resource();
        photo.setId("p3");
        photo.setUploaderId("u2");
        // A plain activity serves as the launcher, so the intent built by startInstance can be
        // captured and replayed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddToGalleryActivity.startInstance(host, photo, Tracking.Page.PHOTO_DETAIL);
        AddToGalleryActivity adding = Robolectric.buildActivity(AddToGalleryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // This control opens the creation screen, whose intent is captured the same way.
        adding.findViewById(R.id.fl_new).performClick();
        CreateGalleryActivity creating = Robolectric.buildActivity(CreateGalleryActivity.class,
                shadowOf(adding).getNextStartedActivity()).setup().get();
        ((EditText) creating.findViewById(R.id.edittext_gallery_name)).setText("Crossings");
        ((Toolbar) creating.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        // The new gallery comes back over the bus; the add screen puts the photo in it and closes.
        OldAppSession.waitFor("the photo added", adding::isFinishing);
        assertTrue(creating.isFinishing());

        AtomicReference<List<PersonalGallery>> mine = new AtomicReference<>();
        // The query names the photo, so each gallery returned reports whether it holds p3; on an
        // error, mine is left null.
        RestManager.getInstance().getAddPersonGalleries(new RestQueryMap("userId", "u1", "photoId", "p3", "page", 1))
                .subscribe(result -> mine.set(result.getItems()), Throwable::printStackTrace);
        OldAppSession.waitFor("my galleries", () -> mine.get() != null);
        assertEquals(1, mine.get().size());
        PersonalGallery gallery = mine.get().get(0);
        assertEquals("Crossings", gallery.getTitle());
        assertTrue("the gallery holds the photo", gallery.isPictureSetedState());
        // The new gallery should hold exactly the one photo added.
        assertEquals(1, gallery.getSetSetCount());
        assertEquals("made private from this screen", 2, gallery.getPrivacy());
    }
}
