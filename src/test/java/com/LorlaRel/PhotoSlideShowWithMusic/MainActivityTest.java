/*
 * Drives MainActivity under Robolectric and checks its tile grid. The content view's first child
 * must be a RecyclerView holding four tiles, the second labelled "Trim", each a square sized from
 * MainActivity.width. Clicking the second tile's mainlayout starts AllFolder2 and leaves
 * MainActivity.check at 3. Clicking the first tile starts FolderActivity.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsFourTilesThatOpenTheirScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the grid is the only or first view set as the activity's content.
        RecyclerView tiles = (RecyclerView) content.getChildAt(0);
        assertEquals(4, tiles.getChildCount());
        assertEquals("Trim", ((TextView) tiles.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Square tiles, three to a row, in the screen width less R.dimen.width.
        int size = (int) (MainActivity.width - activity.getResources().getDimension(R.dimen.width)) / 3;
        assertEquals(size, tiles.getChildAt(3).getWidth());
        assertEquals(size, tiles.getChildAt(3).getHeight());

        tiles.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only that click's intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllFolder2.class.getName(), next.getComponent().getClassName());
        assertEquals(3, MainActivity.check);

        tiles.getChildAt(0).findViewById(R.id.mainlayout).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
