/*
 * Runs EpEditorCustom's operations on real videos made with ffmpeg and checks the written files
 * with ffprobe and a sampled pixel. clip() writes a 2 s test video and registers its tracks with
 * ShadowMediaExtractor so the editor finds them as on a device. run() hands the editor a listener
 * and blocks until onSuccess or onFailure arrives, returning which one. The ratio is set to
 * portrait before each test, and merge's expected 720 by 1280 frame depends on it.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import VideoHandle.OnEditorListener;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import com.LorlaRel.PhotoSlideShowWithMusic.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EpEditorCustomTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every output and input file of these tests lives under this folder on the emulated external
     * storage.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "edit");
    private final EpEditorCustom editor = EpEditorCustom.getInstance();

    @Before
    public void portrait() {
        editor.setRatio(EpEditorCustom.Ratio.PORTRAIT);
    }

    /**
     * Runs one editor call and tells whether its listener heard success.
     */
    private static boolean run(Consumer<OnEditorListener> call) throws Exception {
        // The listener may be called from another thread, so the call waits on a latch of one
        // count that either callback releases.
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final boolean[] success = {false};
        call.accept(new OnEditorListener() {
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }

            public void onFailure() {
                done.countDown();
            }

            public void onProgress(float progress) {
            }
        });
        // A missing callback fails the test after 60 s instead of reading as a failure.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        return success[0];
    }

    /**
     * A 2 s clip whose tracks the host serves to MediaExtractor, as a device would.
     */
    private VideoDetail clip(String name, String size, boolean withSound) throws Exception {
        File file = TestMedia.video(new File(dir, name), 2, size, withSound);
        DataSource source = DataSource.toDataSource(file.getPath());
        // The video track is always declared 160 by 120, whatever size the file has, and the
        // sample data is empty; only the track formats matter here.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 160, 120), new byte[0]);
        if (withSound) {
            // A clip made without sound gets no audio track, so the editor sees a silent clip.
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[0]);
        }
        // "160x120" splits into width 160 and height 120; the 2000 matches the clip's 2 s.
        String[] wh = size.split("x");
        return new VideoDetail(file.getPath(), 2000, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), 0, null);
    }

    private File merge(boolean blur, VideoDetail... clips) throws Exception {
        // The name joins the blur flag, the clip count and the second clip's path hash so each
        // merge gets its own file, e.g. "mergedfalse2" then the hash; at least two clips are
        // needed.
        File out = new File(dir, "merged" + blur + clips.length + clips[1].path.hashCode() + ".mp4");
        assertTrue(run(l -> editor.merge(context, blur, "black", Arrays.asList(clips),
                new EpEditorCustom.OutputOption(out.getPath()), l)));
        // Doubled line breaks are collapsed and the ends trimmed so the probe reads as the single
        // size 720 then 1280.
        assertEquals("720\n1280", TestMedia.probe(out, "stream=width,height").replace("\n\n", "\n").trim());
        // Two 2 s clips must make about 4 s, within 0.3 s.
        assertEquals(4, TestMedia.seconds(out), 0.3);
        return out;
    }

    // The grey level of one pixel near the top of the first frame, where the clips leave space.
    private static int topPixel(File video) throws Exception {
        // Crops a 2 by 2 square at x 360, the middle of a 720-wide frame, and y 20, and writes the
        // first frame's grey bytes to standard output.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "crop=2:2:360:20",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").start();
        // The first byte is one pixel's grey level from 0 to 255; -1 would mean ffmpeg wrote
        // nothing.
        int value = p.getInputStream().read();
        p.waitFor();
        return value;
    }

    @Test
    public void mergesClipsOntoThePortraitCanvas() throws Exception {
        VideoDetail wide = clip("wide.mp4", "160x120", true);
        File both = merge(false, wide, clip("tall.mp4", "120x160", true));
        assertEquals("video\naudio", TestMedia.probe(both, "stream=codec_type"));
        // Without blur the space above the clips stays dark.
        assertTrue(topPixel(both) < 20);

        // When the second clip has no audio track the merged file has only a video stream.
        File silent = merge(false, wide, clip("mute.mp4", "120x160", false));
        assertEquals("video", TestMedia.probe(silent, "stream=codec_type"));

        File blurred = merge(true, wide, clip("tall2.mp4", "120x160", true));
        // With blur the same space is filled with picture, so the pixel is brighter.
        assertTrue(topPixel(blurred) > 40);
    }

    @Test
    public void changesSpeedAndDrawsOverAndFromPictures() throws Exception {
        VideoDetail video = clip("a.mp4", "160x120", true);
        File fast = new File(dir, "fast.mp4");
        // The 2 s clip passed with 0.5 and 2.0 must come out about 1 s long.
        assertTrue(run(l -> editor.speed(context, video, fast.getPath(), 0.5f, 2.0f, l)));
        assertEquals(1, TestMedia.seconds(fast), 0.2);

        File picture = new File(dir, "picture.png");
        // A 40 by 40 red PNG used as both the overlay and the still picture.
        TestMedia.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=40x40", "-frames:v", "1", picture.getPath());
        File over = new File(dir, "over.mp4");
        assertTrue(run(l -> editor.overlay(video, picture.getPath(), over.getPath(), l)));
        // Drawing the picture over the video keeps the video's 160 by 120 size.
        assertEquals("160\n120", TestMedia.probe(over, "stream=width,height").trim());
        File still = new File(dir, "still.mp4");
        assertTrue(run(l -> editor.imageToVideo(picture.getPath(), still.getPath(), "25", l)));
        assertEquals("h264", TestMedia.probe(still, "stream=codec_name"));

        File blurBg = new File(dir, "blurbg.mp4");
        assertTrue(run(l -> editor.blurBg(context, video, blurBg.getPath(), l)));
        // startsWith, because the audio stream's entries may follow the video's size.
        assertTrue(TestMedia.probe(blurBg, "stream=width,height").startsWith("720\n1280"));
        assertTrue(topPixel(blurBg) > 40);
    }

    @Test
    public void compressesAndExtractsTheSound() throws Exception {
        VideoDetail video = clip("b.mp4", "160x120", true);
        File small = new File(dir, "small.mp4"), small2 = new File(dir, "small2.mp4");
        assertTrue(run(l -> editor.compress(context, video.path, small.getPath(), "30", l)));
        // The two compress entry points take a path or a VideoDetail; both are run with "30".
        assertTrue(run(l -> editor.compressVideo(context, video, "30", small2.getPath(), l)));
        assertEquals("h264\naac", TestMedia.probe(small2, "stream=codec_name"));
        assertEquals(2, TestMedia.seconds(small), 0.2);

        File mp3 = new File(dir, "a.mp3"), mp3b = new File(dir, "b.mp3");
        assertTrue(run(l -> editor.extractMusic(video.path, mp3.getPath(), l)));
        // Both extractMusic overloads are checked, one for duration and one for the mp3 codec.
        assertTrue(run(l -> editor.extractMusic(context, video, mp3b.getPath(), l)));
        assertEquals("mp3", TestMedia.probe(mp3b, "stream=codec_name"));
        assertEquals(2, TestMedia.seconds(mp3), 0.2);
    }

    @Test
    public void addsMusicUnderAVideo() throws Exception {
        VideoDetail video = clip("c.mp4", "160x120", true);
        // A 4 s mono tone, twice as long as the clip.
        File song = TestMedia.tone(new File(dir, "song.mp3"), 4);
        TestMedia.serve(new File(video.path));
        // MediaPlayer is told the song lasts 4000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(song.getPath())),
                new ShadowMediaPlayer.MediaInfo(4000, 0));

        File withSong = new File(dir, "withsong.mp4");
        assertTrue(run(l -> editor.musicnew(context, video, song.getPath(), withSong.getPath(), l)));
        // The longer song is cut at the video's end, and it replaces the video's stereo sound.
        assertEquals(2, TestMedia.seconds(withSong), 0.3);
        // One channel means the output carries the mono song, not the clip's stereo tone.
        assertEquals("1", TestMedia.probe(withSong, "stream=channels"));

        File mixed = new File(dir, "mixed.mp4");
        // Here the clip's sound is kept and mixed with the song at the given volumes; the result
        // still ends with the 2 s video.
        assertTrue(run(l -> editor.music(context, video, song.getPath(), mixed.getPath(), 1f, 0.5f, l)));
        assertEquals("video\naudio", TestMedia.probe(mixed, "stream=codec_type"));
        assertEquals(2, TestMedia.seconds(mixed), 0.3);
    }

    @Test
    public void aMissingInputFails() throws Exception {
        // A missing input must end in onFailure, so run returns false rather than timing out.
        assertFalse(run(l -> editor.extractMusic(new File(dir, "none.mp4").getPath(), new File(dir, "x.mp3").getPath(), l)));
    }
}
