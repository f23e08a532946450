/*
 * Drives one story end to end against the stub server. The signed-in user uploads a two-entry
 * story through the upload utility. The test then builds the Discover screen, follows its first
 * card to the stories list, and follows that list's first card to the detail screen. Robolectric
 * records started activities instead of launching them, so each screen is built by hand from the
 * intent the previous click started. waitFor polls until asynchronous loads reach the views, so
 * each assertion runs only after its data is shown.
 */
package com.velsavik.viewer.shared.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.viewer.discover.DiscoverFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Publish a story (community upload), find it among Discover's stories and read it (older app): its text and photo come back in order. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class GraphicDetailActivityTest {

    /**
     * Runs once before the class, so every request the test makes has a server to reach;
     * stopServer ends it once after the class.
     */
    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * Builds one entry of the story. A text entry carries only its words. An image entry also gets
     * a photo URL on the stub server, a 1200 by 800 size and the cover flag. A null text is stored
     * as given.
     */
    private static WorksUploadBean.WorksBean item(FileTypeEnum type, String text) {
        WorksUploadBean.WorksBean item = new WorksUploadBean.WorksBean();
        item.setType(type);
        item.setDescr(text);
        if (type == FileTypeEnum.IMAGE) {
            CoverUrl url = new CoverUrl();
            // The URL is built from the running server's address, so this helper only works after
            // startServer.
            url.setBaseUrl(StubServers.url() + "/files/stub/ridge.jpg");
            item.setLookUrl(url);
            item.setWidth(1200);
            item.setHeight(800);
            item.setCover(true);
        }
        return item;
    }

    @Test
    public void publishedStoryReadsBackInOrder() throws Exception {
        // Signs in first, so the upload and every later screen act as this user.
        OldAppSession.signIn("86-13800000001", "secret1");
        WorksUploadBean story = new WorksUploadBean();
        story.setTitle("Ridge walk");
        story.setDescr("Up before dawn");
        story.setWorksProperties("public");
        // The order matters: text first, then image. The detail screen is later checked for the
        // text at position 1, right after its header.
        story.setWorksList(Arrays.asList(item(FileTypeEnum.TEXT, "Morning climb"), item(FileTypeEnum.IMAGE, null)));
        AtomicReference<ResponseGraphicResult> saved = new AtomicReference<>();
        // The upload is asynchronous and the result lands in the AtomicReference from whichever
        // thread delivers it. Errors are only printed, so a failed upload shows only as the wait
        // below never being met.
        WorksUploadUtil.graphicUpload(false, story).subscribe(saved::set, Throwable::printStackTrace);
        waitFor("the published story", () -> saved.get() != null);
        // The server reports success as the string "200".
        assertEquals("200", saved.get().getStatus());

        // Discover ▸ stories lists it; its card opens it.
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the list is looked up.
        FragmentActivity discover = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(
                app, HeadlessFragmentStackActivity.class, DiscoverFragment.class, new Bundle())).setup().get();
        RecyclerView cards = discover.findViewById(R.id.recycler_view);
        // Position 0 of the Discover list holds the header, whose graphic view opens the stories
        // list.
        waitFor("the discover header", () -> cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_graphic).performClick();
        // The click only records the intent; getNextStartedActivity is read right after it, and
        // the stories screen is built from that intent.
        FragmentActivity stories = Robolectric.buildActivity(FragmentStackActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView storyCards = stories.findViewById(R.id.recycler_view_rx);
        // The published story is expected first, at position 0 of the stories list.
        waitFor("the story's card", () -> storyCards.findViewHolderForAdapterPosition(0) != null);
        View card = storyCards.findViewHolderForAdapterPosition(0).itemView;
        TextView title = card.findViewById(R.id.tv_title);
        assertEquals("Ridge walk", title.getText().toString());
        ((View) title.getParent()).performClick();
        GraphicDetailActivity activity = Robolectric.buildActivity(GraphicDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView items = activity.findViewById(R.id.recycler_view);
        // Waiting on the row count before looking up holders keeps the checks from reading a
        // half-loaded list.
        waitFor("the story", () -> items.getAdapter().getItemCount() == 3); // header, text, photo
        ArrayList<View> text = new ArrayList<>();
        waitFor("the text shown first", () -> items.findViewHolderForAdapterPosition(1) != null);
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the words, ignoring case. Exactly
        // one match in row 1 shows the text entry comes right after the header.
        items.findViewHolderForAdapterPosition(1).itemView.findViewsWithText(text, "Morning climb", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        assertEquals("Ridge walk", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The whole window's view tree is searched, so the check covers a bar shown outside the
        // list too.
        assertFalse("no tribe management bar for a reader", OldAppSession.shows(activity.getWindow().getDecorView(), "Reject"));
    }
}
