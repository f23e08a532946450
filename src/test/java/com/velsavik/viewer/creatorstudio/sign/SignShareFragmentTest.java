/*
 * Prepares a submitted creative work through RestManager against the stub server, then drives
 * SignShareFragment in a HeadlessFragmentStackActivity to share it. Each RestManager call reports
 * asynchronously, so its result or error lands in a one-element array that waitFor polls. The
 * draft box, the added photo and the submission must happen in that order, since each step uses
 * the previous one's id or object. After a category is picked from the popup list and share is
 * tapped, the stub profile is polled for the titled work.
 */
package com.velsavik.viewer.creatorstudio.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;
import com.velsavik.sdk.models.creatorstudio.OssInfoRequest;
import com.velsavik.sdk.models.user.User;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Share a signed upload to the community in a category I choose: the submitted creative work appears once among my public works. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class SignShareFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void submittedWorkIsSharedToMyProfile() throws Exception {
        // Signing in sets the user id and access token that shared() later puts into its profile
        // query.
        OldAppSession.signIn("86-13800000001", "secret1");
        // The lambda stores either the DraftBox or the Throwable. Both end the wait, and a
        // Throwable then fails at the cast below instead of hanging.
        Object[] box = {null};
        RestManager.getInstance().createDraftBox(2, 1).subscribe(r -> box[0] = r.getData(), e -> box[0] = e);
        OldAppSession.waitFor("the draft box", () -> box[0] != null);
        DraftBox draftBox = (DraftBox) box[0];
        OssInfoRequest file = new OssInfoRequest();
        file.setFileName("harbour.jpg");
        Object[] added = {null};
        // The first photo of the response is kept, so its server-side id is the one later passed
        // to SignShareFragment.
        RestManager.getInstance().addPhotoToDraftBox(draftBox.getId(), Collections.singletonList(file))
                .subscribe(r -> added[0] = r.getData().getPhotos().get(0), e -> added[0] = e);
        OldAppSession.waitFor("the photo", () -> added[0] != null);
        DraftBoxPhoto photo = (DraftBoxPhoto) added[0];
        photo.setTitle("Harbour lights");
        // Adding the titled photo to the local box means the object passed to submitDraftBox
        // carries the title that shared() searches for.
        draftBox.getPhotos().add(photo);
        String[] submitted = {null};
        // An error is stored as its toString, which also ends the wait but then fails the "200"
        // comparison, showing the error in the message.
        RestManager.getInstance().submitDraftBox(draftBox.getId(), draftBox).subscribe(r -> submitted[0] = r.getStatus(), e -> submitted[0] = e.toString());
        OldAppSession.waitFor("the submission", () -> submitted[0] != null);
        assertEquals("200", submitted[0]);

        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, SignShareFragment.class,
                SignShareFragment.makeArgs(SignShareFragment.KEY_CATEGORY_CREATIVE, photo.getId(), true))).setup().get();
        OldAppSession.shown(activity, activity.getString(R.string.category)).performClick();
        // The category chooser is a PopupWindow, which Robolectric records on the application
        // shadow. The wait ends once one exists.
        OldAppSession.waitFor("the categories", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView categories = chooser.getContentView().findViewById(R.id.rv_list);
        // Laying out the popup's list at 1080 by 1920 creates its rows as children, so the loop
        // can read their text.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        // Every row whose text equals "Street" is clicked. If none matches, the label assertion
        // below fails.
        for (int i = 0; i < categories.getChildCount(); i++) {
            if ("Street".contentEquals(((TextView) categories.getChildAt(i)).getText())) categories.getChildAt(i).performClick();
        }
        assertEquals("Street", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        OldAppSession.shown(activity, activity.getString(R.string.share)).performClick();
        // The wait needs a count of exactly one, so a share that lands twice never satisfies it.
        OldAppSession.waitFor("the shared work", () -> shared("Harbour lights") == 1);
    }

    /** How many of my public works carry the title. */
    private static int shared(String title) {
        // An IOException from the stub call is rethrown as AssertionError, so it fails the test
        // without a checked throws clause on the helper.
        try {
            String answer = new String(StubRest.get("/community/v2/user/profile?queriedUserId=" + User.getCurrentUserId()
                    + "&access_token=" + User.getAccessToken()), StandardCharsets.UTF_8);
            int n = 0;
            // Each entry of the answer's data array is compared by exact, case-sensitive title,
            // and n counts the matches.
            for (JsonElement w : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("data")) {
                if (title.equals(w.getAsJsonObject().get("title").getAsString())) n++;
            }
            return n;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
