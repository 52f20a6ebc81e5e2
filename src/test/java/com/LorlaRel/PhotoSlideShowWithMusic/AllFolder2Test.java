/*
 * Exercises AllFolder2's two-level browser. First comes a list of folders that contain videos,
 * each row showing its video count. Tapping a folder shows a grid of its videos, and tapping one
 * of those opens the tool chosen by MainActivity.check. Back goes from the grid to the list, and a
 * second back finishes the activity.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AllFolder2Test {
    /**
     * Creates an empty file and any missing parent folders. Contents do not matter, since only
     * folders and file types decide what is listed.
     */
    private static File file(File dir, String path) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void listsVideoFoldersShowsTheirVideosAndOpensTheTool() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File a = file(root, "Movies/a.mp4");
        File b = file(root, "Movies/b.3gp");
        // Docs holds only a .txt file, so it must not appear as a row; the expected map has no
        // Docs entry.
        file(root, "Docs/note.txt");
        // Camera lives under the public DCIM folder, not the storage root, yet it is listed under
        // its bare folder name next to Movies.
        file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/c.mp4");
        // With check set to 4, a grid tap opens CompressVideo, as the started Intent below shows.
        MainActivity.check = 4;
        AllFolder2 activity = Robolectric.setupActivity(AllFolder2.class);

        ListView list = activity.findViewById(R.id.list);
        Map<String, String> rows = new HashMap<>();
        int movies = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.txt)).getText().toString();
            rows.put(name, ((TextView) list.getChildAt(i).findViewById(R.id.size)).getText().toString());
            // Row order is not fixed, so the index of the Movies row is found by name for the
            // click below.
            movies = name.equals("Movies") ? i : movies;
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Movies", "2");
        expected.put("Camera", "1");
        assertEquals(expected, rows);

        list.performItemClick(list.getChildAt(movies), movies, 0);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid order of a.mp4 and b.3gp is not fixed, so the first two items are compared as a
        // set.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())),
                new HashSet<>(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1))));

        // Position 1 is clicked with no view, and the tool must receive that same grid item as its
        // "path" extra.
        grid.performItemClick(null, 1, 1);
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompressVideo.class.getName(), tool.getComponent().getClassName());
        assertEquals(grid.getAdapter().getItem(1), tool.getStringExtra("path"));

        activity.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnAWifiOnlyDevice() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        TestMedia.wifiOnly();
        AllFolder2 activity = Robolectric.setupActivity(AllFolder2.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
