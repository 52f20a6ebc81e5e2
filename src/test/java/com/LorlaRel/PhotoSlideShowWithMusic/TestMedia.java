package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Real media files made with ffmpeg, read back with ffprobe, and the media facts Robolectric's
 * host serves for them, as a device would.
 */
public class TestMedia {
    /**
     * A test-pattern video of the given size, a key frame each second as a phone records; with a
     * 440 Hz tone when withSound.
     */
    public static File video(File file, int seconds, String size, boolean withSound) throws Exception {
        file.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi",
                "-i", "testsrc=size=" + size + ":rate=25:duration=" + seconds));
        if (withSound) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac", "-ac", "2"));
        }
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-preset", "ultrafast", file.getPath()));
        run(cmd.toArray(new String[0]));
        return file;
    }

    /**
     * A mono 880 Hz tone (the videos' sound is stereo).
     */
    public static File tone(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, file.getPath());
        return file;
    }

    /**
     * ffprobe's plain values for the entries, e.g. "format=duration" or "stream=codec_type".
     */
    public static String probe(File file, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath()).trim();
    }

    public static double seconds(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    public static String run(String... cmd) throws Exception {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /**
     * Serves the file's real length to MediaMetadataRetriever and MediaPlayer.
     */
    public static void serve(File file) throws Exception {
        int ms = (int) (seconds(file) * 1000);
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * A device without a mobile radio, such as a Wi-Fi-only tablet, on Wi-Fi.
     */
    public static void wifiOnly() {
        ConnectivityManager networks = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The text of the Snackbar the activity shows, or null.
     */
    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs the main looper until the condition gives a value, for up to a minute.
     */
    public static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        fail("timed out");
        return null;
    }
}
