/*
 * Sets up one editorial draft through RestManager and shows it in DraftBoxImageFragment inside a
 * HeadlessFragmentStackActivity. The draft is then deleted through its row's delete button and
 * confirmation dialog. Finally the stub server is asked how many such drafts remain. The box must
 * exist and hold its photo before the fragment starts, because the test then waits for exactly one
 * listed row with that box's id.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.models.creatorstudio.OssInfoRequest;
import com.velsavik.sdk.models.user.User;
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
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Editorial draft list: my unsubmitted draft boxes are listed, and deleting one removes it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng"})
public class DraftBoxImageFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    @Test
    public void draftIsListedAndDeleted() throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        String[] boxId = {null};
        // On error the array gets a string starting "error ". This ends the wait but can never
        // equal the listed id, so the failure shows at the id assertion.
        RestManager.getInstance().createDraftBox(1, 1).subscribe(r -> boxId[0] = r.getData().getId(), e -> boxId[0] = "error " + e);
        OldAppSession.waitFor("the draft box", () -> boxId[0] != null);
        OssInfoRequest file = new OssInfoRequest();
        file.setFileName("street.jpg");
        Object[] added = {null};
        // Only non-null matters here, so a failed add surfaces later, when the listed total count
        // is checked against 1.
        RestManager.getInstance().addPhotoToDraftBox(boxId[0], Collections.singletonList(file)).subscribe(r -> added[0] = r, e -> added[0] = e);
        OldAppSession.waitFor("the photo", () -> added[0] != null);

        FragmentActivity activity = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity.class, DraftBoxImageFragment.class,
                DraftBoxImageFragment.makeArgs())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_rx);
        DraftBoxImageAdapter adapter = (DraftBoxImageAdapter) list.getAdapter();
        OldAppSession.waitFor("the draft list", () -> adapter.getItemCount() == 1);
        assertEquals(boxId[0], adapter.getDraftBoxImages().get(0).getId());
        assertEquals(1, adapter.getDraftBoxImages().get(0).getTotalCount());

        // Laying out at 1080 by 1920 gives the list a child row whose delete button can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OldAppSession.waitFor("the removal", () -> adapter.getItemCount() == 0);
        // The server-side total for assetFamily=1 must be zero, so the draft has to be gone on the
        // server, not only from the adapter.
        String left = new String(StubRest.get("/api/draftBox?assetFamily=1&access_token=" + User.getAccessToken()), StandardCharsets.UTF_8);
        assertEquals(0, JsonParser.parseString(left).getAsJsonObject().getAsJsonObject("data").get("totalCount").getAsInt());
    }
}
