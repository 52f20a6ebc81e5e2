/*
 * Tests the add-music path under Robolectric. NextActivity asks for a song, and MusicDisplay lists
 * what the Songs provider serves and returns the pick. ProgressClass1 then lays that song under a
 * video and hands the result to VideoPlayer. Songs must be registered under the MediaStore
 * authority before either music screen is built, because the list is filled from its query.
 * addMusic makes real media files on the host's external storage and checks the merged file's
 * streams. The two merge tests share its assertions and differ only in whether the shadow player
 * knows the song's length.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {
    /**
     * The host's MediaStore, serving two songs; the second has no duration.
     */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds three values, so the caller's projection must have exactly three
            // columns, because MatrixCursor rejects a row whose length differs from its column
            // count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"tone.mp3", "/music/tone.mp3", "2000"});
            // The null duration makes this row one the picker refuses: tapping it in the test
            // below gives the "Select Another file" snackbar and leaves the screen open.
            cursor.addRow(new Object[]{"broken.mp3", "/music/broken.mp3", null});
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends a real down and up touch pair 5 px inside the child's top-left corner, then drains the
     * main looper so that any click work the list posted has run before the caller asserts. The
     * row is a child index, so it must be a laid-out row.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getX() + 5, y = child.getY() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedSongGoesBackToNextActivityWhichStartsTheMerge() {
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        NextActivity next = Robolectric.buildActivity(NextActivity.class,
                new Intent().putExtra("filenew", "/videos/a.mp4")).setup().get();
        // NextActivity starts the picker for a result during setup. The same Intent is handed back
        // to receiveResult below so that the result matches this request.
        Intent pick = shadowOf(next).getNextStartedActivityForResult().intent;
        assertEquals(MusicDisplay.class.getName(), pick.getComponent().getClassName());

        MusicDisplay songs = Robolectric.buildActivity(MusicDisplay.class, pick).setup().get();
        RecyclerView list = songs.findViewById(R.id.recycler);
        assertEquals(2, list.getChildCount());
        tap(list, 1);
        assertEquals("Select Another file", TestMedia.snackbar(songs));
        assertFalse(songs.isFinishing());
        tap(list, 0);
        assertTrue(songs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // The chosen path comes back through the static NextActivity.pa. The merge Intent below
        // still carries it as "audio" even though an empty result Intent is delivered.
        assertEquals("/music/tone.mp3", NextActivity.pa);

        shadowOf(next).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Intent merge = shadowOf(next).getNextStartedActivity();
        assertEquals(ProgressClass1.class.getName(), merge.getComponent().getClassName());
        assertEquals("/videos/a.mp4", merge.getStringExtra("file"));
        assertEquals("/music/tone.mp3", merge.getStringExtra("audio"));
        assertTrue(next.isFinishing());
    }

    @Test
    public void theSongListOpensOnAWifiOnlyDevice() {
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        TestMedia.wifiOnly();
        MusicDisplay songs = Robolectric.setupActivity(MusicDisplay.class);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.adView).getVisibility());
    }

    /**
     * Runs ProgressClass1 on a 4 s video and a 2 s song; the host's player knows the song's length
     * only when songKnown.
     */
    private static File addMusic(boolean songKnown) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The 4 s 160x120 video is made with sound, so the merge must replace an existing stereo
        // track rather than add the only one.
        File video = TestMedia.video(new File(root, "ImageSlideShow/Trim01-01-01-01.mp4"), 4, "160x120", true);
        File song = TestMedia.tone(new File(root, "Music/tone.mp3"), 2);
        TestMedia.serve(video);
        // When songKnown is false, the shadow player has no media info for the song, and
        // ProgressClass1 must still produce the merged file.
        if (songKnown) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath())),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        ProgressClass1 activity = Robolectric.buildActivity(ProgressClass1.class,
                new Intent().putExtra("file", video.getPath()).putExtra("audio", song.getPath())).setup().get();

        // The supplier returns null until ProgressClass1 has started another activity, so the test
        // waits on it instead of reading it once.
        Intent player = TestMedia.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        File merged = new File(player.getStringExtra("filenew"));
        // The output name is Video followed by four two-digit groups under VideoEditorSlide_Show,
        // for example Video12-34-56-07.mp4.
        assertTrue(merged.getPath(), merged.getPath().matches(".*/VideoEditorSlide_Show/Video\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        assertEquals("video\naudio", TestMedia.probe(merged, "stream=codec_type"));
        // The mono song, not the video's stereo sound, is the new track.
        assertEquals("1", TestMedia.probe(merged, "stream=channels"));
        // The input video is removed once merged, which is why each run writes a fresh one.
        assertFalse(video.exists());
        return merged;
    }

    @Test
    public void progressClass1LaysTheSongUnderTheVideo() throws Exception {
        addMusic(true);
    }

    @Test
    public void aSongThePlayerCannotOpenIsStillLaidUnderTheVideo() throws Exception {
        addMusic(false);
    }
}
