/*
 * Robolectric tests of the video player for resource v1. Each test reads the video's file URL from
 * the stub server's photo detail and registers that file with ShadowMediaPlayer as 12000 ms long.
 * It then builds the player from the intent that VideoPlayerActivityBuilder sends and waits until
 * the seek bar's maximum equals that duration. The first test checks that no management words are
 * shown, runs the main looper past the end of the video and waits for the view count on the server
 * to rise by one. The second test holds the seek bar thumb mid-drag and checks that playback does
 * not move it.
 */
package com.velsavik.viewer.shared.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.models.resource.Resource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Watch a video (older app): the player plays the video's file to its end, and the finished play counts as a view of it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /**
     * The detail is fetched again on each call, so waits that call it see the server's current
     * state. An IOException becomes an AssertionError, so a failed read fails the test and callers
     * need no throws clause.
     */
    private static JsonObject detail(String id) {
        try {
            return JsonParser.parseString(new String(StubRest.get("/community/photo-details/" + id), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void videoPlayedToItsEndCountsAsAView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OldAppSession.signIn("86-13800000001", "secret1");
        // The device's player knows the video's file: twelve seconds long.
        String file = detail("v1").getAsJsonObject("videoInfo").get("videoTranscodedUrl").getAsString();
        // The shadow player only knows media registered for a data source; MediaInfo takes a
        // duration of 12000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        // The count is read before playing so the check is relative: for example, 40 before means
        // 41 is expected after.
        int views = detail("v1").get("picturePvCount").getAsInt();
        Resource waves = new Resource(); // as a feed's video card hands it on
        waves.setId("v1");

        // build() starts the activity from the application context; Robolectric records that
        // intent, which the next line takes back.
        VideoPlayerActivityBuilder.builder().context(app).category(VideoPlayerActivity.VALUE_CATEGORY_FEED).resource(waves).build();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SeekBar progress = player.findViewById(R.id.seek_bar);
        // A seek bar maximum of 12000 shows that the player has read the registered duration.
        waitFor("the playing video", () -> progress.getMax() == 12_000);
        // Nothing in the player shows these words: no thumbs-up, recommend or tribe management action stands over the video.
        List<String> shown = Stream.of("Give a thumbs-up", "Recommend", "Reject", "Add to a wonderful group")
                .filter(word -> OldAppSession.shows(player.getWindow().getDecorView(), word)).collect(Collectors.toList());
        assertEquals(List.of(), shown);
        // idleFor moves the main looper's clock forward 13 seconds and runs the tasks due in that
        // time, which is one second more than the 12-second video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13)); // played to its end
        // Each poll fetches the detail again; the test passes only when the count is exactly one
        // above the earlier value.
        waitFor("the finished play", () -> detail("v1").get("picturePvCount").getAsInt() == views + 1);
    }

    @Test
    public void thumbHeldDuringPlayStaysUnderTheFinger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String file = detail("v1").getAsJsonObject("videoInfo").get("videoTranscodedUrl").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        Resource waves = new Resource();
        waves.setId("v1");
        VideoPlayerActivityBuilder.builder().context(app).category(VideoPlayerActivity.VALUE_CATEGORY_FEED).resource(waves).build();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SeekBar progress = player.findViewById(R.id.seek_bar);
        waitFor("the playing video", () -> progress.getMax() == 12_000);
        // A finger drags the thumb to three quarters of the bar and holds it there for a second while the video plays on.
        float y = progress.getHeight() / 2f;
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, progress.getWidth() / 4f, y, 0));
        progress.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, progress.getWidth() * 3 / 4f, y, 0));
        // No ACTION_UP is sent, so the finger is still on the thumb when the progress is read.
        int held = progress.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If playback updates wrote to the bar while the finger is down, the progress would differ
        // after the second.
        assertEquals(held, progress.getProgress());
    }
}
