/*
 * Tests FolderActivity's list of saved videos in the ImageSlideShow folder. The two .mp4 files are
 * listed and notes.txt is not. Play opens a FileProvider content URI as video/mp4, and share goes
 * through VideoPlayer to an ACTION_SEND. Delete asks first, then removes the file and its
 * MediaStore row and shrinks the list. An empty folder shows a snackbar.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * Play and share URIs are checked against this authority, so it must match the one the app's
     * FileProvider uses.
     */
    private static final String AUTHORITY = "com.LorlaRel.PhotoSlideShowWithMusic.myfileprovider";
    private final File dir = new File(Environment.getExternalStorageDirectory(), "ImageSlideShow");

    @Before
    public void clearFileProviderRoots() throws Exception {
        // FileProvider caches its roots, and each test has a new storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection; clearing it drops the roots
        // of every authority.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The folder must exist before the activity lists it; in anEmptyFolderSaysSo it exists but
        // holds nothing.
        dir.mkdirs();
    }

    @Test
    public void listsSavedVideosToPlayShareAndDelete() throws Exception {
        new File(dir, "Trim01-01-01-01.mp4").createNewFile();
        new File(dir, "Video01-01-01-02.mp4").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        FolderActivity activity = Robolectric.setupActivity(FolderActivity.class);
        ListView list = activity.findViewById(R.id.gridView1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // Row order is not assumed, so the file under test is whichever one row 0 names.
        File video = new File(dir, ((TextView) row.findViewById(R.id.textslide)).getText().toString());

        row.findViewById(R.id.play).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AUTHORITY, view.getData().getAuthority());
        assertEquals("video/mp4", view.getType());

        // Play refreshes the list, which lays out new rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The row reference is fetched again, because the earlier view may no longer be the one
        // bound at position 0.
        row = list.getChildAt(0);
        row.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("filenew"));
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, share).setup().get();
        player.findViewById(R.id.music).performClick();
        // The Intent VideoPlayer starts carries the send Intent inside EXTRA_INTENT, so the
        // ACTION_SEND and its stream URI are read from there.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        row.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.doYouWantToDelete), shadowOf(dialog).getMessage().toString());
        // The delete happens only after the positive button is pressed, and the looper is drained
        // so that posted work has finished before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        // Besides the file itself, one delete must go to the external MediaStore Files table, with
        // the file path as its first selection argument.
        ShadowContentResolver.DeleteStatement storeRow = shadowOf(activity.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Files.getContentUri("external"), storeRow.getUri());
        assertEquals(video.getPath(), storeRow.getSelectionArgs()[0]);
        assertEquals(1, list.getAdapter().getCount());
        // notes.txt was never listed, so deleting a row must leave it in place.
        assertTrue(new File(dir, "notes.txt").exists());
    }

    @Test
    public void anEmptyFolderSaysSo() {
        FolderActivity activity = Robolectric.setupActivity(FolderActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertEquals("No Video Store", TestMedia.snackbar(activity));
    }

    @Test
    public void opensOnAWifiOnlyDevice() {
        TestMedia.wifiOnly();
        FolderActivity activity = Robolectric.setupActivity(FolderActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
