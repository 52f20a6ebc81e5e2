/*
 * Tests three list parts on their own, each using a MainActivity for its context.
 * ExpandCollapseAnimation in mode 0 grows a view from 0 to its 200 px layout height; in mode 1 it
 * shrinks the view, ends it GONE and puts the height back. AppListAdapter must keep a single
 * running animator when one tile is bound repeatedly. RecyclerFilter shows each title and reports
 * the tapped position to its callback.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.adapter.AppListAdapter;
import com.LorlaRel.PhotoSlideShowWithMusic.adapter.RecyclerFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    @Test
    public void expandsFromZeroAndCollapsesToGone() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 200));
        view.setVisibility(View.GONE);

        // Building the expand animation already sets the height to 0 and makes the view visible,
        // before any frame is applied.
        ExpandCollapseAnimation expand = new ExpandCollapseAnimation(view, 300, 0);
        assertEquals(0, view.getLayoutParams().height);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Height follows interpolated time linearly: 0.5 of the 200 px target gives 100.
        expand.applyTransformation(0.5f, new Transformation());
        assertEquals(100, view.getLayoutParams().height);
        expand.applyTransformation(1f, new Transformation());
        assertEquals(200, view.getLayoutParams().height);

        ExpandCollapseAnimation collapse = new ExpandCollapseAnimation(view, 300, 1);
        // Collapse runs the other way: at 0.25 the height is 200 - 0.25 * 200 = 150.
        collapse.applyTransformation(0.25f, new Transformation());
        assertEquals(150, view.getLayoutParams().height);
        collapse.applyTransformation(1f, new Transformation());
        assertEquals(View.GONE, view.getVisibility());
        // At the end the height is set back to 200 while the view is GONE, so a later expand has
        // its full target again.
        assertEquals(200, view.getLayoutParams().height);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTileBoundAgainKeepsOnePulse() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView.Adapter tiles = new AppListAdapter(activity, new Integer[]{R.drawable.play}, new String[]{"Play"},
                300, true, Color.BLACK, null);
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder tile = tiles.createViewHolder(grid, 0);
        // Binding the same holder three times must not stack animators; exactly one is counted as
        // running.
        for (int i = 0; i < 3; i++) {
            tiles.bindViewHolder(tile, 0);
        }
        assertEquals(1, AnimationHandler.getAnimationCount());
    }

    @Test
    public void filterStripShowsTitlesAndReportsTheTappedFilter() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final List<Integer> taps = new ArrayList<>();
        // Titles and icons are parallel lists of resource ids, and the callback receives the
        // tapped position.
        RecyclerFilter filters = new RecyclerFilter(activity, Arrays.asList(R.string.app_name, R.string.failedToExtractMusic),
                Arrays.asList(R.drawable.play, R.drawable.share), taps::add);
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(filters);
        activity.setContentView(strip);
        // Idling lets the strip lay out both items so that getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, strip.getChildCount());
        assertEquals(activity.getString(R.string.failedToExtractMusic),
                ((TextView) strip.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        // Taps go to each item's imageview in the order 1 then 0, and taps records positions in
        // tap order.
        strip.getChildAt(1).findViewById(R.id.imageview).performClick();
        strip.getChildAt(0).findViewById(R.id.imageview).performClick();
        assertEquals(Arrays.asList(1, 0), taps);
    }
}
