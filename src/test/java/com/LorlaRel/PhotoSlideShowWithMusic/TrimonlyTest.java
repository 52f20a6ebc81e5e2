/*
 * Opens Trimonly on real videos and works it as a user would. open() serves the file's length to
 * the media shadows, starts the activity with the path extra and hands its TextureView a surface.
 * drag() moves the timeline handles with synthetic touches, and tapTick() presses the tick and
 * lets the main looper run. The tests then check the trimmed file and the player intent, the
 * Snackbar refusals, the ad view on a Wi-Fi-only device, and the trim error for a range without a
 * key frame.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.LorlaRel.PhotoSlideShowWithMusic.Model.VideoTimelineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrimonlyTest {
    private final File root = Environment.getExternalStorageDirectory();

    private Trimonly open() throws Exception {
        // A 6 s, 160 by 120 clip with sound, written under Movies on external storage.
        return open(TestMedia.video(new File(root, "Movies/six.mp4"), 6, "160x120", true));
    }

    private Trimonly open(File video) throws Exception {
        // The duration must be served before the activity is built so it reads the real length.
        TestMedia.serve(video);
        Trimonly activity = Robolectric.buildActivity(Trimonly.class, new Intent().putExtra("path", video.getPath())).setup().get();
        // The host hands the TextureView its surface, as a device does once it is drawn.
        activity.mTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 160, 120);
        return activity;
    }

    private static void touch(View view, int action, float x) {
        // The touch falls at mid-height, so only x picks the handle and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    /**
     * Drags a handle from its middle by the given fraction of the strip between the handles.
     */
    private static void drag(Trimonly activity, boolean left, float by) {
        VideoTimelineView timeline = activity.videoTimelineView;
        // Each handle is 12 dp wide, converted to pixels.
        float handle = 12 * activity.getResources().getDisplayMetrics().density;
        // The usable strip is the timeline width less both handles.
        float track = timeline.getWidth() - 2 * handle;
        // The left handle's middle is half a handle plus its progress along the strip; the right
        // one sits a further handle along. E.g. at 320 px and density 1, the strip is 296 and a
        // left handle at 0 is at x 6.
        float from = left ? handle / 2 + track * timeline.getLeftProgress() : handle * 1.5f + track * timeline.getRightProgress();
        touch(timeline, MotionEvent.ACTION_DOWN, from);
        touch(timeline, MotionEvent.ACTION_MOVE, from + track * by);
        // Down, move and up together make one drag to the target, e.g. 6 plus 296/6, about 55 px,
        // for a 1/6 drag.
        touch(timeline, MotionEvent.ACTION_UP, from + track * by);
    }

    private static void tapTick(Trimonly activity) {
        activity.correct.performClick();
        // Lets work the click posts to the main looper within 300 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void cutsTheChosenRangeAndOpensThePlayer() throws Exception {
        Trimonly activity = open();
        drag(activity, true, 1 / 6f);
        drag(activity, false, -2 / 6f);
        // The range is 1/6 to 4/6 of 6 s, that is 1 s to 4 s.
        assertEquals(1 / 6f, activity.videoTimelineView.getLeftProgress(), 0.01);
        assertEquals(4 / 6f, activity.videoTimelineView.getRightProgress(), 0.01);

        tapTick(activity);
        // The trim finishes asynchronously, so the test polls until the player intent appears.
        Intent player = TestMedia.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("value", 0));
        File trimmed = new File(player.getStringExtra("filenew"));
        // The output must sit in the ImageSlideShow folder, named "Trim" plus four two-digit
        // groups.
        assertTrue(trimmed.getPath(), trimmed.getPath().matches(".*/ImageSlideShow/Trim\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        assertTrue(TestMedia.probe(trimmed, "format=format_name").contains("mp4"));
        // The 1 s to 4 s range gives about 3 s.
        assertEquals(3, TestMedia.seconds(trimmed), 0.3);
    }

    @Test
    public void refusesATooShortRangeAndTheWholeVideo() throws Exception {
        Trimonly whole = open();
        // Untouched handles select the whole video, which is refused.
        tapTick(whole);
        assertEquals("Size of original video is selected, no need to trim!", TestMedia.snackbar(whole));

        Trimonly shortRange = open();
        // The left handle stops at the right one.
        drag(shortRange, true, 2);
        assertEquals(1, shortRange.videoTimelineView.getLeftProgress(), 0.0);
        // Back to 1/6, then the right handle goes to 3/6, a 2 s span that is refused as too small,
        // while the 3 s span above is accepted.
        drag(shortRange, true, -5 / 6f);
        drag(shortRange, false, -3 / 6f);
        tapTick(shortRange);
        assertEquals("Length of range selected is too small!", TestMedia.snackbar(shortRange));
        // Neither refusal may write a file.
        assertFalse(new File(root, "ImageSlideShow").list().length > 0);
    }

    @Test
    public void opensOnAWifiOnlyDevice() throws Exception {
        TestMedia.wifiOnly();
        // The ad view must show when there is no mobile network, only Wi-Fi.
        assertEquals(View.VISIBLE, open().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aRangeWithoutAKeyFrameGivesTheTrimError() throws Exception {
        // One key frame only, at the start.
        File video = new File(root, "Movies/onekey.mp4");
        video.getParentFile().mkdirs();
        // A key frame every 250 frames at 25 fps is never reached in 150 frames, so only the first
        // frame is a key frame.
        TestMedia.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=6",
                "-c:v", "libx264", "-g", "250", "-preset", "ultrafast", video.getPath());
        Trimonly activity = open(video);
        drag(activity, true, 1 / 6f);
        drag(activity, false, -2 / 6f);
        tapTick(activity);

        // The same 1 s to 4 s range fails, and the test waits for the error Snackbar.
        assertEquals("Error in trimming Video!", TestMedia.await(() -> TestMedia.snackbar(activity)));
        // No player is started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
