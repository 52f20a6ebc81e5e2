/*
 * Builds MainActivity and drains the main looper so the tile list lays out its children. It then
 * prints each tile's text and draws the window's decor view into an ARGB_8888 bitmap, which is
 * written as a PNG at quality 100.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (README: "Start the app"): App, then the launcher,
 * whose tiles it prints; the screen is saved as target/main-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Without idling, posted layout would not have run, and the tile list could report no
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        // The tile RecyclerView must be the first child of the content frame; another root layout
        // would make this cast fail.
        RecyclerView tiles = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("Tile " + i + ": " + ((TextView) tiles.getChildAt(i).findViewById(R.id.text)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
        // have been laid out.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
