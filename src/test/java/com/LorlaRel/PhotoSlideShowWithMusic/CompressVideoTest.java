/*
 * Checks that CompressVideo re-encodes a 4 s 320x240 ffmpeg test clip into a smaller H.264 file
 * under ImageSlideShow and hands it to VideoPlayer. The source is written with -qp 0, which the
 * final size comparison relies on. The progress view must stay hidden until the button is pressed.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CompressVideoTest {
    @Test
    public void reencodesTheVideoSmallerAndOpensThePlayer() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/big.mp4");
        video.getParentFile().mkdirs();
        // Lossless, so the bit rate is high.
        TestMedia.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=4",
                "-c:v", "libx264", "-qp", "0", "-preset", "ultrafast", video.getPath());
        CompressVideo activity = Robolectric.buildActivity(CompressVideo.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        activity.findViewById(R.id.music).performClick();
        // The supplier returns null until CompressVideo has started the player, so the test waits
        // instead of reading once.
        Intent player = TestMedia.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("value", 0));
        File small = new File(player.getStringExtra("filenew"));
        // The output name is Compress followed by four two-digit groups, for example
        // Compress12-34-56-07.mp4.
        assertTrue(small.getPath(), small.getPath().matches(".*/ImageSlideShow/Compress\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        assertEquals("h264", TestMedia.probe(small, "stream=codec_name"));
        // Duration must stay within 0.2 s of the source's 4 s.
        assertEquals(4, TestMedia.seconds(small), 0.2);
        assertTrue(small.length() < video.length());
    }
}
