/*
 * Tests Extractmusic on a generated 4 s 160x120 video, with or without a sound track. With sound,
 * the music button yields an MP3 of about the same length under ImageSlideShow_Music, which is
 * handed to the media scanner, and VideoPlayer opens on it. Without sound, a failure toast shows
 * and no activity starts. The last test checks that the position-polling runnable is pending while
 * the screen is up and is gone after destroy.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExtractmusicTest {
    /**
     * Returns the controller rather than only the activity, so a test can drive pause, stop and
     * destroy. setup() has already taken the activity through create, start and resume.
     */
    private ActivityController<Extractmusic> screen(boolean withSound) throws Exception {
        File video = TestMedia.video(new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4"), 4, "160x120", withSound);
        TestMedia.serve(video);
        return Robolectric.buildActivity(Extractmusic.class, new Intent().putExtra("path", video.getPath())).setup();
    }

    private Extractmusic open(boolean withSound) throws Exception {
        return screen(withSound).get();
    }

    @Test
    public void writesTheSoundAsMp3AndOpensThePlayer() throws Exception {
        Extractmusic activity = open(true);
        activity.findViewById(R.id.music).performClick();
        Intent player = TestMedia.await(() -> shadowOf(activity).getNextStartedActivity());

        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("value", 0));
        File mp3 = new File(player.getStringExtra("filenew"));
        // The name is Audio followed by four two-digit groups, for example Audio12-34-56-07.mp3.
        assertTrue(mp3.getPath(), mp3.getPath().matches(".*/ImageSlideShow_Music/Audio\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp3"));
        assertEquals("mp3", TestMedia.probe(mp3, "stream=codec_name"));
        // The allowed drift around the video's 4 s is 0.3 s here.
        assertEquals(4, TestMedia.seconds(mp3), 0.3);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp3.getPath()));
        // The progress dialog must already be dismissed by the time the player has been started.
        assertTrue(!activity.progressBar.isShowing());
    }

    @Test
    public void aVideoWithoutSoundGivesTheToast() throws Exception {
        Extractmusic activity = open(false);
        activity.findViewById(R.id.music).performClick();

        // The toast text is waited on rather than read at once, and no activity may be started
        // afterwards.
        assertEquals(activity.getString(R.string.failedToExtractMusic), TestMedia.await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensOnAWifiOnlyDevice() throws Exception {
        TestMedia.wifiOnly();
        assertEquals(View.VISIBLE, open(true).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void leavingTheScreenEndsThePositionPolling() throws Exception {
        ActivityController<Extractmusic> screen = screen(true);
        Extractmusic activity = screen.get();
        assertTrue(activity.pollHandler.hasCallbacks(activity.pollRunnable));
        screen.pause().stop().destroy();
        // After destroy, no pollRunnable may still be queued on pollHandler.
        assertFalse(activity.pollHandler.hasCallbacks(activity.pollRunnable));
    }
}
